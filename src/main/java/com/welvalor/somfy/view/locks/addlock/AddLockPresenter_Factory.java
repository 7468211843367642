/*
 * Creates AddLockPresenter for Dagger's Factory contract: the ActuatorUsecase provider is held and
 * read only in get(), which builds a new presenter on each call; create and newInstance are static
 * forms of the factory and presenter constructors.
 */
package com.welvalor.somfy.view.locks.addlock;

import com.welvalor.somfy.ActuatorUsecase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddLockPresenter_Factory implements Factory<AddLockPresenter> {
  private final Provider<ActuatorUsecase> actuatorUsecaseProvider;

  public AddLockPresenter_Factory(Provider<ActuatorUsecase> actuatorUsecaseProvider) {
    this.actuatorUsecaseProvider = actuatorUsecaseProvider;
  }

  @Override
  public AddLockPresenter get() {
    return newInstance(actuatorUsecaseProvider.get());
  }

  public static AddLockPresenter_Factory create(
      Provider<ActuatorUsecase> actuatorUsecaseProvider) {
    return new AddLockPresenter_Factory(actuatorUsecaseProvider);
  }

  public static AddLockPresenter newInstance(ActuatorUsecase actuatorUsecase) {
    return new AddLockPresenter(actuatorUsecase);
  }
}
