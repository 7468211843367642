/*
 * Declares the callbacks a locks screen receives from its presenter, with the door list as its
 * content type: progress, lock and unlock results per door, sync and reset prompts, gateway
 * errors, status responses, Bluetooth readiness, scan control and protect-site lookups.
 */
package com.welvalor.somfy.view.locks;

import com.welvalor.somfy.entities.ProtectSite;
import com.welvalor.somfy.entities.SiteDoor;
import com.welvalor.somfy.entities.response.ActuatorsListResponse;
import com.welvalor.somfy.mvp.BaseMVPLceView;

import java.util.List;

public interface LocksView extends BaseMVPLceView<List<SiteDoor>> {

    void isLoadingProgress(boolean enabled);

    void onUnlockSmartLock(SiteDoor lock, int position);

    void onLockSmartLock(SiteDoor lock, int position);

    void noMoreOfflineKeys(SiteDoor lock, boolean found);

    void retryActionTimeout(SiteDoor lock, boolean error);

    void syncTimeout(SiteDoor lock);

    void lockSynchronized(boolean success);

    void resetRequired(SiteDoor lock);

    void noAutoLearning(SiteDoor lock);

    void onGatewayActionError(String message);

    void onStatusReceived(ActuatorsListResponse response);

    void checkBluetoothPermission();

    void BLEReady();

    /**
     * reason is a boxed Integer, so an implementation has to allow for null.
     */
    void showBLEErrorAlertWithCode(Integer reason);

    void lockOpened();

    void lockClosed();

    void lockError();

    void lockFound(int position,SiteDoor siteLock);

    void lockConnected(int position,SiteDoor siteLock);

    void startScan();

    void stopScan();

    void showErrorAlert(Throwable error);

    void showSyncNeededAlert(SiteDoor siteLock, int position);

    void protectSiteFound(ProtectSite site);

}
