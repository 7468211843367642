/*
 * Builds AddGatewayPresenter instances from four use case providers. get asks every provider for a
 * value on each call and passes the values to the presenter constructor, so each call returns a
 * new presenter. Whether the use cases are shared between presenters depends on the providers.
 * create only wraps the providers, and newInstance calls the constructor with use cases the caller
 * already holds.
 */
package com.welvalor.somfy.view.gateways.addgateway;

import com.welvalor.somfy.GatewayActionUsecase;
import com.welvalor.somfy.GatewayRegisterUsecase;
import com.welvalor.somfy.GatewaySetupUsecase;
import com.welvalor.somfy.GatewaysUsecase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddGatewayPresenter_Factory implements Factory<AddGatewayPresenter> {
  /**
   * The factory holds providers rather than values, so nothing is resolved until get is called.
   */
  private final Provider<GatewayRegisterUsecase> gatewayRegisterUsecaseProvider;

  private final Provider<GatewaySetupUsecase> gatewaySetupUsecaseProvider;

  private final Provider<GatewaysUsecase> gatewayUsecaseProvider;

  private final Provider<GatewayActionUsecase> gatewayActionUsecaseProvider;

  public AddGatewayPresenter_Factory(
      Provider<GatewayRegisterUsecase> gatewayRegisterUsecaseProvider,
      Provider<GatewaySetupUsecase> gatewaySetupUsecaseProvider,
      Provider<GatewaysUsecase> gatewayUsecaseProvider,
      Provider<GatewayActionUsecase> gatewayActionUsecaseProvider) {
    this.gatewayRegisterUsecaseProvider = gatewayRegisterUsecaseProvider;
    this.gatewaySetupUsecaseProvider = gatewaySetupUsecaseProvider;
    this.gatewayUsecaseProvider = gatewayUsecaseProvider;
    this.gatewayActionUsecaseProvider = gatewayActionUsecaseProvider;
  }

  @Override
  public AddGatewayPresenter get() {
    // The four constructor parameter types are all different, so putting these in the wrong order
    // fails to compile instead of mixing up the use cases.
    return new AddGatewayPresenter(
        gatewayRegisterUsecaseProvider.get(),
        gatewaySetupUsecaseProvider.get(),
        gatewayUsecaseProvider.get(),
        gatewayActionUsecaseProvider.get());
  }

  public static AddGatewayPresenter_Factory create(
      Provider<GatewayRegisterUsecase> gatewayRegisterUsecaseProvider,
      Provider<GatewaySetupUsecase> gatewaySetupUsecaseProvider,
      Provider<GatewaysUsecase> gatewayUsecaseProvider,
      Provider<GatewayActionUsecase> gatewayActionUsecaseProvider) {
    return new AddGatewayPresenter_Factory(
        gatewayRegisterUsecaseProvider,
        gatewaySetupUsecaseProvider,
        gatewayUsecaseProvider,
        gatewayActionUsecaseProvider);
  }

  /** Proxies {@link AddGatewayPresenter#AddGatewayPresenter(GatewayRegisterUsecase, GatewaySetupUsecase, GatewaysUsecase, GatewayActionUsecase)} */
  public static AddGatewayPresenter newInstance(
      GatewayRegisterUsecase gatewayRegisterUsecase,
      GatewaySetupUsecase gatewaySetupUsecase,
      GatewaysUsecase gatewayUsecase,
      GatewayActionUsecase gatewayActionUsecase) {
    // This bypasses the providers entirely: the caller owns the given use cases.
    return new AddGatewayPresenter(
        gatewayRegisterUsecase, gatewaySetupUsecase, gatewayUsecase, gatewayActionUsecase);
  }
}
