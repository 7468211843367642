/*
 * Produces DeleteAccountUsecase objects for Dagger from a repository provider and two scheduler
 * providers. These are held in final fields set by the constructor or by create. Each get() reads
 * all three providers and hands the results to newInstance, which calls the constructor, so
 * repeated calls return separate instances.
 */
package com.welvalor.somfy;

import com.welvalor.somfy.repository.SomfyRepository;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class DeleteAccountUsecase_Factory implements Factory<DeleteAccountUsecase> {
  private final Provider<SomfyRepository> repositoryProvider;

  private final Provider<Scheduler> uiThreadProvider;

  private final Provider<Scheduler> executorThreadProvider;

  public DeleteAccountUsecase_Factory(
      Provider<SomfyRepository> repositoryProvider,
      Provider<Scheduler> uiThreadProvider,
      Provider<Scheduler> executorThreadProvider) {
    this.repositoryProvider = repositoryProvider;
    this.uiThreadProvider = uiThreadProvider;
    this.executorThreadProvider = executorThreadProvider;
  }

  @Override
  public DeleteAccountUsecase get() {
    // The arguments go in the order the use case constructor declares: repository first, then the
    // UI scheduler, then the executor scheduler. The two schedulers share a type, so only this
    // ordering keeps them apart.
    return newInstance(
        repositoryProvider.get(), uiThreadProvider.get(), executorThreadProvider.get());
  }

  public static DeleteAccountUsecase_Factory create(
      Provider<SomfyRepository> repositoryProvider,
      Provider<Scheduler> uiThreadProvider,
      Provider<Scheduler> executorThreadProvider) {
    return new DeleteAccountUsecase_Factory(repositoryProvider, uiThreadProvider, executorThreadProvider);
  }

  /** Proxies {@link DeleteAccountUsecase#DeleteAccountUsecase(SomfyRepository, Scheduler, Scheduler)}. */
  public static DeleteAccountUsecase newInstance(
      SomfyRepository repository, Scheduler uiThread, Scheduler executorThread) {
    return new DeleteAccountUsecase(repository, uiThread, executorThread);
  }
}
