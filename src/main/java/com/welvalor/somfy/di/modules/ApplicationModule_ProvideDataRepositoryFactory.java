/*
 * Factory that builds the SomfyRepository from four data-source providers. The constructor and
 * create only store the module and providers; nothing is resolved until get, which pulls one
 * instance from each provider and passes them to the static helper. The helper calls the module's
 * provider method and null-checks its result, so callers that already hold the four sources can
 * use it without providers.
 */
package com.welvalor.somfy.di.modules;

import com.welvalor.somfy.local.SomfyLocalDataSource;
import com.welvalor.somfy.repository.SomfyRepository;
import com.welvalor.somfy.rest.SSOAuthRestDataSource;
import com.welvalor.somfy.rest.SomfyProtectRestDataSource;
import com.welvalor.somfy.rest.SomfyRestDataSource;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideDataRepositoryFactory implements Factory<SomfyRepository> {
  private final ApplicationModule module;

  /**
   * Each provider is held, not resolved, so every get asks it again; whether that yields a shared
   * instance is up to the provider passed in.
   */
  private final Provider<SomfyRestDataSource> restRepositoryProvider;

  private final Provider<SomfyLocalDataSource> localRepositoryProvider;

  private final Provider<SSOAuthRestDataSource> oauthRepositoryProvider;

  private final Provider<SomfyProtectRestDataSource> somfyProtectRestDataSourceProvider;

  public ApplicationModule_ProvideDataRepositoryFactory(
          ApplicationModule module,
          Provider<SomfyRestDataSource> restRepositoryProvider,
          Provider<SomfyLocalDataSource> localRepositoryProvider,
          Provider<SSOAuthRestDataSource> oauthRepositoryProvider,
          Provider<SomfyProtectRestDataSource> somfyProtectRestDataSourceProvider) {
    this.module = module;
    this.restRepositoryProvider = restRepositoryProvider;
    this.localRepositoryProvider = localRepositoryProvider;
    this.oauthRepositoryProvider = oauthRepositoryProvider;
    this.somfyProtectRestDataSourceProvider = somfyProtectRestDataSourceProvider;
  }

  @Override
  public SomfyRepository get() {
    // Providers are queried in the order rest, local, SSO auth, protect; a failure in any of them
    // aborts before the repository is built.
    return provideDataRepository(module,
            restRepositoryProvider.get(),
            localRepositoryProvider.get(),
            oauthRepositoryProvider.get(),
            somfyProtectRestDataSourceProvider.get()
            );
  }

  public static ApplicationModule_ProvideDataRepositoryFactory create(ApplicationModule module,
                                                                      Provider<SomfyRestDataSource> restRepositoryProvider,
                                                                      Provider<SomfyLocalDataSource> localRepositoryProvider,
                                                                      Provider<SSOAuthRestDataSource> oauthRepositoryProvider,
                                                                      Provider<SomfyProtectRestDataSource> somfyProtectRestDataSourceProvider) {
    return new ApplicationModule_ProvideDataRepositoryFactory(
            module,
            restRepositoryProvider,
            localRepositoryProvider,
            oauthRepositoryProvider,
            somfyProtectRestDataSourceProvider);
  }

  /**
   * Parameters follow the module method's order (rest, local, auth, protect); the module then
   * reorders them for the repository constructor, which takes local first.
   */
  public static SomfyRepository provideDataRepository(ApplicationModule instance,
                                                      SomfyRestDataSource restDataSource,
                                                      SomfyLocalDataSource localDataSource,
                                                      SSOAuthRestDataSource oauthRestDataSource,
                                                      SomfyProtectRestDataSource somfyProtectRestDataSource) {
    // Throws a NullPointerException if the module method returns null.
    return Preconditions.checkNotNullFromProvides(
            instance.provideDataRepository(restDataSource, localDataSource, oauthRestDataSource, somfyProtectRestDataSource));
  }
}
