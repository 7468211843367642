/*
 * Factory for the ui_thread Scheduler, returning whatever the module's main-thread provider gives
 * on each get.
 */
package com.welvalor.somfy.di.modules;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

public final class ApplicationModule_ProvideUiThreadFactory implements Factory<Scheduler> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideUiThreadFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    return provideUiThread(module);
  }

  public static ApplicationModule_ProvideUiThreadFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideUiThreadFactory(module);
  }

  public static Scheduler provideUiThread(ApplicationModule instance) {
    // A null Scheduler from the module raises a NullPointerException here rather than failing
    // later on subscribe.
    return Preconditions.checkNotNullFromProvides(instance.provideUiThread());
  }
}
