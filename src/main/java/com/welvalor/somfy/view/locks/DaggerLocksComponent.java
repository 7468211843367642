/*
 * Builds the locks screen's presenter from objects the application component supplies. A caller
 * sets the application component on the Builder and calls build(). presenter() then builds eight
 * usecases, each from the same three provisions (data repository, UI thread, executor thread),
 * adds the BLE object and passes all nine to a new LocksPresenter. Nothing is cached, so the
 * application component is asked again on every call.
 */
package com.welvalor.somfy.view.locks;

import com.welvalor.somfy.ActuatorUsecase;
import com.welvalor.somfy.GatewayActionUsecase;
import com.welvalor.somfy.GetStatusUsecase;
import com.welvalor.somfy.LockUsecase;
import com.welvalor.somfy.LoginUsecase;
import com.welvalor.somfy.ProtectSiteUsecase;
import com.welvalor.somfy.ProtectUsecase;
import com.welvalor.somfy.SyncSmartLockUsecase;
import com.welvalor.somfy.di.components.ApplicationComponent;
import com.welvalor.somfy.di.modules.ActivityModule;

import dagger.internal.Preconditions;

/**
 * Builds LocksPresenter from the application component's data repository, threads and BLE
 * access. LocksPresenter carries no scope, so every presenter() call builds a new one.
 */
@SuppressWarnings("unchecked")
public final class DaggerLocksComponent implements LocksComponent {
  /**
   * This is where every dependency comes from. The Builder sets it once, and it is never null
   * because build() refuses a missing one.
   */
  private final ApplicationComponent applicationComponent;

  private final DaggerLocksComponent locksComponent = this;

  /**
   * The constructor is private, so instances come only through Builder.build(), which has already
   * checked the argument.
   */
  private DaggerLocksComponent(ApplicationComponent applicationComponentParam) {

    this.applicationComponent = applicationComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each usecase method here works the same way: it builds a new instance per call from the
   * repository, UI thread and executor thread, in that order. If any provision returns null, a
   * NullPointerException is thrown here rather than later inside the usecase.
   */
  private LockUsecase lockUsecase() {
    return new LockUsecase(Preconditions.checkNotNullFromComponent(applicationComponent.dataRepository()), Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()), Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
  }

  private SyncSmartLockUsecase syncSmartLockUsecase() {
    return new SyncSmartLockUsecase(Preconditions.checkNotNullFromComponent(applicationComponent.dataRepository()), Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()), Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
  }

  private GatewayActionUsecase gatewayActionUsecase() {
    return new GatewayActionUsecase(Preconditions.checkNotNullFromComponent(applicationComponent.dataRepository()), Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()), Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
  }

  private ActuatorUsecase actuatorUsecase() {
    return new ActuatorUsecase(Preconditions.checkNotNullFromComponent(applicationComponent.dataRepository()), Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()), Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
  }

  private LoginUsecase loginUsecase() {
    return new LoginUsecase(Preconditions.checkNotNullFromComponent(applicationComponent.dataRepository()), Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()), Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
  }

  private GetStatusUsecase getStatusUsecase() {
    return new GetStatusUsecase(Preconditions.checkNotNullFromComponent(applicationComponent.dataRepository()), Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()), Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
  }

  private ProtectUsecase protectUsecase() {
    return new ProtectUsecase(Preconditions.checkNotNullFromComponent(applicationComponent.dataRepository()), Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()), Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
  }

  private ProtectSiteUsecase protectSiteUsecase() {
    return new ProtectSiteUsecase(Preconditions.checkNotNullFromComponent(applicationComponent.dataRepository()), Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()), Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
  }

  /**
   * LocksFragment has no @Inject members, so there is nothing to set.
   */
  @Override
  public void inject(LocksFragment locksFragment) {
  }

  /**
   * Two presenters share nothing made by this component. Any sharing between them comes only from
   * what the application component returns.
   */
  @Override
  public LocksPresenter presenter() {
    // The argument order must match the LocksPresenter constructor.
    return new LocksPresenter(lockUsecase(), syncSmartLockUsecase(), gatewayActionUsecase(), actuatorUsecase(), loginUsecase(), Preconditions.checkNotNullFromComponent(applicationComponent.opendoorsBLE()), getStatusUsecase(), protectUsecase(), protectSiteUsecase());
  }

  public static final class Builder {
    /**
     * This stays null until applicationComponent(...) is called. If the setter is called twice,
     * the last value wins.
     */
    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    /**
     * The module is only null-checked and then dropped. No binding in this component reads from
     * it.
     */
    @Deprecated
    public Builder activityModule(ActivityModule activityModule) {
      Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      // A null argument is rejected here with a NullPointerException. So build() fails only when
      // this setter was never called.
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    public LocksComponent build() {
      // This throws IllegalStateException, naming ApplicationComponent, if the setter was skipped.
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new DaggerLocksComponent(applicationComponent);
    }
  }
}
