/*
 * Dagger component scoped per activity that builds on ApplicationComponent and ActivityModule to
 * supply an AccountPresenter.
 */
package com.welvalor.somfy.view.account;

import com.welvalor.somfy.di.PerActivity;
import com.welvalor.somfy.di.components.ApplicationComponent;
import com.welvalor.somfy.di.modules.ActivityModule;

import dagger.Component;

@PerActivity
@Component(dependencies = ApplicationComponent.class, modules = ActivityModule.class)
public interface AccountComponent {
    AccountPresenter presenter();
}
