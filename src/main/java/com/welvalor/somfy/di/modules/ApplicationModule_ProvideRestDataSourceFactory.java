/*
 * Factory for SomfyRestDataSource: get resolves a SomfyLocalDataSource from its provider, then the
 * static helper hands it to the module method and null-checks what comes back.
 */
package com.welvalor.somfy.di.modules;

import com.welvalor.somfy.local.SomfyLocalDataSource;
import com.welvalor.somfy.rest.SomfyRestDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideRestDataSourceFactory implements Factory<SomfyRestDataSource> {
  private final ApplicationModule module;

  /**
   * Held unresolved; it is queried once per get, before the module method runs.
   */
  private final Provider<SomfyLocalDataSource> localRepositoryProvider;

  public ApplicationModule_ProvideRestDataSourceFactory(ApplicationModule module,
                                                        Provider<SomfyLocalDataSource> localRepositoryProvider) {
    this.module = module;
    this.localRepositoryProvider = localRepositoryProvider;
  }

  @Override
  public SomfyRestDataSource get() {
    return provideRestDataSource(module, localRepositoryProvider.get());
  }

  public static ApplicationModule_ProvideRestDataSourceFactory create(ApplicationModule module,
                                                                      Provider<SomfyLocalDataSource> localRepositoryProvider) {
    return new ApplicationModule_ProvideRestDataSourceFactory(module, localRepositoryProvider);
  }

  public static SomfyRestDataSource provideRestDataSource(ApplicationModule instance,
                                                          SomfyLocalDataSource localRepository) {
    // The module builds the source from SomfyApp.environnement as read at this moment, so a change
    // to that static value affects only instances built after it.
    return Preconditions.checkNotNullFromProvides(instance.provideRestDataSource(localRepository));
  }
}
