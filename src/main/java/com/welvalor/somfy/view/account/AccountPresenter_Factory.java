/*
 * Supplies AccountPresenter instances to the dependency-injection graph. create only stores three
 * providers, so no usecase is obtained until get() runs. get() then takes one value from each
 * provider and passes them to newInstance, which calls the presenter constructor in a fixed order.
 */
package com.welvalor.somfy.view.account;

import com.welvalor.somfy.AccountUsecase;
import com.welvalor.somfy.DeleteAccountUsecase;
import com.welvalor.somfy.NotificationPushUsecase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AccountPresenter_Factory implements Factory<AccountPresenter> {
  private final Provider<AccountUsecase> usecaseProvider;

  private final Provider<DeleteAccountUsecase> deleteUsecaseProvider;

  private final Provider<NotificationPushUsecase> notificationUsecaseProvider;

  public AccountPresenter_Factory(
      Provider<AccountUsecase> usecaseProvider,
      Provider<DeleteAccountUsecase> deleteUsecaseProvider,
      Provider<NotificationPushUsecase> notificationUsecaseProvider) {
    this.usecaseProvider = usecaseProvider;
    this.deleteUsecaseProvider = deleteUsecaseProvider;
    this.notificationUsecaseProvider = notificationUsecaseProvider;
  }

  @Override
  public AccountPresenter get() {
    // Each call asks every provider again, so whether presenters share usecase objects depends on
    // how those providers are scoped.
    return newInstance(
        usecaseProvider.get(), deleteUsecaseProvider.get(), notificationUsecaseProvider.get());
  }

  public static AccountPresenter_Factory create(
      Provider<AccountUsecase> usecaseProvider,
      Provider<DeleteAccountUsecase> deleteUsecaseProvider,
      Provider<NotificationPushUsecase> notificationUsecaseProvider) {
    return new AccountPresenter_Factory(
        usecaseProvider, deleteUsecaseProvider, notificationUsecaseProvider);
  }

  /**
   * Lets a caller that already holds the three usecases build a presenter with no providers
   * involved.
   */
  public static AccountPresenter newInstance(
      AccountUsecase usecase,
      DeleteAccountUsecase deleteUsecase,
      NotificationPushUsecase notificationUsecase) {
    return new AccountPresenter(usecase, deleteUsecase, notificationUsecase);
  }
}
