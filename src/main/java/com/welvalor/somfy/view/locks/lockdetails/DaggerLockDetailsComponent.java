/*
 * Builds a LockDetailsPresenter by taking a data repository and UI and executor threads from an
 * ApplicationComponent and wrapping them in two use cases. A Builder must receive the application
 * component before build. After that the component holds no other state, and each presenter() call
 * constructs a new presenter with new use cases, so nothing is cached between calls.
 */
package com.welvalor.somfy.view.locks.lockdetails;

import com.welvalor.somfy.ActuatorUsecase;
import com.welvalor.somfy.ProtectUsecase;
import com.welvalor.somfy.di.components.ApplicationComponent;
import com.welvalor.somfy.di.modules.ActivityModule;

import dagger.internal.Preconditions;

@SuppressWarnings("unchecked")
public final class DaggerLockDetailsComponent implements LockDetailsComponent {
  private final DaggerLockDetailsComponent lockDetailsComponent = this;

  private final ApplicationComponent applicationComponent;

  private DaggerLockDetailsComponent(ApplicationComponent applicationComponentParam) {

    this.applicationComponent = applicationComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * checkNotNullFromComponent fails fast if the application component returns null for a
   * dependency, so null is never passed into the use case constructor.
   */
  private ActuatorUsecase actuatorUsecase() {
    return new ActuatorUsecase(Preconditions.checkNotNullFromComponent(
            applicationComponent.dataRepository()),
        Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()),
        Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
  }

  private ProtectUsecase protectUsecase() {
    return new ProtectUsecase(Preconditions.checkNotNullFromComponent(
            applicationComponent.dataRepository()),
        Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()),
        Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
  }

  @Override
  public LockDetailsPresenter presenter() {
    return new LockDetailsPresenter(actuatorUsecase(), protectUsecase());
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    /**
     * The module is null-checked and then discarded; this component takes nothing from it.
     */
    @Deprecated
    public Builder activityModule(ActivityModule activityModule) {
      Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    public LockDetailsComponent build() {
      // Throws if applicationComponent(...) was never called on this builder.
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new DaggerLockDetailsComponent(applicationComponent);
    }
  }
}
