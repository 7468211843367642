/*
 * Callbacks the presenter uses to report delete, reset and sync results, the start of a sync, and
 * reset or auto-learning conditions reported over BLE.
 */
package com.welvalor.somfy.view.locks.lockoption.advancedsettings;

import com.welvalor.somfy.mvp.BaseView;

public interface AdvancedOptionsLockView extends BaseView {
    void lockDeleted(String message, boolean result);
    void lockReseted(String message, boolean result);
    void lockSynchronized(String message, boolean b);
    void resetRequired();
    void noAutoLearning();
    void syncStarted();
}
