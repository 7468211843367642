/*
 * A Dagger factory that builds KeyringsPresenter from six Providers, one per constructor
 * parameter. create only stores the providers. Each get then asks every provider for a value, in
 * constructor order, and hands them to newInstance, which calls the constructor. Every get
 * therefore returns a new presenter.
 */
package com.welvalor.somfy.view.keyrings;

import com.welvalor.somfy.ActuatorUsecase;
import com.welvalor.somfy.LockUsecase;
import com.welvalor.somfy.OpenerListUsecase;
import com.welvalor.somfy.OpenerUsecase;
import com.welvalor.somfy.UserListUsecase;
import com.welvalor.somfy.UserUsecase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class KeyringsPresenter_Factory
    implements Factory<KeyringsPresenter> {
  /**
   * Providers are stored instead of their values, so dependencies are resolved when get runs, not
   * when the factory is built.
   */
  private final Provider<UserListUsecase> keyringUsecaseProvider;

  private final Provider<OpenerUsecase> openerUsecaseProvider;

  private final Provider<ActuatorUsecase> actuatorUsecaseProvider;

  private final Provider<LockUsecase> lockUsecaseProvider;

  private final Provider<OpenerListUsecase> openerListUsecaseProvider;

  private final Provider<UserUsecase> userUsecaseProvider;

  public KeyringsPresenter_Factory(Provider<UserListUsecase> keyringUsecaseProvider,
                                   Provider<OpenerUsecase> openerUsecaseProvider,
                                   Provider<ActuatorUsecase> actuatorUsecaseProvider,
                                   Provider<LockUsecase> lockUsecaseProvider,
                                   Provider<OpenerListUsecase> openerListUsecaseProvider,
                                   Provider<UserUsecase> userUsecaseProvider) {
    this.keyringUsecaseProvider = keyringUsecaseProvider;
    this.openerUsecaseProvider = openerUsecaseProvider;
    this.actuatorUsecaseProvider = actuatorUsecaseProvider;
    this.lockUsecaseProvider = lockUsecaseProvider;
    this.openerListUsecaseProvider = openerListUsecaseProvider;
    this.userUsecaseProvider = userUsecaseProvider;
  }

  /**
   * Each call queries every provider again. Whether presenters share use case instances depends on
   * how those providers are scoped.
   */
  @Override
  public KeyringsPresenter get() {
    return newInstance(
        keyringUsecaseProvider.get(), openerUsecaseProvider.get(), actuatorUsecaseProvider.get(), lockUsecaseProvider.get(), openerListUsecaseProvider.get(), userUsecaseProvider.get());
  }

  /**
   * A static entry point that only wraps the providers; no provider is queried until get is
   * called.
   */
  public static KeyringsPresenter_Factory create(Provider<UserListUsecase> keyringUsecaseProvider,
                                                  Provider<OpenerUsecase> openerUsecaseProvider,
                                                  Provider<ActuatorUsecase> actuatorUsecaseProvider,
                                                  Provider<LockUsecase> lockUsecaseProvider,
                                                  Provider<OpenerListUsecase> openerListUsecaseProvider,
                                                  Provider<UserUsecase> userUsecaseProvider) {
    return new KeyringsPresenter_Factory(
        keyringUsecaseProvider, openerUsecaseProvider, actuatorUsecaseProvider, lockUsecaseProvider, openerListUsecaseProvider, userUsecaseProvider);
  }

  /**
   * Proxies {@link KeyringsPresenter#KeyringsPresenter(UserListUsecase, OpenerUsecase,
   * ActuatorUsecase, LockUsecase, OpenerListUsecase, UserUsecase)}.
   */
  public static KeyringsPresenter newInstance(UserListUsecase keyringUsecase,
                                              OpenerUsecase openerUsecase,
                                              ActuatorUsecase actuatorUsecase,
                                              LockUsecase lockUsecase,
                                              OpenerListUsecase openerListUsecase,
                                              UserUsecase userUsecase) {
    return new KeyringsPresenter(
        keyringUsecase, openerUsecase, actuatorUsecase, lockUsecase, openerListUsecase, userUsecase);
  }
}
