/*
 * Builds the reset-password presenter from services that an ApplicationComponent exposes. The
 * Builder must be given an ApplicationComponent before build(), and the component keeps it. Each
 * presenter() call creates a new ResetPasswordUsecase from that component's data repository, UI
 * thread and executor thread, and passes it to a fresh ResetPasswordPresenter.
 */
package com.welvalor.somfy.view.resetpassword;

import com.welvalor.somfy.ResetPasswordUsecase;
import com.welvalor.somfy.di.components.ApplicationComponent;
import com.welvalor.somfy.di.modules.ActivityModule;

import dagger.internal.Preconditions;

public final class DaggerResetPasswordComponent implements ResetPasswordComponent {
  private final DaggerResetPasswordComponent resetPasswordComponent = this;

  private final ApplicationComponent applicationComponent;

  private DaggerResetPasswordComponent(ApplicationComponent applicationComponentParam) {

    this.applicationComponent = applicationComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Throws if any of the three services comes back null from the application component, so a use
   * case is never built with a null collaborator.
   */
  private ResetPasswordUsecase resetPasswordUsecase() {
    return new ResetPasswordUsecase(Preconditions.checkNotNullFromComponent(applicationComponent.dataRepository()), Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()), Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
  }

  @Override
  public ResetPasswordPresenter presenter() {
    // Nothing is cached here, so two calls give two presenters, each with its own use case.
    return new ResetPasswordPresenter(resetPasswordUsecase());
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

    public ResetPasswordComponent build() {
      // Throws IllegalStateException when applicationComponent() was never called, so the
      // component cannot be built without its dependency.
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new DaggerResetPasswordComponent(applicationComponent);
    }
  }
}
