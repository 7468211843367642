/*
 * Implements ActivityComponent for Dagger. The Builder collects an ActivityModule and an
 * ApplicationComponent, build() rejects either one if missing, and the constructor wires a single
 * memoized provider for the activity Context. context() then returns the same Context on every
 * call, created once from the module. The ApplicationComponent is required by the builder but is
 * not read during wiring.
 */
package com.welvalor.somfy.di.components;

import android.content.Context;

import com.welvalor.somfy.di.modules.ActivityModule;
import com.welvalor.somfy.di.modules.ActivityModule_ProvideActivityContextFactory;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerActivityComponent implements ActivityComponent {
  private final DaggerActivityComponent activityComponent = this;

  private Provider<Context> provideActivityContextProvider;

  private DaggerActivityComponent(ActivityModule activityModuleParam, ApplicationComponent applicationComponentParam) {
    initialize(activityModuleParam, applicationComponentParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final ActivityModule activityModuleParam,
      final ApplicationComponent applicationComponentParam) {
    // DoubleCheck caches the first value, so the module's context method runs at most once per
    // component instance.
    this.provideActivityContextProvider = DoubleCheck.provider(ActivityModule_ProvideActivityContextFactory.create(activityModuleParam));
  }

  @Override
  public Context context() {
    return provideActivityContextProvider.get();
  }

  public static final class Builder {
    private ActivityModule activityModule;

    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    public Builder activityModule(ActivityModule activityModule) {
      // Passing null fails here at once rather than later in build().
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    public ActivityComponent build() {
      // Throws if activityModule() was never called; the next line does the same for
      // applicationComponent().
      Preconditions.checkBuilderRequirement(activityModule, ActivityModule.class);
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new DaggerActivityComponent(activityModule, applicationComponent);
    }
  }
}
