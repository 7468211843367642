/*
 * Per-activity Dagger component built on ApplicationComponent and ActivityModule that supplies
 * AddLockActivity with its AddLockPresenter.
 */
package com.welvalor.somfy.view.locks.addlock;

import com.welvalor.somfy.di.PerActivity;
import com.welvalor.somfy.di.components.ApplicationComponent;
import com.welvalor.somfy.di.modules.ActivityModule;

import dagger.Component;

@PerActivity
@Component(dependencies = ApplicationComponent.class, modules = ActivityModule.class)
public interface AddLockComponent {
    AddLockPresenter presenter();
}
