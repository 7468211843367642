/*
 * Factory for the SomfyApp binding: get and the static helper return the application instance
 * stored in the module, unchanged.
 */
package com.welvalor.somfy.di.modules;

import com.welvalor.somfy.SomfyApp;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideSomfyAppContextFactory implements Factory<SomfyApp> {
  private final ApplicationModule module;

  public ApplicationModule_ProvideSomfyAppContextFactory(ApplicationModule module) {
    this.module = module;
  }

  @Override
  public SomfyApp get() {
    return provideSomfyAppContext(module);
  }

  public static ApplicationModule_ProvideSomfyAppContextFactory create(ApplicationModule module) {
    return new ApplicationModule_ProvideSomfyAppContextFactory(module);
  }

  public static SomfyApp provideSomfyAppContext(ApplicationModule instance) {
    // Throws a NullPointerException if the module was constructed with a null application.
    return Preconditions.checkNotNullFromProvides(instance.provideSomfyAppContext());
  }
}
