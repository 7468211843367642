/*
 * Dagger component, scoped per activity, that exposes the forgot-password presenter using bindings
 * from ApplicationComponent.
 */
package com.welvalor.somfy.view.forgot;

import com.welvalor.somfy.di.PerActivity;
import com.welvalor.somfy.di.components.ApplicationComponent;
import com.welvalor.somfy.di.modules.ActivityModule;

import dagger.Component;

@PerActivity
@Component(dependencies = ApplicationComponent.class, modules = ActivityModule.class)
public interface ForgotPasswordComponent {
    ForgotPasswordPresenter presenter();
}
