/*
 * Supplies AccountUsecase instances to Dagger. The constructor keeps providers for the repository,
 * the ui scheduler and the executor scheduler. Each call to get reads every provider and hands the
 * values to newInstance, which runs the AccountUsecase constructor. create is the static way to
 * build the factory from the same three providers.
 */
package com.welvalor.somfy;

import com.welvalor.somfy.repository.SomfyRepository;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class AccountUsecase_Factory implements Factory<AccountUsecase> {
  private final Provider<SomfyRepository> repositoryProvider;

  private final Provider<Scheduler> uiThreadProvider;

  private final Provider<Scheduler> executorThreadProvider;

  public AccountUsecase_Factory(
      Provider<SomfyRepository> repositoryProvider,
      Provider<Scheduler> uiThreadProvider,
      Provider<Scheduler> executorThreadProvider) {
    this.repositoryProvider = repositoryProvider;
    this.uiThreadProvider = uiThreadProvider;
    this.executorThreadProvider = executorThreadProvider;
  }

  @Override
  public AccountUsecase get() {
    // The second and third values must follow the ui_thread then executor_thread parameter order
    // of the AccountUsecase constructor.
    return newInstance(
        repositoryProvider.get(), uiThreadProvider.get(), executorThreadProvider.get());
  }

  public static AccountUsecase_Factory create(
      Provider<SomfyRepository> repositoryProvider,
      Provider<Scheduler> uiThreadProvider,
      Provider<Scheduler> executorThreadProvider) {
    return new AccountUsecase_Factory(repositoryProvider, uiThreadProvider, executorThreadProvider);
  }

  public static AccountUsecase newInstance(
      SomfyRepository pRepository, Scheduler pUiThread, Scheduler pExecutorThread) {
    return new AccountUsecase(pRepository, pUiThread, pExecutorThread);
  }
}
