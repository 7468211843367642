/*
 * Callbacks through which a presenter reports OTP, logout, invitation-code and login outcomes to
 * the invitation screen.
 */
package com.welvalor.somfy.view.invitation;

import com.welvalor.somfy.mvp.BaseView;

public interface InvitationView extends BaseView {

    void getOTPResult (boolean result, String msg);
    void onLogout (boolean result);
    void invitationCodeResult(boolean result, String msg, boolean isCodeValid, boolean fromOPT);
    void loginResult(boolean result, String msg);

}
