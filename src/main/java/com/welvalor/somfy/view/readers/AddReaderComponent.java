/*
 * Component that provides AddReaderPresenter for one activity, drawing on application-level
 * bindings plus ActivityModule.
 */
package com.welvalor.somfy.view.readers;

import com.welvalor.somfy.di.PerActivity;
import com.welvalor.somfy.di.components.ApplicationComponent;
import com.welvalor.somfy.di.modules.ActivityModule;

import dagger.Component;

@PerActivity
@Component(dependencies = ApplicationComponent.class, modules = ActivityModule.class)
public interface AddReaderComponent {
    AddReaderPresenter presenter();
}
