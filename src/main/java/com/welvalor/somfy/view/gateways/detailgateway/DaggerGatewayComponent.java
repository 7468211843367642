/*
 * Implements GatewayComponent and builds a new GatewayPresenter on every presenter() call. Each
 * presenter gets a new GatewaysUsecase made from the data repository, UI thread and executor
 * thread that ApplicationComponent exposes. Instances come only from Builder, which needs
 * applicationComponent(...) before build().
 */
package com.welvalor.somfy.view.gateways.detailgateway;

import com.welvalor.somfy.GatewaysUsecase;
import com.welvalor.somfy.di.components.ApplicationComponent;
import com.welvalor.somfy.di.modules.ActivityModule;

import dagger.internal.Preconditions;

public final class DaggerGatewayComponent implements GatewayComponent {
  private final ApplicationComponent applicationComponent;

  private final DaggerGatewayComponent gatewayComponent = this;

  private DaggerGatewayComponent(ApplicationComponent applicationComponentParam) {
    this.applicationComponent = applicationComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public GatewayPresenter presenter() {
    // Nothing is cached, so each call gives a separate presenter with its own use case.
    return new GatewayPresenter(gatewaysUsecase());
  }

  private GatewaysUsecase gatewaysUsecase() {
    // Each dependency is null-checked, so an ApplicationComponent that returns null fails here
    // instead of inside the use case.
    return new GatewaysUsecase(Preconditions.checkNotNullFromComponent(applicationComponent.dataRepository()), Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()), Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
  }

  public static final class Builder {
    private ApplicationComponent applicationComponent;

    private Builder() {
    }

    public Builder applicationComponent(ApplicationComponent applicationComponent) {
      this.applicationComponent = Preconditions.checkNotNull(applicationComponent);
      return this;
    }

    @Deprecated
    public Builder activityModule(ActivityModule activityModule) {
      Preconditions.checkNotNull(activityModule);
      return this;
    }

    public GatewayComponent build() {
      // Throws if applicationComponent(...) was never called.
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new DaggerGatewayComponent(applicationComponent);
    }
  }
}
