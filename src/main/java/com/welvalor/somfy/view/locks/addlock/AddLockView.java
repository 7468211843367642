package com.welvalor.somfy.view.locks.addlock;

import com.welvalor.somfy.mvp.BaseView;

public interface AddLockView extends BaseView {
    /**
     * Every value after the flag b arrives as a String, autorelockValue included.
     */
    void lockAdded(boolean b, String data, String serial, String name, String timezone, String lockvalue, String autorelockValue);
    void lockAddedError();
}
