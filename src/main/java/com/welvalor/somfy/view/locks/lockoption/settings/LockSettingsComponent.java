/*
 * Declares the injector for the lock settings screen: it depends on the application component,
 * lists the activity module, and exposes only the presenter.
 */
package com.welvalor.somfy.view.locks.lockoption.settings;

import com.welvalor.somfy.di.PerActivity;
import com.welvalor.somfy.di.components.ApplicationComponent;
import com.welvalor.somfy.di.modules.ActivityModule;

import dagger.Component;

@PerActivity
@Component(dependencies = ApplicationComponent.class, modules = ActivityModule.class)
public interface LockSettingsComponent {
    LockSettingsPresenter presenter();
}
