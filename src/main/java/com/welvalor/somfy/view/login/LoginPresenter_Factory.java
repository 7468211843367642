/*
 * Dagger factory for LoginPresenter that holds one provider per constructor dependency. Each get()
 * pulls one value from every provider and hands them to newInstance, which calls the constructor
 * directly. Whether those values are new or shared depends on the providers' bindings.
 */
package com.welvalor.somfy.view.login;

import com.welvalor.somfy.AccountUsecase;
import com.welvalor.somfy.LoginUsecase;
import com.welvalor.somfy.NotificationPushUsecase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginPresenter_Factory implements Factory<LoginPresenter> {
  private final Provider<LoginUsecase> loginUsecaseProvider;

  private final Provider<AccountUsecase> accountUsecaseProvider;

  private final Provider<NotificationPushUsecase> notificationUsecaseProvider;

  public LoginPresenter_Factory(Provider<LoginUsecase> loginUsecaseProvider,
      Provider<AccountUsecase> accountUsecaseProvider,
      Provider<NotificationPushUsecase> notificationUsecaseProvider) {
    this.loginUsecaseProvider = loginUsecaseProvider;
    this.accountUsecaseProvider = accountUsecaseProvider;
    this.notificationUsecaseProvider = notificationUsecaseProvider;
  }

  @Override
  public LoginPresenter get() {
    // Providers are read in constructor-parameter order: login, account, then notification.
    return newInstance(loginUsecaseProvider.get(), accountUsecaseProvider.get(), notificationUsecaseProvider.get());
  }

  public static LoginPresenter_Factory create(Provider<LoginUsecase> loginUsecaseProvider,
      Provider<AccountUsecase> accountUsecaseProvider,
      Provider<NotificationPushUsecase> notificationUsecaseProvider) {
    return new LoginPresenter_Factory(loginUsecaseProvider, accountUsecaseProvider, notificationUsecaseProvider);
  }

  public static LoginPresenter newInstance(LoginUsecase loginUsecase, AccountUsecase accountUsecase,
      NotificationPushUsecase notificationUsecase) {
    return new LoginPresenter(loginUsecase, accountUsecase, notificationUsecase);
  }
}
