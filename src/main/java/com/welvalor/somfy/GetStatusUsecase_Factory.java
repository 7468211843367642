/*
 * Creates GetStatusUsecase instances for Dagger. Each get call pulls the repository and both named
 * schedulers from their providers and passes them to the constructor, giving a separate object per
 * request.
 */
package com.welvalor.somfy;

import com.welvalor.somfy.repository.SomfyRepository;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class GetStatusUsecase_Factory implements Factory<GetStatusUsecase> {
  private final Provider<SomfyRepository> repositoryProvider;

  private final Provider<Scheduler> uiThreadProvider;

  private final Provider<Scheduler> executorThreadProvider;

  public GetStatusUsecase_Factory(
      Provider<SomfyRepository> repositoryProvider,
      Provider<Scheduler> uiThreadProvider,
      Provider<Scheduler> executorThreadProvider) {
    this.repositoryProvider = repositoryProvider;
    this.uiThreadProvider = uiThreadProvider;
    this.executorThreadProvider = executorThreadProvider;
  }

  @Override
  public GetStatusUsecase get() {
    // Separate objects keep the credentials stored by one caller from leaking into another's
    // request.
    return newInstance(
        repositoryProvider.get(), uiThreadProvider.get(), executorThreadProvider.get());
  }

  public static GetStatusUsecase_Factory create(
      Provider<SomfyRepository> repositoryProvider,
      Provider<Scheduler> uiThreadProvider,
      Provider<Scheduler> executorThreadProvider) {
    // A static way to get the factory. It stores the providers and does no lookup yet.
    return new GetStatusUsecase_Factory(repositoryProvider, uiThreadProvider, executorThreadProvider);
  }

  /** Proxies {@link GetStatusUsecase#GetStatusUsecase} */
  public static GetStatusUsecase newInstance(
      SomfyRepository repository, Scheduler uiThread, Scheduler executorThread) {
    return new GetStatusUsecase(repository, uiThread, executorThread);
  }
}
