/*
 * Supplies InvitationPresenter instances to Dagger through its Factory interface. Each call to get
 * pulls a value from each of the three use-case providers and passes them to newInstance, which
 * calls the presenter's constructor. The create method only wraps the providers. Whether the use
 * cases are shared between presenters depends on how each Provider is scoped.
 */
package com.welvalor.somfy.view.invitation;

import com.welvalor.somfy.AcceptInvitationUsecase;
import com.welvalor.somfy.AccountUsecase;
import com.welvalor.somfy.LoginUsecase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InvitationPresenter_Factory implements Factory<InvitationPresenter> {
  private final Provider<AcceptInvitationUsecase> invitationUsecaseProvider;

  private final Provider<LoginUsecase> loginUsecaseProvider;

  private final Provider<AccountUsecase> accountUsecaseProvider;

  public InvitationPresenter_Factory(
      Provider<AcceptInvitationUsecase> invitationUsecaseProvider,
      Provider<LoginUsecase> loginUsecaseProvider,
      Provider<AccountUsecase> accountUsecaseProvider) {
    this.invitationUsecaseProvider = invitationUsecaseProvider;
    this.loginUsecaseProvider = loginUsecaseProvider;
    this.accountUsecaseProvider = accountUsecaseProvider;
  }

  @Override
  public InvitationPresenter get() {
    // Providers are called in the constructor's parameter order: invitation, then login, then
    // account.
    return newInstance(
        invitationUsecaseProvider.get(), loginUsecaseProvider.get(), accountUsecaseProvider.get());
  }

  public static InvitationPresenter_Factory create(
      Provider<AcceptInvitationUsecase> invitationUsecaseProvider,
      Provider<LoginUsecase> loginUsecaseProvider,
      Provider<AccountUsecase> accountUsecaseProvider) {
    return new InvitationPresenter_Factory(
        invitationUsecaseProvider, loginUsecaseProvider, accountUsecaseProvider);
  }

  public static InvitationPresenter newInstance(
      AcceptInvitationUsecase invitationUsecase,
      LoginUsecase loginUsecase,
      AccountUsecase accountUsecase) {
    return new InvitationPresenter(invitationUsecase, loginUsecase, accountUsecase);
  }
}
