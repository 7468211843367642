/*
 * Dagger factory that builds SyncSmartLockUsecase from three providers: the repository, the UI
 * scheduler and the executor scheduler. get pulls a value from each provider on every call and
 * passes them to newInstance, so each call returns a new use case. create only wraps the
 * providers, and newInstance calls the constructor directly without any provider.
 */
package com.welvalor.somfy;

import com.welvalor.somfy.repository.SomfyRepository;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class SyncSmartLockUsecase_Factory implements Factory<SyncSmartLockUsecase> {
  private final Provider<SomfyRepository> repositoryProvider;

  private final Provider<Scheduler> uiThreadProvider;

  private final Provider<Scheduler> executorThreadProvider;

  public SyncSmartLockUsecase_Factory(
      Provider<SomfyRepository> repositoryProvider,
      Provider<Scheduler> uiThreadProvider,
      Provider<Scheduler> executorThreadProvider) {
    this.repositoryProvider = repositoryProvider;
    this.uiThreadProvider = uiThreadProvider;
    this.executorThreadProvider = executorThreadProvider;
  }

  @Override
  public SyncSmartLockUsecase get() {
    // Arguments follow the constructor order: repository, UI scheduler, executor scheduler.
    return newInstance(
        repositoryProvider.get(), uiThreadProvider.get(), executorThreadProvider.get());
  }

  public static SyncSmartLockUsecase_Factory create(
      Provider<SomfyRepository> repositoryProvider,
      Provider<Scheduler> uiThreadProvider,
      Provider<Scheduler> executorThreadProvider) {
    return new SyncSmartLockUsecase_Factory(
        repositoryProvider, uiThreadProvider, executorThreadProvider);
  }

  public static SyncSmartLockUsecase newInstance(
      SomfyRepository repository, Scheduler uiThread, Scheduler executorThread) {
    return new SyncSmartLockUsecase(repository, uiThread, executorThread);
  }
}
