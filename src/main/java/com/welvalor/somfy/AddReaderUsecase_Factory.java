/*
 * Supplies AddReaderUsecase objects to Dagger from the providers given at construction or through
 * create. Each get() reads the repository provider and both scheduler providers once and forwards
 * the values to newInstance. newInstance calls the use case constructor directly, so no instance
 * is cached here between calls.
 */
package com.welvalor.somfy;

import com.welvalor.somfy.repository.SomfyRepository;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class AddReaderUsecase_Factory implements Factory<AddReaderUsecase> {
  private final Provider<SomfyRepository> repositoryProvider;

  private final Provider<Scheduler> uiThreadProvider;

  private final Provider<Scheduler> executorThreadProvider;

  public AddReaderUsecase_Factory(
      Provider<SomfyRepository> repositoryProvider,
      Provider<Scheduler> uiThreadProvider,
      Provider<Scheduler> executorThreadProvider) {
    this.repositoryProvider = repositoryProvider;
    this.uiThreadProvider = uiThreadProvider;
    this.executorThreadProvider = executorThreadProvider;
  }

  @Override
  public AddReaderUsecase get() {
    // The argument order must match the AddReaderUsecase constructor: the UI scheduler is second
    // and the executor scheduler is third. Both are Scheduler, so the compiler would not catch a
    // swap.
    return newInstance(
        repositoryProvider.get(), uiThreadProvider.get(), executorThreadProvider.get());
  }

  public static AddReaderUsecase_Factory create(
      Provider<SomfyRepository> repositoryProvider,
      Provider<Scheduler> uiThreadProvider,
      Provider<Scheduler> executorThreadProvider) {
    return new AddReaderUsecase_Factory(repositoryProvider, uiThreadProvider, executorThreadProvider);
  }

  /** Proxies {@link AddReaderUsecase#AddReaderUsecase(SomfyRepository, Scheduler, Scheduler)}. */
  public static AddReaderUsecase newInstance(
      SomfyRepository repository, Scheduler uiThread, Scheduler executorThread) {
    return new AddReaderUsecase(repository, uiThread, executorThread);
  }
}
