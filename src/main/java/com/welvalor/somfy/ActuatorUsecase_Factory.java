/*
 * Creates ActuatorUsecase instances for Dagger from three providers: one for the repository and
 * one for each of two schedulers. The constructor or the static create method stores the
 * providers. Each get() call pulls a value from all three and passes them to newInstance, which
 * invokes the use case constructor, so every get() returns a newly built object.
 */
package com.welvalor.somfy;

import com.welvalor.somfy.repository.SomfyRepository;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class ActuatorUsecase_Factory implements Factory<ActuatorUsecase> {
  private final Provider<SomfyRepository> repositoryProvider;

  private final Provider<Scheduler> uiThreadProvider;

  private final Provider<Scheduler> executorThreadProvider;

  public ActuatorUsecase_Factory(
      Provider<SomfyRepository> repositoryProvider,
      Provider<Scheduler> uiThreadProvider,
      Provider<Scheduler> executorThreadProvider) {
    this.repositoryProvider = repositoryProvider;
    this.uiThreadProvider = uiThreadProvider;
    this.executorThreadProvider = executorThreadProvider;
  }

  @Override
  public ActuatorUsecase get() {
    // The providers are read in the constructor's parameter order: repository, then UI scheduler,
    // then executor scheduler. Both schedulers share the Scheduler type, so swapping them would
    // still compile but would hand the use case the wrong threads.
    return newInstance(
        repositoryProvider.get(), uiThreadProvider.get(), executorThreadProvider.get());
  }

  public static ActuatorUsecase_Factory create(
      Provider<SomfyRepository> repositoryProvider,
      Provider<Scheduler> uiThreadProvider,
      Provider<Scheduler> executorThreadProvider) {
    return new ActuatorUsecase_Factory(repositoryProvider, uiThreadProvider, executorThreadProvider);
  }

  /** Proxies {@link ActuatorUsecase#ActuatorUsecase(SomfyRepository, Scheduler, Scheduler)}. */
  public static ActuatorUsecase newInstance(
      SomfyRepository repository, Scheduler uiThread, Scheduler executorThread) {
    return new ActuatorUsecase(repository, uiThread, executorThread);
  }
}
