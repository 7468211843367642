/*
 * Builds login presenters from the services that an ApplicationComponent exposes. The Builder
 * takes that component, and build() checks it was supplied before wrapping it. Each presenter()
 * call creates a LoginPresenter with three new use cases. Each use case gets the repository, UI
 * thread and executor thread from the application component. Nothing is cached, so every call
 * yields fresh objects.
 */
package com.welvalor.somfy.view.login;

import com.welvalor.somfy.AccountUsecase;
import com.welvalor.somfy.LoginUsecase;
import com.welvalor.somfy.NotificationPushUsecase;
import com.welvalor.somfy.di.components.ApplicationComponent;
import com.welvalor.somfy.di.modules.ActivityModule;

import dagger.internal.Preconditions;

public final class DaggerLoginComponent implements LoginComponent {
  private final DaggerLoginComponent loginComponent = this;

  private final ApplicationComponent applicationComponent;

  private DaggerLoginComponent(ApplicationComponent applicationComponentParam) {
    this.applicationComponent = applicationComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each call creates a new LoginUsecase. checkNotNullFromComponent throws if the application
   * component returns null for the repository or either thread.
   */
  private LoginUsecase loginUsecase() {
    return new LoginUsecase(Preconditions.checkNotNullFromComponent(applicationComponent.dataRepository()), Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()), Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
  }

  private AccountUsecase accountUsecase() {
    return new AccountUsecase(Preconditions.checkNotNullFromComponent(applicationComponent.dataRepository()), Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()), Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
  }

  private NotificationPushUsecase notificationPushUsecase() {
    return new NotificationPushUsecase(Preconditions.checkNotNullFromComponent(applicationComponent.dataRepository()), Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()), Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
  }

  @Override
  public LoginPresenter presenter() {
    // The use cases are built in the order the constructor declares them: login, account, then
    // push notifications.
    return new LoginPresenter(loginUsecase(), accountUsecase(), notificationPushUsecase());
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    @Deprecated
    public Builder activityModule(ActivityModule activityModuleParam) {
      Preconditions.checkNotNull(activityModuleParam);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponentParam) {
      // A null component is rejected here instead of later in build().
      this.applicationComponent = Preconditions.checkNotNull(applicationComponentParam);
      return this;
    }

    public LoginComponent build() {
      // Throws IllegalStateException if applicationComponent(...) was never called on this
      // builder.
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new DaggerLoginComponent(applicationComponent);
    }
  }
}
