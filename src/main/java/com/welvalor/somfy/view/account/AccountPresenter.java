/*
 * Runs account edits, account deletion and push-notification registration for AccountView through
 * three use cases, each started with the stored user and password. Each call does nothing when no
 * credentials are stored. Edit and delete turn loading on in the view, then report through
 * accountEdited or accountDeleted, or through showAlert on a stream error; push results are only
 * logged. The latest Disposable of each operation is kept, and all three are disposed when the
 * view detaches without a retained instance.
 */
package com.welvalor.somfy.view.account;

import com.welvalor.somfy.AccountUsecase;
import com.welvalor.somfy.DeleteAccountUsecase;
import com.welvalor.somfy.NotificationPushUsecase;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.entities.User;
import com.welvalor.somfy.entities.response.GeneralResponse;
import com.welvalor.somfy.utils.CodeMessage;
import com.welvalor.somfy.utils.Log;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public class AccountPresenter extends MvpBasePresenter<AccountView> {

    /**
     * Only the most recent subscription of each kind is kept, and unsubscribe disposes just that
     * one.
     */
    private Disposable subscription;
    private Disposable deleteSubscription;
    private Disposable notificationSubscription;

    private final AccountUsecase usecase;
    private final DeleteAccountUsecase deleteUsecase;
    private final NotificationPushUsecase notificationUsecase;

    @Inject
    public AccountPresenter(AccountUsecase usecase, DeleteAccountUsecase deleteUsecase, NotificationPushUsecase notificationUsecase) {
        this.usecase = usecase;
        this.deleteUsecase = deleteUsecase;
        this.notificationUsecase = notificationUsecase;
    }

    /**
     * Null handles mean the operation was never started; isDisposed checks skip those already
     * ended.
     */
    public void unsubscribe() {
        if (subscription != null && !subscription.isDisposed()) subscription.dispose();
        if (deleteSubscription != null && !deleteSubscription.isDisposed()) deleteSubscription.dispose();
        if (notificationSubscription != null && !notificationSubscription.isDisposed()) notificationSubscription.dispose();
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // On a retained detach, requests keep running; their callbacks skip the view while none is
        // attached.
        if (!retainInstance) {
            unsubscribe();
        }
    }

    @Override
    public void attachView(AccountView view) {
        super.attachView(view);
    }



    /**
     * Any argument may be null, and callers pass only the fields of one change, for example only
     * pin for a PIN change. setParameters takes them in a different order: email after the phone
     * fields, and pin before the passwords.
     */
    public void doEdit(String name, String surname, String email, String phoneCC, String phoneNumber, String old_pass, String new_pass1, String new_pass2, String pin) {

        if (SomfyApp.getCredentials()!= null){
            if (isViewAttached()) getView().isLoadingEnabled(true);

            usecase.setParameters(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass(), name, surname, phoneCC, phoneNumber, email, pin, old_pass, new_pass1, new_pass2, AccountUsecase.ACTION_EDIT);

            subscription = usecase.execute()
                    .subscribe(this::onEditReceived, this::onEditError);

        }
    }


    private void onEditError(Throwable er) {
        if (isViewAttached()) {
            getView().isLoadingEnabled(false);
            getView().showAlert("Error", er.getMessage());
        }
    }

    private void onEditReceived(User user) {
        // An edit succeeds when CodeMessage maps the response's error code to no message;
        // otherwise the mapped text is the error shown.
        String error = CodeMessage.getMessage(user.getError());
        boolean isSuccess = error == null;
        if (isViewAttached()) {
            getView().isLoadingEnabled(false);
            // The OTP is forwarded only when the server reports that it was sent.
            String otp = user != null && user.getOTP_SEND_SUCCESS() ? user.getOTP() : null;
            getView().accountEdited(isSuccess, error, otp);
        }
    }


    public void deleteAccount() {

        if (SomfyApp.getCredentials()!= null){
            if (isViewAttached()) getView().isLoadingEnabled(true);

            deleteUsecase.setParameters(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass());

            deleteSubscription = deleteUsecase.execute()
                    .subscribe(this::onDeleteAccount, this::onDeleteAccountError);

        }
    }


    private void onDeleteAccountError(Throwable er) {
        if (isViewAttached()) {
            getView().isLoadingEnabled(false);
            getView().showAlert("Error", er.getMessage());
        }
    }

    private void onDeleteAccount(GeneralResponse response) {
        String error = response.getError();
        // Unlike edits, the raw error string of the delete response is passed on; null means
        // success.
        boolean isSuccess = error == null;
        if (isViewAttached()) {
            getView().isLoadingEnabled(false);

            getView().accountDeleted(isSuccess, error);
        }
    }


    /**
     * The outcome only goes to the log; the view gets no callback.
     */
    public void registerNotificationPush(String hardware_id) {
        if (SomfyApp.getCredentials()!= null){

            notificationUsecase.setParametersRegisterAll(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass(), hardware_id, NotificationPushUsecase.ACTION_REGISTERALL);

            notificationSubscription = notificationUsecase.execute()
                    .subscribe(this::onRegisterPush, this::onRegisterPushError);

        }
    }

    /**
     * Shares notificationSubscription with register, so toggling replaces the stored handle of the
     * earlier call.
     */
    public void unregisterNotificationPush(String hardware_id) {
        if (SomfyApp.getCredentials()!= null){

            notificationUsecase.setParametersRegisterAll(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass(), hardware_id, NotificationPushUsecase.ACTION_UNREGISTERALL);

            notificationSubscription = notificationUsecase.execute()
                    .subscribe(this::onUnregisterPush, this::onUnregisterPushError);

        }
    }


    private void onRegisterPushError(Throwable er) {
        Log.i("AccountPresenter", "onRegisterPushError ERROR");
    }

    private void onRegisterPush(GeneralResponse response) {
        Log.i("AccountPresenter", "onRegisterPush SUCCESS");
    }

    private void onUnregisterPushError(Throwable er) {
        Log.i("AccountPresenter", "onRegisterPushError ERROR");
    }

    private void onUnregisterPush(GeneralResponse response) {
        Log.i("AccountPresenter", "onRegisterPush SUCCESS");
    }

}
