/*
 * Declares the activity-scoped graph that provides InvitationPresenter and draws its inputs from
 * ApplicationComponent.
 */
package com.welvalor.somfy.view.invitation;

import com.welvalor.somfy.di.PerActivity;
import com.welvalor.somfy.di.components.ApplicationComponent;
import com.welvalor.somfy.di.modules.ActivityModule;

import dagger.Component;

@Component(dependencies = ApplicationComponent.class,modules = ActivityModule.class)
@PerActivity
public interface InvitationComponent {
    InvitationPresenter presenter();
}
