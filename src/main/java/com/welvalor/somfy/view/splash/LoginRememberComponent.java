/*
 * Declares the graph that gives the splash screen its presenter, built from an
 * ApplicationComponent whose objects it uses.
 */
package com.welvalor.somfy.view.splash;

import com.welvalor.somfy.di.PerActivity;
import com.welvalor.somfy.di.components.ApplicationComponent;
import com.welvalor.somfy.di.modules.ActivityModule;

import dagger.Component;

@PerActivity
@Component(dependencies = ApplicationComponent.class, modules = ActivityModule.class)
public interface LoginRememberComponent {

    LoginRememberPresenter presenter();
}
