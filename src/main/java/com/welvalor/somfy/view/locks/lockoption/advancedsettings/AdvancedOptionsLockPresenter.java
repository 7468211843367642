/*
 * Drives a lock's advanced-options screen: deleting the lock, resetting it, and synchronizing it
 * through a server call followed by a Bluetooth transfer. Delete and reset each make one use-case
 * call and pass the decoded error message to the view. Sync is a chain. An optional reader step
 * comes first, then the lock step. Each step fetches a binary payload from the server and writes
 * it over BLE. After the lock's BLE acknowledgement, a final sync-done call goes to the server.
 * The device and reader identifiers are kept in fields across these asynchronous steps and cleared
 * when the sync-done call returns.
 */
package com.welvalor.somfy.view.locks.lockoption.advancedsettings;

import com.welvalor.somfy.ActuatorUsecase;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.SyncSmartLockUsecase;
import com.welvalor.somfy.entities.response.ActuatorGeneralResponse;
import com.welvalor.somfy.entities.response.SyncSmartLockResponse;
import com.welvalor.somfy.utils.CodeMessage;
import com.welvalor.somfy.utils.Log;
import com.welvalor.somfy.utils.bluetooth.BLESTATUS;
import com.welvalor.somfy.utils.bluetooth.OpendoorsBLE;
import com.welvalor.somfy.utils.bluetooth.parser.ParserAckResponse;
import com.welvalor.somfy.utils.bluetooth.parser.ParserBLEUtils;
import com.welvalor.somfy.view.locks.LockDataView;
import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;

import io.reactivex.disposables.Disposable;

import javax.inject.Inject;

/**
 * Receives BLE sync callbacks through OnBLESyncResult once registered with the BLE helper. Every
 * view update is guarded by isViewAttached because server and BLE results can arrive after the
 * view has gone.
 */
public class AdvancedOptionsLockPresenter extends MvpBasePresenter<AdvancedOptionsLockView>  implements OpendoorsBLE.OnBLESyncResult{


    private final ActuatorUsecase advancedOptionsUsecase;
    private final SyncSmartLockUsecase syncUsecase;
    private OpendoorsBLE ble = null;
    /**
     * Stops the reader path from registering this presenter with the BLE helper more than once. It
     * is set only by initBluetooth and never reset in this class.
     */
    private boolean bluetoohInit = false;
    /**
     * Sync-chain state. A non-null currentReaderDeviceId means the reader step is still pending,
     * and the BLE callbacks use this to choose between starting the lock step and finishing.
     */
    private String currentDeviceMAC = null;
    private String currentDeviceId = null;
    private String currentReaderMac = null;
    private String currentReaderDeviceId = null;

    /**
     * Delete and reset share this handle, and every sync step reuses syncSubscription. Each new
     * request replaces the earlier handle, so unsubscribe disposes only the latest one of each.
     */
    private Disposable advancedSettingsSubscription;
    private Disposable syncSubscription;

    @Inject
    public AdvancedOptionsLockPresenter(ActuatorUsecase advancedOptionsUsecase, SyncSmartLockUsecase syncUsecase, OpendoorsBLE ble) {
        this.advancedOptionsUsecase = advancedOptionsUsecase;
        this.syncUsecase = syncUsecase;
        this.ble = ble;
    }


    public void initBluetooth(){
        ble.subscribeDelegateSync(this);
        bluetoohInit = true;
    }

    /**
     * Disposes pending server calls and removes this presenter from the BLE helper's sync
     * delegates. detachView calls it when the instance is not retained.
     */
    public void unsubscribe() {
        if (advancedSettingsSubscription != null && !advancedSettingsSubscription.isDisposed())
            advancedSettingsSubscription.dispose();
        if (syncSubscription != null && !syncSubscription.isDisposed())
            syncSubscription.dispose();
        ble.unsubscribeDelegateSync(this);
    }

    @Override
    public void detachView(boolean retainInstance) {
        super.detachView(retainInstance);
        // A retained presenter outlives its view, so in-flight calls and the BLE registration are
        // kept for the next attach.
        if (!retainInstance) {
            unsubscribe();
        }
    }

    @Override
    public void attachView(AdvancedOptionsLockView view) {
        super.attachView(view);
    }

    public void doDelete(String lockId) {
        // Without stored credentials the request is skipped silently, and the loading indicator is
        // never shown.
        if (SomfyApp.getCredentials() != null) {
            if(isViewAttached())getView().isLoadingEnabled(true);
            advancedOptionsUsecase.setParametersDelete(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass(),lockId, ActuatorUsecase.ACTION_DELETE);
            advancedSettingsSubscription = advancedOptionsUsecase.execute().subscribe(this::onDeleteReceived, this::onDeleteError);
        }
    }
    private void onDeleteError(Throwable error) {
        if(isViewAttached()){
            getView().isLoadingEnabled(false);
            // A stream or network failure reports no message and a false result.
            getView().lockDeleted(null,false);
        }
    }
    private void onDeleteReceived(ActuatorGeneralResponse response) {
        String message = CodeMessage.getMessage(response.getError());
        // CodeMessage turns the response error into text, and a null message counts as success.
        // The view therefore gets lockDeleted(null, true) on success or (message, false) for an
        // error code.
        boolean result = message == null;
        if(isViewAttached()){
            getView().isLoadingEnabled(false);
            getView().lockDeleted(message, result);
        }
    }

