/*
 * Declares the activity-scoped injector that supplies ValidateOTPPresenter. It relies on the
 * application component for the use case's dependencies.
 */
package com.welvalor.somfy.view.validateotp;

import com.welvalor.somfy.di.PerActivity;
import com.welvalor.somfy.di.components.ApplicationComponent;
import com.welvalor.somfy.di.modules.ActivityModule;

import dagger.Component;

@PerActivity
@Component(dependencies = ApplicationComponent.class, modules = ActivityModule.class)
public interface ValidateOTPComponent {
    ValidateOTPPresenter presenter();
}
