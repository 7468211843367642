/*
 * Dagger factory for GatewayPresenter. get() asks the provider for a use case on each call and
 * returns a new presenter, so no presenter instance is shared.
 */
package com.welvalor.somfy.view.gateways.detailgateway;

import com.welvalor.somfy.GatewaysUsecase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class GatewayPresenter_Factory implements Factory<GatewayPresenter> {
  private final Provider<GatewaysUsecase> usecaseProvider;

  public GatewayPresenter_Factory(Provider<GatewaysUsecase> usecaseProvider) {
    this.usecaseProvider = usecaseProvider;
  }

  @Override
  public GatewayPresenter get() {
    return newInstance(usecaseProvider.get());
  }

  public static GatewayPresenter_Factory create(
      Provider<GatewaysUsecase> usecaseProvider) {
    return new GatewayPresenter_Factory(usecaseProvider);
  }

  /**
   * Builds a presenter directly from a use case the caller already holds, without going through a
   * provider.
   */
  public static GatewayPresenter newInstance(GatewaysUsecase usecase) {
    return new GatewayPresenter(usecase);
  }
}
