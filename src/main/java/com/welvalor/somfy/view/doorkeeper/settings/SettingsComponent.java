package com.welvalor.somfy.view.doorkeeper.settings;

import com.welvalor.somfy.di.PerActivity;
import com.welvalor.somfy.di.components.ApplicationComponent;
import com.welvalor.somfy.di.modules.ActivityModule;

import dagger.Component;

/**
 * Shared by the doorkeeper settings screens (auto relock, outside handle, leave and go, locking,
 * night mode, security, protect). Each screen builds its own component.
 */
@PerActivity
@Component(dependencies = ApplicationComponent.class, modules = ActivityModule.class)
public interface SettingsComponent {

    SettingsPresenter presenter();
}
