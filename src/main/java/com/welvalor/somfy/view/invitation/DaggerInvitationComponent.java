/*
 * Implements InvitationComponent by building an InvitationPresenter from three use cases. Each use
 * case is constructed from the ApplicationComponent's data repository, UI thread and executor
 * thread. Every presenter() call creates a new presenter and new use cases; nothing is cached. The
 * Builder needs applicationComponent before build().
 */
package com.welvalor.somfy.view.invitation;

import com.welvalor.somfy.AcceptInvitationUsecase;
import com.welvalor.somfy.AccountUsecase;
import com.welvalor.somfy.LoginUsecase;
import com.welvalor.somfy.di.components.ApplicationComponent;
import com.welvalor.somfy.di.modules.ActivityModule;

import dagger.internal.Preconditions;

public final class DaggerInvitationComponent implements InvitationComponent {
  private final ApplicationComponent applicationComponent;

  private final DaggerInvitationComponent invitationComponent = this;

  private DaggerInvitationComponent(ApplicationComponent applicationComponentParam) {

    this.applicationComponent = applicationComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  private AcceptInvitationUsecase acceptInvitationUsecase() {
    // checkNotNullFromComponent throws NullPointerException if the application component returns
    // null for any of the three inputs.
    return new AcceptInvitationUsecase(Preconditions.checkNotNullFromComponent(applicationComponent.dataRepository()), Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()), Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
  }

  private LoginUsecase loginUsecase() {
    return new LoginUsecase(Preconditions.checkNotNullFromComponent(applicationComponent.dataRepository()), Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()), Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
  }

  private AccountUsecase accountUsecase() {
    return new AccountUsecase(Preconditions.checkNotNullFromComponent(applicationComponent.dataRepository()), Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()), Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
  }

  @Override
  public InvitationPresenter presenter() {
    // Called once per createPresenter; it returns fresh instances rather than shared ones.
    return new InvitationPresenter(acceptInvitationUsecase(), loginUsecase(), accountUsecase());
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    @Deprecated
    public Builder activityModule(ActivityModule activityModule) {
      // The module is only null-checked and not stored, so passing it changes nothing in the built
      // component.
      Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    public InvitationComponent build() {
      // Throws IllegalStateException when applicationComponent(...) was never called.
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new DaggerInvitationComponent(applicationComponent);
    }
  }
}
