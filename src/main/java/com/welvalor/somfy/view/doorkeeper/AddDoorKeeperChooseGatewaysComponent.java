/*
 * Dagger component for the gateway-choice step: it depends on ApplicationComponent, installs
 * ActivityModule under the PerActivity scope, injects the fragment, and hands it a
 * GatewaysPresenter through presenter().
 */
package com.welvalor.somfy.view.doorkeeper;

import com.welvalor.somfy.di.PerActivity;
import com.welvalor.somfy.di.components.ApplicationComponent;
import com.welvalor.somfy.di.modules.ActivityModule;
import com.welvalor.somfy.view.gateways.GatewaysPresenter;

import dagger.Component;

@PerActivity
@Component(dependencies = {ApplicationComponent.class}, modules = ActivityModule.class)
public interface AddDoorKeeperChooseGatewaysComponent {
    void inject(AddDoorKeeperChooseGatewayFragment addDoorKeeperChooseGatewayFragment);

    GatewaysPresenter presenter();
}
