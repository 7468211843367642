/*
 * Wires the add-keyring screen's presenter by hand in Dagger's generated style. The builder must
 * be given an ApplicationComponent, and build checks that it was. presenter() then creates a
 * UserUsecase from that component's data repository, UI thread and executor thread, and passes it
 * to a new AddKeyringPresenter.
 */
package com.welvalor.somfy.view.keyrings.addkeyring;

import com.welvalor.somfy.UserUsecase;
import com.welvalor.somfy.di.components.ApplicationComponent;
import com.welvalor.somfy.di.modules.ActivityModule;

import dagger.internal.Preconditions;

/**
 * Every presenter() call builds a new use case and presenter from the application component's
 * data repository and threads. Nothing is cached here.
 */
@SuppressWarnings("unchecked")
public final class DaggerAddKeyringComponent implements AddKeyringComponent {
  private final ApplicationComponent applicationComponent;

  private final DaggerAddKeyringComponent addKeyringComponent = this;

  private DaggerAddKeyringComponent(ApplicationComponent applicationComponentParam) {

    this.applicationComponent = applicationComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  private UserUsecase userUsecase() {
    // checkNotNullFromComponent throws if the application component returns null for any of the
    // three, so a missing binding fails here instead of inside the use case.
    return new UserUsecase(Preconditions.checkNotNullFromComponent(applicationComponent.dataRepository()), Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()), Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
  }

  @Override
  public AddKeyringPresenter presenter() {
    return new AddKeyringPresenter(userUsecase());
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    @Deprecated
    public Builder activityModule(ActivityModule activityModule) {
      // The module is null-checked and then dropped; nothing in this component reads it.
      Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    public AddKeyringComponent build() {
      // Throws IllegalStateException if applicationComponent was never set.
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new DaggerAddKeyringComponent(applicationComponent);
    }
  }
}
