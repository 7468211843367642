/*
 * Dagger component for a per-activity scope, built on the application component, that injects
 * LocksFragment and exposes a LocksPresenter.
 */
package com.welvalor.somfy.view.locks;

import com.welvalor.somfy.di.PerActivity;
import com.welvalor.somfy.di.components.ApplicationComponent;
import com.welvalor.somfy.di.modules.ActivityModule;

import dagger.Component;

@PerActivity
@Component(dependencies = ApplicationComponent.class, modules = {ActivityModule.class})
public interface LocksComponent {

    void inject(LocksFragment locksFragment);

    LocksPresenter presenter();
}
