/*
 * Dagger factory that builds LoginRememberPresenter instances from a LoginUsecase provider.
 * create() wraps the provider. get() asks it for a use case and passes that to newInstance, which
 * calls the presenter's constructor directly.
 */
package com.welvalor.somfy.view.splash;

import com.welvalor.somfy.LoginUsecase;

import dagger.internal.Factory;

import javax.inject.Provider;

@SuppressWarnings({
  "unchecked",
  "rawtypes"
})
public final class LoginRememberPresenter_Factory implements Factory<LoginRememberPresenter> {
  private final Provider<LoginUsecase> loginUsecaseProvider;

  public LoginRememberPresenter_Factory(Provider<LoginUsecase> loginUsecaseProvider) {
    this.loginUsecaseProvider = loginUsecaseProvider;
  }

  @Override
  public LoginRememberPresenter get() {
    // Each call builds a new presenter and asks the provider again, so no instance is cached here.
    return newInstance(loginUsecaseProvider.get());
  }

  public static LoginRememberPresenter_Factory create(Provider<LoginUsecase> loginUsecaseProvider) {
    return new LoginRememberPresenter_Factory(loginUsecaseProvider);
  }

  // Lets callers that already have a LoginUsecase build a presenter without a provider.
  public static LoginRememberPresenter newInstance(LoginUsecase loginUsecase) {
    return new LoginRememberPresenter(loginUsecase);
  }
}
