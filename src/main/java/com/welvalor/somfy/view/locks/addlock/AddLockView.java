package com.welvalor.somfy.view.locks.addlock;

import com.welvalor.somfy.mvp.BaseView;

public interface AddLockView extends BaseView {
    /**
     * Every value after the flag isOk arrives as a String, actuatorTimeZone included.
     */
    void lockAdded(boolean isOk, String serverError, String deviceIdAdded, String deviceOSCN, String actuatorName, String actuatorGroupName, String actuatorTimeZone);
    void lockAddedError();
}
