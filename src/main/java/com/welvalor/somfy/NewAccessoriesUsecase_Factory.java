/*
 * Builds NewAccessoriesUsecase objects for Dagger by pulling a repository and two schedulers from
 * three providers and handing them to the constructor. get serves the injection graph, create
 * wraps given providers in a factory, and newInstance builds directly from values that are already
 * resolved.
 */
package com.welvalor.somfy;

import com.welvalor.somfy.repository.SomfyRepository;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class NewAccessoriesUsecase_Factory implements Factory<NewAccessoriesUsecase> {
  private final Provider<SomfyRepository> repositoryProvider;

  private final Provider<Scheduler> uiThreadProvider;

  private final Provider<Scheduler> executorThreadProvider;

  public NewAccessoriesUsecase_Factory(
      Provider<SomfyRepository> repositoryProvider,
      Provider<Scheduler> uiThreadProvider,
      Provider<Scheduler> executorThreadProvider) {
    this.repositoryProvider = repositoryProvider;
    this.uiThreadProvider = uiThreadProvider;
    this.executorThreadProvider = executorThreadProvider;
  }

  @Override
  public NewAccessoriesUsecase get() {
    // Each call asks all three providers anew and constructs a new use case, so two get calls
    // never return the same instance.
    return newInstance(repositoryProvider.get(), uiThreadProvider.get(), executorThreadProvider.get());
  }

  public static NewAccessoriesUsecase_Factory create(
      Provider<SomfyRepository> repositoryProvider, Provider<Scheduler> uiThreadProvider, Provider<Scheduler> executorThreadProvider) {
    return new NewAccessoriesUsecase_Factory(repositoryProvider, uiThreadProvider, executorThreadProvider);
  }

  public static NewAccessoriesUsecase newInstance(SomfyRepository repository, Scheduler uiThread,
      Scheduler executorThread) {
    return new NewAccessoriesUsecase(repository, uiThread, executorThread);
  }
}
