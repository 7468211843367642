package com.welvalor.somfy;

import com.welvalor.somfy.repository.SomfyRepository;

import dagger.internal.Factory;

import io.reactivex.Scheduler;

import javax.inject.Provider;

/**
 * Hands Dagger a new GetLogsLockUsecase on each get call, built from the current values of the
 * repository provider and the UI and executor scheduler providers.
 */
public final class GetLogsLockUsecase_Factory implements Factory<GetLogsLockUsecase> {
  private final Provider<SomfyRepository> repositoryProvider;

  private final Provider<Scheduler> uiThreadProvider;

  private final Provider<Scheduler> executorThreadProvider;

  public GetLogsLockUsecase_Factory(
      Provider<SomfyRepository> repositoryProvider,
      Provider<Scheduler> uiThreadProvider,
      Provider<Scheduler> executorThreadProvider) {
    this.repositoryProvider = repositoryProvider;
    this.uiThreadProvider = uiThreadProvider;
    this.executorThreadProvider = executorThreadProvider;
  }

  @Override
  public GetLogsLockUsecase get() {
    // One instance per call matters because each use case holds its own login, filters and paging
    // values between setParameters and execution.
    return newInstance(
        repositoryProvider.get(), uiThreadProvider.get(), executorThreadProvider.get());
  }

  public static GetLogsLockUsecase_Factory create(
      Provider<SomfyRepository> repositoryProvider,
      Provider<Scheduler> uiThreadProvider,
      Provider<Scheduler> executorThreadProvider) {
    // A static path that only records the providers. The use case is built lazily in get.
    return new GetLogsLockUsecase_Factory(repositoryProvider, uiThreadProvider, executorThreadProvider);
  }

  /** Proxies {@link GetLogsLockUsecase#GetLogsLockUsecase} */
  public static GetLogsLockUsecase newInstance(
      SomfyRepository repository, Scheduler uiThread, Scheduler executorThread) {
    return new GetLogsLockUsecase(repository, uiThread, executorThread);
  }
}
