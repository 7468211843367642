/*
 * Declares the login-screen Dagger component, which draws its bindings from ApplicationComponent
 * and exposes one LoginPresenter accessor.
 */
package com.welvalor.somfy.view.login;

import com.welvalor.somfy.di.PerActivity;
import com.welvalor.somfy.di.components.ApplicationComponent;
import com.welvalor.somfy.di.modules.ActivityModule;

import dagger.Component;

@PerActivity
@Component(dependencies = {ApplicationComponent.class}, modules = ActivityModule.class)
public interface LoginComponent {
    LoginPresenter presenter();
}
