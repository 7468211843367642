/*
 * Builds AddGatewayPresenter from four use cases, each made from repositories and threads supplied
 * by the application component. Nothing is cached, so every presenter() call creates new use case
 * and presenter instances. The Builder requires the application component before build; the
 * activity module it accepts is only null-checked and then dropped.
 */
package com.welvalor.somfy.view.gateways.addgateway;

import com.welvalor.somfy.GatewayActionUsecase;
import com.welvalor.somfy.GatewayRegisterUsecase;
import com.welvalor.somfy.GatewaySetupUsecase;
import com.welvalor.somfy.GatewaysUsecase;
import com.welvalor.somfy.di.components.ApplicationComponent;
import com.welvalor.somfy.di.modules.ActivityModule;

import dagger.internal.Preconditions;

@SuppressWarnings("unchecked")
public final class DaggerAddGatewayComponent implements AddGatewayComponent {
  private final ApplicationComponent applicationComponent;

  private final DaggerAddGatewayComponent addGatewayComponent = this;

  private DaggerAddGatewayComponent(ApplicationComponent applicationComponentParam) {
    this.applicationComponent = applicationComponentParam;

  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Register, gateways and action use cases read from dataRepository, while the setup use case
   * uses gatewayDataRepository; all four get the same UI and executor threads.
   */
  private GatewayRegisterUsecase gatewayRegisterUsecase() {
    // checkNotNullFromComponent throws if the application component returns null for a dependency.
    return new GatewayRegisterUsecase(Preconditions.checkNotNullFromComponent(applicationComponent.dataRepository()), Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()), Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
  }

  private GatewaySetupUsecase gatewaySetupUsecase() {
    return new GatewaySetupUsecase(Preconditions.checkNotNullFromComponent(applicationComponent.gatewayDataRepository()), Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()), Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
  }

  private GatewaysUsecase gatewaysUsecase() {
    return new GatewaysUsecase(Preconditions.checkNotNullFromComponent(applicationComponent.dataRepository()), Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()), Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
  }

  private GatewayActionUsecase gatewayActionUsecase() {
    return new GatewayActionUsecase(Preconditions.checkNotNullFromComponent(applicationComponent.dataRepository()), Preconditions.checkNotNullFromComponent(applicationComponent.uiThread()), Preconditions.checkNotNullFromComponent(applicationComponent.executorThread()));
  }

  @Override
  public AddGatewayPresenter presenter() {
    // Each call creates four new use cases, so two presenters never share use case instances.
    return new AddGatewayPresenter(gatewayRegisterUsecase(), gatewaySetupUsecase(), gatewaysUsecase(), gatewayActionUsecase());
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

    public AddGatewayComponent build() {
      // Throws if applicationComponent was never set on the builder.
      Preconditions.checkBuilderRequirement(applicationComponent, ApplicationComponent.class);
      return new DaggerAddGatewayComponent(applicationComponent);
    }
  }
}
