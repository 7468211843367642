package com.welvalor.somfy.view.keyrings.addkeyring;

import com.welvalor.somfy.mvp.BaseView;

public interface AddKeyringView extends BaseView {

    /**
     * userId is the id the server gave back and message is null on success. On failure message
     * holds the error, or is null when none was given.
     */
    void keyringSaved(boolean success, String userId, String message);
}
