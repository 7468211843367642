/*
 * Builds the splash screen's LoginRememberPresenter from objects supplied by an application-level
 * component. The Builder must receive an ApplicationComponent before build() is called. Each
 * presenter() call then makes a new presenter around a new LoginUsecase, which gets the data
 * repository and both thread objects from that application component.
 */
package com.welvalor.somfy.view.splash;

import com.welvalor.somfy.LoginUsecase;
import com.welvalor.somfy.di.components.ApplicationComponent;
import com.welvalor.somfy.di.modules.ActivityModule;

import dagger.internal.Preconditions;

public final class DaggerLoginRememberComponent implements LoginRememberComponent {
    private final ApplicationComponent applicationComponent;

    private final DaggerLoginRememberComponent loginRememberComponent;

    private DaggerLoginRememberComponent(ApplicationComponent applicationComponentParam) {

        this.loginRememberComponent = this;
        this.applicationComponent = applicationComponentParam;
    }

    public static Builder builder() {
        return new Builder();
    }


    /**
     * checkNotNullFromComponent throws if the application component returns null for any of the
     * three dependencies, so a use case is never built with a missing collaborator.
     */
    private LoginUsecase getLoginUsecase() {
        return new LoginUsecase(
                Preconditions.checkNotNullFromComponent(this.applicationComponent.dataRepository()),
                Preconditions.checkNotNullFromComponent(this.applicationComponent.uiThread()),
                Preconditions.checkNotNullFromComponent(this.applicationComponent.executorThread()));
    }

    @Override
    public LoginRememberPresenter presenter() {
        return new LoginRememberPresenter(this.getLoginUsecase());
    }

    public static final class Builder {
        private ApplicationComponent applicationComponent;

        private Builder() {
        }

        /**
         * The module is only null-checked and then dropped, because nothing in this component
         * reads from it.
         */
        @Deprecated
        public Builder activityModule(ActivityModule activityModule) {
            Preconditions.checkNotNull(activityModule);
            return this;
        }

        public Builder applicationComponent(ApplicationComponent applicationComponent) {
            // A null argument throws right away, at the call site, rather than later in build().
            this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
            return this;
        }

        public LoginRememberComponent build() {
            // Throws IllegalStateException if applicationComponent() was never called on this
            // builder.
            Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
            return new DaggerLoginRememberComponent(applicationComponent);
        }
    }
}