    /**
     * Follows the same flow as doDelete, but also sends the system, actuator, site and date values
     * with the reset action. Results are reported through lockReseted with the same
     * null-means-success rule.
     */
    public void doReset(String lockId, String idSystem, String idActuator, String idSite, String date) {
        if (SomfyApp.getCredentials() != null) {
            if(isViewAttached())getView().isLoadingEnabled(true);
            advancedOptionsUsecase.setParametersReset(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass(), lockId, idSystem, idActuator, idSite,date, ActuatorUsecase.ACTION_RESET);
            advancedSettingsSubscription = advancedOptionsUsecase.execute().subscribe(this::onResetReceived, this::onResetError);
        }
    }
    private void onResetError(Throwable error) {
        if(isViewAttached()){
            getView().isLoadingEnabled(false);
            getView().lockReseted(null,false);
        }
    }
    private void onResetReceived(ActuatorGeneralResponse response) {
        String message = CodeMessage.getMessage(response.getError());
        boolean result = message == null;
        if(isViewAttached()){
            getView().isLoadingEnabled(false);
            getView().lockReseted(message, result);
        }
    }

    /**
     * Starts sync. If the lock needs its reader synced first, the reader's MAC and id are stored
     * and the reader step runs. Otherwise the reader fields are cleared, so the next BLE
     * acknowledgement is treated as the lock's.
     */
    public void doSync(LockDataView lockDataView){
        currentDeviceMAC = lockDataView.getMACFromID();
        currentDeviceId = lockDataView.getLockId();
        if(lockDataView.isSyncReaderNeeded()){
            currentReaderMac = lockDataView.getReaderMAC();
            currentReaderDeviceId = lockDataView.getReaderId();
            doSyncReader(lockDataView.getReaderId());
        }
        else{
            currentReaderMac = null;
            currentReaderDeviceId = null;
            doSyncLock(currentDeviceId);
        }
    }
    private void doSyncLock(String deviceId) {
        if (SomfyApp.getCredentials() != null ) {
            if(isViewAttached()){
                getView().isLoadingEnabled(true);
                getView().syncStarted();
            } 
            // The lock step passes the sub-admin site id, while the reader and sync-done calls
            // pass null for it.
            syncUsecase.setParameters(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass(), deviceId, SomfyApp.getSiteIdSubAdmin(), SyncSmartLockUsecase.ACTION_SYNC);
            syncSubscription = syncUsecase.execute().subscribe(this::onSyncReceived, this::onSyncError);
        }
    }
    private void onSyncError(Throwable error) {
        if(isViewAttached()){
            getView().isLoadingEnabled(false);
            getView().lockSynchronized(null, false);
        }
    }
    private void onSyncReceived(SyncSmartLockResponse response) {
        String message = CodeMessage.getMessage(response.getError());
        if (message == null) {
            // A successful response carries the payload, which is written over BLE to the lock's
            // MAC. The outcome arrives later in onSyncRecived, so the loading indicator stays on
            // here.
            if(response.getSYNC() != null) {
                if(currentDeviceMAC != null) {
                    ble.syncRequest(currentDeviceMAC, response.getSYNC().getBIN());
                }
            } else if(isViewAttached()){
                getView().isLoadingEnabled(false);
                getView().lockSynchronized(null, false);
            }
        } else {
            if(isViewAttached()){
                getView().isLoadingEnabled(false);
                getView().lockSynchronized(message, false);
            }
        }
    }
    private void doSyncReader(String deviceId) {
        if (SomfyApp.getCredentials() != null ) {
            if(isViewAttached()){
                getView().isLoadingEnabled(true);
                getView().syncStarted();
            } 
            syncUsecase.setParameters(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass(), deviceId, null, SyncSmartLockUsecase.ACTION_SYNC_READER);
            syncSubscription = syncUsecase.execute().subscribe(this::onSyncReaderReceived, this::onSyncReaderError);
        }
    }
    private void onSyncReaderError(Throwable error) {
        if(isViewAttached()){
            getView().isLoadingEnabled(false);
            getView().lockSynchronized(null, false);
        }
    }
    private void onSyncReaderReceived(SyncSmartLockResponse response) {
        String message = CodeMessage.getMessage(response.getError());
        if (message == null) {
            if(response.getSYNC() != null) {
                // The BLE delegate is registered lazily, the first time a reader payload is ready
                // to send.
                if(!bluetoohInit) {
                    initBluetooth();
                }
                ble.syncRequest(currentReaderMac,response.getSYNC().getBIN());
            } else if(isViewAttached()){
                getView().isLoadingEnabled(false);
                getView().lockSynchronized(null, false);
            }
        } else {
            if(isViewAttached()){
                getView().isLoadingEnabled(false);
                getView().lockSynchronized(message, false);
            }
        }
    }
    //SYNC DONE
    private void doSyncDone(String deviceId) {
        // Tells the server the BLE transfer has finished. The loading indicator turned on at the
        // start of the chain is turned off by this call's callbacks.
        if (SomfyApp.getCredentials() != null) {
            syncUsecase.setParameters(SomfyApp.getCredentials().getUser(), SomfyApp.getCredentials().getPass(), deviceId, null, SyncSmartLockUsecase.ACTION_SYNC_DONE);
            syncSubscription = syncUsecase.execute().subscribe(this::onSyncDoneReceived, this::onSyncDoneError);
        }
    }
    private void onSyncDoneError(Throwable error) {
        if(isViewAttached())getView().isLoadingEnabled(false);
        // A failure still clears the chain state so the next doSync starts clean, but the view
        // gets no sync result here.
        currentDeviceMAC = null;
        currentDeviceId = null;
        currentReaderMac = null;
        currentReaderDeviceId = null;
    }
    private void onSyncDoneReceived(SyncSmartLockResponse response) {
        String message = CodeMessage.getMessage(response.getError());
        boolean result = message == null;
        if(isViewAttached()){
            getView().isLoadingEnabled(false);
            // Reports the outcome of the whole chain: (null, true) when the server returns no
            // error code, or (message, false) when it does.
            getView().lockSynchronized(message, result);
        }
        currentDeviceMAC = null;
        currentDeviceId = null;
        currentReaderMac = null;
        currentReaderDeviceId = null;
    }



