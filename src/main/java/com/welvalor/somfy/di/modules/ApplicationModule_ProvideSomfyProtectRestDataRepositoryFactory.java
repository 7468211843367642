/*
 * Factory for SomfyProtectRestDataSource; get forwards to a static helper that calls the module
 * method and rejects a null result.
 */
package com.welvalor.somfy.di.modules;

import com.welvalor.somfy.rest.SomfyProtectRestDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideSomfyProtectRestDataRepositoryFactory implements Factory<SomfyProtectRestDataSource> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideSomfyProtectRestDataRepositoryFactory(ApplicationModule module) {
        this.module = module;
    }

    @Override
    public SomfyProtectRestDataSource get() {
        return provideSomfyProtectRestDataRepository(module);
    }

    public static ApplicationModule_ProvideSomfyProtectRestDataRepositoryFactory create(ApplicationModule module) {
        return new ApplicationModule_ProvideSomfyProtectRestDataRepositoryFactory(module);
    }

    public static SomfyProtectRestDataSource provideSomfyProtectRestDataRepository(ApplicationModule instance) {
        // Each call yields a new source built from SomfyApp.environnement as it stands then, since
        // neither this class nor the module method stores one.
        return Preconditions.checkNotNullFromProvides(instance.provideSomfyProtectRestDataRepository());
    }
}
