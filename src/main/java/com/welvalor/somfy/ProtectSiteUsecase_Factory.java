/*
 * Gives Dagger new ProtectSiteUsecase objects: the factory keeps providers for the repository and
 * for the UI and executor schedulers, get resolves them, and newInstance passes the three values
 * to the use case's constructor in that order.
 */
package com.welvalor.somfy;

import com.welvalor.somfy.repository.SomfyRepository;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class ProtectSiteUsecase_Factory implements Factory<ProtectSiteUsecase> {
  private final Provider<SomfyRepository> repositoryProvider;

  private final Provider<Scheduler> uiThreadProvider;

  private final Provider<Scheduler> executorThreadProvider;

  public ProtectSiteUsecase_Factory(
      Provider<SomfyRepository> repositoryProvider,
      Provider<Scheduler> uiThreadProvider,
      Provider<Scheduler> executorThreadProvider) {
    this.repositoryProvider = repositoryProvider;
    this.uiThreadProvider = uiThreadProvider;
    this.executorThreadProvider = executorThreadProvider;
  }

  @Override
  public ProtectSiteUsecase get() {
    // Nothing is cached; each call resolves the providers again and constructs a separate use
    // case, so its action and ids start from their defaults.
    return newInstance(repositoryProvider.get(), uiThreadProvider.get(), executorThreadProvider.get());
  }

  public static ProtectSiteUsecase_Factory create(
      Provider<SomfyRepository> repositoryProvider, Provider<Scheduler> uiThreadProvider, Provider<Scheduler> executorThreadProvider) {
    return new ProtectSiteUsecase_Factory(repositoryProvider, uiThreadProvider, executorThreadProvider);
  }

  public static ProtectSiteUsecase newInstance(SomfyRepository repository, Scheduler uiThread,
      Scheduler executorThread) {
    return new ProtectSiteUsecase(repository, uiThread, executorThread);
  }
}
