package com.welvalor.somfy.view.forgot;

import com.welvalor.somfy.mvp.BaseView;

/**
 * Contract for the forgot-password screen. The request outcome arrives through
 * forgotPasswordResult.
 */
public interface ForgotPasswordView extends BaseView {
    /**
     * Forgot password process return.
     * @param result true if success
     * @param message error message, null on success
     * @param codeFromUrl code taken from the response URL
     */
    void forgotPasswordResult(boolean result, String message, String codeFromUrl);
}
