/*
 * Creates EquipmentsPresenter instances for injection. get asks the provider for a usecase on each
 * call and builds a new presenter with it, while newInstance builds one directly from a supplied
 * usecase.
 */
package com.welvalor.somfy.view.equipments;

import com.welvalor.somfy.EquipmentsUsecase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EquipmentsPresenter_Factory implements Factory<EquipmentsPresenter> {
  private final Provider<EquipmentsUsecase> equipmentsUsecaseProvider;

  public EquipmentsPresenter_Factory(Provider<EquipmentsUsecase> equipmentsUsecaseProvider) {
    this.equipmentsUsecaseProvider = equipmentsUsecaseProvider;
  }

  @Override
  public EquipmentsPresenter get() {
    // Every get call builds a new presenter; no instance is cached.
    return newInstance(equipmentsUsecaseProvider.get());
  }

  public static EquipmentsPresenter_Factory create(Provider<EquipmentsUsecase> equipmentsUsecaseProvider) {
    return new EquipmentsPresenter_Factory(equipmentsUsecaseProvider);
  }

  public static EquipmentsPresenter newInstance(EquipmentsUsecase usecase) {
    return new EquipmentsPresenter(usecase);
  }
}
