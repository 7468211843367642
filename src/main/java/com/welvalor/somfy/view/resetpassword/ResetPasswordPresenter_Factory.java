/*
 * Supplies ResetPasswordPresenter instances to Dagger. get() takes a use case from the provider on
 * every call and builds a new presenter. newInstance() does the same with a use case already in
 * hand.
 */
package com.welvalor.somfy.view.resetpassword;

import com.welvalor.somfy.ResetPasswordUsecase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ResetPasswordPresenter_Factory implements Factory<ResetPasswordPresenter> {
  private final Provider<ResetPasswordUsecase> resetUsecaseProvider;

  public ResetPasswordPresenter_Factory(Provider<ResetPasswordUsecase> resetUsecaseProvider) {
    this.resetUsecaseProvider = resetUsecaseProvider;
  }

  @Override
  public ResetPasswordPresenter get() {
    // Nothing is cached, so each get() returns a different presenter.
    return newInstance(resetUsecaseProvider.get());
  }

  public static ResetPasswordPresenter_Factory create(
      Provider<ResetPasswordUsecase> resetUsecaseProvider) {
    return new ResetPasswordPresenter_Factory(resetUsecaseProvider);
  }

  public static ResetPasswordPresenter newInstance(ResetPasswordUsecase resetUsecase) {
    return new ResetPasswordPresenter(resetUsecase);
  }
}
