/*
 * Declares the tags screen's component: it depends on ApplicationComponent, lists ActivityModule,
 * and exposes a TagsPresenter plus an inject method for TagsFragment.
 */
package com.welvalor.somfy.view.tags;

import com.welvalor.somfy.di.PerActivity;
import com.welvalor.somfy.di.components.ApplicationComponent;
import com.welvalor.somfy.di.modules.ActivityModule;

import dagger.Component;

@PerActivity
@Component(dependencies = ApplicationComponent.class, modules = ActivityModule.class)
public interface TagsComponent {
  void inject(TagsFragment TagsFragment);
  TagsPresenter presenter();
}
