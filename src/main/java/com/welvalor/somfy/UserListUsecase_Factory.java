/*
 * Dagger factory for UserListUsecase that holds providers for the repository, the UI scheduler and
 * the executor scheduler. get asks each provider for a value on every call and builds a fresh use
 * case through newInstance. create just stores the providers in a new factory, while newInstance
 * takes ready values and calls the constructor directly.
 */
package com.welvalor.somfy;

import com.welvalor.somfy.repository.SomfyRepository;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class UserListUsecase_Factory implements Factory<UserListUsecase> {
  private final Provider<SomfyRepository> repositoryProvider;

  private final Provider<Scheduler> uiThreadProvider;

  private final Provider<Scheduler> executorThreadProvider;

  public UserListUsecase_Factory(
      Provider<SomfyRepository> repositoryProvider,
      Provider<Scheduler> uiThreadProvider,
      Provider<Scheduler> executorThreadProvider) {
    this.repositoryProvider = repositoryProvider;
    this.uiThreadProvider = uiThreadProvider;
    this.executorThreadProvider = executorThreadProvider;
  }

  @Override
  public UserListUsecase get() {
    // Provider values are passed in constructor order: repository, UI scheduler, executor
    // scheduler.
    return newInstance(
        repositoryProvider.get(), uiThreadProvider.get(), executorThreadProvider.get());
  }

  public static UserListUsecase_Factory create(
      Provider<SomfyRepository> repositoryProvider,
      Provider<Scheduler> uiThreadProvider,
      Provider<Scheduler> executorThreadProvider) {
    return new UserListUsecase_Factory(repositoryProvider, uiThreadProvider, executorThreadProvider);
  }

  public static UserListUsecase newInstance(
      SomfyRepository repository, Scheduler uiThread, Scheduler executorThread) {
    return new UserListUsecase(repository, uiThread, executorThread);
  }
}
