/*
 * Builds UserUsecase instances for Dagger. The constructor stores three providers, and each get()
 * call resolves a repository and two schedulers from them and passes them to newInstance. As a
 * result, every get() yields a new UserUsecase, while the repository and schedulers are whatever
 * the providers hand back.
 */
package com.welvalor.somfy;

import com.welvalor.somfy.repository.SomfyRepository;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class UserUsecase_Factory implements Factory<UserUsecase> {
  private final Provider<SomfyRepository> repositoryProvider;

  private final Provider<Scheduler> uiThreadProvider;

  private final Provider<Scheduler> executorThreadProvider;

  public UserUsecase_Factory(
      Provider<SomfyRepository> repositoryProvider,
      Provider<Scheduler> uiThreadProvider,
      Provider<Scheduler> executorThreadProvider) {
    this.repositoryProvider = repositoryProvider;
    this.uiThreadProvider = uiThreadProvider;
    this.executorThreadProvider = executorThreadProvider;
  }

  @Override
  public UserUsecase get() {
    return newInstance(repositoryProvider.get(), uiThreadProvider.get(), executorThreadProvider.get());
  }

  public static UserUsecase_Factory create(
      Provider<SomfyRepository> repositoryProvider,
      Provider<Scheduler> uiThreadProvider,
      Provider<Scheduler> executorThreadProvider) {
    return new UserUsecase_Factory(repositoryProvider, uiThreadProvider, executorThreadProvider);
  }

  /**
   * Takes already-resolved values, so code that holds a repository and both schedulers can build
   * the use case without providers; get() routes through here as well.
   */
  public static UserUsecase newInstance(
      SomfyRepository repository, Scheduler uiThread, Scheduler executorThread) {
    return new UserUsecase(repository, uiThread, executorThread);
  }
}
