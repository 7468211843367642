/*
 * A Dagger activity-scoped component that injects KeyringsFragment and provides its
 * KeyringsPresenter from the application component and ActivityModule.
 */
package com.welvalor.somfy.view.keyrings;

import com.welvalor.somfy.di.PerActivity;
import com.welvalor.somfy.di.components.ApplicationComponent;
import com.welvalor.somfy.di.modules.ActivityModule;

import dagger.Component;

@PerActivity
@Component(
        dependencies = ApplicationComponent.class,
        modules = ActivityModule.class
)
public interface KeyringsComponent {
    void inject(KeyringsFragment keyringFragment);
    KeyringsPresenter presenter();
}
