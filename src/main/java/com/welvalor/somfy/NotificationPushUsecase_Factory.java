/*
 * Supplies NotificationPushUsecase objects to Dagger: the repository and the UI and executor
 * schedulers come from providers kept in final fields, and get passes their values to newInstance,
 * which calls the injected constructor. create is the static entry point that pairs a new factory
 * with its providers.
 */
package com.welvalor.somfy;

import com.welvalor.somfy.repository.SomfyRepository;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class NotificationPushUsecase_Factory implements Factory<NotificationPushUsecase> {
  private final Provider<SomfyRepository> repositoryProvider;

  private final Provider<Scheduler> uiThreadProvider;

  private final Provider<Scheduler> executorThreadProvider;

  public NotificationPushUsecase_Factory(
      Provider<SomfyRepository> repositoryProvider,
      Provider<Scheduler> uiThreadProvider,
      Provider<Scheduler> executorThreadProvider) {
    this.repositoryProvider = repositoryProvider;
    this.uiThreadProvider = uiThreadProvider;
    this.executorThreadProvider = executorThreadProvider;
  }

  @Override
  public NotificationPushUsecase get() {
    // Providers are read in constructor order (repository, UI scheduler, executor scheduler) on
    // every call, and a fresh use case is built each time.
    return newInstance(repositoryProvider.get(), uiThreadProvider.get(), executorThreadProvider.get());
  }

  public static NotificationPushUsecase_Factory create(
      Provider<SomfyRepository> repositoryProvider, Provider<Scheduler> uiThreadProvider, Provider<Scheduler> executorThreadProvider) {
    return new NotificationPushUsecase_Factory(repositoryProvider, uiThreadProvider, executorThreadProvider);
  }

  public static NotificationPushUsecase newInstance(SomfyRepository repository, Scheduler uiThread,
      Scheduler executorThread) {
    return new NotificationPushUsecase(repository, uiThread, executorThread);
  }
}
