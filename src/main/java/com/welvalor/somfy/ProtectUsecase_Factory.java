/*
 * Builds ProtectUsecase objects for Dagger from three providers, a repository and two schedulers,
 * which get resolves and newInstance hands to the injected constructor; create is a static
 * shortcut that wraps given providers.
 */
package com.welvalor.somfy;

import com.welvalor.somfy.repository.SomfyRepository;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class ProtectUsecase_Factory implements Factory<ProtectUsecase> {
  private final Provider<SomfyRepository> repositoryProvider;

  private final Provider<Scheduler> uiThreadProvider;

  private final Provider<Scheduler> executorThreadProvider;

  public ProtectUsecase_Factory(
      Provider<SomfyRepository> repositoryProvider,
      Provider<Scheduler> uiThreadProvider,
      Provider<Scheduler> executorThreadProvider) {
    this.repositoryProvider = repositoryProvider;
    this.uiThreadProvider = uiThreadProvider;
    this.executorThreadProvider = executorThreadProvider;
  }

  @Override
  public ProtectUsecase get() {
    // A fresh use case per call, so its action starts at the class's default until a setter
    // changes it.
    return newInstance(repositoryProvider.get(), uiThreadProvider.get(), executorThreadProvider.get());
  }

  public static ProtectUsecase_Factory create(
      Provider<SomfyRepository> repositoryProvider, Provider<Scheduler> uiThreadProvider, Provider<Scheduler> executorThreadProvider) {
    return new ProtectUsecase_Factory(repositoryProvider, uiThreadProvider, executorThreadProvider);
  }

  public static ProtectUsecase newInstance(SomfyRepository repository, Scheduler uiThread,
      Scheduler executorThread) {
    return new ProtectUsecase(repository, uiThread, executorThread);
  }
}
