/*
 * Gives app screens a callback-based front end to a bound BLE service. Public calls pack their
 * arguments into a JSNotification bundle and post them as Messenger messages tagged with a request
 * code. The service answers on mBLEManagerListener, whose handler passes each notification to
 * three delegate lists: main, logs and sync. Subscribing checks that Bluetooth is enabled and then
 * binds, and removing the last delegate of every list tears the binding down. Two flags, isSending
 * and readingStatus, allow only one send-type request and one status read at a time; status reads
 * asked for meanwhile are queued and chained after each status reply.
 */
package com.welvalor.somfy.utils.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class OpendoorsBLE {
    private static final String TAG = "OpendoorsBLE";
    /**
     * Subscribe methods check contains first, so a delegate registered twice is stored and called
     * once.
     */
    private List<OnBLEResult> delegatesBLE = new ArrayList<OnBLEResult>();
    private List<OnBLELogRequestResult> delegatesBLELogs = new ArrayList<OnBLELogRequestResult>();
    private List<OnBLESyncResult> delegatesBLESync = new ArrayList<OnBLESyncResult>();
    private Context context = null;
    /**
     * Set as soon as bindService is called, not when the connection arrives, so it blocks double
     * binding while mBLEManagerService may still be null.
     */
    private boolean mIsBound;
    /**
     * Null until onServiceConnected and again after unbind or disconnect; every outgoing request
     * checks it and reports BLE off while it is null.
     */
    private Messenger mBLEManagerService;
    private BluetoothManager mBluetoothManager;
    private BluetoothAdapter mBluetoothAdapter;

    /**
     * Adds the main delegate, then checks LE support and binds only when the adapter is enabled.
     * isBLEReady also fires onBLEReady on every main delegate, including earlier ones, each time
     * this runs.
     */
    public void subscribeDelegate(OnBLEResult delegate) {
        if (!delegatesBLE.contains(delegate)) delegatesBLE.add(delegate);

        if(isBLEReady()) {
            startBLE();                                 // check BLE support
            initialize();
        }
    }

    public void unsubscribeDelegate(OnBLEResult delegate) {
        delegatesBLE.remove(delegate);
        // Teardown happens only when all three lists are empty, so removing a main delegate keeps
        // the service bound while log or sync delegates remain.
        unsubscribe();
    }

    public void subscribeDelegateLogs(OnBLELogRequestResult delegate) {
        if (!delegatesBLELogs.contains(delegate)) delegatesBLELogs.add(delegate);
        initializeSecundaryDelegate();
    }

    private void unsubscribe() {
        if(0 == delegatesBLELogs.size() && 0 == delegatesBLE.size() && 0 == delegatesBLESync.size()) onDestroy();
    }

    public void unsubscribeDelegateLogs(OnBLELogRequestResult delegate) {
        delegatesBLELogs.remove(delegate);
        unsubscribe();
    }

    public void subscribeDelegateSync(OnBLESyncResult delegate) {
        if (!delegatesBLESync.contains(delegate)) delegatesBLESync.add(delegate);
        initializeSecundaryDelegate();
    }
    public void unsubscribeDelegateSync(OnBLESyncResult delegate) {
        delegatesBLESync.remove(delegate);
        unsubscribe();
    }

    /**
     * Reply address attached to every outgoing message. Its Handler uses the no-arg constructor,
     * so the thread that constructs this object must have a Looper, and every delegate callback
     * runs on that thread.
     */
    final Messenger mBLEManagerListener = new Messenger(new BLEManagerIncomingHandler()); // service communication message

    private ServiceConnection mConnection = new BLEServiceConnection();  // Communication service

    /**
     * True once isBLEReady has seen an enabled adapter; only onDestroy clears it. Lets secondary
     * delegates bind without checking the adapter again.
     */
    private boolean BLEAlready=false;

    public OpendoorsBLE(Context context) {
        super();
        this.context = context;
    }

    void doBindService() {
        if (!mIsBound) {
            Log.d(TAG, "doBindService: Binding to BLE service");
            // BIND_AUTO_CREATE creates the service if needed. The Messenger only arrives later in
            // onServiceConnected, so any request sent before then is answered with onBLEOff.
            context.bindService(new Intent(context, BLEManager.class), mConnection, Context.BIND_AUTO_CREATE);
            mIsBound = true;
        }
    }

    void doUnbindService() {
        if (mIsBound) {
            Log.d(TAG, "doUnbindService: unbinding...");
            if (mBLEManagerService != null) {
                try {
                    // Asks the service to drop this client before unbinding. A RemoteException is
                    // ignored because the unbind goes ahead either way.
                    Message msg = Message.obtain(null, BLEManager.kStopServiceRequest);    // unregister client
                    msg.replyTo = mBLEManagerListener;
                    mBLEManagerService.send(msg);
                } catch (RemoteException e) {
                }
            }
            context.unbindService(mConnection);
            // Cleared here because onServiceDisconnected is not called for a normal unbind;
            // without this, later requests would be posted to a dead binding.
            mBLEManagerService = null;
            mIsBound = false;
            Log.d(TAG, "doUnbindService: no longer bound to BLE manager");
        } else {
            Log.d(TAG, "doUnbindService: already unbound from BLE manager");
        }
    }

    private void initialize() {
        doBindService();
        // Any status reads still queued are discarded, and the read gate is reopened.
        stackDevicesToReadStatus.clear();
        readingStatus = false;
    }

    private void initializeSecundaryDelegate(){
        // A secondary delegate skips the adapter check if a main delegate already passed it;
        // otherwise it does the same checks as subscribeDelegate.
        if (BLEAlready) { //BLE Already activited by the main delegate
            initialize();
        } else if(isBLEReady()){
            startBLE();                                 // check BLE support
            initialize();
        }
    }

    /************************************************************
     * startBLE: check that the device supports Bluetooth Low Energy
     */
    private void startBLE() {
        //check if device supports Bluetooth Low Enregy
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {  // quit if there is no BLE...
            Log.d(TAG, "NO BLE capability on device");
            // Reports BLE off, but the caller still goes on to initialize and bind after this
            // returns.
            sendBLEOff();
        }else{
            Log.d(TAG, "BLE available on device");
        }
    }

    /************************************************************
     * stopBLE: unbinds BLEManager service
     */
    public void stopBLE() {
        close();
    }

    /************************************************************
     * Method : ble.setRSSI(-80);
     *
     * MIN_RSSI: lowest signal strength accepted by the scan
     */
    public void setRSSI(Integer MIN_RSSI) {
        // The RSSI floor goes to the service as its own request; it is not applied to scans
        // already running.
        JSNotification data = new JSNotification();
        data.setRSSI(MIN_RSSI);
        sendMessageToBLEManager(data, BLEManager.kSetMinimumRSSIRequest);         // set RSSI
    }

    /************************************************************
     * Method : ble.scan('0016C605-314E-70A5-DEED-269C24B7A795');
     *
     * @param serviceId: string
     * @param rssi: integer
     */
    public void startScan(String serviceId, Integer rssi) {
        // A new scan also drops pending status reads and reopens the read gate.
        stackDevicesToReadStatus.clear();
        readingStatus = false;

        JSNotification data = new JSNotification();
        data.setServiceId(serviceId);
        // A null rssi falls back to -80.
        data.setRSSI(rssi != null ? rssi : -80);
        sendMessageToBLEManager(data, BLEManager.kStartScanRequest);         // scan
    }

    /************************************************************
     * Method : ble.stopScan();
     */
    public void stopScan() {
        sendMessageToBLEManager(null, BLEManager.kStopScanRequest);         // stop scan
    }

    /************************************************************
     * Method : ble.connect('0016C605-314E-70A5-DEED-269C24B7A795');
     *
     * @param deviceId: string
     */
    public void connect(String deviceId) {
        JSNotification data = new JSNotification();
        data.setDeviceId(deviceId);
        sendMessageToBLEManager(data, BLEManager.kConnectRequest);         // connect
    }

    /************************************************************
     * Method : ble.disconnect('0016C605-314E-70A5-DEED-269C24B7A795');
     *
     * @param deviceId: string
     */
    public void disconnect(String deviceId) {
        JSNotification data = new JSNotification();
        data.setDeviceId(deviceId);
        sendMessageToBLEManager(data, BLEManager.kDisconnectRequest);         // disconnect
    }

    /**
     * One in-flight gate shared by send, logRequest and syncRequest and checked by readStatus. It
     * is set before posting. The data, logs, sync, disconnect, failure and unknown replies clear
     * it, as does sendBLEOff; a success reply does not. While it is set, these calls return
     * without sending and without any callback.
     */
    private boolean isSending = false;
    /************************************************************
     * Method : ble.send('0016C605-314E-70A5-DEED-269C24B7A795', {});
     *
     * @param deviceId: string
     * @param dataHexString: string (hex format)
     */
    public void send(String deviceId, String dataHexString) {
        // A send made while another is in flight is dropped, not queued.
        if (!isSending) {
            JSNotification data = new JSNotification();
            data.setDeviceId(deviceId);
            data.setData(dataHexString);
            isSending = true;
            sendMessageToBLEManager(data, BLEManager.kSendRequest);     // send
        }
    }

    /************************************************************
     * Method Private : ble.readStatus('0016C605-314E-70A5-DEED-269C24B7A795');
     *
     * @param deviceId: string
     */

    private boolean readingStatus = false;
    /**
     * Status reads waiting for the current one to finish, held in arrival order without
     * duplicates.
     */
    private List<String> stackDevicesToReadStatus = new ArrayList<String>();
    /**
     * Unlike send, this does not set isSending. If a send is in flight the read is skipped
     * silently and readingStatus stays false.
     */
    private void readStatus(String deviceId) {
        if (!isSending) {
            readingStatus = true;
            Log.d(TAG,"readStatus for " + deviceId);
            JSNotification data = new JSNotification();
            data.setDeviceId(deviceId);
            sendMessageToBLEManager(data, BLEManager.kGetStatusRequest);     // read status
        }
    }

    /************************************************************
     * Method Public: ble.getStatus('0016C605-314E-70A5-DEED-269C24B7A795');
     *
     * @param deviceId: string
     */
    public void getStatus(String deviceId) {
        // While a read is pending, the device is queued once with every '!' removed from its id;
        // otherwise it is read at once using the id exactly as passed.
        if (readingStatus) {
            String deviceMAC = deviceId.replaceAll("!", "");
            if (!stackDevicesToReadStatus.contains(deviceMAC))
                stackDevicesToReadStatus.add(deviceMAC);
        } else {
            readStatus(deviceId);
        }
    }

    /************************************************************
     * Method : ble.logRequest('0016C605-314E-70A5-DEED-269C24B7A795', 'ID_FROM_LOCAL_BDD');
     *
     * @param deviceId: string
     * @param idFromLocalBDD: string
     */
    public void logRequest(String deviceId, String idFromLocalBDD) {
        if (!isSending) {
            // Payload is hex text: the fixed prefix "1C01", the id appended unchanged, then
            // "000A". For example, id "0005" gives "1C010005000A". The id must already be hex
            // text.
            String data = "1C01";
            data += idFromLocalBDD;
            data += "000A";

            JSNotification dataNotif = new JSNotification();
            dataNotif.setDeviceId(deviceId);
            dataNotif.setData(data);
            isSending = true;
            sendMessageToBLEManager(dataNotif, BLEManager.kLogRequest);    // send logs request
        }
    }

    /************************************************************
     * Method : ble.syncRequest(deviceId, dataToSync);
     */
    public void syncRequest(String deviceId, String dataToSync) {
        if (!isSending) {
            JSNotification dataNotif = new JSNotification();
            dataNotif.setDeviceId(deviceId);
            dataNotif.setData(dataToSync);
            isSending = true;
            sendMessageToBLEManager(dataNotif, BLEManager.kSyncRequest);    // send sync request
        }
    }

    /************************************************************
     * send message to the BLEManager service
     */
    private void sendMessageToBLEManager(JSNotification data, int msgBLECode) {
        // Any request made while the service is unbound or not yet connected takes the else branch
        // and reports BLE off.
        if (mBLEManagerService != null) {
            Message msg = Message.obtain();
            msg.replyTo = mBLEManagerListener;
            msg.what = msgBLECode;
            if (data != null) msg.setData(data.getBundle());
            try {
                mBLEManagerService.send(msg);
            } catch (RemoteException e) {
                // Only the send gate is reset here; readingStatus stays set and no delegate is
                // told of the failure.
                isSending = false;// Service seems to have crashed
            }
        } else {
            sendBLEOff();
        }
    }

    /**
     * Resets both gates so later requests are not blocked, then notifies sync and main delegates
     * with OK. Log delegates get no callback.
     */
    private void sendBLEOff() {
        isSending = false;
        readingStatus = false;
        for (OnBLESyncResult delegate : delegatesBLESync) {
            delegate.onBLESyncOff(BLESTATUS.OK);
        }

        for (OnBLEResult delegate : delegatesBLE) {
            delegate.onBLEOff(BLESTATUS.OK);
        }
    }

    /************************************************************
     * Functions associated with Activity
     *
     */

    /************************************************************
     * onResume: binds BLEManager service
     *
     */
    public void onResume(boolean orientationChanged) {
        // Only binds; it does not check the adapter or call any delegate again.
        doBindService();                // start BLEManager service
    }

    /************************************************************
     * onStop: Unbinds BLEManager service
     *
     */
    public void onStop() {
        // Unbinds only; delegates, BLEAlready and both gates are kept as they are.
        close();
    }

    /************************************************************
     * onPause: Unbinds BLEManager service
     *
     */
    public void onPause(boolean orientationChange) {
        // Same as onStop: unbinding leaves the delegate lists and flags untouched.
        close();
    }

    /************************************************************
     * close: Unbinds BLEManager service
     *
     */
    private void close() {
        doUnbindService();              // Unbound device BLE manager
    }

    /************************************************************
     * onDestroy: clean BLE
     *
     */
    public void onDestroy() {
        // Below JELLY_BEAN_MR2 nothing is done and the service stays bound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            close();
            BLEAlready=false;
            isSending = false;
            readingStatus = false;
        }
    }

    /************************************************************
     * onActivityResult: return value from other activity that was requested
     *
     * receives the Bluetooth result
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.d(TAG, "onActivityResult: requestCode=" + requestCode + " result=" + resultCode + " intent" + intent);
        // Request code 1 is the enable-Bluetooth request; on return the client rebinds and caches
        // the adapter again.
        if (requestCode == 1) {         // enable Bluetooth request
            initialize();
            getBluetoothAdapter();
        }
    }

    /************************************************************
     * getBluetoothAdapter: get adapter from the BluetoothManager
     *
     */
    public BluetoothAdapter getBluetoothAdapter() {
        // The adapter is cached after the first success. While it is null, each call retries and
        // reports off again. If the manager is null, getBluetoothManager and this method both call
        // sendBLEOff, so delegates get onBLEOff twice.
        if (mBluetoothAdapter == null) {
            getBluetoothManager();
            if (mBluetoothManager != null) {
                mBluetoothAdapter = mBluetoothManager.getAdapter();
                if (mBluetoothAdapter == null) {
                    sendBLEOff();
                }
            } else {
                sendBLEOff();
            }
        }
        return mBluetoothAdapter;
    }

    private BluetoothManager getBluetoothManager() {
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                sendBLEOff();
            }
        }
        return mBluetoothManager;
    }

    /************************************************************
     * isBLEReady: check if Bluetooth is enabled
     *
     */
    public boolean isBLEReady() {

        // Refreshes the cached adapter first; a null adapter adds one more onBLEOff on top of
        // those raised inside getBluetoothAdapter.
        getBluetoothAdapter();
        BluetoothAdapter adapter = mBluetoothAdapter;
        if (adapter == null) {
            sendBLEOff();
            return false;
        }

        if (adapter.isEnabled()) {
            for (OnBLEResult delegate : delegatesBLE) {
                delegate.onBLEReady();
            }
            BLEAlready=true;
            return true;
        }

        // An adapter that is present but disabled returns false with no callback, and BLEAlready
        // keeps its previous value.
        return false;
    }

    private void sync(String deviceId, String data) {
    }

    /************************************************************
     * ble delegates callback
     */
    public interface OnBLEResult {
        public void onBLESuccess(String deviceId);

        public void onBLEFailure(String reason, String deviceId);

        public void onBLEReady();

        public void onBLEConnected(String deviceId);

        public void onBLEDisconnected(String deviceId);

        public void onBLEDisconnectedTimeout(String deviceId);

        public void onResultScanDevices(String name);

        public void onBLEDStopScan();

        public void onDataRecived(byte[] data, String deviceId);

        public void onBLEOff(BLESTATUS status);

        public void onReadStatus(byte[] data, String deviceId);
    }

    /************************************************************
     * ble Logs delegates callback
     */
    public interface OnBLELogRequestResult {
        public void onBLELogsFailure(String reason, String deviceId);

        public void onBLELogsDisconnected(String deviceId);

        public void onLogsRecived(byte[] data, String deviceId);
    }

    /************************************************************
     * ble Sync delegates callback
     */
    public interface OnBLESyncResult {
        public void onBLESyncFailure(String reason, String deviceId);

        public void onBLESyncDisconnected(String deviceId);

        public void onBLESyncOff(BLESTATUS status);

        public void onSyncRecived(byte[] data, String deviceId);
    }

    /************************************************************
     * class BLEServiceConnection starts
     *
     * Communication service by message
     */
    class BLEServiceConnection implements ServiceConnection {

        /**
         * Once the Messenger is available, the client registers itself with kStartServiceRequest.
         * If that fails, delegates are told BLE is off.
         */
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.d(TAG, "onServiceConnected: connected to BLE manager");
            mBLEManagerService = new Messenger(service);
            try {
                Message msg = Message.obtain(null, BLEManager.kStartServiceRequest);    // register client
                msg.replyTo = mBLEManagerListener;
                mBLEManagerService.send(msg);
            } catch (RemoteException e) {
                sendBLEOff();
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            // mIsBound stays true, so doBindService will not bind again until doUnbindService
            // runs; the system delivers onServiceConnected again if the service comes back.
            mBLEManagerService = null;
            Log.d(TAG, "onServiceDisconnected: disconnected from BLE manager");
        }
    }
    // ***************** class BLEServiceConnection end

    /************************************************************
     * class BLEManagerIncomingHandler starts
     *
     */
    class BLEManagerIncomingHandler extends Handler {  // Handler of incoming messages from service.
        @Override
        public void handleMessage(Message msg) {
            int messageBLEManagerCode = msg.what;
            // Wrapping the reply bundle also writes retry=0 into it.
            JSNotification data = new JSNotification(msg.getData());
            Log.d(TAG, "Process Message: " + messageBLEManagerCode);
            switch (messageBLEManagerCode) {
                case BLEManager.kBLEReadyNotification:     // Bluetooth on
                    for (OnBLEResult delegate : delegatesBLE) {
                        delegate.onBLEReady();
                    }
                    break;
                case BLEManager.kBLEDisabledNotification:     // Bluetooth off
                    sendBLEOff();
                    break;
                case BLEManager.kBLEDeviceFoundNotification:     // scan result
                    for (OnBLEResult delegate : delegatesBLE) {
                        delegate.onResultScanDevices(data.getDeviceName());
                    }
                    break;
                case BLEManager.kBLEConnectedNotification:     // connected
                    for (OnBLEResult delegate : delegatesBLE) {
                        delegate.onBLEConnected(data.getDeviceId());
                    }
                    break;
                case BLEManager.kBLEDisconnectedNotification:     // disconnected
                    // Log and sync delegates always get a plain disconnect. Main delegates get the
                    // timeout variant only when the service set the disconnect_timeout flag.
                    for (OnBLELogRequestResult delegate : delegatesBLELogs) {
                        delegate.onBLELogsDisconnected(data.getDeviceId());
                    }
                    for (OnBLESyncResult delegate : delegatesBLESync) {
                        delegate.onBLESyncDisconnected(data.getDeviceId());
                    }
                    if(data.isDisconnectTimeout()) {
                        for (OnBLEResult delegate : delegatesBLE) {
                            delegate.onBLEDisconnectedTimeout(data.getDeviceId());
                        }
                    }else{
                        for (OnBLEResult delegate : delegatesBLE) {
                            delegate.onBLEDisconnected(data.getDeviceId());
                        }
                    }
                    isSending = false;
                    break;
                case BLEManager.kBLEScanStoppedNotification:     // scan stopped
                    for (OnBLEResult delegate : delegatesBLE) {
                        delegate.onBLEDStopScan();
                    }
                    break;
                case BLEManager.kBLEDataReceivedNotification:     // data received
                    for (OnBLEResult delegate : delegatesBLE) {
                        delegate.onDataRecived(data.getDataByteArray(), data.getDeviceId());
                    }
                    isSending = false;
                    break;
                case BLEManager.kBLELogsDataReceivedNotification:     // logs received
                    for (OnBLELogRequestResult delegate : delegatesBLELogs) {
                        delegate.onLogsRecived(data.getDataByteArray(), data.getDeviceId());
                    }
                    isSending = false;
                    break;
                case BLEManager.kBLEStatusReadNotification:    // status read
                    // Clears the read gate before notifying, so a delegate can call getStatus from
                    // onReadStatus and start a new read at once.
                    readingStatus = false;
                    Log.i(TAG, "STATUS DEVICE READED: " + data.getDeviceId());
                    String deviceMACReaded = data.getDeviceId();
                    // Removal matches the id sent by the service against the '!'-stripped queue
                    // entries; if they differ, the entry stays and is read again.
                    stackDevicesToReadStatus.remove(deviceMACReaded);
                    for (OnBLEResult delegate : delegatesBLE) {
                        delegate.onReadStatus(data.getDataByteArray(), data.getDeviceId());
                    }
                    if (stackDevicesToReadStatus.size() > 0) {
                        String deviceMACToRead = stackDevicesToReadStatus.get(0);
                        Handler handler = new Handler(Looper.getMainLooper());
                        // Only the head of the queue is scheduled, and it stays queued until its
                        // own reply removes it. If a send is in flight when the delayed call
                        // fires, readStatus skips it and the chain stops until getStatus is called
                        // again.
                        handler.postDelayed(() -> readStatus(deviceMACToRead), SomfyApp.TWO_SEC);
                    }

                    break;
                // Success clears neither gate, so a send stays blocked until a data, logs, sync,
                // disconnect or failure reply arrives.
                case BLEManager.kBLEOperationSuccessNotification:    // data transfer succeeded
                    for (OnBLEResult delegate : delegatesBLE) {
                        delegate.onBLESuccess(data.getDeviceId());
                    }
                    break;
                // A failure is reported to all three delegate lists, whichever request caused it,
                // and both gates are reopened.
                case BLEManager.kBLEOperationFailureNotification:    // data transfer failed
                    for (OnBLEResult delegate : delegatesBLE) {
                        delegate.onBLEFailure(data.getFailureDetail(), data.getDeviceId());
                    }
                    for (OnBLELogRequestResult delegate : delegatesBLELogs) {
                        delegate.onBLELogsFailure(data.getFailureDetail(), data.getDeviceId());
                    }
                    for (OnBLESyncResult delegate : delegatesBLESync) {
                        delegate.onBLESyncFailure(data.getFailureDetail(), data.getDeviceId());
                    }
                    readingStatus = false;
                    isSending = false;
                    break;
                case BLEManager.kBLESyncDataReceivedNotification:    // sync result
                    isSending = false;
                    String deviceID = data.getDeviceId();
                    Log.i(TAG, "DEVICE SYNCED: " + deviceID);
                    for (OnBLESyncResult delegate : delegatesBLESync) {
                        delegate.onSyncRecived(data.getDataByteArray(), deviceID);
                    }
                    break;
                // Unknown codes also reopen both gates, so a reply the client does not recognise
                // cannot leave requests blocked.
                default:
                    readingStatus = false;
                    isSending = false;
                    break;
            }
        }
    }

}
