/*
 * Runs the forgot-password request for ForgotPasswordView. sendPassword shows loading, passes the
 * email to the use case and subscribes to its result. Each outcome hides loading and then either
 * reports the response or shows a communication error, but only while a view is attached.
 * detachView disposes the pending request unless the instance is being retained.
 */
package com.welvalor.somfy.view.forgot;

import com.welvalor.somfy.ForgotPasswordUsecase;
import com.welvalor.somfy.entities.response.ForgotPasswordResponse;
import com.welvalor.somfy.utils.CodeMessage;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public class ForgotPasswordPresenter extends MvpBasePresenter<ForgotPasswordView> {
    private Disposable forgotSubscription;
    private final ForgotPasswordUsecase forgotUsecase;

    @Inject
    public ForgotPasswordPresenter(ForgotPasswordUsecase forgotUsecase) {
        this.forgotUsecase = forgotUsecase;
    }

    public void unsubscribe() {
        if (forgotSubscription != null && !forgotSubscription.isDisposed()) {
            forgotSubscription.dispose();
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (!retainInstance)
            unsubscribe();
    }

    @Override
    public void attachView(ForgotPasswordView view) {
        super.attachView(view);
    }

    public void sendPassword(String email) {
        if (isViewAttached())
            getView().isLoadingEnabled(true);

        forgotUsecase.setParameters(email);

        forgotSubscription  = forgotUsecase.execute().subscribe(this::onResponseReceived, this::forgotError);
    }

    private void forgotError(Throwable throwable) {
        if (isViewAttached()) {
            getView().isLoadingEnabled(false);
            getView().showAlert(CodeMessage.getLocalizationMessage("Error"), CodeMessage.getMessage("_CORE_LANG_ERROR_COMMUNICATION"));
        }
    }

    private void onResponseReceived(ForgotPasswordResponse response) {
        // Success is decided by the lookup: an error code for which CodeMessage returns null
        // counts as success, and any returned text becomes the failure message.
        String message = CodeMessage.getMessage(response.getError());
        boolean result = message == null;
        if (isViewAttached()) {
            getView().isLoadingEnabled(false);
            getView().forgotPasswordResult(result, message, response.getCodeFromURL());
        }
    }
}
