/*
 * Declares the per-activity graph for the reader screen; it depends on ApplicationComponent and
 * exposes only ReaderPresenter.
 */
package com.welvalor.somfy.view.readers.detailreader;

import com.welvalor.somfy.di.PerActivity;
import com.welvalor.somfy.di.components.ApplicationComponent;
import com.welvalor.somfy.di.modules.ActivityModule;

import dagger.Component;

@PerActivity
@Component(dependencies = ApplicationComponent.class, modules = ActivityModule.class)
public interface ReaderComponent {

    ReaderPresenter presenter();

}
