/*
 * Declares the three outcomes the presenter can report after a login: full result, OTP
 * confirmation needed, or SSO user not found.
 */
package com.welvalor.somfy.view.login;

import com.welvalor.somfy.mvp.BaseView;

public interface LoginView extends BaseView {
  void showResultLogin(boolean isSuccess, String message, String userId, String email, String name, String lastname, String pincode, String idAdmin);

  void confirmCodeNeeded();

  void loginSSOSuccessUserNotFound();
}
