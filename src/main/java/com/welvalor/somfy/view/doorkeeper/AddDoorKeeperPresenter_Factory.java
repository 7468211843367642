/*
 * Builds AddDoorKeeperPresenter instances for Dagger. The factory keeps one Provider for each
 * constructor argument. get() asks every provider for its value at call time and passes the four
 * values, in constructor order, to newInstance. create() is the static entry point that wraps the
 * providers, and newInstance() is the plain constructor call that get() also uses.
 */
package com.welvalor.somfy.view.doorkeeper;

import com.welvalor.somfy.ActuatorUsecase;
import com.welvalor.somfy.GatewayActionUsecase;
import com.welvalor.somfy.GetStatusUsecase;
import com.welvalor.somfy.NewAccessoriesUsecase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddDoorKeeperPresenter_Factory implements Factory<AddDoorKeeperPresenter> {
  /**
   * The providers are read only when get() runs, not when the factory is built.
   */
  private final Provider<GatewayActionUsecase> gatewayActionUsecaseProvider;

  private final Provider<GetStatusUsecase> getStatusUsecaseProvider;

  private final Provider<ActuatorUsecase> lockUsecaseProvider;

  private final Provider<NewAccessoriesUsecase> newAccessoriesUsecaseProvider;

  public AddDoorKeeperPresenter_Factory(
      Provider<GatewayActionUsecase> gatewayActionUsecaseProvider,
      Provider<GetStatusUsecase> getStatusUsecaseProvider,
      Provider<ActuatorUsecase> lockUsecaseProvider,
      Provider<NewAccessoriesUsecase> newAccessoriesUsecaseProvider) {
    this.gatewayActionUsecaseProvider = gatewayActionUsecaseProvider;
    this.getStatusUsecaseProvider = getStatusUsecaseProvider;
    this.lockUsecaseProvider = lockUsecaseProvider;
    this.newAccessoriesUsecaseProvider = newAccessoriesUsecaseProvider;
  }

  @Override
  public AddDoorKeeperPresenter get() {
    // Nothing is cached here, so each call constructs a new presenter from whatever the providers
    // return at that moment.
    return newInstance(
        gatewayActionUsecaseProvider.get(),
        getStatusUsecaseProvider.get(),
        lockUsecaseProvider.get(),
        newAccessoriesUsecaseProvider.get());
  }

  public static AddDoorKeeperPresenter_Factory create(
      Provider<GatewayActionUsecase> gatewayActionUsecaseProvider,
      Provider<GetStatusUsecase> getStatusUsecaseProvider,
      Provider<ActuatorUsecase> lockUsecaseProvider,
      Provider<NewAccessoriesUsecase> newAccessoriesUsecaseProvider) {
    return new AddDoorKeeperPresenter_Factory(
        gatewayActionUsecaseProvider,
        getStatusUsecaseProvider,
        lockUsecaseProvider,
        newAccessoriesUsecaseProvider);
  }

  /**
   * The arguments must stay in the presenter constructor's order: gateway action, status, lock,
   * new accessories.
   */
  public static AddDoorKeeperPresenter newInstance(
      GatewayActionUsecase gatewayActionUsecase,
      GetStatusUsecase getStatusUsecase,
      ActuatorUsecase lockUsecase,
      NewAccessoriesUsecase newAccessoriesUsecase) {
    return new AddDoorKeeperPresenter(
        gatewayActionUsecase, getStatusUsecase, lockUsecase, newAccessoriesUsecase);
  }
}
