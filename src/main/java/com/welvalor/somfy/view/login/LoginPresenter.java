/*
 * Runs the login, logout and push-registration use cases for the login screen. It turns each login
 * response into exactly one view callback. Each call sets parameters on its use case, subscribes
 * to execute() and stores the Disposable. unsubscribe() disposes them, and so does a non-retained
 * detach. View calls are guarded by isViewAttached, so results that arrive after detach are
 * dropped. A successful login also writes role-derived site data into SomfyApp's static state.
 */
package com.welvalor.somfy.view.login;

import com.welvalor.somfy.AccountUsecase;
import com.welvalor.somfy.LoginUsecase;
import com.welvalor.somfy.NotificationPushUsecase;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.entities.Role;
import com.welvalor.somfy.entities.User;
import com.welvalor.somfy.entities.response.GeneralResponse;
import com.welvalor.somfy.entities.response.LoginResponse;
import com.welvalor.somfy.utils.CodeMessage;
import com.welvalor.somfy.utils.Log;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public class LoginPresenter extends MvpBasePresenter<LoginView> {

    private final LoginUsecase loginUsecase;
    private final AccountUsecase accountUsecase;
    private final NotificationPushUsecase notificationUsecase;

    /**
     * Each field holds only the latest subscription of its kind, and unsubscribe() disposes only
     * that one.
     */
    private Disposable loginSubscription;
    private Disposable accountSubscription;
    private Disposable notificationSubscription;

    @Inject
    public LoginPresenter(LoginUsecase loginUsecase, AccountUsecase accountUsecase, NotificationPushUsecase notificationUsecase) {
        this.loginUsecase = loginUsecase;
        this.accountUsecase = accountUsecase;
        this.notificationUsecase = notificationUsecase;
    }

    public void unsubscribe(){
        if(loginSubscription != null && !loginSubscription.isDisposed())
            loginSubscription.dispose();
        if(accountSubscription != null && !accountSubscription.isDisposed())
            accountSubscription.dispose();
        if(notificationSubscription != null && !notificationSubscription.isDisposed()){
            notificationSubscription.dispose();
        }


    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);

        // A retained detach leaves running requests alone, so their results can still reach a view
        // attached later.
        if(!retainInstance){
            unsubscribe();
        }
    }

    @Override
    public void attachView(LoginView view) {
        super.attachView(view);

    }

    public void doLogin(String email, String pass, String pushID) {

        if (isViewAttached()) {
            // Both onLoginReceived and onLoginError turn the loading state off again.
            getView().isLoadingEnabled(true);
        }
        // Parameters are stored on the shared use case instance before execute() is subscribed.
        // The 10 is passed through as given.
        loginUsecase.setCredentials(email, pass, 10,pushID);
        loginSubscription =  loginUsecase.execute().subscribe(this::onLoginReceived, this::onLoginError);
    }

    private void onLoginError(Throwable throwable) {

        if (isViewAttached()) {
            getView().isLoadingEnabled(false);
            // Every failure shows the same generic message, whatever the Throwable was.
            getView().showAlert("Error", CodeMessage.getMessage("_CORE_LANG_ERROR_UNDEFINED"));
        }
    }

    private void onLoginReceived(LoginResponse loginResponse) {

        // The error field is preferred over message. Success is decided only by
        // CodeMessage.getMessage returning null. For example, with error null and message "X",
        // success holds exactly when getMessage("X") is null.
        String resultMessage = loginResponse.getError() == null ? loginResponse.getMessage() : loginResponse.getError();
        String message = CodeMessage.getMessage(resultMessage);
        boolean isConfirmCodeNeeded = false;
        boolean isSuccess = message == null;
        boolean isUserNotFound = false;


        String email = null;
        String firstname = null;
        String lastname = null;
        String userId = null;
        String pincode = null;
        String siteIdAdmin = null;

        if (message == null) {
            // A success without a LOGGEDUSER still reaches showResultLogin with isSuccess true and
            // every user field null.
            if(loginResponse.getLOGGEDUSER() != null){
                userId = loginResponse.getLOGGEDUSER().getUSERID();
                email = loginResponse.getLOGGEDUSER().getEMAIL();
                firstname = loginResponse.getLOGGEDUSER().getFIRSTNAME();
                lastname = loginResponse.getLOGGEDUSER().getLASTNAME();
                pincode = loginResponse.getLOGGEDUSER().getPINCODE();
                siteIdAdmin = loginResponse.getLOGGEDUSER().getSiteIdAdmin();
                // This value is overwritten by the loop below if a role 11 entry exists. With
                // several such entries, the last one decides the site id.
                SomfyApp.setSiteIdSubAdmin(siteIdAdmin);
                // Role 11 switches the app mode and site; role 12 grants opening of the site's gateways
                for(int i = 0; i< loginResponse.getLOGGEDUSER().getROLES().size(); i++){
                    // Each role entry is cast to Role, so a list holding other types would throw
                    // ClassCastException.
                    if(((Role) loginResponse.getLOGGEDUSER().getROLES().get(i)).getROLE() == 11){
                        SomfyApp.setModeApp(7);
                        SomfyApp.setSiteIdSubAdmin(((Role) loginResponse.getLOGGEDUSER().getROLES().get(i)).getSITEID());
                    }
                    if(((Role) loginResponse.getLOGGEDUSER().getROLES().get(i)).getROLE() == 12){
                        SomfyApp.gatewaysOpening.add(((Role) loginResponse.getLOGGEDUSER().getROLES().get(i)).getSITEID());
                    }
                }
            }
        } else {
            // Matching ignores case. Any other code falls through to showResultLogin with
            // isSuccess false and the translated message.
            if(resultMessage.equalsIgnoreCase("_LANG_CONFIRM_EMAIL_ALREADY_SENT")){
                isConfirmCodeNeeded = true;
            }else if(resultMessage.equalsIgnoreCase("_LANG_ERROR_USER_NOT_FOUND")){
                isUserNotFound = true;
            }
        }


        boolean finalIsConfirm = isConfirmCodeNeeded;
        boolean finalIsUserNotFound = isUserNotFound;
        boolean finalIsSuccess = isSuccess;

        String finalMessage = message;
        String finalEmail = email;
        String finalName = firstname;
        String finalLastname = lastname;
        String finalUserId = userId;
        String finalPincode = pincode;
        String finalIdAdmin = siteIdAdmin;
        if (isViewAttached()) {
            getView().isLoadingEnabled(false);
            // The confirm-code request wins over user-not-found, and all remaining outcomes go to
            // showResultLogin.
            if (finalIsConfirm) {
                getView().confirmCodeNeeded();
            } else if (finalIsUserNotFound) {
                getView().loginSSOSuccessUserNotFound();
            } else {
                getView().showResultLogin(finalIsSuccess, finalMessage, finalUserId, finalEmail, finalName,finalLastname,finalPincode, finalIdAdmin);
            }

        }

    }

    public void logout(String hardwareID){
        // Logout sends only the hardware id and ACTION_LOGOUT, with null credentials. Both
        // outcomes are only logged.
        accountUsecase.setCredentials(null,null,hardwareID,AccountUsecase.ACTION_LOGOUT);
        accountSubscription =  accountUsecase.execute().subscribe(this::onLogout,this::onLogoutError);
    }

    private void onLogoutError(Throwable throwable) {
        Log.i("LoginPresenter", "LOGOUT ERROR");
    }

    private void onLogout(User user) {
        Log.i("LoginPresenter", "LOGOUT SUCCESS");
    }

    public void registerNotificationPush(String pushID){

        // Reads user and pass from SomfyApp.getCredentials(), so they must already be stored
        // before this call.
        notificationUsecase.setParametersRegisterAll(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass(), pushID, NotificationPushUsecase.ACTION_REGISTERALL);
        notificationSubscription = notificationUsecase.execute().subscribe(this::onRegisterPush, this::onRegisterPushError);
    }

    private void onRegisterPushError(Throwable throwable) {
        Log.i("LoginPresenter", "onRegisterPushError ERROR");
    }

    private void onRegisterPush(GeneralResponse generalResponse) {
        Log.i("LoginPresenter", "onRegisterPush SUCCESS");
    }





}
