/*
 * Dependency component for the add-door-keeper screens, built from an ApplicationComponent.
 * presenter() returns a new AddDoorKeeperPresenter on each call, wired with four newly made use
 * cases: gateway actions, status, actuators and new accessories. Each use case takes the
 * application component's data repository, UI thread and executor thread. The three inject methods
 * set nothing, so AddDoorKeeperSyncFragment gets its presenter through presenter() in
 * createPresenter.
 */
package com.welvalor.somfy.view.doorkeeper;

import com.welvalor.somfy.ActuatorUsecase;
import com.welvalor.somfy.GatewayActionUsecase;
import com.welvalor.somfy.GetStatusUsecase;
import com.welvalor.somfy.NewAccessoriesUsecase;
import com.welvalor.somfy.di.components.ApplicationComponent;
import com.welvalor.somfy.di.modules.ActivityModule;

import dagger.internal.Preconditions;

@SuppressWarnings("unchecked")
public final class DaggerAddDoorKeeperComponent implements AddDoorKeeperComponent {
    private final ApplicationComponent applicationComponent;

    private final DaggerAddDoorKeeperComponent addDoorKeeperComponent = this;

    private DaggerAddDoorKeeperComponent(Builder builder) {
        this.applicationComponent = builder.applicationComponent;
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The inject methods leave the loading, step-six and sync fragments untouched; nothing is
     * field-injected through this component.
     */
    @Override
    public void inject(AddDoorKeeperLoadingFragment fragment) {
    }

    @Override
    public void inject(AddDoorKeeperStep6Fragment fragment) {
    }

    @Override
    public void inject(AddDoorKeeperSyncFragment fragment) {
    }

    private GatewayActionUsecase gatewayActionUsecase() {
        // A null provision from the application component makes checkNotNullFromComponent throw a
        // NullPointerException when the presenter is created.
        return new GatewayActionUsecase(Preconditions.checkNotNullFromComponent(applicationComponent.dataRepository()), Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()), Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
    }

    private GetStatusUsecase getStatusUsecase() {
        return new GetStatusUsecase(Preconditions.checkNotNullFromComponent(applicationComponent.dataRepository()), Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()), Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
    }

    private ActuatorUsecase actuatorUsecase() {
        return new ActuatorUsecase(Preconditions.checkNotNullFromComponent(applicationComponent.dataRepository()), Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()), Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
    }

    private NewAccessoriesUsecase newAccessoriesUsecase() {
        return new NewAccessoriesUsecase(Preconditions.checkNotNullFromComponent(applicationComponent.dataRepository()), Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()), Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
    }

    @Override
    public AddDoorKeeperPresenter presenter() {
        // Nothing is cached here. Two calls yield independent presenters, each with its own four
        // use cases passed in this order: gateway action, status, actuator, then accessories.
        return new AddDoorKeeperPresenter(gatewayActionUsecase(), getStatusUsecase(), actuatorUsecase(), newAccessoriesUsecase());
    }

    public static final class Builder {
        private ApplicationComponent applicationComponent;

        private Builder() {
        }

        /**
         * Null-checks the module and ignores it, because build needs only the application
         * component.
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

        public AddDoorKeeperComponent build() {
            // Only applicationComponent is required, and leaving it unset makes build throw
            // IllegalStateException. AddDoorKeeperSyncFragment supplies it from SomfyApp.
            Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
            return new DaggerAddDoorKeeperComponent(this);
        }
    }
}
