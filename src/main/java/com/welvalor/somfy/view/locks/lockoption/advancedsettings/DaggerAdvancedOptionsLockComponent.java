/*
 * Builds the advanced-options component from an ApplicationComponent and creates presenters from
 * it. For each presenter it constructs fresh action and sync use cases from the application
 * component's data repository, UI thread and executor thread, and takes the BLE helper from the
 * same component. Preconditions checks reject a null application component in the builder and any
 * null value the component returns at call time.
 */
package com.welvalor.somfy.view.locks.lockoption.advancedsettings;

import com.welvalor.somfy.ActuatorUsecase;
import com.welvalor.somfy.SyncSmartLockUsecase;
import com.welvalor.somfy.di.components.ApplicationComponent;
import com.welvalor.somfy.di.modules.ActivityModule;

import dagger.internal.Preconditions;

public final class DaggerAdvancedOptionsLockComponent implements AdvancedOptionsLockComponent {
  private final ApplicationComponent applicationComponent;

  private final DaggerAdvancedOptionsLockComponent advancedOptionsLockComponent;

  private DaggerAdvancedOptionsLockComponent(ApplicationComponent applicationComponentParam) {
    this.advancedOptionsLockComponent = this;
    this.applicationComponent = applicationComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  private ActuatorUsecase actuatorUsecase() {
    return new ActuatorUsecase(Preconditions.checkNotNullFromComponent(applicationComponent.dataRepository()), Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()), Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
  }

  private SyncSmartLockUsecase syncSmartLockUsecase() {
    return new SyncSmartLockUsecase(Preconditions.checkNotNullFromComponent(applicationComponent.dataRepository()), Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()), Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
  }

  @Override
  public AdvancedOptionsLockPresenter presenter() {
    // The presenter is not scoped here, so every call returns a new instance with its own pair of
    // use cases.
    return new AdvancedOptionsLockPresenter(actuatorUsecase(), syncSmartLockUsecase(), Preconditions.checkNotNullFromComponent(applicationComponent.opendoorsBLE()));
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

    public AdvancedOptionsLockComponent build() {
      // build throws if applicationComponent was never set, so that setter must be called before
      // build.
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new DaggerAdvancedOptionsLockComponent(applicationComponent);
    }
  }
}
