/*
 * AddTagComponent built on an application component. Each presenter call builds a new
 * OpenerUsecase from the application component's data repository, UI thread and executor thread,
 * then wraps it in a new presenter, so no instance is shared between calls.
 */
package com.welvalor.somfy.view.tags.addtag;

import com.welvalor.somfy.OpenerUsecase;
import com.welvalor.somfy.di.components.ApplicationComponent;
import com.welvalor.somfy.di.modules.ActivityModule;

import dagger.internal.Preconditions;

public final class DaggerAddTagComponent implements AddTagComponent {
  private final ApplicationComponent applicationComponent;

  private final DaggerAddTagComponent addTagComponent = this;

  private DaggerAddTagComponent(ApplicationComponent applicationComponentParam) {
    this.applicationComponent = applicationComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  private OpenerUsecase openerUsecase() {
    // Each dependency is checked for null, so an application component returning null fails here
    // rather than inside the use case.
    return new OpenerUsecase(Preconditions.checkNotNullFromComponent(applicationComponent.dataRepository()),Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()),Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
  }

  @Override
  public AddTagPresenter presenter() {
    return new AddTagPresenter(openerUsecase());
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

    public AddTagComponent build() {
      // build fails if applicationComponent was never set on the builder.
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new DaggerAddTagComponent(applicationComponent);
    }
  }
}
