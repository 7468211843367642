/*
 * Builds KeyringDetailPresenter objects from four providers of use-case objects. The constructor,
 * or create, only stores the providers. Each get call asks every provider for a value in a fixed
 * order (actuator, opener, opener list, user) and passes the four values to newInstance, which
 * calls the presenter constructor. newInstance can also be called directly when all four
 * dependencies are already at hand.
 */
package com.welvalor.somfy.view.keyrings.detailkeyring;

import com.welvalor.somfy.ActuatorUsecase;
import com.welvalor.somfy.OpenerListUsecase;
import com.welvalor.somfy.OpenerUsecase;
import com.welvalor.somfy.UserUsecase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class KeyringDetailPresenter_Factory implements Factory<KeyringDetailPresenter> {
  private final Provider<ActuatorUsecase> actuatorUsecaseProvider;

  private final Provider<OpenerUsecase> openerUsecaseProvider;

  private final Provider<OpenerListUsecase> openerListUsecaseProvider;

  private final Provider<UserUsecase> userUsecaseProvider;

  public KeyringDetailPresenter_Factory(Provider<ActuatorUsecase> actuatorUsecaseProvider,
      Provider<OpenerUsecase> openerUsecaseProvider,
      Provider<OpenerListUsecase> openerListUsecaseProvider,
      Provider<UserUsecase> userUsecaseProvider) {
    this.actuatorUsecaseProvider = actuatorUsecaseProvider;
    this.openerUsecaseProvider = openerUsecaseProvider;
    this.openerListUsecaseProvider = openerListUsecaseProvider;
    this.userUsecaseProvider = userUsecaseProvider;
  }

  @Override
  public KeyringDetailPresenter get() {
    return newInstance(actuatorUsecaseProvider.get(), openerUsecaseProvider.get(), openerListUsecaseProvider.get(), userUsecaseProvider.get());
  }

  public static KeyringDetailPresenter_Factory create(
      Provider<ActuatorUsecase> actuatorUsecaseProvider,
      Provider<OpenerUsecase> openerUsecaseProvider,
      Provider<OpenerListUsecase> openerListUsecaseProvider,
      Provider<UserUsecase> userUsecaseProvider) {
    return new KeyringDetailPresenter_Factory(actuatorUsecaseProvider, openerUsecaseProvider, openerListUsecaseProvider, userUsecaseProvider);
  }

  /**
   * Argument order must match the KeyringDetailPresenter constructor; the four parameter types
   * differ, so passing them in the wrong order does not compile.
   */
  public static KeyringDetailPresenter newInstance(ActuatorUsecase actuatorUsecase,
      OpenerUsecase openerUsecase, OpenerListUsecase openerListUsecase, UserUsecase userUsecase) {
    return new KeyringDetailPresenter(actuatorUsecase, openerUsecase, openerListUsecase, userUsecase);
  }
}
