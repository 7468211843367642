/*
 * Dagger component for the door keeper loading, sync and step-6 fragments. A fragment that builds
 * its own instance, as the loading fragment does, gets its own PerActivity-scoped objects, and
 * presenter() supplies its AddDoorKeeperPresenter.
 */
package com.welvalor.somfy.view.doorkeeper;

import com.welvalor.somfy.di.PerActivity;
import com.welvalor.somfy.di.components.ApplicationComponent;
import com.welvalor.somfy.di.modules.ActivityModule;

import dagger.Component;

@PerActivity
@Component(dependencies = {ApplicationComponent.class}, modules = ActivityModule.class)
public interface AddDoorKeeperComponent {
    void inject(AddDoorKeeperStep6Fragment addDoorKeeperStep6Fragment);

    void inject(AddDoorKeeperLoadingFragment addDoorKeeperLoadingFragment);

    void inject(AddDoorKeeperSyncFragment addDoorKeeperSyncFragment);

    AddDoorKeeperPresenter presenter();
}
