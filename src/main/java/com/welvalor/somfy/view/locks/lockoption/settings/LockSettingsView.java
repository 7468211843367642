/*
 * Callback the presenter uses to report whether a lock edit succeeded.
 */
package com.welvalor.somfy.view.locks.lockoption.settings;

import com.welvalor.somfy.mvp.BaseView;

public interface LockSettingsView extends BaseView {

    void lockEdited(boolean success);
}
