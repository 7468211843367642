/*
 * Factory for the GatewayRestDataSource binding; get delegates to the static helper, which calls
 * the module method and null-checks its result.
 */
package com.welvalor.somfy.di.modules;

import com.welvalor.somfy.rest.GatewayRestDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideGatewayDataRepositoryFactory implements Factory<GatewayRestDataSource> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideGatewayDataRepositoryFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public GatewayRestDataSource get() {
    // This class keeps no cache, and the module method creates a new source each call, so repeated
    // get calls yield distinct instances.
    return provideGatewayDataRepository(module);
  }

  public static ApplicationModule_ProvideGatewayDataRepositoryFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideGatewayDataRepositoryFactory(module);
  }

  public static GatewayRestDataSource provideGatewayDataRepository(ApplicationModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideGatewayDataRepository());
  }
}
