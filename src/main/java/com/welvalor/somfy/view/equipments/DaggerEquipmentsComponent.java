/*
 * Builds the equipments screen's presenter from services exposed by an ApplicationComponent. A
 * caller gets a Builder, supplies the application component and calls build. After that,
 * presenter() constructs a new EquipmentsUsecase and EquipmentsPresenter on every call, with
 * nothing cached between calls.
 */
package com.welvalor.somfy.view.equipments;

import com.welvalor.somfy.EquipmentsUsecase;
import com.welvalor.somfy.di.components.ApplicationComponent;
import com.welvalor.somfy.di.modules.ActivityModule;

import dagger.internal.Preconditions;

public final class DaggerEquipmentsComponent implements EquipmentsComponent {
  private final ApplicationComponent applicationComponent;

  private final DaggerEquipmentsComponent equipmentsComponent = this;

  private DaggerEquipmentsComponent(ApplicationComponent applicationComponentParam) {
    this.applicationComponent = applicationComponentParam;

  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(EquipmentsFragment equipmentsFragment) {
  }

  /**
   * Pulls the data repository, the UI thread and the executor thread from the application
   * component. checkNotNullFromComponent throws if any of them comes back null.
   */
  private EquipmentsUsecase equipmentsUsecase() {
    return new EquipmentsUsecase(Preconditions.checkNotNullFromComponent(applicationComponent.dataRepository()), Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()), Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
  }

  @Override
  public EquipmentsPresenter presenter() {
    return new EquipmentsPresenter(equipmentsUsecase());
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

    /**
     * Refuses to build until applicationComponent has been set, throwing an IllegalStateException
     * that names ApplicationComponent.
     */
    public EquipmentsComponent build() {
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new DaggerEquipmentsComponent(applicationComponent);
    }
  }
}
