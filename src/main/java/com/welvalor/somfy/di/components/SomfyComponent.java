package com.welvalor.somfy.di.components;

import android.content.Context;

import com.welvalor.somfy.di.PerActivity;
import com.welvalor.somfy.di.modules.ActivityModule;

import dagger.Component;

/**
 * An activity component which uses a child scope.
 */
@PerActivity
@Component(dependencies = ApplicationComponent.class, modules = ActivityModule.class)
public interface SomfyComponent extends ActivityComponent {
    //Exposed to sub-graphs.
    Context activityContext();
}
