/*
 * Produces OpenerUsecase objects for Dagger by resolving a repository provider and two scheduler
 * providers and passing the values to the use case's constructor through newInstance; create
 * builds the factory itself from the three providers.
 */
package com.welvalor.somfy;

import com.welvalor.somfy.repository.SomfyRepository;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class OpenerUsecase_Factory implements Factory<OpenerUsecase> {
  private final Provider<SomfyRepository> repositoryProvider;

  private final Provider<Scheduler> uiThreadProvider;

  private final Provider<Scheduler> executorThreadProvider;

  public OpenerUsecase_Factory(
      Provider<SomfyRepository> repositoryProvider,
      Provider<Scheduler> uiThreadProvider,
      Provider<Scheduler> executorThreadProvider) {
    this.repositoryProvider = repositoryProvider;
    this.uiThreadProvider = uiThreadProvider;
    this.executorThreadProvider = executorThreadProvider;
  }

  @Override
  public OpenerUsecase get() {
    // Every call yields a distinct OpenerUsecase, so the action and fields set on one are never
    // shared with another.
    return newInstance(repositoryProvider.get(), uiThreadProvider.get(), executorThreadProvider.get());
  }

  public static OpenerUsecase_Factory create(
      Provider<SomfyRepository> repositoryProvider, Provider<Scheduler> uiThreadProvider, Provider<Scheduler> executorThreadProvider) {
    return new OpenerUsecase_Factory(repositoryProvider, uiThreadProvider, executorThreadProvider);
  }

  public static OpenerUsecase newInstance(SomfyRepository repository, Scheduler uiThread,
      Scheduler executorThread) {
    return new OpenerUsecase(repository, uiThread, executorThread);
  }
}
