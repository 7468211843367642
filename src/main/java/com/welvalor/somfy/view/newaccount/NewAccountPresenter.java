/*
 * Drives account creation and the follow-up login for a NewAccountView, using Mosby's attach and
 * detach lifecycle. createAccount() and doLogin() each turn on the view's loading state, configure
 * their use case and subscribe to its execute() stream. The success and error callbacks turn
 * loading off and report to the view only while one is attached, so results that arrive after
 * detach are dropped. Response error codes are mapped through CodeMessage.getMessage, and a null
 * message counts as success. isRegister records whether the last account creation succeeded and is
 * reset when the user switches to login.
 */
package com.welvalor.somfy.view.newaccount;

import com.welvalor.somfy.CreateAccountUsecase;
import com.welvalor.somfy.LoginUsecase;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.entities.User;
import com.welvalor.somfy.entities.response.CreateAccountResponse;
import com.welvalor.somfy.entities.response.LoginResponse;
import com.welvalor.somfy.utils.CodeMessage;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public class NewAccountPresenter extends MvpBasePresenter<NewAccountView> {

    /**
     * Each field holds only the latest subscription of its kind, which unsubscribe() disposes if
     * it is still active.
     */
    private Disposable createAccountSubscription, loginSubscription;
    private boolean isRegister = false;
    private final CreateAccountUsecase createAccountUsecase;
    private final LoginUsecase loginUsecase;

    @Inject public NewAccountPresenter(CreateAccountUsecase createAccountUsecase, LoginUsecase loginUsecase){
        this.createAccountUsecase = createAccountUsecase;
        this.loginUsecase = loginUsecase;

    }

    public void unsubscribe() {
        if (createAccountSubscription != null && !createAccountSubscription.isDisposed()) {
            createAccountSubscription.dispose();
        }
        if (loginSubscription != null && !loginSubscription.isDisposed()) {
            loginSubscription.dispose();
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // A retained presenter outlives its view, so pending requests are kept for the next
        // attach; otherwise they are disposed here.
        if (!retainInstance) {
            unsubscribe();
        }
    }

    @Override
    public void attachView(NewAccountView view) {
        super.attachView(view);
    }

    public boolean isRegister() {
        return isRegister;
    }

    public void createAccount(String firstNameString, String lastNameString, String emailString, String phoneString, String countryCodeString, String pass1String, String lang) {

        if (isViewAttached())
            getView().isLoadingEnabled(true);

        createAccountUsecase.setParameters(countryCodeString, firstNameString, lastNameString, pass1String, lang, emailString, phoneString);
        createAccountSubscription = createAccountUsecase.execute()
                .subscribe(this::onCreateAccount, this::onCreateAccountError);

    }

    private void onCreateAccountError(Throwable throwable) {
        if (isViewAttached()) {
            getView().isLoadingEnabled(false);
            getView().showAlert("Error",  throwable.getMessage());
        }
    }

    private void onCreateAccount(CreateAccountResponse response) {
        String error = response.getError();
        String msgError = CodeMessage.getMessage(response.getError());
        // Success means CodeMessage has no message for the response's error code. isRegister is
        // updated even when no view is attached.
        boolean result = msgError == null;
        isRegister = result;

        if (isViewAttached()) {
            getView().isLoadingEnabled(false);
            // The already-used code gets its own view callback with the mapped message instead of
            // the generic result.
            if (error != null && error.equalsIgnoreCase("_LANG_ACCOUNT_ERROR_ALREADY_USED")) {
                getView().accountAlreadyExistsSSO(msgError);
            } else {
                getView().createAccountResult(result, msgError);
            }
        }
    }

    public void clickOnLoginButton(String email, String pin){

        isRegister = false;
        if (isViewAttached())
            getView().gotoLogin(email, pin);
    }

    public void doLogin(String email, String pin, String lang){

        if (isViewAttached())
            getView().isLoadingEnabled(true);

        loginUsecase.setCredentials(email, pin, 10, lang);
        loginSubscription = loginUsecase.execute()
                .subscribe(this::onLoginReceived, this::onLoginError);

    }

    private void onLoginError(Throwable throwable) {
        if (isViewAttached()) {
            getView().isLoadingEnabled(false);
            // A transport failure shows a generic undefined-error message rather than the
            // throwable's text, unlike onCreateAccountError.
            getView().showAlert("Error", CodeMessage.getMessage("_CORE_LANG_ERROR_UNDEFINED"));
        }
    }

    private void onLoginReceived(LoginResponse response) {
        String loginResponse = null;
        boolean result = false;
        boolean confirmCodeNeeded = false;
        boolean loginSSOSuccessUserNotFound = false;
        String error = response.getError();
        String message = response.getMessage();

        String str_userId = null;
        String str_userName = null;
        String str_lastname = null;
        String str_firstname = null;
        String str_pin = null;
        String str_siteIdAdmin = null;

        // Fall back to the message when the response carries no error code
        if (null == error) {
            error = message;
        }
        // A null mapped message is treated as a successful login and unlocks the user fields
        // below.
        loginResponse = CodeMessage.getMessage(error);

        if (loginResponse == null) {
            result = true;

            User user =  response.getLOGGEDUSER();
            if(user!=null) {
                str_userId = user.getUSERID();
                str_userName = user.getEMAIL();
                str_firstname = user.getFIRSTNAME();
                str_lastname = user.getLASTNAME();
                str_pin = user.getPINCODE();
                str_siteIdAdmin = user.getSiteIdAdmin();

                // Set from the user's own site first. A role with code 11 later in the loop
                // overrides it, and the last such role wins.
                SomfyApp.setSiteIdSubAdmin(str_siteIdAdmin);

                // Site IDs of code-12 roles are appended to the shared gatewaysOpening collection
                // each time this runs; nothing here clears it.
                for(int i=0; i < user.getROLES().size();i++){
                    //Modo 7
                    if(user.getROLES().get(i).getROLE()==11){
                        SomfyApp.setModeApp(7);
                        SomfyApp.setSiteIdSubAdmin(user.getROLES().get(i).getSITEID());
                    }
                    if(user.getROLES().get(i).getROLE()==12){
                        SomfyApp.gatewaysOpening.add(user.getROLES().get(i).getSITEID());
                    }
                }
            }
        } else {
            // Only these two codes get dedicated view callbacks. Any other mapped error falls
            // through to showResultLogin with result false and null user fields.
            if (error.equalsIgnoreCase("_LANG_CONFIRM_EMAIL_ALREADY_SENT")) {
                confirmCodeNeeded = true;
            } else if (error.equalsIgnoreCase("_LANG_ERROR_USER_NOT_FOUND")) {
                loginSSOSuccessUserNotFound = true;
            }
        }

        // The view callbacks run in order of precedence: confirm code first, then user not found,
        // then the general result.
        if (isViewAttached()) {
            getView().isLoadingEnabled(false);
            if (confirmCodeNeeded)
                getView().confirmCodeNeeded();
            else if (loginSSOSuccessUserNotFound)
                getView().loginSSOSuccessUserNotFound();
            else
                getView().showResultLogin(result, loginResponse, str_userId, str_userName, str_firstname, str_lastname, str_pin, str_siteIdAdmin);
        }

    }
}
