/*
 * A Dagger-generated component that creates KeyringsPresenter instances from services provided by
 * an ApplicationComponent. The Builder collects the application component, build() refuses to
 * continue without it, and the private constructor keeps only that reference. Each presenter()
 * call builds six new use cases, each from the repository, UI thread and executor thread returned
 * by the application component. Nothing is cached here; any sharing depends on the application
 * component returning the same objects.
 */
package com.welvalor.somfy.view.keyrings;

import com.welvalor.somfy.ActuatorUsecase;
import com.welvalor.somfy.LockUsecase;
import com.welvalor.somfy.OpenerListUsecase;
import com.welvalor.somfy.OpenerUsecase;
import com.welvalor.somfy.UserListUsecase;
import com.welvalor.somfy.UserUsecase;
import com.welvalor.somfy.di.components.ApplicationComponent;
import com.welvalor.somfy.di.modules.ActivityModule;

import dagger.internal.Preconditions;

public final class DaggerKeyringsComponent implements KeyringsComponent {
  private final DaggerKeyringsComponent keyringsComponent = this;

  private ApplicationComponent applicationComponent;

  private DaggerKeyringsComponent(Builder builder) {
    this.applicationComponent = builder.applicationComponent;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The body is empty, so nothing is injected into the fragment; it obtains its presenter through
   * presenter().
   */
  @Override
  public void inject(KeyringsFragment fragment) {
  }

  /**
   * Returns a new presenter with new use cases on every call. Callers that need one instance must
   * keep the first result.
   */
  @Override
  public KeyringsPresenter presenter() {
    return new KeyringsPresenter(userListUsecase(), openerUsecase(), actuatorUsecase(), lockUsecase(), openerListUsecase(), userUsecase());
  }

  /**
   * checkNotNullFromComponent throws if the application component returns null for any of the
   * three dependencies. The same pattern is repeated for every use case below.
   */
  private UserListUsecase userListUsecase() {
    return new UserListUsecase(Preconditions.checkNotNullFromComponent(applicationComponent.dataRepository()), Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()), Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
  }

  private OpenerUsecase openerUsecase() {
    return new OpenerUsecase(Preconditions.checkNotNullFromComponent(applicationComponent.dataRepository()), Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()), Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
  }

  private ActuatorUsecase actuatorUsecase() {
    return new ActuatorUsecase(Preconditions.checkNotNullFromComponent(applicationComponent.dataRepository()), Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()), Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
  }

  private LockUsecase lockUsecase() {
    return new LockUsecase(Preconditions.checkNotNullFromComponent(applicationComponent.dataRepository()), Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()), Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
  }

  private OpenerListUsecase openerListUsecase() {
    return new OpenerListUsecase(Preconditions.checkNotNullFromComponent(applicationComponent.dataRepository()), Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()), Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
  }

  private UserUsecase userUsecase() {
    return new UserUsecase(Preconditions.checkNotNullFromComponent(applicationComponent.dataRepository()), Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()), Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    /**
     * Throws an IllegalStateException naming ApplicationComponent when applicationComponent() was
     * never called on this builder.
     */
    public KeyringsComponent build() {
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new DaggerKeyringsComponent(this);
    }

    /**
     * The module is null-checked and then discarded; the component never uses it.
     */
    @Deprecated
    public Builder activityModule(ActivityModule activityModule) {
      Preconditions.checkNotNull(activityModule);
      return this;
    }

    /**
     * A null argument is rejected here, before build() runs.
     */
    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }
  }
}
