/*
 * Supplies AdvancedOptionsLockPresenter instances to Dagger. It holds one provider for each
 * constructor argument and asks each provider for a value every time get is called. create builds
 * the factory from the three providers, and newInstance is the plain constructor call that get
 * delegates to, so each get returns a new presenter.
 */
package com.welvalor.somfy.view.locks.lockoption.advancedsettings;

import com.welvalor.somfy.ActuatorUsecase;
import com.welvalor.somfy.SyncSmartLockUsecase;
import com.welvalor.somfy.utils.bluetooth.OpendoorsBLE;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AdvancedOptionsLockPresenter_Factory implements Factory<AdvancedOptionsLockPresenter> {
  private final Provider<ActuatorUsecase> advancedOptionsUsecaseProvider;

  private final Provider<SyncSmartLockUsecase> syncUsecaseProvider;

  private final Provider<OpendoorsBLE> bleProvider;

  public AdvancedOptionsLockPresenter_Factory(
      Provider<ActuatorUsecase> advancedOptionsUsecaseProvider,
      Provider<SyncSmartLockUsecase> syncUsecaseProvider,
      Provider<OpendoorsBLE> bleProvider) {
    this.advancedOptionsUsecaseProvider = advancedOptionsUsecaseProvider;
    this.syncUsecaseProvider = syncUsecaseProvider;
    this.bleProvider = bleProvider;
  }

  @Override
  public AdvancedOptionsLockPresenter get() {
    // Each provider's get runs on every request, so whether the use cases and BLE helper are
    // shared between presenters depends on how those providers were bound.
    return newInstance(advancedOptionsUsecaseProvider.get(), syncUsecaseProvider.get(), bleProvider.get());
  }

  public static AdvancedOptionsLockPresenter_Factory create(
      Provider<ActuatorUsecase> advancedOptionsUsecaseProvider,
      Provider<SyncSmartLockUsecase> syncUsecaseProvider,
      Provider<OpendoorsBLE> bleProvider) {
    return new AdvancedOptionsLockPresenter_Factory(advancedOptionsUsecaseProvider, syncUsecaseProvider, bleProvider);
  }

  public static AdvancedOptionsLockPresenter newInstance(ActuatorUsecase advancedOptionsUsecase,
      SyncSmartLockUsecase syncUsecase, OpendoorsBLE ble) {
    return new AdvancedOptionsLockPresenter(advancedOptionsUsecase, syncUsecase, ble);
  }
}
