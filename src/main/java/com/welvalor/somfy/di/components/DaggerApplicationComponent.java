/*
 * Implements ApplicationComponent for Dagger from one ApplicationModule. The constructor keeps the
 * module and runs initialize, which wraps module provider methods in DoubleCheck so each object is
 * created once per component, on first request. Providers are chained: the rest data source
 * receives the local data source, the repository receives the rest, local, SSO and protect
 * sources, and the BLE object receives the app. Most accessors just call get() on these providers,
 * but uiThread and executorThread call the module directly on every call with no caching.
 */
package com.welvalor.somfy.di.components;

import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.di.modules.ApplicationModule;
import com.welvalor.somfy.di.modules.ApplicationModule_ProvideDataRepositoryFactory;
import com.welvalor.somfy.di.modules.ApplicationModule_ProvideExecutorThreadFactory;
import com.welvalor.somfy.di.modules.ApplicationModule_ProvideGatewayDataRepositoryFactory;
import com.welvalor.somfy.di.modules.ApplicationModule_ProvideLocalDataSourceFactory;
import com.welvalor.somfy.di.modules.ApplicationModule_ProvideOpendoorsBLEFactory;
import com.welvalor.somfy.di.modules.ApplicationModule_ProvideRestDataSourceFactory;
import com.welvalor.somfy.di.modules.ApplicationModule_ProvideSSOAuthRestDataRepositoryFactory;
import com.welvalor.somfy.di.modules.ApplicationModule_ProvideSomfyAppContextFactory;
import com.welvalor.somfy.di.modules.ApplicationModule_ProvideSomfyProtectRestDataRepositoryFactory;
import com.welvalor.somfy.di.modules.ApplicationModule_ProvideUiThreadFactory;
import com.welvalor.somfy.local.SomfyLocalDataSource;
import com.welvalor.somfy.repository.SomfyRepository;
import com.welvalor.somfy.rest.GatewayRestDataSource;
import com.welvalor.somfy.rest.SSOAuthRestDataSource;
import com.welvalor.somfy.rest.SomfyProtectRestDataSource;
import com.welvalor.somfy.rest.SomfyRestDataSource;
import com.welvalor.somfy.utils.bluetooth.OpendoorsBLE;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import io.reactivex.Scheduler;

import javax.inject.Provider;

public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Kept for the two scheduler accessors, which bypass the cached providers.
   */
  private final ApplicationModule applicationModule;

  private final DaggerApplicationComponent applicationComponent = this;

  private Provider<SomfyApp> provideSomfyAppContextProvider;

  /**
   * The rest and local data sources have no accessor of their own; they are reached only as inputs
   * to other providers.
   */
  private Provider<SomfyRestDataSource> provideRestDataSourceProvider;

  private Provider<SomfyLocalDataSource> provideLocalDataSourceProvider;

  private Provider<SSOAuthRestDataSource> provideSSOAuthRestDataRepositoryProvider;

  /**
   * Used only as an input to the repository provider; no accessor returns it.
   */
  private Provider<SomfyProtectRestDataSource> provideSomfyProtectRestDataRepositoryProvider;

  private Provider<SomfyRepository> provideDataRepositoryProvider;

  private Provider<GatewayRestDataSource> provideGatewayDataRepositoryProvider;

  private Provider<OpendoorsBLE> provideOpendoorsBLEProvider;

  private DaggerApplicationComponent(ApplicationModule applicationModuleParam) {
    this.applicationModule = applicationModuleParam;
    initialize(applicationModuleParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final ApplicationModule applicationModuleParam) {
    this.provideSomfyAppContextProvider = DoubleCheck.provider(ApplicationModule_ProvideSomfyAppContextFactory.create(applicationModuleParam));
    // The local data source must exist before the rest data source that depends on it
    this.provideLocalDataSourceProvider = DoubleCheck.provider(ApplicationModule_ProvideLocalDataSourceFactory.create(applicationModuleParam));
    this.provideRestDataSourceProvider = DoubleCheck.provider(ApplicationModule_ProvideRestDataSourceFactory.create(applicationModuleParam, provideLocalDataSourceProvider));
    this.provideSSOAuthRestDataRepositoryProvider = DoubleCheck.provider(ApplicationModule_ProvideSSOAuthRestDataRepositoryFactory.create(applicationModuleParam));
    this.provideSomfyProtectRestDataRepositoryProvider = DoubleCheck.provider(ApplicationModule_ProvideSomfyProtectRestDataRepositoryFactory.create(applicationModuleParam));
    // Passes providers rather than instances, so none of the four sources is created until the
    // repository is first requested. Because they are memoized, the SSO source handed to the
    // repository is the same object SSOAuthRestDataRepository() returns.
    this.provideDataRepositoryProvider = DoubleCheck.provider(ApplicationModule_ProvideDataRepositoryFactory.create(applicationModuleParam, provideRestDataSourceProvider, provideLocalDataSourceProvider, provideSSOAuthRestDataRepositoryProvider, provideSomfyProtectRestDataRepositoryProvider));
    this.provideGatewayDataRepositoryProvider = DoubleCheck.provider(ApplicationModule_ProvideGatewayDataRepositoryFactory.create(applicationModuleParam));
    // Receives the cached app provider, so the BLE object and app() share one app instance.
    this.provideOpendoorsBLEProvider = DoubleCheck.provider(ApplicationModule_ProvideOpendoorsBLEFactory.create(applicationModuleParam, provideSomfyAppContextProvider));
  }

  @Override
  public SomfyApp app() {
    return provideSomfyAppContextProvider.get();
  }

  @Override
  public SomfyRepository dataRepository() {
    return provideDataRepositoryProvider.get();
  }

  @Override
  public GatewayRestDataSource gatewayDataRepository() {
    return provideGatewayDataRepositoryProvider.get();
  }

  @Override
  public OpendoorsBLE opendoorsBLE() {
    return provideOpendoorsBLEProvider.get();
  }

  @Override
  public SSOAuthRestDataSource SSOAuthRestDataRepository() {
    return provideSSOAuthRestDataRepositoryProvider.get();
  }

  @Override
  public Scheduler uiThread() {
    // Not memoized: each call asks the module again, so whether callers share one Scheduler
    // depends on the module's method.
    return ApplicationModule_ProvideUiThreadFactory.provideUiThread(applicationModule);
  }

  @Override
  public Scheduler executorThread() {
    return ApplicationModule_ProvideExecutorThreadFactory.provideExecutorThread(applicationModule);
  }

  public static final class Builder {
    private ApplicationModule applicationModule;

    private Builder() {
    }

    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }

    public ApplicationComponent build() {
      // Throws if applicationModule() was never called; the setter already rejects null.
      Preconditions.checkBuilderRequirement(applicationModule, ApplicationModule.class);
      return new DaggerApplicationComponent(applicationModule);
    }
  }
}
