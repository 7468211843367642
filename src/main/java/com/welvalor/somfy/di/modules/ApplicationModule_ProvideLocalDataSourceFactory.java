/*
 * Factory for the SomfyLocalDataSource binding, routing get through a static helper that calls the
 * module method.
 */
package com.welvalor.somfy.di.modules;

import com.welvalor.somfy.local.SomfyLocalDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideLocalDataSourceFactory implements Factory<SomfyLocalDataSource> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideLocalDataSourceFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public SomfyLocalDataSource get() {
    return provideLocalDataSource(module);
  }

  public static ApplicationModule_ProvideLocalDataSourceFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideLocalDataSourceFactory(module);
  }

  public static SomfyLocalDataSource provideLocalDataSource(ApplicationModule instance) {
    // The module builds a fresh SomfyLocalDataSource on each call; a null result would raise a
    // NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideLocalDataSource());
  }
}
