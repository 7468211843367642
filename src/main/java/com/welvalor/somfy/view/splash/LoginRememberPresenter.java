/*
 * Runs the stored-credentials login for the splash screen and turns its outcome into a choice
 * between the main screen and the landing screen. doLogin starts the use case and keeps its
 * Disposable; the result or error comes back through onLoginReceived or onLoginError.
 * onLoginReceived also writes static state on SomfyApp: backend health, app mode, the sub-admin
 * site and the list of opening gateways. The view may be detached when a callback arrives, so each
 * view call is guarded by isViewAttached().
 */
package com.welvalor.somfy.view.splash;

import com.welvalor.somfy.LoginUsecase;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.entities.User;
import com.welvalor.somfy.entities.response.LoginResponse;
import com.welvalor.somfy.rest.exceptions.RetrofitException;
import com.welvalor.somfy.utils.CodeMessage;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

public class LoginRememberPresenter extends MvpBasePresenter<LoginRememberView> {

    private final LoginUsecase loginUsecase;
    /**
     * Only the latest login is kept; a second doLogin overwrites it, so unsubscribe() can dispose
     * only that one.
     */
    private Disposable loginSubscription;

    @Inject
    public LoginRememberPresenter(LoginUsecase loginUsecase) {
        this.loginUsecase = loginUsecase;
    }

    public void unsubscribe() {
        if (loginSubscription != null && !loginSubscription.isDisposed()) {
            loginSubscription.dispose();
        }
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // A retained presenter keeps its login running across a configuration change; it is
        // cancelled only on final detach.
        if (!retainInstance) {
            unsubscribe();
        }
    }

    @Override
    public void attachView(LoginRememberView view) {
        super.attachView(view);
    }


    public void doLogin(String user, String pass,String pushHardwareId) {
        // Null credentials go to the error path with a null throwable, which is not a network
        // RetrofitException, so the landing screen is shown.
        if ((user == null) || (pass == null)) {

                onLoginError(null);
        } else {
            if (isViewAttached()) {
                getView().isLoadingEnabled(true);
            }
            loginUsecase.setCredentials(user, pass,10,pushHardwareId);
            loginSubscription = loginUsecase.execute().subscribe(this::onLoginReceived, this::onLoginError);
        }
    }

    private void onLoginError(Throwable e) {
        if(isViewAttached()) {
            // A network failure still sends the user to the main screen; every other failure, or a
            // null error, sends them to the landing screen.
            if (e instanceof RetrofitException && ((RetrofitException) e).getKind() == RetrofitException.Kind.NETWORK) {
                getView().showMainScreen();
            }else {
                getView().showLandingScreen();
            }
        }
    }

    private void onLoginReceived(LoginResponse loginResponse) {
        String error = loginResponse.getError();
        String codeError =  CodeMessage.getMessage(error);
        // After the steps below, a true flag means go to the main screen. If error is non-null,
        // the flag is always true, except when the message is error.invalid.grant. If error is
        // null, the result depends only on what CodeMessage.getMessage returns for null.
        boolean is_error_auth = false;
        if (codeError == null) {
            is_error_auth = true;
        }
        else if (codeError != null) {
            is_error_auth = false;
        }
        SomfyApp.backendUpAndFine = true;

        if (error != null) {
            if (error.equalsIgnoreCase("_ERROR_NO_NETWORK")) {
                is_error_auth = true;
            }
        }
       // Reached only when codeError is non-null and the error is not _ERROR_NO_NETWORK.
       if(error != null) {
            if (!is_error_auth) {
                // a known backend error: mark the backend as down but still continue
                SomfyApp.backendUpAndFine = false;
                is_error_auth = true;
            }
        }

        if(error != null && loginResponse.getMessage()!=null) {
            if (loginResponse.getMessage().equalsIgnoreCase("error.invalid.grant")) {
                is_error_auth = false;
                // a refused password is no backend outage
                SomfyApp.backendUpAndFine = true;
            }
        }

        if (isViewAttached()) {
            getView().isLoadingEnabled(false);
            if (is_error_auth) {
                if (loginResponse.getLOGGEDUSER() != null) {
                    User user =  loginResponse.getLOGGEDUSER();
                    // This value can be replaced by the site of a role 11 entry below; if there
                    // are several role 11 entries, the last one wins.
                    SomfyApp.setSiteIdSubAdmin(loginResponse.getLOGGEDUSER().getSiteIdAdmin());

                    for (int i = 0; i < loginResponse.getLOGGEDUSER().getROLES().size(); i++)
                    {
                        // Role values are compared as plain numbers: 11 switches the app mode and
                        // sub-admin site, and 12 adds the role's site id to gatewaysOpening.
                        if (user.getROLES().get(i).getROLE() == 11)
                        {
                            SomfyApp.setModeApp(7);
                            SomfyApp.setSiteIdSubAdmin(loginResponse.getLOGGEDUSER().getROLES().get(i).getSITEID());
                        }
                        if (user.getROLES().get(i).getROLE() == 12)
                        {
                            // Site ids are appended to the shared static list, which is not
                            // cleared here.
                            SomfyApp.gatewaysOpening.add(
                                    loginResponse.getLOGGEDUSER().getROLES().get(i).getSITEID());
                        }


                    }

                }
                getView().showMainScreen();
            }
            else {
                getView().showLandingScreen();
            }
        }
    }
}
