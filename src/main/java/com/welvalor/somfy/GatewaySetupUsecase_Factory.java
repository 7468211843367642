/*
 * Builds GatewaySetupUsecase objects for Dagger from three providers: the rest data source and the
 * two named schedulers. Each get call takes one value from every provider and constructs a new use
 * case, so no instance is kept here.
 */
package com.welvalor.somfy;

import com.welvalor.somfy.rest.GatewayRestDataSource;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class GatewaySetupUsecase_Factory implements Factory<GatewaySetupUsecase> {
  private final Provider<GatewayRestDataSource> repositoryProvider;

  private final Provider<Scheduler> uiThreadProvider;

  private final Provider<Scheduler> executorThreadProvider;

  public GatewaySetupUsecase_Factory(
      Provider<GatewayRestDataSource> repositoryProvider,
      Provider<Scheduler> uiThreadProvider,
      Provider<Scheduler> executorThreadProvider) {
    this.repositoryProvider = repositoryProvider;
    this.uiThreadProvider = uiThreadProvider;
    this.executorThreadProvider = executorThreadProvider;
  }

  @Override
  public GatewaySetupUsecase get() {
    // The providers are read in constructor argument order. A scoped provider may return the same
    // object each time, but the use case is always a new one.
    return newInstance(
        repositoryProvider.get(), uiThreadProvider.get(), executorThreadProvider.get());
  }

  public static GatewaySetupUsecase_Factory create(
      Provider<GatewayRestDataSource> repositoryProvider,
      Provider<Scheduler> uiThreadProvider,
      Provider<Scheduler> executorThreadProvider) {
    // A static route that only wraps the three providers. Nothing is resolved until get runs.
    return new GatewaySetupUsecase_Factory(repositoryProvider, uiThreadProvider, executorThreadProvider);
  }

  /** Proxies {@link GatewaySetupUsecase#GatewaySetupUsecase} */
  public static GatewaySetupUsecase newInstance(
      GatewayRestDataSource repository, Scheduler uiThread, Scheduler executorThread) {
    return new GatewaySetupUsecase(repository, uiThread, executorThread);
  }
}
