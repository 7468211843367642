/*
 * Dagger component for the gateway detail screen. It takes its bindings from ApplicationComponent
 * and exposes only the presenter.
 */
package com.welvalor.somfy.view.gateways.detailgateway;

import com.welvalor.somfy.di.PerActivity;
import com.welvalor.somfy.di.components.ApplicationComponent;
import com.welvalor.somfy.di.modules.ActivityModule;

import dagger.Component;

@PerActivity
@Component(modules = { ActivityModule.class }, dependencies = {
    ApplicationComponent.class })
public interface GatewayComponent {
  GatewayPresenter presenter();
}
