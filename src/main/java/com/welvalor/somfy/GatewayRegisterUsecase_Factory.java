/*
 * Lets Dagger build GatewayRegisterUsecase. The constructor or create keeps a repository provider
 * and two scheduler providers. Each get() fetches one value from every provider and passes them to
 * newInstance, which calls the constructor, so instances are never reused by this factory.
 */
package com.welvalor.somfy;

import com.welvalor.somfy.repository.SomfyRepository;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class GatewayRegisterUsecase_Factory implements Factory<GatewayRegisterUsecase> {
  private final Provider<SomfyRepository> repositoryProvider;

  private final Provider<Scheduler> uiThreadProvider;

  private final Provider<Scheduler> executorThreadProvider;

  public GatewayRegisterUsecase_Factory(
      Provider<SomfyRepository> repositoryProvider,
      Provider<Scheduler> uiThreadProvider,
      Provider<Scheduler> executorThreadProvider) {
    this.repositoryProvider = repositoryProvider;
    this.uiThreadProvider = uiThreadProvider;
    this.executorThreadProvider = executorThreadProvider;
  }

  @Override
  public GatewayRegisterUsecase get() {
    // Arguments follow the constructor's declared order: repository, UI scheduler, executor
    // scheduler. The two schedulers have the same type, so a wrong order would compile and
    // silently swap which scheduler does the work and which receives the results.
    return newInstance(
        repositoryProvider.get(), uiThreadProvider.get(), executorThreadProvider.get());
  }

  public static GatewayRegisterUsecase_Factory create(
      Provider<SomfyRepository> repositoryProvider,
      Provider<Scheduler> uiThreadProvider,
      Provider<Scheduler> executorThreadProvider) {
    return new GatewayRegisterUsecase_Factory(repositoryProvider, uiThreadProvider, executorThreadProvider);
  }

  /** Proxies {@link GatewayRegisterUsecase#GatewayRegisterUsecase(SomfyRepository, Scheduler, Scheduler)}. */
  public static GatewayRegisterUsecase newInstance(
      SomfyRepository repository, Scheduler uiThread, Scheduler executorThread) {
    return new GatewayRegisterUsecase(repository, uiThread, executorThread);
  }
}
