/*
 * Implements SomfyComponent for Dagger with the same wiring as DaggerActivityComponent. The
 * Builder requires an ActivityModule and an ApplicationComponent, and initialize wraps the
 * module's activity Context method in one DoubleCheck provider. context() and activityContext()
 * both read that provider, so for a given component they return the same Context object. The
 * ApplicationComponent is checked for presence but not used in the wiring.
 */
package com.welvalor.somfy.di.components;

import android.content.Context;

import com.welvalor.somfy.di.modules.ActivityModule;
import com.welvalor.somfy.di.modules.ActivityModule_ProvideActivityContextFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerSomfyComponent implements SomfyComponent {
  private final DaggerSomfyComponent somfyComponent = this;

  private Provider<Context> provideActivityContextProvider;

  private DaggerSomfyComponent(ActivityModule activityModuleParam, ApplicationComponent applicationComponentParam) {
    initialize(activityModuleParam, applicationComponentParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final ActivityModule activityModuleParam,
      final ApplicationComponent applicationComponentParam) {
    // Built once per component, so one Context lives as long as this component does.
    this.provideActivityContextProvider = DoubleCheck.provider(ActivityModule_ProvideActivityContextFactory.create(activityModuleParam));
  }

  @Override
  public Context context() {
    return provideActivityContextProvider.get();
  }

  /**
   * Shares the provider with context(), so the two accessors never yield different instances.
   */
  @Override
  public Context activityContext() {
    return provideActivityContextProvider.get();
  }

  public static final class Builder {
    private ActivityModule activityModule;

    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    public Builder activityModule(ActivityModule activityModule) {
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    /**
     * Throws if either setter was skipped; each setter already rejected null, so both fields are
     * non-null past these checks.
     */
    public SomfyComponent build() {
      Preconditions.checkBuilderRequirement(activityModule, ActivityModule.class);
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new DaggerSomfyComponent(activityModule, applicationComponent);
    }
  }
}
