/*
 * Dagger component declaration that depends on ApplicationComponent and exposes the reset-password
 * presenter. DaggerResetPasswordComponent implements it.
 */
package com.welvalor.somfy.view.resetpassword;

import com.welvalor.somfy.di.PerActivity;
import com.welvalor.somfy.di.components.ApplicationComponent;
import com.welvalor.somfy.di.modules.ActivityModule;

import dagger.Component;

@PerActivity
@Component(dependencies = ApplicationComponent.class, modules = {ActivityModule.class})
public interface ResetPasswordComponent {

    ResetPasswordPresenter presenter();
}
