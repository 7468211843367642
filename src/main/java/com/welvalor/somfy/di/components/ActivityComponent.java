package com.welvalor.somfy.di.components;

import android.content.Context;

import com.welvalor.somfy.di.PerActivity;
import com.welvalor.somfy.di.modules.ActivityModule;

import dagger.Component;

/**
 * A base component upon which fragment's components may depend.
 */
@PerActivity
@Component(dependencies = ApplicationComponent.class, modules = ActivityModule.class)
public interface ActivityComponent {
    //Exposed to sub-graphs.
    Context context();
}
