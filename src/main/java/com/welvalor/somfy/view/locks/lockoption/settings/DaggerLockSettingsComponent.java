/*
 * Builds the lock settings presenter from an application component. The builder must be given that
 * component before build(). Each presenter() call creates a new ActuatorUsecase from the
 * component's data repository, UI thread and executor thread, then wraps it in a new
 * LockSettingsPresenter. Nothing is cached, so two calls give two separate presenters.
 */
package com.welvalor.somfy.view.locks.lockoption.settings;

import com.welvalor.somfy.ActuatorUsecase;
import com.welvalor.somfy.di.components.ApplicationComponent;
import com.welvalor.somfy.di.modules.ActivityModule;

import dagger.internal.Preconditions;

public final class DaggerLockSettingsComponent implements LockSettingsComponent {
  private final ApplicationComponent applicationComponent;

  private final DaggerLockSettingsComponent lockSettingsComponent = this;

  private DaggerLockSettingsComponent(ApplicationComponent applicationComponentParam) {
    this.applicationComponent = applicationComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each of the three dependencies is null-checked as it is taken from the application component,
   * so a null from the component fails here and not later inside the use case.
   */
  private ActuatorUsecase actuatorUsecase() {
    return new ActuatorUsecase(
        Preconditions.checkNotNullFromComponent(applicationComponent.dataRepository()),
        Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()),
        Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
  }

  @Override
  public LockSettingsPresenter presenter() {
    return new LockSettingsPresenter(actuatorUsecase());
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    @Deprecated
    public Builder activityModule(ActivityModule activityModule) {
      // The module is only null-checked; it is not stored and has no effect on what build()
      // produces.
      Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    public LockSettingsComponent build() {
      // Throws if applicationComponent(...) was never called on this builder.
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new DaggerLockSettingsComponent(applicationComponent);
    }
  }
}
