/*
 * View contract that adds the reset-outcome callback to BaseView.
 */
package com.welvalor.somfy.view.resetpassword;

import com.welvalor.somfy.mvp.BaseView;

public interface ResetPasswordView extends BaseView {

    void resetPasswordResult(boolean success, String message);

}
