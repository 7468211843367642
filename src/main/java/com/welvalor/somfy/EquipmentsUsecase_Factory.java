/*
 * Gives Dagger a way to build EquipmentsUsecase. The constructor or the static create method
 * stores three providers. get() requests one value from each and forwards them to newInstance,
 * which constructs the use case, so each call yields a distinct object wired with whatever the
 * providers return at that moment.
 */
package com.welvalor.somfy;

import com.welvalor.somfy.repository.SomfyRepository;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class EquipmentsUsecase_Factory implements Factory<EquipmentsUsecase> {
  private final Provider<SomfyRepository> repositoryProvider;

  private final Provider<Scheduler> uiThreadProvider;

  private final Provider<Scheduler> executorThreadProvider;

  public EquipmentsUsecase_Factory(
      Provider<SomfyRepository> repositoryProvider,
      Provider<Scheduler> uiThreadProvider,
      Provider<Scheduler> executorThreadProvider) {
    this.repositoryProvider = repositoryProvider;
    this.uiThreadProvider = uiThreadProvider;
    this.executorThreadProvider = executorThreadProvider;
  }

  @Override
  public EquipmentsUsecase get() {
    // Repository, UI scheduler and executor scheduler are passed in constructor order. The two
    // Scheduler arguments cannot be told apart by type, so their positions carry the meaning.
    return newInstance(
        repositoryProvider.get(), uiThreadProvider.get(), executorThreadProvider.get());
  }

  public static EquipmentsUsecase_Factory create(
      Provider<SomfyRepository> repositoryProvider,
      Provider<Scheduler> uiThreadProvider,
      Provider<Scheduler> executorThreadProvider) {
    return new EquipmentsUsecase_Factory(repositoryProvider, uiThreadProvider, executorThreadProvider);
  }

  /** Proxies {@link EquipmentsUsecase#EquipmentsUsecase(SomfyRepository, Scheduler, Scheduler)}. */
  public static EquipmentsUsecase newInstance(
      SomfyRepository repository, Scheduler uiThread, Scheduler executorThread) {
    return new EquipmentsUsecase(repository, uiThread, executorThread);
  }
}
