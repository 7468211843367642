/*
 * Creates ResetPasswordUsecase objects for Dagger: three providers held in final fields supply the
 * repository and the UI and executor schedulers, get resolves them, and newInstance calls the use
 * case's constructor with those values.
 */
package com.welvalor.somfy;

import com.welvalor.somfy.repository.SomfyRepository;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class ResetPasswordUsecase_Factory implements Factory<ResetPasswordUsecase> {
  private final Provider<SomfyRepository> repositoryProvider;

  private final Provider<Scheduler> uiThreadProvider;

  private final Provider<Scheduler> executorThreadProvider;

  public ResetPasswordUsecase_Factory(
      Provider<SomfyRepository> repositoryProvider,
      Provider<Scheduler> uiThreadProvider,
      Provider<Scheduler> executorThreadProvider) {
    this.repositoryProvider = repositoryProvider;
    this.uiThreadProvider = uiThreadProvider;
    this.executorThreadProvider = executorThreadProvider;
  }

  @Override
  public ResetPasswordUsecase get() {
    // Resolves all providers again on each call, so every use case is a separate object with its
    // own email, code and password fields.
    return newInstance(repositoryProvider.get(), uiThreadProvider.get(), executorThreadProvider.get());
  }

  public static ResetPasswordUsecase_Factory create(
      Provider<SomfyRepository> repositoryProvider, Provider<Scheduler> uiThreadProvider, Provider<Scheduler> executorThreadProvider) {
    // Only stores the providers; nothing is resolved until get is called.
    return new ResetPasswordUsecase_Factory(repositoryProvider, uiThreadProvider, executorThreadProvider);
  }

  public static ResetPasswordUsecase newInstance(SomfyRepository repository, Scheduler uiThread,
      Scheduler executorThread) {
    return new ResetPasswordUsecase(repository, uiThread, executorThread);
  }
}
