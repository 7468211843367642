/*
 * Provides NewAccountPresenter instances for Dagger. get() pulls one CreateAccountUsecase and one
 * LoginUsecase from its providers on every call and passes them to the presenter's constructor, so
 * each get() yields a new presenter. newInstance does the same construction without providers.
 */
package com.welvalor.somfy.view.newaccount;

import com.welvalor.somfy.CreateAccountUsecase;
import com.welvalor.somfy.LoginUsecase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NewAccountPresenter_Factory implements Factory<NewAccountPresenter> {
  private final Provider<CreateAccountUsecase> createAccountUsecaseProvider;

  private final Provider<LoginUsecase> loginUsecaseProvider;

  public NewAccountPresenter_Factory(
      Provider<CreateAccountUsecase> createAccountUsecaseProvider,
      Provider<LoginUsecase> loginUsecaseProvider) {
    this.createAccountUsecaseProvider = createAccountUsecaseProvider;
    this.loginUsecaseProvider = loginUsecaseProvider;
  }

  @Override
  public NewAccountPresenter get() {
    // The providers are queried in constructor-argument order, create-account first.
    return
        newInstance(createAccountUsecaseProvider.get(), loginUsecaseProvider.get());
  }

  public static NewAccountPresenter_Factory create(
      Provider<CreateAccountUsecase> createAccountUsecaseProvider,
      Provider<LoginUsecase> loginUsecaseProvider) {
    return new NewAccountPresenter_Factory(createAccountUsecaseProvider, loginUsecaseProvider);
  }

  public static NewAccountPresenter newInstance(CreateAccountUsecase createAccountUsecase,
      LoginUsecase loginUsecase) {
    return new NewAccountPresenter(createAccountUsecase, loginUsecase);
  }
}
