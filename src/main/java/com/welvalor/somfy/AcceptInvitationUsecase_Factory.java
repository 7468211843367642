/*
 * Builds AcceptInvitationUsecase instances for Dagger from three providers: the repository, the ui
 * scheduler and the executor scheduler. Each call to get asks every provider for a value and
 * passes the values to newInstance, which runs the constructor. create wraps the providers in a
 * new factory, and newInstance can be called directly when the values are already in hand.
 */
package com.welvalor.somfy;

import com.welvalor.somfy.repository.SomfyRepository;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class AcceptInvitationUsecase_Factory implements Factory<AcceptInvitationUsecase> {
  private final Provider<SomfyRepository> repositoryProvider;

  private final Provider<Scheduler> uiThreadProvider;

  private final Provider<Scheduler> executorThreadProvider;

  public AcceptInvitationUsecase_Factory(
      Provider<SomfyRepository> repositoryProvider,
      Provider<Scheduler> uiThreadProvider,
      Provider<Scheduler> executorThreadProvider) {
    this.repositoryProvider = repositoryProvider;
    this.uiThreadProvider = uiThreadProvider;
    this.executorThreadProvider = executorThreadProvider;
  }

  @Override
  public AcceptInvitationUsecase get() {
    // Values are passed in constructor order: repository, ui scheduler, executor scheduler.
    // Swapping the last two would swap the threads the use case observes and subscribes on.
    return newInstance(
        repositoryProvider.get(), uiThreadProvider.get(), executorThreadProvider.get());
  }

  public static AcceptInvitationUsecase_Factory create(
      Provider<SomfyRepository> repositoryProvider,
      Provider<Scheduler> uiThreadProvider,
      Provider<Scheduler> executorThreadProvider) {
    return new AcceptInvitationUsecase_Factory(
        repositoryProvider, uiThreadProvider, executorThreadProvider);
  }

  public static AcceptInvitationUsecase newInstance(
      SomfyRepository pRepository, Scheduler pUiThread, Scheduler pExecutorThread) {
    return new AcceptInvitationUsecase(pRepository, pUiThread, pExecutorThread);
  }
}
