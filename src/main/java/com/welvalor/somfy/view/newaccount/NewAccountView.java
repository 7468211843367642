/*
 * Callbacks the new-account presenter uses to drive the sign-up screen: reporting creation and
 * login results, and asking it to open login, OTP validation or the SSO sign-up flow.
 */
package com.welvalor.somfy.view.newaccount;

import com.welvalor.somfy.mvp.BaseView;

public interface NewAccountView extends BaseView{

    void gotoLogin(String userName, String password);

    void createAccountResult(boolean success, String msg);

    void accountAlreadyExistsSSO(String msg);

    /**
     * The activity treats a null or empty siteIdAdmin as none returned.
     */
    void showResultLogin(boolean isSuccess, String message, String userId, String email, String firstname, String lastname, String pincode, String siteIdAdmin);

    void confirmCodeNeeded();

    void loginSSOSuccessUserNotFound();
}
