package com.welvalor.somfy.view.newaccount;

import com.welvalor.somfy.mvp.BaseView;

/**
 * Callbacks from the new-account presenter to its screen.
 */
public interface NewAccountView extends BaseView{

    void gotoLogin(String userName, String password);

    void createAccountResult(boolean success, String msg);

    void accountAlreadyExistsSSO(String msg);

    /**
     * The activity treats a null or empty passcodeEnable as none returned.
     */
    void showResultLogin(boolean success, String msg, String siteId, String userId, String password, String jwt, String refreshToken, String passcodeEnable);

    void confirmCodeNeeded();

    void loginSSOSuccessUserNotFound();
}
