/*
 * Implements AlertComponent by building each dependency by hand from the application component.
 * Its builder requires that component; it also accepts an activity module but only null-checks it
 * and discards it. Each request for the presenter creates three fresh use cases, each wired to the
 * application component's data repository, UI thread and executor thread.
 */
package com.welvalor.somfy.view.alert;

import com.welvalor.somfy.ActuatorUsecase;
import com.welvalor.somfy.GatewayActionUsecase;
import com.welvalor.somfy.ProtectUsecase;
import com.welvalor.somfy.di.components.ApplicationComponent;
import com.welvalor.somfy.di.modules.ActivityModule;

import dagger.internal.Preconditions;

public final class DaggerAlertComponent implements AlertComponent {
  private final ApplicationComponent applicationComponent;

  private final DaggerAlertComponent alertComponent = this;

  private DaggerAlertComponent(ApplicationComponent applicationComponentParam) {
    this.applicationComponent = applicationComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * checkNotNullFromComponent throws if the application component returns null for any of the
   * three dependencies.
   */
  private ActuatorUsecase actuatorUsecase() {
    return new ActuatorUsecase(Preconditions.checkNotNullFromComponent(applicationComponent.dataRepository()), Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()), Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
  }

  private GatewayActionUsecase gatewayActionUsecase() {
    return new GatewayActionUsecase(Preconditions.checkNotNullFromComponent(applicationComponent.dataRepository()), Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()), Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
  }

  private ProtectUsecase protectUsecase() {
    return new ProtectUsecase(Preconditions.checkNotNullFromComponent(applicationComponent.dataRepository()), Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()), Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
  }

  @Override
  public AlertPresenter presenter() {
    // No instance is kept, so every call yields a new presenter with its own use cases.
    return new AlertPresenter(actuatorUsecase(), gatewayActionUsecase(), protectUsecase());
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    @Deprecated
    public Builder activityModule(ActivityModule activityModule) {
      // The module is checked for null and then dropped; nothing in this component reads it.
      Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    public AlertComponent build() {
      // Throws if applicationComponent was never set.
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new DaggerAlertComponent(applicationComponent);
    }
  }
}
