/*
 * Runs a password reset for the attached view and turns the outcome into view calls.
 * resetPassword() shows the loading state, passes the form values to the use case, subscribes to
 * its result and keeps the Disposable. The success and error callbacks hide the loading state and
 * report through the view only if a view is still attached. detachView() disposes a pending
 * request unless the instance is being retained.
 */
package com.welvalor.somfy.view.resetpassword;

import com.welvalor.somfy.ResetPasswordUsecase;
import com.welvalor.somfy.entities.response.GeneralResponse;
import com.welvalor.somfy.utils.CodeMessage;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public class ResetPasswordPresenter extends MvpBasePresenter<ResetPasswordView> {



    private Disposable resetSubscription;

    private final ResetPasswordUsecase resetUsecase;


    @Inject
    public ResetPasswordPresenter(ResetPasswordUsecase resetUsecase) {
        this.resetUsecase = resetUsecase;
    }



    /**
     * Method that control the observer life cycle.
     */
    public void unsubscribe() {
        if (resetSubscription != null && !resetSubscription.isDisposed()) {
            resetSubscription.dispose();
        }
    }

    /**
     * Method that set disposable components at view destroy.
     *
     * @param retainInstance boolean indicating if the disposable will be retained
     */
    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        if (!retainInstance) {
            unsubscribe();
        }
    }

    /**
     * Method that set the view for this class.
     *
     * @param view class that inherits from BaseView
     */
    @Override
    public void attachView(ResetPasswordView view) {
        super.attachView(view);
    }

    public void resetPassword(String email, String code, String pass1, String pass2) {

        if (isViewAttached()) {
            getView().isLoadingEnabled(true);
        }
        resetUsecase.setParameters(email, code, pass1, pass2);
        // Replaces any earlier subscription reference, so unsubscribe() can dispose only the
        // latest request.
        resetSubscription = resetUsecase.execute()
            .subscribe(this::onResponseReceived, this::forgotError);
    }


    /**
     * The throwable's details are dropped, and every failure shows the same communication error to
     * the user.
     */
    private void forgotError(Throwable ignored) {
        if (isViewAttached()) {
            getView().isLoadingEnabled(false);
            getView().showAlert(CodeMessage.getLocalizationMessage("Error"),
                CodeMessage.getMessage("_CORE_LANG_ERROR_COMMUNICATION"));
        }
    }

    private void onResponseReceived(GeneralResponse response) {
        // Success depends only on whether CodeMessage returns text for the response's error field.
        // Null means success. Any text means failure, and that text is passed to the view.
        String message = CodeMessage.getMessage(response.getError());
        boolean success = message == null;
        if (isViewAttached()) {
            getView().isLoadingEnabled(false);
            getView().resetPasswordResult(success, message);
        }
    }
}
