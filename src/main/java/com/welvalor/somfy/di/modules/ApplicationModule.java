/*
 * Dagger module wiring the app-wide graph: it holds the SomfyApp instance, builds one local, REST,
 * SSO auth, Somfy Protect and gateway data source each plus a BLE helper under singleton scope,
 * and composes the repository from four of those sources. Two unscoped Scheduler bindings, told
 * apart by name, give background and main-thread execution.
 */
package com.welvalor.somfy.di.modules;

import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.local.SomfyLocalDataSource;
import com.welvalor.somfy.repository.SomfyRepository;
import com.welvalor.somfy.rest.GatewayRestDataSource;
import com.welvalor.somfy.rest.SSOAuthRestDataSource;
import com.welvalor.somfy.rest.SomfyProtectRestDataSource;
import com.welvalor.somfy.rest.SomfyRestDataSource;
import com.welvalor.somfy.utils.bluetooth.OpendoorsBLE;

import dagger.Module;
import dagger.Provides;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import javax.inject.Named;
import javax.inject.Singleton;

@Module
public class ApplicationModule {

    /**
     * Supplied once at construction and returned unchanged by the SomfyApp binding, which the BLE
     * provider consumes.
     */
    private final SomfyApp application;

    /**
     * Constructor of the class
     *
     * @param application The SomfyApp object
     */
    public ApplicationModule(SomfyApp application) {
        this.application = application;
    }

    @Singleton
    @Provides
    SomfyApp provideSomfyAppContext() {
        return application;
    }

    /**
     * Provide the data repository.
     * <p>
     *
     * @param localDataSource     The SomfyDataSource in Local DB
     * @param restDataSource      The SomfyDataSource in Source Rest
     * @param ssoAuthDataSource   The SSOAuthDataSource in SSOAuth Rest
     * @param protectDataSource The SomfyProtectRestDataSource in Somfy Protect Rest
     * @return Repository a SomfyDataSource repository.
     */
    @Singleton
    @Provides
    SomfyRepository provideDataRepository(SomfyRestDataSource restDataSource, SomfyLocalDataSource localDataSource,
                                          SSOAuthRestDataSource ssoAuthDataSource, SomfyProtectRestDataSource protectDataSource) {
        // The repository constructor takes the local source first, unlike this method's parameter
        // list, so argument order must follow the constructor, not the signature.
        return new SomfyRepository(localDataSource, restDataSource, ssoAuthDataSource, protectDataSource);
    }

    @Singleton
    @Provides
    SomfyLocalDataSource provideLocalDataSource() {
        return new SomfyLocalDataSource();
    }

    @Singleton
    @Provides
    SomfyRestDataSource provideRestDataSource(SomfyLocalDataSource localDataSource) {
        // SomfyApp.environnement is read when this singleton is first built, so the value held at
        // that moment stays in use for the component's life.
        return new SomfyRestDataSource(SomfyApp.environnement, "somfykeys");
    }

    @Singleton
    @Provides
    GatewayRestDataSource provideGatewayDataRepository() {
        return new GatewayRestDataSource();
    }

    @Singleton
    @Provides
    SSOAuthRestDataSource provideSSOAuthRestDataRepository() {
        return new SSOAuthRestDataSource(SomfyApp.environnement);
    }

    @Singleton
    @Provides
    SomfyProtectRestDataSource provideSomfyProtectRestDataRepository() {
        return new SomfyProtectRestDataSource(SomfyApp.environnement);
    }


    @Singleton
    @Provides
    OpendoorsBLE provideOpendoorsBLE(SomfyApp context) {
        return new OpendoorsBLE(context);
    }

    /**
     * Unscoped, so it runs on every injection; the name qualifier keeps this Scheduler apart from
     * the ui_thread one, as two unqualified Scheduler bindings would clash.
     */
    @Provides
    @Named("executor_thread")
    Scheduler provideExecutorThread() {
        return Schedulers.newThread();
    }

    @Provides
    @Named("ui_thread")
    Scheduler provideUiThread() {
        return AndroidSchedulers.mainThread();
    }
}
