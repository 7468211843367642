/*
 * Dependency-injection component that creates a new ValidateOTPPresenter on each presenter() call.
 * Each presenter gets its own ValidateOTPUsecase, built from the repository and the two thread
 * objects that the application component exposes. The component can only be created through the
 * Builder, and an application component must be set first.
 */
package com.welvalor.somfy.view.validateotp;

import com.welvalor.somfy.ValidateOTPUsecase;
import com.welvalor.somfy.di.components.ApplicationComponent;
import com.welvalor.somfy.di.modules.ActivityModule;

import dagger.internal.Preconditions;

public final class DaggerValidateOTPComponent implements ValidateOTPComponent {
  private final ApplicationComponent applicationComponent;

  /**
   * This field points back at this same instance.
   */
  private final DaggerValidateOTPComponent validateOTPComponent = this;

  private DaggerValidateOTPComponent(ApplicationComponent applicationComponentParam) {
    this.applicationComponent = applicationComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  private ValidateOTPUsecase validateOTPUsecase() {
    // A new use case is built on every call. checkNotNullFromComponent throws if the application
    // component returns null for any of its three dependencies.
    return new ValidateOTPUsecase(Preconditions.checkNotNullFromComponent(applicationComponent.dataRepository()), Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()), Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
  }

  @Override
  public ValidateOTPPresenter presenter() {
    return new ValidateOTPPresenter(validateOTPUsecase());
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    /**
     * The module is checked for null and otherwise ignored.
     */
    @Deprecated
    public Builder activityModule(ActivityModule activityModule) {
      Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      // A null argument throws at once, not later in build.
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    public ValidateOTPComponent build() {
      // Throws IllegalStateException when applicationComponent(...) was never called on this
      // builder.
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new DaggerValidateOTPComponent(applicationComponent);
    }
  }
}
