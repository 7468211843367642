package com.welvalor.somfy.di.components;

import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.di.modules.ApplicationModule;
import com.welvalor.somfy.repository.SomfyRepository;
import com.welvalor.somfy.rest.GatewayRestDataSource;
import com.welvalor.somfy.rest.SSOAuthRestDataSource;
import com.welvalor.somfy.utils.bluetooth.OpendoorsBLE;

import dagger.Component;

import io.reactivex.Scheduler;

import javax.inject.Named;
import javax.inject.Singleton;

/**
 * A component whose lifetime is the life of the application.
 */
@Singleton // Constraints this component to one-per-application or unscoped bindings.
@Component(modules = {ApplicationModule.class})
public interface ApplicationComponent {

    //Exposed to sub-graphs.
    SomfyApp app();

    // These qualifier names must match the @Named values on use-case constructor parameters, or
    // those parameters cannot be injected.
    @Named("ui_thread")
    Scheduler uiThread();

    @Named("executor_thread")
    Scheduler executorThread();

    // The generated component memoizes the repository and data sources, so callers share one
    // instance per component.
    SomfyRepository dataRepository();

    GatewayRestDataSource gatewayDataRepository();
    SSOAuthRestDataSource SSOAuthRestDataRepository();
    OpendoorsBLE opendoorsBLE();

}
