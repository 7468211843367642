/*
 * Supplies GatewaysUsecase instances to Dagger from a SomfyRepository provider and the UI and
 * executor scheduler providers. get builds a fresh use case on every call from one value per
 * provider.
 */
package com.welvalor.somfy;

import com.welvalor.somfy.repository.SomfyRepository;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class GatewaysUsecase_Factory implements Factory<GatewaysUsecase> {
  private final Provider<SomfyRepository> repositoryProvider;

  private final Provider<Scheduler> uiThreadProvider;

  private final Provider<Scheduler> executorThreadProvider;

  public GatewaysUsecase_Factory(
      Provider<SomfyRepository> repositoryProvider,
      Provider<Scheduler> uiThreadProvider,
      Provider<Scheduler> executorThreadProvider) {
    this.repositoryProvider = repositoryProvider;
    this.uiThreadProvider = uiThreadProvider;
    this.executorThreadProvider = executorThreadProvider;
  }

  @Override
  public GatewaysUsecase get() {
    // A new object per call keeps the mutable action and credential state of one caller apart from
    // another's.
    return newInstance(
        repositoryProvider.get(), uiThreadProvider.get(), executorThreadProvider.get());
  }

  public static GatewaysUsecase_Factory create(
      Provider<SomfyRepository> repositoryProvider,
      Provider<Scheduler> uiThreadProvider,
      Provider<Scheduler> executorThreadProvider) {
    // A static way to build the factory that only stores the three providers.
    return new GatewaysUsecase_Factory(repositoryProvider, uiThreadProvider, executorThreadProvider);
  }

  /** Proxies {@link GatewaysUsecase#GatewaysUsecase} */
  public static GatewaysUsecase newInstance(
      SomfyRepository repository, Scheduler uiThread, Scheduler executorThread) {
    return new GatewaysUsecase(repository, uiThread, executorThread);
  }
}
