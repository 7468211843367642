/*
 * Dependency component for choosing a gateway while adding a door keeper. It is built from an
 * ApplicationComponent and hands out GatewaysPresenter instances. Each presenter() call builds a
 * new GatewaysUsecase from the application component's data repository, UI thread and executor
 * thread, so callers never share a presenter. inject sets nothing on the fragment.
 */
package com.welvalor.somfy.view.doorkeeper;

import com.welvalor.somfy.GatewaysUsecase;
import com.welvalor.somfy.di.components.ApplicationComponent;
import com.welvalor.somfy.di.modules.ActivityModule;
import com.welvalor.somfy.view.gateways.GatewaysPresenter;

import dagger.internal.Preconditions;

@SuppressWarnings("unchecked")
public final class DaggerAddDoorKeeperChooseGatewaysComponent implements AddDoorKeeperChooseGatewaysComponent {
    private final ApplicationComponent applicationComponent;

    private final DaggerAddDoorKeeperChooseGatewaysComponent addDoorKeeperChooseGatewaysComponent = this;

    private DaggerAddDoorKeeperChooseGatewaysComponent(Builder builder) {
        this.applicationComponent = builder.applicationComponent;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public void inject(AddDoorKeeperChooseGatewayFragment fragment) {
    }

    private GatewaysUsecase gatewaysUsecase() {
        // checkNotNullFromComponent throws a NullPointerException if the application component
        // provides null for any of the three dependencies.
        return new GatewaysUsecase(Preconditions.checkNotNullFromComponent(applicationComponent.dataRepository()), Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()), Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
    }

    @Override
    public GatewaysPresenter presenter() {
        return new GatewaysPresenter(gatewaysUsecase());
    }

    public static final class Builder {
        private ApplicationComponent applicationComponent;

        private Builder() {
        }

        /**
         * The module is only null-checked and then ignored, since nothing in this component uses
         * it.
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

        public AddDoorKeeperChooseGatewaysComponent build() {
            // build throws IllegalStateException when applicationComponent was never set.
            Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
            return new DaggerAddDoorKeeperChooseGatewaysComponent(this);
        }
    }
}
