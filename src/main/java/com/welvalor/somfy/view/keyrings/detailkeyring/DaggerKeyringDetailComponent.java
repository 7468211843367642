/*
 * Assembles KeyringDetailPresenter instances from an ApplicationComponent. The Builder must
 * receive the application component before build(). The component keeps it, and on each
 * presenter() call it builds four new use cases, each given the application's data repository, UI
 * thread and executor thread. Nothing is cached, so every presenter gets its own use cases.
 */
package com.welvalor.somfy.view.keyrings.detailkeyring;

import com.welvalor.somfy.ActuatorUsecase;
import com.welvalor.somfy.OpenerListUsecase;
import com.welvalor.somfy.OpenerUsecase;
import com.welvalor.somfy.UserUsecase;
import com.welvalor.somfy.di.components.ApplicationComponent;
import com.welvalor.somfy.di.modules.ActivityModule;

import dagger.internal.Preconditions;

public final class DaggerKeyringDetailComponent implements KeyringDetailComponent {
  private final DaggerKeyringDetailComponent keyringDetailComponent = this;

  private final ApplicationComponent applicationComponent;

  private DaggerKeyringDetailComponent(ApplicationComponent applicationComponentParam) {
    this.applicationComponent = applicationComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Each of these four factory methods builds a fresh use case. checkNotNullFromComponent throws a
   * NullPointerException if the application component returns null for any of the three
   * dependencies.
   */
  private ActuatorUsecase actuatorUsecase() {
    return new ActuatorUsecase(Preconditions.checkNotNullFromComponent(applicationComponent.dataRepository()),Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()),Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
  }

  private OpenerUsecase openerUsecase() {
    return new OpenerUsecase(Preconditions.checkNotNullFromComponent(applicationComponent.dataRepository()),Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()),Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
  }

  private OpenerListUsecase openerListUsecase() {
    return new OpenerListUsecase(Preconditions.checkNotNullFromComponent(applicationComponent.dataRepository()),Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()),Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
  }

  private UserUsecase userUsecase() {
    return new UserUsecase(Preconditions.checkNotNullFromComponent(applicationComponent.dataRepository()),Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()),Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
  }

  @Override
  public KeyringDetailPresenter presenter() {
    // Two calls give two presenters with separate use case instances, so their requests and
    // subscriptions never share state.
    return new KeyringDetailPresenter(actuatorUsecase(), openerUsecase(), openerListUsecase(), userUsecase());
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    @Deprecated
    public Builder activityModule(ActivityModule activityModule) {
      // The module is only null-checked; it is not stored and has no effect on the component that
      // is built.
      Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    public KeyringDetailComponent build() {
      // Throws IllegalStateException when applicationComponent(...) was never called. A null
      // argument is already rejected by the setter above.
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new DaggerKeyringDetailComponent(applicationComponent);
    }
  }
}
