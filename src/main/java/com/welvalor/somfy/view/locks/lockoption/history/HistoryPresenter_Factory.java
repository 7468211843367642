/*
 * Supplies HistoryPresenter to Dagger by taking a use case and a BLE instance from its two
 * providers. Each call to get builds a new presenter. The static create and newInstance methods
 * build the factory and the presenter directly.
 */
package com.welvalor.somfy.view.locks.lockoption.history;

import com.welvalor.somfy.GetLogsLockUsecase;
import com.welvalor.somfy.utils.bluetooth.OpendoorsBLE;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HistoryPresenter_Factory implements Factory<HistoryPresenter> {
  private final Provider<GetLogsLockUsecase> logsUsecaseProvider;

  private final Provider<OpendoorsBLE> bleProvider;

  public HistoryPresenter_Factory(Provider<GetLogsLockUsecase> logsUsecaseProvider,
      Provider<OpendoorsBLE> bleProvider) {
    this.logsUsecaseProvider = logsUsecaseProvider;
    this.bleProvider = bleProvider;
  }

  @Override
  public HistoryPresenter get() {
    return newInstance(logsUsecaseProvider.get(), bleProvider.get());
  }

  public static HistoryPresenter_Factory create(
      Provider<GetLogsLockUsecase> logsUsecaseProvider, Provider<OpendoorsBLE> bleProvider) {
    return new HistoryPresenter_Factory(logsUsecaseProvider, bleProvider);
  }

  public static HistoryPresenter newInstance(GetLogsLockUsecase logsUsecase, OpendoorsBLE ble) {
    return new HistoryPresenter(logsUsecase, ble);
  }
}
