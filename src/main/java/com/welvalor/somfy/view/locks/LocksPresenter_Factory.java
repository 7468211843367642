/*
 * Builds LocksPresenter instances for Dagger's Factory contract from nine injected providers: the
 * lock, smart-lock sync, gateway-action, actuator, login, status, protect and protect-site use
 * cases plus the OpendoorsBLE helper. The providers are stored at construction and read only when
 * get() runs, so each dependency is resolved at that moment rather than when the factory is built.
 * get() pulls one value from every provider and passes them to newInstance, which hands them to
 * the LocksPresenter constructor in the same order.
 */
package com.welvalor.somfy.view.locks;

import com.welvalor.somfy.ActuatorUsecase;
import com.welvalor.somfy.GatewayActionUsecase;
import com.welvalor.somfy.GetStatusUsecase;
import com.welvalor.somfy.LockUsecase;
import com.welvalor.somfy.LoginUsecase;
import com.welvalor.somfy.ProtectSiteUsecase;
import com.welvalor.somfy.ProtectUsecase;
import com.welvalor.somfy.SyncSmartLockUsecase;
import com.welvalor.somfy.utils.bluetooth.OpendoorsBLE;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LocksPresenter_Factory implements Factory<LocksPresenter> {
  /**
   * Providers are kept unresolved here; none is called until get(), and each get() call asks every
   * provider again.
   */
  private final Provider<LockUsecase> lockUsecaseProvider;

  private final Provider<SyncSmartLockUsecase> syncUsecaseProvider;

  private final Provider<GatewayActionUsecase> gatewayUsecaseProvider;

  private final Provider<ActuatorUsecase> actuatorUsecaseProvider;

  private final Provider<LoginUsecase> loginUsecaseProvider;

  private final Provider<OpendoorsBLE> bleProvider;

  private final Provider<GetStatusUsecase> getStatusUsecaseProvider;

  private final Provider<ProtectUsecase> protectUsecaseProvider;

  private final Provider<ProtectSiteUsecase> protectSiteUsecaseProvider;

  public LocksPresenter_Factory(Provider<LockUsecase> lockUsecaseProvider,
      Provider<SyncSmartLockUsecase> syncUsecaseProvider,
      Provider<GatewayActionUsecase> gatewayUsecaseProvider,
      Provider<ActuatorUsecase> actuatorUsecaseProvider,
      Provider<LoginUsecase> loginUsecaseProvider, Provider<OpendoorsBLE> bleProvider,
      Provider<GetStatusUsecase> getStatusUsecaseProvider,
      Provider<ProtectUsecase> protectUsecaseProvider,
      Provider<ProtectSiteUsecase> protectSiteUsecaseProvider) {
    this.lockUsecaseProvider = lockUsecaseProvider;
    this.syncUsecaseProvider = syncUsecaseProvider;
    this.gatewayUsecaseProvider = gatewayUsecaseProvider;
    this.actuatorUsecaseProvider = actuatorUsecaseProvider;
    this.loginUsecaseProvider = loginUsecaseProvider;
    this.bleProvider = bleProvider;
    this.getStatusUsecaseProvider = getStatusUsecaseProvider;
    this.protectUsecaseProvider = protectUsecaseProvider;
    this.protectSiteUsecaseProvider = protectSiteUsecaseProvider;
  }

  @Override
  public LocksPresenter get() {
    // Each call builds a new LocksPresenter; whether the nine dependencies are shared between
    // calls depends on the providers, not on this method.
    return newInstance(lockUsecaseProvider.get(), syncUsecaseProvider.get(), gatewayUsecaseProvider.get(), actuatorUsecaseProvider.get(), loginUsecaseProvider.get(), bleProvider.get(), getStatusUsecaseProvider.get(), protectUsecaseProvider.get(), protectSiteUsecaseProvider.get());
  }

  public static LocksPresenter_Factory create(Provider<LockUsecase> lockUsecaseProvider,
      Provider<SyncSmartLockUsecase> syncUsecaseProvider,
      Provider<GatewayActionUsecase> gatewayUsecaseProvider,
      Provider<ActuatorUsecase> actuatorUsecaseProvider,
      Provider<LoginUsecase> loginUsecaseProvider, Provider<OpendoorsBLE> bleProvider,
      Provider<GetStatusUsecase> getStatusUsecaseProvider,
      Provider<ProtectUsecase> protectUsecaseProvider,
      Provider<ProtectSiteUsecase> protectSiteUsecaseProvider) {
    // Static entry point that only wraps the nine providers; it resolves none of them.
    return new LocksPresenter_Factory(lockUsecaseProvider, syncUsecaseProvider, gatewayUsecaseProvider, actuatorUsecaseProvider, loginUsecaseProvider, bleProvider, getStatusUsecaseProvider, protectUsecaseProvider, protectSiteUsecaseProvider);
  }

  public static LocksPresenter newInstance(LockUsecase lockUsecase,
      SyncSmartLockUsecase syncUsecase, GatewayActionUsecase gatewayUsecase,
      ActuatorUsecase actuatorUsecase, LoginUsecase loginUsecase, OpendoorsBLE ble,
      GetStatusUsecase getStatusUsecase, ProtectUsecase protectUsecase,
      ProtectSiteUsecase protectSiteUsecase) {
    // Argument order mirrors the LocksPresenter constructor, so adding or reordering a dependency
    // there means changing the fields, both static methods and get() together.
    return new LocksPresenter(lockUsecase, syncUsecase, gatewayUsecase, actuatorUsecase, loginUsecase, ble, getStatusUsecase, protectUsecase, protectSiteUsecase);
  }
}