    /////////////////////////////FUNCIONES BLUETTOOTH SYNC ///////////////////////////////////////
    @Override
    public void onSyncRecived(byte[] message, String macDevice) {
        // Handles the BLE acknowledgement of a written payload. The raw bytes are logged as text
        // before parsing, and a null message is ignored entirely.
        Log.i("AdvancedOptionsLockPresenter", "SYNC onDataRecived: " + ParserBLEUtils.getStringFromData(message));
        if (message != null) {
            boolean success = false;
            boolean resetRequired = false;
            boolean noAutoLearning = false;
            // If parsing throws, all three flags stay false, so the acknowledgement is handled as
            // a plain failure.
            try {
                ParserAckResponse response = new ParserAckResponse(message);
                success = response.isSuccess();
                resetRequired = response.isResetRequired();
                noAutoLearning = response.isNoAutoLearning();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (success) {
                // A set reader id means this acknowledgement closes the reader step, so the lock
                // step starts next. Clearing the reader fields afterwards sends the lock's later
                // acknowledgement to doSyncDone. doSyncLock does not read these fields, so
                // clearing them after the call is safe.
                if(currentReaderDeviceId != null) {
                    //reader step finished, now sync the lock itself
                    doSyncLock(currentDeviceId);
                    currentReaderDeviceId = null;
                    currentReaderMac = null;
                }
                else{
                    doSyncDone(currentDeviceId);
                }
            } else {
                if(isViewAttached()){
                    getView().isLoadingEnabled(false);
                    getView().lockSynchronized(null, false);
                }
            }

            // These flags are checked after the success branch, so a reset-required or
            // no-auto-learning notice can follow a lock step or sync-done call that has already
            // started. When both flags are set, reset-required wins.
            if(isViewAttached()) {
                if (resetRequired) {
                    getView().isLoadingEnabled(false);
                    getView().resetRequired();
                } else if (noAutoLearning) {
                    getView().isLoadingEnabled(false);
                    getView().noAutoLearning();
                }
            }
        }
    }

    @Override
    public void onBLESyncDisconnected(String macDevice) {
        // A disconnect during the reader step still moves on to the lock step. During the lock
        // step it only hides the loading indicator and reports no result.
        if(currentReaderDeviceId != null) {
            //reader step finished, now sync the lock itself
            doSyncLock(currentDeviceId);
            currentReaderDeviceId = null;
            currentReaderMac = null;
        }
        else{
            if(isViewAttached()) getView().isLoadingEnabled(false);
        }
    }

    @Override
    public void onBLESyncFailure(String reason, String deviceId) {
        // A failure during the reader step does not stop the chain, and the lock step still runs.
        // A failure during the lock step is reported as an unsuccessful sync.
        if(currentReaderDeviceId != null) {
            //reader step finished, now sync the lock itself
            doSyncLock(currentDeviceId);
            currentReaderDeviceId = null;
            currentReaderMac = null;
        }
        else {
            if(isViewAttached()){
                getView().isLoadingEnabled(false);
                getView().lockSynchronized(null, false);
            }
        }
    }

    @Override
    public void onBLESyncOff(BLESTATUS action) {
        // Only hides the loading indicator. The status value is ignored, and the chain state is
        // left unchanged.
        if(isViewAttached()) getView().isLoadingEnabled(false);
    }

    /////////////////////////////END FUNCIONES BLUETTOOTH SYNC ///////////////////////////////////////
}
