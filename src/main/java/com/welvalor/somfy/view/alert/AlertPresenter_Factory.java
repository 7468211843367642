/*
 * Dagger factory that creates AlertPresenter from three providers, one for each use case it needs.
 */
package com.welvalor.somfy.view.alert;

import com.welvalor.somfy.ActuatorUsecase;
import com.welvalor.somfy.GatewayActionUsecase;
import com.welvalor.somfy.ProtectUsecase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AlertPresenter_Factory implements Factory<AlertPresenter> {
  private final Provider<ActuatorUsecase> usecaseProvider;

  private final Provider<GatewayActionUsecase> gatewayActionUsecaseProvider;

  private final Provider<ProtectUsecase> protectUsecaseProvider;

  public AlertPresenter_Factory(Provider<ActuatorUsecase> usecaseProvider,
      Provider<GatewayActionUsecase> gatewayActionUsecaseProvider,
      Provider<ProtectUsecase> protectUsecaseProvider) {
    this.usecaseProvider = usecaseProvider;
    this.gatewayActionUsecaseProvider = gatewayActionUsecaseProvider;
    this.protectUsecaseProvider = protectUsecaseProvider;
  }

  @Override
  public AlertPresenter get() {
    // Each call asks every provider again and returns a new presenter, so nothing is cached here.
    return newInstance(usecaseProvider.get(), gatewayActionUsecaseProvider.get(), protectUsecaseProvider.get());
  }

  /**
   * Only stores the providers; no use case is requested until get is called.
   */
  public static AlertPresenter_Factory create(Provider<ActuatorUsecase> usecaseProvider,
      Provider<GatewayActionUsecase> gatewayActionUsecaseProvider,
      Provider<ProtectUsecase> protectUsecaseProvider) {
    return new AlertPresenter_Factory(usecaseProvider, gatewayActionUsecaseProvider, protectUsecaseProvider);
  }

  public static AlertPresenter newInstance(ActuatorUsecase usecase,
      GatewayActionUsecase gatewayActionUsecase, ProtectUsecase protectUsecase) {
    // Builds the presenter straight from ready instances without going through any provider.
    return new AlertPresenter(usecase, gatewayActionUsecase, protectUsecase);
  }
}
