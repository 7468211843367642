/*
 * Factory for the OpendoorsBLE helper: get resolves the SomfyApp from its provider, then the
 * static helper passes it to the module method and null-checks the result.
 */
package com.welvalor.somfy.di.modules;

import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.utils.bluetooth.OpendoorsBLE;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideOpendoorsBLEFactory implements Factory<OpendoorsBLE> {
  private final ApplicationModule module;

  private final Provider<SomfyApp> contextProvider;

  public ApplicationModule_ProvideOpendoorsBLEFactory(ApplicationModule module,
                                                      Provider<SomfyApp> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  @Override
  public OpendoorsBLE get() {
    // The application is fetched on each get, and the module builds a new OpendoorsBLE from it
    // every time, as no instance is stored here.
    return provideOpendoorsBLE(module, contextProvider.get());
  }

  public static ApplicationModule_ProvideOpendoorsBLEFactory create(ApplicationModule module,
                                                                    Provider<SomfyApp> contextProvider) {
    return new ApplicationModule_ProvideOpendoorsBLEFactory(module, contextProvider);
  }

  public static OpendoorsBLE provideOpendoorsBLE(ApplicationModule instance, SomfyApp context) {
    return Preconditions.checkNotNullFromProvides(instance.provideOpendoorsBLE(context));
  }
}
