/*
 * Builds the objects for the lock history screen from services that an application-level component
 * exposes. A Builder collects that component, and build() rejects a missing one before it
 * constructs the implementation. Each presenter() call then assembles a new HistoryPresenter from
 * two parts: a freshly built GetLogsLockUsecase (data repository plus UI and executor threads) and
 * the BLE service. Every dependency it obtains is checked for null.
 */
package com.welvalor.somfy.view.locks.lockoption.history;

import com.welvalor.somfy.GetLogsLockUsecase;
import com.welvalor.somfy.di.components.ApplicationComponent;
import com.welvalor.somfy.di.modules.ActivityModule;

import dagger.internal.Preconditions;

public final class DaggerHistoryComponent implements HistoryComponent {
  private final ApplicationComponent applicationComponent;

  private final DaggerHistoryComponent historyComponent = this;

  private DaggerHistoryComponent(ApplicationComponent applicationComponent) {

    this.applicationComponent = applicationComponent;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Creates a new use case on every call, so no instance is shared between presenters.
   */
  private GetLogsLockUsecase getLogsLockUsecase() {
    return new GetLogsLockUsecase(
        Preconditions.checkNotNullFromComponent(applicationComponent.dataRepository()),
        Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()),
        Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
  }

  @Override
  public HistoryPresenter presenter() {
    // Returns a new presenter per call; the ApplicationComponent getters are null-checked, so a
    // null provision fails here with an exception instead of later inside the presenter.
    return new HistoryPresenter(getLogsLockUsecase(), 
    		Preconditions.checkNotNullFromComponent(applicationComponent.opendoorsBLE()));
  }

  @Override
  public void inject(HistoryFragment activity) {
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    /** @deprecated */
    @Deprecated
    public Builder activityModule(ActivityModule activityModule) {
      // The module is only null-checked and then discarded; nothing from it is stored.
      Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    public HistoryComponent build() {
      // Throws IllegalStateException when applicationComponent(...) was never called on this
      // builder.
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new DaggerHistoryComponent(applicationComponent);
    }
  }
}
