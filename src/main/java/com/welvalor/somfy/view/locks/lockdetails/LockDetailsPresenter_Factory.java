/*
 * Builds LockDetailsPresenter instances from two Provider objects: get() asks each provider for a
 * usecase on every call and passes both to newInstance, which calls the constructor directly.
 * create() only wraps the providers in a new factory.
 */
package com.welvalor.somfy.view.locks.lockdetails;

import com.welvalor.somfy.ActuatorUsecase;
import com.welvalor.somfy.ProtectUsecase;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LockDetailsPresenter_Factory implements Factory<LockDetailsPresenter> {
    private final Provider<ActuatorUsecase> usecaseProvider;
    private final Provider<ProtectUsecase> protectUsecaseProvider;

    public LockDetailsPresenter_Factory(Provider<ActuatorUsecase> usecaseProvider,
                                        Provider<ProtectUsecase> protectUsecaseProvider) {
        this.usecaseProvider = usecaseProvider;
        this.protectUsecaseProvider = protectUsecaseProvider;
    }

    @Override
    public LockDetailsPresenter get() {
        // A new presenter is made on each call; whether the usecases are shared depends on the
        // providers.
        return newInstance(usecaseProvider.get(), protectUsecaseProvider.get());
    }

    public static LockDetailsPresenter_Factory create(
            Provider<ActuatorUsecase> usecaseProvider,
            Provider<ProtectUsecase> protectUsecaseProvider) {
        return new LockDetailsPresenter_Factory(usecaseProvider, protectUsecaseProvider);
    }

    public static LockDetailsPresenter newInstance(ActuatorUsecase usecase, ProtectUsecase protectUsecase) {
        return new LockDetailsPresenter(usecase, protectUsecase);
    }
}
