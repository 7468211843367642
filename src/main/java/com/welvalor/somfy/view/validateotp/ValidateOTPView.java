/*
 * Callbacks the presenter uses to report each request's outcome. The text argument is null
 * whenever success is true.
 */
package com.welvalor.somfy.view.validateotp;

import com.welvalor.somfy.mvp.BaseView;

public interface ValidateOTPView extends BaseView {

    void validateOTPResult(boolean success, String error);

    void onConfirmAccount(boolean success, String message);
}
