/*
 * Runs the two requests behind the code screen, login code validation and account confirmation,
 * through one shared use case, and reports the result to the attached view. Each request turns
 * loading on, sets the use case parameters and subscribes. The success and error handlers then
 * turn loading off and pass the outcome on. Only the latest subscription is kept, and it is
 * disposed when the view is detached without being retained.
 */
package com.welvalor.somfy.view.validateotp;

import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.ValidateOTPUsecase;
import com.welvalor.somfy.entities.response.GeneralResponse;
import com.welvalor.somfy.utils.CodeMessage;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public class ValidateOTPPresenter extends MvpBasePresenter<ValidateOTPView> {

    /**
     * Holds the subscription of the most recent request only.
     */
    private Disposable subscription;
    private final ValidateOTPUsecase usecase;

    @Inject
    public ValidateOTPPresenter(ValidateOTPUsecase usecase) {
        this.usecase = usecase;
    }

    public void unsubscribe() {
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // When the view is retained, the request is left running.
        if (!retainInstance) {
            unsubscribe();
        }
    }

    @Override
    public void attachView(ValidateOTPView view) {
        super.attachView(view);
    }

    public void validateOTP(String otp) {
        // Without stored credentials the call returns at once: no loading state, no request and no
        // callback.
        if (SomfyApp.getCredentials() != null) {
            if (isViewAttached())
                getView().isLoadingEnabled(true);
            // The stored username and password are sent together with the code.
            usecase.setParameters(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass(), otp, ValidateOTPUsecase.ACTION_CONFIRM);
            subscription = usecase.execute().subscribe(this::onResponseReceived, this::validateOTPError);
        }
    }

    private void validateOTPError(Throwable error) {
        if (isViewAttached()) {
            getView().isLoadingEnabled(false);
            // A transport failure shows a fixed communication error instead of the exception text.
            getView().showAlert(CodeMessage.getLocalizationMessage("Error"), CodeMessage.getMessage("_CORE_LANG_ERROR_COMMUNICATION"));
        }
    }

    private void onResponseReceived(GeneralResponse response) {
        // A null result from CodeMessage.getMessage counts as success, so the view gets (true,
        // null). Any non-null text becomes the error, giving (false, text).
        String errorCode = CodeMessage.getMessage(response.getError());
        boolean success = errorCode == null;
        if (isViewAttached()) {
            getView().isLoadingEnabled(false);
            getView().validateOTPResult(success, errorCode);
        }
    }

    public void confirmAccount(String email, String otp) {
        if (isViewAttached())
            getView().isLoadingEnabled(true);

        // Uses the same use case instance as validateOTP, set up with different parameters.
        usecase.setParametersConfirmAccount(email, otp);
        subscription = usecase.execute().subscribe(this::onConfirmAccount, this::onConfirmAccountError);
    }

    private void onConfirmAccountError(Throwable error) {
        if (isViewAttached()) {
            getView().isLoadingEnabled(false);
            getView().showAlert(CodeMessage.getLocalizationMessage("Error"), CodeMessage.getMessage("_CORE_LANG_ERROR_COMMUNICATION"));
        }
    }

    private void onConfirmAccount(GeneralResponse response) {
        // Success is judged the same way as in onResponseReceived.
        String errorCode = CodeMessage.getMessage(response.getError());
        boolean success = errorCode == null;
        if (isViewAttached()) {
            getView().isLoadingEnabled(false);
            getView().onConfirmAccount(success, errorCode);
        }
    }
}
