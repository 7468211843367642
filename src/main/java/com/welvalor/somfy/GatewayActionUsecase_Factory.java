/*
 * Supplies GatewayActionUsecase objects to Dagger. The three providers are fixed at construction,
 * either directly or through create. Each get() draws a repository and two schedulers from them
 * and calls newInstance, which runs the use case constructor, so every call returns a new object.
 */
package com.welvalor.somfy;

import com.welvalor.somfy.repository.SomfyRepository;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class GatewayActionUsecase_Factory implements Factory<GatewayActionUsecase> {
  private final Provider<SomfyRepository> repositoryProvider;

  private final Provider<Scheduler> uiThreadProvider;

  private final Provider<Scheduler> executorThreadProvider;

  public GatewayActionUsecase_Factory(
      Provider<SomfyRepository> repositoryProvider,
      Provider<Scheduler> uiThreadProvider,
      Provider<Scheduler> executorThreadProvider) {
    this.repositoryProvider = repositoryProvider;
    this.uiThreadProvider = uiThreadProvider;
    this.executorThreadProvider = executorThreadProvider;
  }

  @Override
  public GatewayActionUsecase get() {
    // The UI scheduler must come second and the executor scheduler third, matching the
    // constructor. Because both are Scheduler, a swap would go unnoticed by the compiler.
    return newInstance(
        repositoryProvider.get(), uiThreadProvider.get(), executorThreadProvider.get());
  }

  public static GatewayActionUsecase_Factory create(
      Provider<SomfyRepository> repositoryProvider,
      Provider<Scheduler> uiThreadProvider,
      Provider<Scheduler> executorThreadProvider) {
    return new GatewayActionUsecase_Factory(repositoryProvider, uiThreadProvider, executorThreadProvider);
  }

  /** Proxies {@link GatewayActionUsecase#GatewayActionUsecase(SomfyRepository, Scheduler, Scheduler)}. */
  public static GatewayActionUsecase newInstance(
      SomfyRepository repository, Scheduler uiThread, Scheduler executorThread) {
    return new GatewayActionUsecase(repository, uiThread, executorThread);
  }
}
