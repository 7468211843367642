/*
 * Builds the new-account screen's dependencies from an ApplicationComponent, which must be set on
 * the Builder before build(). Each presenter() call builds a new NewAccountPresenter with new
 * create-account and login use cases. Both use cases share the application component's data
 * repository and its UI and executor threads. inject() fills the activity's one injected field
 * from the same application component.
 */
package com.welvalor.somfy.view.newaccount;

import com.welvalor.somfy.CreateAccountUsecase;
import com.welvalor.somfy.LoginUsecase;
import com.welvalor.somfy.di.components.ApplicationComponent;
import com.welvalor.somfy.di.modules.ActivityModule;

import dagger.internal.Preconditions;

public final class DaggerNewAccountComponent implements NewAccountComponent {
  private final DaggerNewAccountComponent newAccountComponent = this;

  private final ApplicationComponent applicationComponent;

  private DaggerNewAccountComponent(ApplicationComponent applicationComponentParam) {

    this.applicationComponent = applicationComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new use case on every call, so no instance is shared between presenters.
   * checkNotNullFromComponent throws if the application component returns null for any of the
   * three dependencies.
   */
  private CreateAccountUsecase createAccountUsecase() {
    return new CreateAccountUsecase(
        Preconditions.checkNotNullFromComponent(applicationComponent.dataRepository()),
        Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()),
        Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
  }

  private LoginUsecase loginUsecase() {
    return new LoginUsecase(
        Preconditions.checkNotNullFromComponent(applicationComponent.dataRepository()),
        Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()),
        Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
  }

  @Override
  public NewAccountPresenter presenter() {
    return new NewAccountPresenter(createAccountUsecase(), loginUsecase());
  }

  @Override
  public void inject(NewAccountStep1Activity activity) {
    injectNewAccountStep1Activity(activity);
  }

  /**
   * Assigns the activity's SSOAuthRestDataSource from the application component, throwing if it
   * provides null, and returns the same activity instance.
   */
  private NewAccountStep1Activity injectNewAccountStep1Activity(
      NewAccountStep1Activity instance) {
    NewAccountStep1Activity_MembersInjector.injectOauthRestDataSource(instance, Preconditions.checkNotNullFromComponent(applicationComponent.SSOAuthRestDataRepository()));
    return instance;
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    /**
     * The module is checked for null and then discarded; nothing in this component takes bindings
     * from it.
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

    public NewAccountComponent build() {
      // Throws IllegalStateException when applicationComponent() was never called on this builder.
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new DaggerNewAccountComponent(applicationComponent);
    }
  }
}
