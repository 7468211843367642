/*
 * Declares an activity-scoped component that takes its bindings from ApplicationComponent, lists
 * ActivityModule, and exposes only the keyring detail presenter.
 */
package com.welvalor.somfy.view.keyrings.detailkeyring;

import com.welvalor.somfy.di.PerActivity;
import com.welvalor.somfy.di.components.ApplicationComponent;
import com.welvalor.somfy.di.modules.ActivityModule;

import dagger.Component;

@PerActivity
@Component(dependencies = ApplicationComponent.class, modules = ActivityModule.class)
public interface KeyringDetailComponent {
  KeyringDetailPresenter presenter();
}
