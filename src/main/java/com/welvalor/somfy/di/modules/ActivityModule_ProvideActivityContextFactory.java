/*
 * Factory for the Context bound by ActivityModule: get and the static helper both call the
 * module's provider method.
 */
package com.welvalor.somfy.di.modules;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModule_ProvideActivityContextFactory implements Factory<Context> {
  private final ActivityModule module;

  public ActivityModule_ProvideActivityContextFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideActivityContext(module);
  }

  public static ActivityModule_ProvideActivityContextFactory create(ActivityModule module) {
    return new ActivityModule_ProvideActivityContextFactory(module);
  }

  public static Context provideActivityContext(ActivityModule instance) {
    // Throws a NullPointerException if the module returns null, such as when it was built with a
    // null context.
    return Preconditions.checkNotNullFromProvides(instance.provideActivityContext());
  }
}
