/*
 * Declares the per-activity component for the account-creation screen, which depends on
 * ApplicationComponent, injects NewAccountStep1Activity and hands out NewAccountPresenter
 * instances.
 */
package com.welvalor.somfy.view.newaccount;

import com.welvalor.somfy.di.PerActivity;
import com.welvalor.somfy.di.components.ApplicationComponent;
import com.welvalor.somfy.di.modules.ActivityModule;

import dagger.Component;

@PerActivity
@Component(
        dependencies = {ApplicationComponent.class},
        modules = {ActivityModule.class})
public interface NewAccountComponent {
    void inject(NewAccountStep1Activity activity);

    NewAccountPresenter presenter();

}
