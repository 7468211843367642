/*
 * Builds the tags screen's presenter from an ApplicationComponent. The Builder must receive that
 * component before build(), and each presenter() call then creates a new TagsPresenter with new
 * OpenerListUsecase and OpenerUsecase objects. Both use cases get the parent's data repository, UI
 * thread and executor thread. inject has an empty body, so the fragment gets its presenter only
 * through presenter().
 */
package com.welvalor.somfy.view.tags;

import com.welvalor.somfy.OpenerListUsecase;
import com.welvalor.somfy.OpenerUsecase;
import com.welvalor.somfy.di.components.ApplicationComponent;
import com.welvalor.somfy.di.modules.ActivityModule;

import dagger.internal.Preconditions;

public final class DaggerTagsComponent implements TagsComponent {
  /**
   * Parent component that supplies the repository and both threads to every use case built here.
   */
  private final ApplicationComponent applicationComponent;

  private final DaggerTagsComponent tagsComponent = this;

  private DaggerTagsComponent(ApplicationComponent applicationComponentParam) {

    this.applicationComponent = applicationComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Creates a new instance on every call; checkNotNullFromComponent throws if the parent returns
   * null for any of the three dependencies.
   */
  private OpenerListUsecase openerListUsecase() {
    return new OpenerListUsecase(
        Preconditions.checkNotNullFromComponent(applicationComponent.dataRepository()),
        Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()),
        Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
  }

  private OpenerUsecase openerUsecase() {
    return new OpenerUsecase(
            Preconditions.checkNotNullFromComponent(applicationComponent.dataRepository()),
            Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()),
            Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
  }

  @Override
  public void inject(TagsFragment fragment) {
  }

  @Override
  public TagsPresenter presenter() {
    // Builds a new presenter with new use cases on each call, so two presenters share no use case
    // objects.
    return new TagsPresenter(openerListUsecase(), openerUsecase());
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

    /**
     * A null argument throws at once, not later in build().
     */
    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    public TagsComponent build() {
      // Throws IllegalStateException when applicationComponent(...) was never called on this
      // builder.
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new DaggerTagsComponent(applicationComponent);
    }
  }
}
