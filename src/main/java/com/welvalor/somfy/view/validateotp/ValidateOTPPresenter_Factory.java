/*
 * Factory that creates a new ValidateOTPPresenter from whatever use case the provider returns.
 * newInstance builds a presenter directly from a use case that is passed in.
 */
package com.welvalor.somfy.view.validateotp;

import com.welvalor.somfy.ValidateOTPUsecase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ValidateOTPPresenter_Factory implements Factory<ValidateOTPPresenter> {
  private final Provider<ValidateOTPUsecase> usecaseProvider;

  public ValidateOTPPresenter_Factory(Provider<ValidateOTPUsecase> usecaseProvider) {
    this.usecaseProvider = usecaseProvider;
  }

  @Override
  public ValidateOTPPresenter get() {
    // Asks the provider on every call, so each get returns a new presenter.
    return newInstance(usecaseProvider.get());
  }

  public static ValidateOTPPresenter_Factory create(Provider<ValidateOTPUsecase> usecaseProvider) {
    return new ValidateOTPPresenter_Factory(usecaseProvider);
  }

  public static ValidateOTPPresenter newInstance(ValidateOTPUsecase usecase) {
    return new ValidateOTPPresenter(usecase);
  }
}
