/*
 * Builds the gateway screen's object graph by hand from an ApplicationComponent. The Builder
 * collects that component and build passes it to the private constructor. Each presenter call then
 * wires a new GatewaysUsecase from the application's data repository and its UI and executor
 * threads.
 */
package com.welvalor.somfy.view.gateways;

import com.welvalor.somfy.GatewaysUsecase;
import com.welvalor.somfy.di.components.ApplicationComponent;
import com.welvalor.somfy.di.modules.ActivityModule;

import dagger.internal.Preconditions;

public final class DaggerGatewaysComponent implements GatewaysComponent {
  private final ApplicationComponent applicationComponent;

  private final DaggerGatewaysComponent gatewaysComponent = this;

  private DaggerGatewaysComponent(ApplicationComponent applicationComponentParam) {
    this.applicationComponent = applicationComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * A new use case is made on every call, and nothing is cached. If the application component
   * returns null for any of the three dependencies, checkNotNullFromComponent throws rather than
   * passing null on.
   */
  private GatewaysUsecase gatewaysUsecase() {
    return new GatewaysUsecase(
        Preconditions.checkNotNullFromComponent(applicationComponent.dataRepository()),
        Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()),
        Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
  }

  @Override
  public GatewaysPresenter presenter() {
    return new GatewaysPresenter(gatewaysUsecase());
  }

  @Override
  public void inject(GatewaysFragment fragment) {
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

    public GatewaysComponent build() {
      // Throws if applicationComponent was never supplied, so the builder cannot produce a graph
      // without its only dependency.
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new DaggerGatewaysComponent(applicationComponent);
    }
  }
}
