/*
 * Dependency-injection component for the account screen. The builder requires an
 * ApplicationComponent, and each presenter() call builds a new AccountPresenter from three new
 * usecases. Each usecase receives the application component's data repository, UI thread and
 * executor thread. Nothing is cached here, so separate presenters never share usecase objects,
 * though the repository and threads come from whatever the application component returns.
 */
package com.welvalor.somfy.view.account;

import com.welvalor.somfy.AccountUsecase;
import com.welvalor.somfy.DeleteAccountUsecase;
import com.welvalor.somfy.NotificationPushUsecase;
import com.welvalor.somfy.di.components.ApplicationComponent;
import com.welvalor.somfy.di.modules.ActivityModule;

import dagger.internal.Preconditions;

public final class DaggerAccountComponent implements AccountComponent {
  private final ApplicationComponent applicationComponent;

  private final DaggerAccountComponent accountComponent = this;

  private DaggerAccountComponent(ApplicationComponent applicationComponentParam) {
    this.applicationComponent = applicationComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  private AccountUsecase accountUsecase() {
    // Throws if the application component returns null for any of the three dependencies, naming
    // the offending provision.
    return new AccountUsecase(Preconditions.checkNotNullFromComponent(applicationComponent.dataRepository()), Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()), Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
  }

  private DeleteAccountUsecase deleteAccountUsecase() {
    return new DeleteAccountUsecase(Preconditions.checkNotNullFromComponent(applicationComponent.dataRepository()), Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()), Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
  }

  private NotificationPushUsecase notificationPushUsecase() {
    return new NotificationPushUsecase(Preconditions.checkNotNullFromComponent(applicationComponent.dataRepository()), Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()), Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
  }

  @Override
  public AccountPresenter presenter() {
    // Usecases are passed in the order the AccountPresenter constructor expects: account, delete,
    // then notification push.
    return new AccountPresenter(accountUsecase(), deleteAccountUsecase(), notificationPushUsecase());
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

    public AccountComponent build() {
      // Throws IllegalStateException if applicationComponent(...) was never called before build.
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new DaggerAccountComponent(applicationComponent);
    }
  }
}
