/*
 * Builds AddReaderPresenter instances for the dependency graph from two providers. get asks each
 * provider for an instance on every call and passes both to newInstance, so every get yields a new
 * presenter. create is the static entry point that wraps the providers.
 */
package com.welvalor.somfy.view.readers;

import com.welvalor.somfy.ActuatorUsecase;
import com.welvalor.somfy.AddReaderUsecase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddReaderPresenter_Factory implements Factory<AddReaderPresenter> {
  private final Provider<AddReaderUsecase> addReaderUsecaseProvider;

  private final Provider<ActuatorUsecase> actuatorUsecaseProvider;

  public AddReaderPresenter_Factory(
      Provider<AddReaderUsecase> addReaderUsecaseProvider,
      Provider<ActuatorUsecase> actuatorUsecaseProvider) {
    this.addReaderUsecaseProvider = addReaderUsecaseProvider;
    this.actuatorUsecaseProvider = actuatorUsecaseProvider;
  }

  @Override
  public AddReaderPresenter get() {
    return newInstance(addReaderUsecaseProvider.get(), actuatorUsecaseProvider.get());
  }

  public static AddReaderPresenter_Factory create(
      Provider<AddReaderUsecase> addReaderUsecaseProvider,
      Provider<ActuatorUsecase> actuatorUsecaseProvider) {
    return new AddReaderPresenter_Factory(addReaderUsecaseProvider, actuatorUsecaseProvider);
  }

  /**
   * Plain constructor call that needs no providers.
   */
  public static AddReaderPresenter newInstance(
      AddReaderUsecase addReaderUsecase, ActuatorUsecase actuatorUsecase) {
    return new AddReaderPresenter(addReaderUsecase, actuatorUsecase);
  }
}
