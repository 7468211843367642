/*
 * Builds the doorkeeper settings presenter on top of an application component. A caller gets a
 * Builder from builder(), must pass the application component before build(), and then calls
 * presenter() once for each presenter it needs.
 */
package com.welvalor.somfy.view.doorkeeper.settings;

import com.welvalor.somfy.ActuatorUsecase;
import com.welvalor.somfy.di.components.ApplicationComponent;
import com.welvalor.somfy.di.modules.ActivityModule;

import dagger.internal.Preconditions;

/**
 * Every presenter() call builds a new use case and presenter from the application component's
 * data repository and threads. Nothing is cached here.
 */
@SuppressWarnings("unchecked")
public final class DaggerSettingsComponent implements SettingsComponent {
  private final ApplicationComponent applicationComponent;

  private final DaggerSettingsComponent settingsComponent = this;

  private DaggerSettingsComponent(ApplicationComponent applicationComponentParam) {

    this.applicationComponent = applicationComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each dependency from the application component is checked for null first, so a missing data
   * repository or thread fails here rather than later inside the use case.
   */
  private ActuatorUsecase actuatorUsecase() {
    return new ActuatorUsecase(Preconditions.checkNotNullFromComponent(
            applicationComponent.dataRepository()),
        Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()),
        Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
  }

  @Override
  public SettingsPresenter presenter() {
    return new SettingsPresenter(actuatorUsecase());
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    @Deprecated
    public Builder activityModule(ActivityModule activityModule) {
      // The module is checked for null but not stored, because presenter() takes nothing from it.
      Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    public SettingsComponent build() {
      // Throws IllegalStateException when applicationComponent(...) was never called on this
      // builder.
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new DaggerSettingsComponent(applicationComponent);
    }
  }
}
