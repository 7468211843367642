/*
 * Drives the invitation screens by sending one-time code requests, invitation acceptance, login
 * and logout to three injected use cases and routing each result back to the attached
 * InvitationView. Every request follows the same shape: show the loading indicator if a view is
 * attached, configure the use case, execute it and keep the returned Disposable in the field for
 * that flow. Success callbacks pass the response's error code through CodeMessage.getMessage and
 * treat a null message as success. Each callback checks isViewAttached before it touches the view.
 * Subscriptions are disposed in unsubscribe, which detachView calls only when the instance is not
 * retained.
 */
package com.welvalor.somfy.view.invitation;

import com.welvalor.somfy.AcceptInvitationUsecase;
import com.welvalor.somfy.AccountUsecase;
import com.welvalor.somfy.LoginUsecase;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.entities.User;
import com.welvalor.somfy.entities.response.InvitationResponse;
import com.welvalor.somfy.entities.response.LoginResponse;
import com.welvalor.somfy.utils.CodeMessage;
import com.welvalor.somfy.utils.Credentials;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public class InvitationPresenter extends MvpBasePresenter<InvitationView> {
    /**
     * One use case serves both the one-time code request and the acceptance. Its parameters are
     * set just before each execute, so the set call must always come before execute.
     */
    private final AcceptInvitationUsecase invitationUsecase;
    private final LoginUsecase loginUsecase;
    private final AccountUsecase accountUsecase;
    /**
     * Shared by getOTPInvitation and acceptInvitation; each new request replaces the Disposable
     * reference held here.
     */
    private Disposable invitationSubscription;
    private Disposable loginSubscription;
    private Disposable accountSubscription;

    @Inject
    public InvitationPresenter(AcceptInvitationUsecase invitationUsecase,
                               LoginUsecase loginUsecase,
                               AccountUsecase accountUsecase) {
        this.invitationUsecase = invitationUsecase;
        this.loginUsecase = loginUsecase;
        this.accountUsecase = accountUsecase;
    }

    // Unsubscribe
    public void unsubscribe() {
        // Each subscription is null if its flow never ran, so null is checked before isDisposed.
        // Subscriptions that are already disposed are left alone.
        if (invitationSubscription != null)
            if (!invitationSubscription.isDisposed())
                invitationSubscription.dispose();

        if (loginSubscription != null)
            if (!loginSubscription.isDisposed())
                loginSubscription.dispose();

        if (accountSubscription != null)
            if (!accountSubscription.isDisposed())
                accountSubscription.dispose();
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // A retained presenter keeps its requests running across view re-creation, and their
        // callbacks still run but reach the view only if one is attached by then. Otherwise every
        // request is cancelled.
        if (!retainInstance)
            unsubscribe();
    }

    // CALLS

    @Override
    public void attachView(InvitationView view) {
        super.attachView(view);
    }

    public void getOTPInvitation(String email, String mobileCC, String mobile) {
        // If the view is already gone, no loading indicator is shown, but the request is still
        // sent.
        if (isViewAttached())
            getView().isLoadingEnabled(true);

        invitationUsecase.setParametersGetOTP(email, mobileCC, mobile);

        invitationSubscription = invitationUsecase.execute()
                .subscribe(this::onGetOTPResponse,
                        this::onGetOTPError);
    }

    private void onGetOTPError(Throwable throwable) {
        if (isViewAttached()) {
            getView().isLoadingEnabled(false);
            getView().getOTPResult(false, throwable.getMessage());
        }
    }

    private void onGetOTPResponse(InvitationResponse response) {
        // A null message means the error code maps to no error text, which counts as success. A
        // response whose error maps to some text instead yields getOTPResult(false, thatText).
        String message = CodeMessage.getMessage(response.getError());
        boolean success = message == null;

        if (isViewAttached()) {
            getView().isLoadingEnabled(false);
            getView().getOTPResult(success, message);
        }
    }

    public void acceptInvitation(String code, String somfySessionId, String sid, String email, String mobileCC, String mobile) {
        if (isViewAttached())
            getView().isLoadingEnabled(true);

        // Empty strings are sent as null. For an email-only invitation, mobileCC "" and mobile ""
        // both reach the use case as null.
        invitationUsecase.setParameters(code, somfySessionId, sid, email,
                mobileCC.length() > 0 ? mobileCC : null, mobile.length() > 0 ? mobile : null);

        invitationSubscription = invitationUsecase.execute()
                .subscribe(this::onResponseReceived,
                        this::onInvitationCodeError);
    }

    private void onInvitationCodeError(Throwable throwable) {
        if (isViewAttached()) {
            getView().isLoadingEnabled(false);
            getView().invitationCodeResult(false, throwable.getMessage(), false, false);
        }
    }

    private void onResponseReceived(InvitationResponse response) {
        String message = CodeMessage.getMessage(response.getError());
        boolean success = message == null;
        // Guest credentials are stored before the view check, so a guest session is kept even if
        // the screen detached while the request ran.
        if (response.isModeGuest())
            Credentials.setModeGuest(response.getSomfyPortalSid(), response.getDEVICEUID());

        if (isViewAttached()) {
            getView().isLoadingEnabled(false);
            // The third argument folds two response flags into one: it is true if either the
            // account already exists or the password is already set.
            getView().invitationCodeResult(success,
                    message, response.isAlreadyAccount()
                            || response.isAlreadySetPassword(), response.isModeGuest());
        }
    }

    public void doLogin() {
        if (isViewAttached())
            getView().isLoadingEnabled(true);

        // Username and password come from the application's stored credentials, and each falls
        // back to null when none are stored. The values 10 and null are passed through to the
        // login use case unchanged.
        loginUsecase.setCredentials(SomfyApp.getCredentials() != null
                        ? SomfyApp.getCredentials().getUser()
                        : null,
                SomfyApp.getCredentials() != null
                        ? SomfyApp.getCredentials().getPass()
                        : null,
                10,
                null);

        loginSubscription = loginUsecase.execute()
                .subscribe(this::onLoginReceived,
                        this::onLoginError);
    }

    private void onLoginError(Throwable throwable) {
        if (isViewAttached()) {
            getView().isLoadingEnabled(false);
            getView().loginResult(false, throwable.getMessage());
        }
    }

    private void onLoginReceived(LoginResponse response) {
        String message = CodeMessage.getMessage(response.getError());
        boolean success = message == null;

        if (isViewAttached()) {
            getView().isLoadingEnabled(false);
            getView().loginResult(success, message);
        }
    }

    public void logout(String sid) {
        Credentials credentials = SomfyApp.getCredentials();
        // With no stored credentials no request is made, and the view gets no onLogout callback at
        // all.
        if (credentials != null) {
            accountUsecase.setCredentials(
                    credentials.getUser(),
                    credentials.getPass(),
                    sid,
                    AccountUsecase.ACTION_LOGOUT
            );
            accountSubscription = accountUsecase.execute()
                    .subscribe(this::onLogout,
                            this::onLogoutError);
        }
    }

    private void onLogoutError(Throwable throwable) {
        if (isViewAttached())
            getView().onLogout(false);
    }

    private void onLogout(User user) {
        if (!isViewAttached())
            return;
        // A null user or a user flagged with errors counts as a failed logout, the same result as
        // a stream error.
        if (user == null || user.isErrors())
            getView().onLogout(false);
        else
            getView().onLogout(true);
    }
}
