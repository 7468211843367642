/*
 * Builds CreateAccountUsecase instances for Dagger. The three providers are captured by the
 * constructor or by create. get() asks each provider for a value and passes the repository and the
 * two schedulers to newInstance, which constructs a fresh use case on every call.
 */
package com.welvalor.somfy;

import com.welvalor.somfy.repository.SomfyRepository;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class CreateAccountUsecase_Factory implements Factory<CreateAccountUsecase> {
  private final Provider<SomfyRepository> repositoryProvider;

  private final Provider<Scheduler> uiThreadProvider;

  private final Provider<Scheduler> executorThreadProvider;

  public CreateAccountUsecase_Factory(
      Provider<SomfyRepository> repositoryProvider,
      Provider<Scheduler> uiThreadProvider,
      Provider<Scheduler> executorThreadProvider) {
    this.repositoryProvider = repositoryProvider;
    this.uiThreadProvider = uiThreadProvider;
    this.executorThreadProvider = executorThreadProvider;
  }

  @Override
  public CreateAccountUsecase get() {
    // The values follow constructor order: repository, UI scheduler, executor scheduler.
    // Reordering the two Scheduler arguments would compile, yet the use case would run and observe
    // on the wrong schedulers.
    return newInstance(
        repositoryProvider.get(), uiThreadProvider.get(), executorThreadProvider.get());
  }

  public static CreateAccountUsecase_Factory create(
      Provider<SomfyRepository> repositoryProvider,
      Provider<Scheduler> uiThreadProvider,
      Provider<Scheduler> executorThreadProvider) {
    return new CreateAccountUsecase_Factory(repositoryProvider, uiThreadProvider, executorThreadProvider);
  }

  /** Proxies {@link CreateAccountUsecase#CreateAccountUsecase(SomfyRepository, Scheduler, Scheduler)}. */
  public static CreateAccountUsecase newInstance(
      SomfyRepository repository, Scheduler uiThread, Scheduler executorThread) {
    return new CreateAccountUsecase(repository, uiThread, executorThread);
  }
}
