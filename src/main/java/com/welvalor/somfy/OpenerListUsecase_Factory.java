/*
 * Creates OpenerListUsecase objects for Dagger from three providers, one for the repository and
 * two for the schedulers named for the UI and executor threads in the use case's constructor.
 */
package com.welvalor.somfy;

import com.welvalor.somfy.repository.SomfyRepository;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class OpenerListUsecase_Factory implements Factory<OpenerListUsecase> {
  private final Provider<SomfyRepository> repositoryProvider;

  private final Provider<Scheduler> uiThreadProvider;

  private final Provider<Scheduler> executorThreadProvider;

  public OpenerListUsecase_Factory(
      Provider<SomfyRepository> repositoryProvider,
      Provider<Scheduler> uiThreadProvider,
      Provider<Scheduler> executorThreadProvider) {
    this.repositoryProvider = repositoryProvider;
    this.uiThreadProvider = uiThreadProvider;
    this.executorThreadProvider = executorThreadProvider;
  }

  @Override
  public OpenerListUsecase get() {
    // Resolves every provider on each call and builds a fresh use case through newInstance, so
    // credentials set on one instance are not seen by another.
    return newInstance(repositoryProvider.get(), uiThreadProvider.get(), executorThreadProvider.get());
  }

  public static OpenerListUsecase_Factory create(
      Provider<SomfyRepository> repositoryProvider, Provider<Scheduler> uiThreadProvider, Provider<Scheduler> executorThreadProvider) {
    // Static alternative to the constructor; it only stores the providers and resolves none of
    // them.
    return new OpenerListUsecase_Factory(repositoryProvider, uiThreadProvider, executorThreadProvider);
  }

  public static OpenerListUsecase newInstance(SomfyRepository repository, Scheduler uiThread,
      Scheduler executorThread) {
    return new OpenerListUsecase(repository, uiThread, executorThread);
  }
}
