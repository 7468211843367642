/*
 * Gives Dagger a fresh LeaveCommentUsecase on each get call, made from the values currently held
 * by the repository, UI scheduler and executor scheduler providers.
 */
package com.welvalor.somfy;

import com.welvalor.somfy.repository.SomfyRepository;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class LeaveCommentUsecase_Factory implements Factory<LeaveCommentUsecase> {
  private final Provider<SomfyRepository> repositoryProvider;

  private final Provider<Scheduler> uiThreadProvider;

  private final Provider<Scheduler> executorThreadProvider;

  public LeaveCommentUsecase_Factory(
      Provider<SomfyRepository> repositoryProvider,
      Provider<Scheduler> uiThreadProvider,
      Provider<Scheduler> executorThreadProvider) {
    this.repositoryProvider = repositoryProvider;
    this.uiThreadProvider = uiThreadProvider;
    this.executorThreadProvider = executorThreadProvider;
  }

  @Override
  public LeaveCommentUsecase get() {
    // A new object per call means one caller's comment and metadata cannot be overwritten by
    // another caller setting parameters on a shared instance.
    return newInstance(
        repositoryProvider.get(), uiThreadProvider.get(), executorThreadProvider.get());
  }

  public static LeaveCommentUsecase_Factory create(
      Provider<SomfyRepository> repositoryProvider,
      Provider<Scheduler> uiThreadProvider,
      Provider<Scheduler> executorThreadProvider) {
    // A static route to the factory. It keeps only the providers, and nothing is built until get.
    return new LeaveCommentUsecase_Factory(repositoryProvider, uiThreadProvider, executorThreadProvider);
  }

  /** Proxies {@link LeaveCommentUsecase#LeaveCommentUsecase} */
  public static LeaveCommentUsecase newInstance(
      SomfyRepository repository, Scheduler uiThread, Scheduler executorThread) {
    return new LeaveCommentUsecase(repository, uiThread, executorThread);
  }
}
