/*
 * Activity-scoped Dagger component that builds AlertPresenter from the application component's
 * bindings; AlertActivity creates it through DaggerAlertComponent.
 */
package com.welvalor.somfy.view.alert;

import com.welvalor.somfy.di.PerActivity;
import com.welvalor.somfy.di.components.ApplicationComponent;
import com.welvalor.somfy.di.modules.ActivityModule;

import dagger.Component;

@PerActivity
@Component(modules = {ActivityModule.class}, dependencies = {ApplicationComponent.class})
public interface AlertComponent {

    AlertPresenter presenter();

}
