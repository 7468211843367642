/*
 * Builds the reader detail screen's ReaderPresenter from objects that an ApplicationComponent
 * supplies. The Builder must receive that component before build(), or build() throws. Each
 * presenter() call then creates a new AddReaderUsecase and a new ActuatorUsecase, both wired to
 * the data repository, UI thread and executor thread taken from the application component.
 */
package com.welvalor.somfy.view.readers.detailreader;

import com.welvalor.somfy.ActuatorUsecase;
import com.welvalor.somfy.AddReaderUsecase;
import com.welvalor.somfy.di.components.ApplicationComponent;
import com.welvalor.somfy.di.modules.ActivityModule;

import dagger.internal.Preconditions;

public final class DaggerReaderComponent implements ReaderComponent {
  private final DaggerReaderComponent readerComponent = this;

  private final ApplicationComponent applicationComponent;

  private DaggerReaderComponent(ApplicationComponent applicationComponentParam) {

    this.applicationComponent = applicationComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each call asks the application component again and wraps every result in a null check, so a
   * provision method that returns null fails here with an exception instead of passing null into
   * the use case.
   */
  private AddReaderUsecase addReaderUsecase() {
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
  public ReaderPresenter presenter() {
    // Nothing is cached: two calls give two presenters, each with its own pair of use cases.
    return new ReaderPresenter(addReaderUsecase(), actuatorUsecase());
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    @Deprecated
    public Builder activityModule(ActivityModule activityModule) {
      Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    public ReaderComponent build() {
      // Throws if applicationComponent(...) was never called, naming ApplicationComponent in the
      // message.
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new DaggerReaderComponent(applicationComponent);
    }
  }
}
