/*
 * Creates ForgotPasswordUsecase instances for Dagger from three stored providers. get() reads the
 * repository provider and both scheduler providers on every call and passes them through
 * newInstance to the constructor, so no single instance is shared across calls. create and the
 * public constructor set up the factory in the same way.
 */
package com.welvalor.somfy;

import com.welvalor.somfy.repository.SomfyRepository;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class ForgotPasswordUsecase_Factory implements Factory<ForgotPasswordUsecase> {
  private final Provider<SomfyRepository> repositoryProvider;

  private final Provider<Scheduler> uiThreadProvider;

  private final Provider<Scheduler> executorThreadProvider;

  public ForgotPasswordUsecase_Factory(
      Provider<SomfyRepository> repositoryProvider,
      Provider<Scheduler> uiThreadProvider,
      Provider<Scheduler> executorThreadProvider) {
    this.repositoryProvider = repositoryProvider;
    this.uiThreadProvider = uiThreadProvider;
    this.executorThreadProvider = executorThreadProvider;
  }

  @Override
  public ForgotPasswordUsecase get() {
    // The order of arguments mirrors the constructor: repository, UI scheduler, executor
    // scheduler. Swapping the two Scheduler values compiles, but the threads the use case works
    // and reports on would swap too.
    return newInstance(
        repositoryProvider.get(), uiThreadProvider.get(), executorThreadProvider.get());
  }

  public static ForgotPasswordUsecase_Factory create(
      Provider<SomfyRepository> repositoryProvider,
      Provider<Scheduler> uiThreadProvider,
      Provider<Scheduler> executorThreadProvider) {
    return new ForgotPasswordUsecase_Factory(repositoryProvider, uiThreadProvider, executorThreadProvider);
  }

  /** Proxies {@link ForgotPasswordUsecase#ForgotPasswordUsecase(SomfyRepository, Scheduler, Scheduler)}. */
  public static ForgotPasswordUsecase newInstance(
      SomfyRepository repository, Scheduler uiThread, Scheduler executorThread) {
    return new ForgotPasswordUsecase(repository, uiThread, executorThread);
  }
}
