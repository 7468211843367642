/*
 * Dagger factory for ForgotPasswordPresenter. get asks the provider for a use case and builds a
 * new presenter on each call. create wraps a provider, and newInstance builds a presenter directly
 * from a given use case.
 */
package com.welvalor.somfy.view.forgot;

import com.welvalor.somfy.ForgotPasswordUsecase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ForgotPasswordPresenter_Factory implements Factory<ForgotPasswordPresenter> {
  private final Provider<ForgotPasswordUsecase> forgotUsecaseProvider;

  public ForgotPasswordPresenter_Factory(Provider<ForgotPasswordUsecase> forgotUsecaseProvider) {
    this.forgotUsecaseProvider = forgotUsecaseProvider;
  }

  @Override
  public ForgotPasswordPresenter get() {
    return newInstance(forgotUsecaseProvider.get());
  }

  public static ForgotPasswordPresenter_Factory create(Provider<ForgotPasswordUsecase> forgotUsecaseProvider) {
    return new ForgotPasswordPresenter_Factory(forgotUsecaseProvider);
  }

  public static ForgotPasswordPresenter newInstance(ForgotPasswordUsecase forgotUsecase) {
    return new ForgotPasswordPresenter(forgotUsecase);
  }
}
