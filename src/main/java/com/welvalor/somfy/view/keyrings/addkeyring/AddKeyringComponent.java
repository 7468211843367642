/*
 * Dagger graph built by AddKeyringActivity. DaggerAddKeyringComponent implements it, and each
 * presenter() call returns a new AddKeyringPresenter.
 */
package com.welvalor.somfy.view.keyrings.addkeyring;

import com.welvalor.somfy.di.PerActivity;
import com.welvalor.somfy.di.components.ApplicationComponent;
import com.welvalor.somfy.di.modules.ActivityModule;

import dagger.Component;

/**
 * Per-activity graph whose dependencies all come from ApplicationComponent.
 */
@PerActivity
@Component(dependencies = ApplicationComponent.class, modules = ActivityModule.class)
public interface AddKeyringComponent {

    AddKeyringPresenter presenter();
}
