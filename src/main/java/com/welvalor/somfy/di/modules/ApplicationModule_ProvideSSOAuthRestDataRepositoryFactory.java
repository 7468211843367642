/*
 * Factory for SSOAuthRestDataSource, delegating get to a static helper that calls the module
 * method and checks the result is not null.
 */
package com.welvalor.somfy.di.modules;

import com.welvalor.somfy.rest.SSOAuthRestDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideSSOAuthRestDataRepositoryFactory implements Factory<SSOAuthRestDataSource> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideSSOAuthRestDataRepositoryFactory(ApplicationModule module) {
        this.module = module;
    }

    @Override
    public SSOAuthRestDataSource get() {
        return provideSSOAuthRestDataRepository(module);
    }

    public static ApplicationModule_ProvideSSOAuthRestDataRepositoryFactory create(ApplicationModule module) {
        return new ApplicationModule_ProvideSSOAuthRestDataRepositoryFactory(module);
    }

    public static SSOAuthRestDataSource provideSSOAuthRestDataRepository(ApplicationModule instance) {
        // The module reads SomfyApp.environnement on every call, so each instance reflects the
        // value set when it was built.
        return Preconditions.checkNotNullFromProvides(instance.provideSSOAuthRestDataRepository());
    }
}
