/*
 * Builds a GatewaysPresenter from a provided GatewaysUsecase. get asks the provider for a use case
 * on every call, so each presenter it returns is given its own. newInstance lets a caller pass a
 * use case directly.
 */
package com.welvalor.somfy.view.gateways;

import com.welvalor.somfy.GatewaysUsecase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GatewaysPresenter_Factory implements Factory<GatewaysPresenter> {
  private final Provider<GatewaysUsecase> gatewaysUsecaseProvider;

  public GatewaysPresenter_Factory(Provider<GatewaysUsecase> gatewaysUsecaseProvider) {
    this.gatewaysUsecaseProvider = gatewaysUsecaseProvider;
  }

  @Override
  public GatewaysPresenter get() {
    return newInstance(gatewaysUsecaseProvider.get());
  }

  public static GatewaysPresenter_Factory create(
      Provider<GatewaysUsecase> gatewaysUsecaseProvider) {
    return new GatewaysPresenter_Factory(gatewaysUsecaseProvider);
  }

  public static GatewaysPresenter newInstance(GatewaysUsecase gatewaysUsecase) {
    return new GatewaysPresenter(gatewaysUsecase);
  }
}
