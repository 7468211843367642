/*
 * Declares the activity-scoped injection component for the equipments screen. It depends on
 * ApplicationComponent for shared services and exposes the presenter plus a fragment injection
 * entry point.
 */
package com.welvalor.somfy.view.equipments;

import com.welvalor.somfy.di.PerActivity;
import com.welvalor.somfy.di.components.ApplicationComponent;
import com.welvalor.somfy.di.modules.ActivityModule;

import dagger.Component;

@PerActivity
@Component(dependencies = ApplicationComponent.class, modules = ActivityModule.class)
public interface EquipmentsComponent {

    void inject(EquipmentsFragment equipmentsFragment);

    EquipmentsPresenter presenter();
}
