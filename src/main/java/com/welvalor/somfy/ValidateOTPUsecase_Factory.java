/*
 * Builds ValidateOTPUsecase instances for Dagger. It keeps three providers and resolves a
 * repository and two schedulers from them on each get() call. It then passes them to newInstance,
 * so each call yields a new use case with fresh, unset parameters.
 */
package com.welvalor.somfy;

import com.welvalor.somfy.repository.SomfyRepository;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class ValidateOTPUsecase_Factory implements Factory<ValidateOTPUsecase> {
  private final Provider<SomfyRepository> repositoryProvider;

  private final Provider<Scheduler> uiThreadProvider;

  private final Provider<Scheduler> executorThreadProvider;

  public ValidateOTPUsecase_Factory(
      Provider<SomfyRepository> repositoryProvider,
      Provider<Scheduler> uiThreadProvider,
      Provider<Scheduler> executorThreadProvider) {
    this.repositoryProvider = repositoryProvider;
    this.uiThreadProvider = uiThreadProvider;
    this.executorThreadProvider = executorThreadProvider;
  }

  @Override
  public ValidateOTPUsecase get() {
    return newInstance(repositoryProvider.get(), uiThreadProvider.get(), executorThreadProvider.get());
  }

  /**
   * Only wraps the providers; no repository or scheduler is resolved until get() is called.
   */
  public static ValidateOTPUsecase_Factory create(
      Provider<SomfyRepository> repositoryProvider,
      Provider<Scheduler> uiThreadProvider,
      Provider<Scheduler> executorThreadProvider) {
    return new ValidateOTPUsecase_Factory(repositoryProvider, uiThreadProvider, executorThreadProvider);
  }

  public static ValidateOTPUsecase newInstance(
      SomfyRepository repository, Scheduler uiThread, Scheduler executorThread) {
    return new ValidateOTPUsecase(repository, uiThread, executorThread);
  }
}
