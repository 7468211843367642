/*
 * Builds LockSettingsPresenter instances for dependency injection. get asks the provider for an
 * ActuatorUsecase on each call and passes it to newInstance, which calls the presenter constructor
 * directly. create only wraps the provider in a new factory.
 */
package com.welvalor.somfy.view.locks.lockoption.settings;

import com.welvalor.somfy.ActuatorUsecase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LockSettingsPresenter_Factory implements Factory<LockSettingsPresenter> {
  private final Provider<ActuatorUsecase> usecaseProvider;

  public LockSettingsPresenter_Factory(Provider<ActuatorUsecase> usecaseProvider) {
    this.usecaseProvider = usecaseProvider;
  }

  @Override
  public LockSettingsPresenter get() {
    return newInstance(usecaseProvider.get());
  }

  public static LockSettingsPresenter_Factory create(Provider<ActuatorUsecase> usecaseProvider) {
    return new LockSettingsPresenter_Factory(usecaseProvider);
  }

  public static LockSettingsPresenter newInstance(ActuatorUsecase usecase) {
    return new LockSettingsPresenter(usecase);
  }
}
