/*
 * A Dagger component scoped to one activity. It builds the advanced-options presenter from
 * ActivityModule bindings and from what the application component exposes.
 */
package com.welvalor.somfy.view.locks.lockoption.advancedsettings;

import com.welvalor.somfy.di.PerActivity;
import com.welvalor.somfy.di.components.ApplicationComponent;
import com.welvalor.somfy.di.modules.ActivityModule;

import dagger.Component;

@PerActivity
@Component (modules = {
        ActivityModule.class
}, dependencies = {
        ApplicationComponent.class
})
public interface AdvancedOptionsLockComponent {
    AdvancedOptionsLockPresenter presenter();
}
