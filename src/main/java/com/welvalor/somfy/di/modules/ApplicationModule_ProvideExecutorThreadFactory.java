/*
 * Factory for the executor_thread Scheduler: every get calls the module method afresh, with no
 * caching here.
 */
package com.welvalor.somfy.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

public final class ApplicationModule_ProvideExecutorThreadFactory implements Factory<Scheduler> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideExecutorThreadFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    return provideExecutorThread(module);
  }

  public static ApplicationModule_ProvideExecutorThreadFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideExecutorThreadFactory(module);
  }

  public static Scheduler provideExecutorThread(ApplicationModule instance) {
    // Rejects a null Scheduler from the module with a NullPointerException instead of passing it
    // to subscribers.
    return Preconditions.checkNotNullFromProvides(instance.provideExecutorThread());
  }
}
