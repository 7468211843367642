/*
 * Creates ReaderPresenter instances from two providers. get() pulls one use case from each
 * provider and calls the constructor. create() wraps the providers in a factory, and newInstance()
 * calls the constructor directly with objects that are already built.
 */
package com.welvalor.somfy.view.readers.detailreader;

import com.welvalor.somfy.ActuatorUsecase;
import com.welvalor.somfy.AddReaderUsecase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReaderPresenter_Factory implements Factory<ReaderPresenter> {
  private final Provider<AddReaderUsecase> addReaderUsecaseProvider;

  private final Provider<ActuatorUsecase> actuatorUsecaseProvider;

  public ReaderPresenter_Factory(
      Provider<AddReaderUsecase> addReaderUsecaseProvider,
      Provider<ActuatorUsecase> actuatorUsecaseProvider) {
    this.addReaderUsecaseProvider = addReaderUsecaseProvider;
    this.actuatorUsecaseProvider = actuatorUsecaseProvider;
  }

  @Override
  public ReaderPresenter get() {
    // Each get() makes a new presenter; whether use cases are shared depends on what the providers
    // return.
    return newInstance(addReaderUsecaseProvider.get(), actuatorUsecaseProvider.get());
  }

  public static ReaderPresenter_Factory create(
      Provider<AddReaderUsecase> addReaderUsecaseProvider,
      Provider<ActuatorUsecase> actuatorUsecaseProvider) {
    return new ReaderPresenter_Factory(addReaderUsecaseProvider, actuatorUsecaseProvider);
  }

  public static ReaderPresenter newInstance(
      AddReaderUsecase addReaderUsecase, ActuatorUsecase actuatorUsecase) {
    // Same constructor as get(), but with no provider lookups.
    return new ReaderPresenter(addReaderUsecase, actuatorUsecase);
  }
}
