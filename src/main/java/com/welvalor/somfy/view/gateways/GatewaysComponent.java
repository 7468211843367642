/*
 * Declares the activity-scoped gateway graph. It depends on ApplicationComponent for shared
 * services, injects GatewaysFragment and hands out its presenter.
 */
package com.welvalor.somfy.view.gateways;

import com.welvalor.somfy.di.PerActivity;
import com.welvalor.somfy.di.components.ApplicationComponent;
import com.welvalor.somfy.di.modules.ActivityModule;

import dagger.Component;

@PerActivity
@Component(dependencies = ApplicationComponent.class, modules = ActivityModule.class)
public interface GatewaysComponent {

  void inject(GatewaysFragment target);

  GatewaysPresenter presenter();
}
