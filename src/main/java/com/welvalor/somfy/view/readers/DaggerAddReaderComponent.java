/*
 * Builds an AddReaderPresenter from services exposed by an application component. presenter
 * creates a fresh AddReaderUsecase and ActuatorUsecase, each given the component's data
 * repository, UI thread and executor thread, and passes them to a new presenter. The Builder must
 * receive an application component before build, and nothing is cached, so each presenter call
 * yields new objects.
 */
package com.welvalor.somfy.view.readers;

import com.welvalor.somfy.ActuatorUsecase;
import com.welvalor.somfy.AddReaderUsecase;
import com.welvalor.somfy.di.components.ApplicationComponent;
import com.welvalor.somfy.di.modules.ActivityModule;

import dagger.internal.Preconditions;

public final class DaggerAddReaderComponent implements AddReaderComponent {
  private final ApplicationComponent applicationComponent;

  private final DaggerAddReaderComponent addReaderComponent = this;

  private DaggerAddReaderComponent(ApplicationComponent applicationComponentParam) {
    this.applicationComponent = applicationComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  private AddReaderUsecase addReaderUsecase() {
    // checkNotNullFromComponent throws a NullPointerException if the application component returns
    // null for any dependency, so the failure surfaces here and not inside the use case.
    return new AddReaderUsecase(
        Preconditions.checkNotNullFromComponent(applicationComponent.dataRepository()),
        Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()),
        Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
  }

  private ActuatorUsecase actuatorUsecase() {
    return new ActuatorUsecase(
        Preconditions.checkNotNullFromComponent(applicationComponent.dataRepository()),
        Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()),
        Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
  }

  @Override
  public AddReaderPresenter presenter() {
    return new AddReaderPresenter(addReaderUsecase(), actuatorUsecase());
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    /**
     * @deprecated This module is declared, but an instance is not used in the component.
     */
    @Deprecated
    public Builder activityModule(ActivityModule activityModule) {
      // The module is only checked for null and then discarded; the component never reads it.
      Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder applicationComponent(
        ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    public AddReaderComponent build() {
      // Calling build without an applicationComponent throws an IllegalStateException naming
      // ApplicationComponent.
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new DaggerAddReaderComponent(applicationComponent);
    }
  }
}
