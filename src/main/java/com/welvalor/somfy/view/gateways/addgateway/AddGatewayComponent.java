/*
 * Declares a per-activity dependency graph that builds on the application component and the
 * activity module, and exposes an injected AddGatewayPresenter.
 */
package com.welvalor.somfy.view.gateways.addgateway;

import com.welvalor.somfy.di.PerActivity;
import com.welvalor.somfy.di.components.ApplicationComponent;
import com.welvalor.somfy.di.modules.ActivityModule;

import dagger.Component;

@PerActivity
@Component(dependencies = ApplicationComponent.class, modules = ActivityModule.class)
public interface AddGatewayComponent {
    AddGatewayPresenter presenter();
}
