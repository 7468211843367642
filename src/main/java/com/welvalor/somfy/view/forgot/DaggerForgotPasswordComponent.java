/*
 * Builds the forgot-password dependency graph on top of an ApplicationComponent. Builder.build
 * refuses to run until applicationComponent has been set. presenter then creates a fresh
 * ForgotPasswordUsecase and ForgotPasswordPresenter on every call, taking the data repository and
 * both threads from the application component.
 */
package com.welvalor.somfy.view.forgot;

import com.welvalor.somfy.ForgotPasswordUsecase;
import com.welvalor.somfy.di.components.ApplicationComponent;
import com.welvalor.somfy.di.modules.ActivityModule;

import dagger.internal.Preconditions;

@SuppressWarnings("all")
public final class DaggerForgotPasswordComponent implements ForgotPasswordComponent {
  private final ApplicationComponent applicationComponent;

  private final DaggerForgotPasswordComponent forgotPasswordComponent;

  private DaggerForgotPasswordComponent(ApplicationComponent applicationComponentParam) {
    this.forgotPasswordComponent = this;
    this.applicationComponent = applicationComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  private ForgotPasswordUsecase forgotPasswordUsecase() {
    // Each dependency passes a non-null check, so an application component that returns null for
    // any of the three fails here, when the presenter is created, rather than later.
    return new ForgotPasswordUsecase(Preconditions.checkNotNullFromComponent(applicationComponent.dataRepository()), Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()), Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
  }

  @Override
  public ForgotPasswordPresenter presenter() {
    return new ForgotPasswordPresenter(forgotPasswordUsecase());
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

    public ForgotPasswordComponent build() {
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new DaggerForgotPasswordComponent(applicationComponent);
    }
  }
}
