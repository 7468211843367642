/*
 * Runs as a bound Android service that stands between app clients and a separate socket service
 * for BLE peripherals, and runs its own advertisement scans. Clients bind and post requests to one
 * Messenger whose handler runs on its own thread. A start request registers the client's reply
 * Messenger, and from then on every notification is broadcast to all registered clients. Send,
 * sync, log, connect, disconnect and status requests are copied on to the socket service, whose
 * replies come back on another handler and are relayed unchanged to the clients. Scans run on a
 * second thread and report each new device ID once per scan.
 */
package com.welvalor.somfy.utils.bluetooth;

import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.utils.Log;
import com.welvalor.somfy.utils.bluetooth.parser.ParserBLEUtils;

import java.util.ArrayList;
import java.util.Hashtable;

import org.apache.commons.codec.binary.Base64;

/**
 * Lifecycle order: onCreate sets up the application thread, the Bluetooth state receiver and the
 * socket-service binding. start(), reached through kStartServiceRequest, adds the scan thread.
 * close() undoes all of these and stops the service.
 */
public class BLEManager extends Service {

    // Main BLE constants
    public static final String BLE_DEFAULT_SERVICE = "FFF0"; // DO NOT change !!
    public static final String TAG = "BLEManager";

    // Message types sent to the client
    public static final int kBLEServiceStopped = 128;
    /**
     * Codes 128 and 129 appear only in IncomingHandler's relay list; no code in this class sends
     * them itself.
     */
    public static final int kBLEServiceStarted = 129;
    /**
     * Notification codes go to clients in Message.what. Codes 2 and 3 come from the adapter checks
     * here and codes 4 and 7 from scanning. Codes 5, 6, 8, 9, 10, 11 and 13 are only relayed from
     * the socket service, and 12 comes from both.
     */
    public static final int kBLEReadyNotification = 2;
    public static final int kBLEDisabledNotification = 3;
    public static final int kBLEDeviceFoundNotification = 4;
    public static final int kBLEConnectedNotification = 5;
    public static final int kBLEDisconnectedNotification = 6;
    public static final int kBLEScanStoppedNotification = 7;
    public static final int kBLEDataReceivedNotification = 8;
    public static final int kBLELogsDataReceivedNotification = 9;
    public static final int kBLEStatusReadNotification = 10;
    public static final int kBLEOperationSuccessNotification = 11;
    public static final int kBLEOperationFailureNotification = 12;
    public static final int kBLESyncDataReceivedNotification = 13;

    // Message types received from the client
    public static final int REQUEST_REGISTER = 100;
    public static final int REQUEST_UNREGISTER = 101;

    // Request message types
    public static final int kStartScanRequest = 114;
    /**
     * These are the what values handled by ApplicationsHandler. The scan codes are also reused as
     * ScanHandler's internal messages, and kDisconnectRequest doubles as the self-posted send and
     * log timeout.
     */
    public static final int kStopScanRequest = 113;
    public static final int kDisconnectRequest = 120;
    public static final int kConnectRequest = 121;
    public static final int kSendRequest = 123;
    public static final int kLogRequest = 126;
    public static final int kSyncRequest = 127;
    public static final int kStartServiceRequest = 124;
    public static final int kStopServiceRequest = 125;
    public static final int kSetMinimumRSSIRequest = 122;
    public static final int kGetStatusRequest = 117;
    public static final int kIsBLEReadyRequest = 116;

    // Request return action
    public static final int kRegistered = 102;
    public static final int kTooManyCLients = 103;

    // Constants
    public static final String OPENDOORS_SERVICE_NAME = "FFF0"; // Lock services
    public static final String BLE_LOG_HEADER_HEX = "1C01";
    public static final String BLE_LOG_GAP = "000A";

    /**
     * Delays in milliseconds before the self-posted disconnect timeout fires, after a send or sync
     * request and after a log request respectively.
     */
    public static final int SEND_TIMEOUT = 10000; //10s
    public static final int LOG_REQUEST_TIMEOUT = 15000; //15s
    /**
     * Name used when startScan has to create the scan thread itself; start() uses the same
     * literal.
     */
    public static final String ScanThreadName = "BLEScanThread";

    // Keys for parameters
    public static final String PARAM_DATA = "data";
    public static final String PARAM_DATA_BYTE = "data_byte";
    public static final String PARAM_LOCATION = "location";
    public static final String PARAM_DEVICE_ID = "peripheral_id";
    public static final String PARAM_DEVICE_MAC = "mac";
    public static final String PARAM_DEVICE_NAME = "name";
    public static final String PARAM_FAILURE_DETAIL = "failed_op";
    public static final String PARAM_DATA_RECEIVED = "hex_received";
    public static final String PARAM_MINIMUM_RSSI = "MIN_RSSI";
    public static final String PARAM_HANDSFREE = "handsfree";
    public static final String PARAM_SERVICE_ID = "service_id";
    public static final String PARAM_HANDSFREE_MESSAGE = "handsfree_message";
    public static final String PARAM_DISCONNECT_TIMEOUT = "disconnect_timeout";
    public static final String PARAM_RETRY = "retry";

    // Scanning constants
    public static final long SCAN_STOP_AFTER = 10000; // 10s

    // Bluetooth members
    private BluetoothAdapter mBluetoothAdapter;
    private BluetoothManager mBluetoothManager;
    private boolean bBLERequested = false;

    // Registered clients
    ArrayList<Messenger> mClients = new ArrayList<>();

    private NotificationManager mNotificationManager = null;

    /**
     * Created by start(), or lazily by startScan. Its thread makes every platform scan call, and
     * close() quits its looper and sets it to null.
     */
    private ScanHandler scanHandler;
    private BroadcastReceiver broadcastReceiver;
    /**
     * Handles every client request on ApplicationHandlerThread. It is also the target of the
     * self-posted timeouts and of the timeout cancel in IncomingHandler.
     */
    private ApplicationsHandler mApplicationsHandler;
    /**
     * Keeps a repeated kStartServiceRequest from creating another scan thread. onDestroy calls
     * close() only while this is true.
     */
    private boolean started = false;

    // Filter
    private int session_minimum_rssi;

    // Service management
    Messenger mApplicationsMessenger;

    // Manage connection with the Opendoors socket service
    boolean mOpendoorsSocketServiceIsBound;
    Messenger mOpendoorsSocketService = null;
    /**
     * Reply address handed to the socket service on register and close, so its messages reach
     * IncomingHandler. IncomingHandler uses the no-argument Handler constructor, so it runs on the
     * looper of the thread that constructs this service, which is the main thread for Android
     * services.
     */
    final Messenger opendoorsSocketMessenger = new Messenger(new IncomingHandler());
    private ServiceConnection mConnection = new ServiceConnection() {
        // Called when the connection with the service is established
        public void onServiceConnected(ComponentName className, IBinder service) {
            Log.d(TAG, "onServiceConnected: connected to opendoor Socket");
            // Until this runs, mOpendoorsSocketService is null and every forwarding case in
            // ApplicationsHandler skips its send without telling the client.
            mOpendoorsSocketService = new Messenger(service);
            try {
                // Register with the socket service
                Message msg = Message.obtain(null, OpendoorsSocketService.MSG_REGISTER);
                // replyTo carries IncomingHandler's Messenger as the address for the socket
                // service's answers.
                msg.replyTo = opendoorsSocketMessenger;
                mOpendoorsSocketService.send(msg);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }

        public void onServiceDisconnected(ComponentName className) {
            // This is called when the connection with the service has been unexpectedly disconnected -- that is, its process crashed.
            mOpendoorsSocketService = null;
            Log.d(TAG, "onServiceDisconnected: disconnected from opendoor Socket");
        }
    };

    @Override
    public void onCreate() {
        // Clients are not registered here; they join only through kStartServiceRequest.
        started = false;

        // Start up the thread handling the application requests
        HandlerThread thread = new HandlerThread("ApplicationHandlerThread", android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY);
        thread.start();

        // getLooper() blocks until the started thread has created its looper, which is why
        // thread.start() must come first.
        mApplicationsHandler = new ApplicationsHandler(thread.getLooper());
        // onBind hands out this Messenger's binder, so requests from all clients are handled one
        // at a time on that single thread.
        mApplicationsMessenger = new Messenger(mApplicationsHandler);

        // Reset the client list
        mClients.clear();

        // The notification Manager iS started only once ...
        if (this.mNotificationManager == null) {
            this.mNotificationManager = (NotificationManager) this.getSystemService(NOTIFICATION_SERVICE);
        }

        if (broadcastReceiver == null) {
            broadcastReceiver = new BroadcastReceiver();
            // Bluetooth on/off transitions reach the inner BroadcastReceiver until close()
            // unregisters it.
            registerReceiver(broadcastReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        }

        // Binding begins at creation; start() calls this again with the same ServiceConnection.
        doBindOpendoorsSocketService();
    }

    /**
     * Start the BLE Service: Start all the threads and init all the data
     */
    private void start() {
        // Runs for every kStartServiceRequest. The started flag turns repeat calls into no-ops,
        // and any exception shuts the whole service down through close().
        try {
            if (!started) {
                HandlerThread thread = new HandlerThread("BLEScanThread", android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY);
                thread.start();

                this.scanHandler = new ScanHandler(thread.getLooper());

                doBindOpendoorsSocketService();

                started = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Stop the service
            close();
        }
    }

    public void setMinimumRSSI(int minimum_rssi) {
        // Read by handleScanEvent on the scan thread. The field starts at 0, so until a client
        // sets it, only readings of 0 or above pass the filter.
        session_minimum_rssi = minimum_rssi;
    }

    // Send message to all registered clients
    protected void replyToClients(Message m) {
        // The lock is needed because clients are added on the application thread while
        // notifications go out from the scan, main and application threads.
        synchronized (mClients) {
            // Walks backwards so that removing the client at index i leaves the indexes still to
            // visit unchanged. A client whose send throws RemoteException is dropped from the
            // list.
            for (int i = mClients.size() - 1; i >= 0; i--) {
                try {
                    mClients.get(i).send(m);
                } catch (RemoteException e) {
                    mClients.remove(i);
                }
            }
        }
    }

    protected void replyToClients(int event, JSNotification data) {
        Message m = Message.obtain(null, event);
        // Clients always get a Bundle, empty when data is null, so plain events such as ready or
        // disabled are carried by the what code alone.
        if (data != null) {
            m.setData(data.getBundle());
        } else {
            m.setData(new Bundle());
        }
        replyToClients(m);
    }

    /**
     * Static, so it is shared across instances and readable without a service reference. startScan
     * sets it before the start message runs. Both stopScan methods, onScanFailed and Bluetooth
     * STATE_OFF clear it.
     */
    private static boolean isScanning = false;
    public static boolean isScanning() {
        return isScanning;
    }


    // Handle the event from the data receiver service
    class IncomingHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            Log.d(TAG, "Message finished: " + msg.what);

            // A new Message is filled with copyFrom because the Looper recycles msg once
            // handleMessage returns, so it cannot be handed on as is.
            Message message = new Message();
            switch (msg.what) {
                case BLEManager.kBLEServiceStarted:
                case BLEManager.kBLEServiceStopped:
                case BLEManager.kBLEConnectedNotification:
                case BLEManager.kBLEDisconnectedNotification:
                case BLEManager.kBLESyncDataReceivedNotification:
                case BLEManager.kBLEOperationSuccessNotification:
                case BLEManager.kBLEOperationFailureNotification:
                case BLEManager.kBLEDeviceFoundNotification:
                case BLEManager.kBLEStatusReadNotification:
                case BLEManager.kBLEDataReceivedNotification:
                case BLEManager.kBLEScanStoppedNotification:
                case BLEManager.kBLELogsDataReceivedNotification:
                    message.copyFrom(msg);
                    BLEManager.this.replyToClients(message);
                    // A success cancels the pending send or log timeout by removing every queued
                    // kDisconnectRequest on the application thread. That also drops any client
                    // disconnect request still waiting there. A failure leaves the timeout in
                    // place.
                    if (msg.what == BLEManager.kBLEOperationSuccessNotification && mApplicationsHandler != null) {
                        // remove a possible timeout message
                        mApplicationsHandler.removeMessages(BLEManager.kDisconnectRequest);
                    }
                    break;
                default:
                    // Codes outside the list go to the base Handler, which ignores them.
                    super.handleMessage(msg);
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Every binding client gets the same Messenger. Binding alone does not register a client
        // for notifications.
        return mApplicationsMessenger.getBinder();
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    // Show a local notification
    private void sendNotification(String title, String message) {
        // Builds a local alert with vibration and a red light. The fixed id 0 makes each new alert
        // replace the previous one instead of stacking.
        Notification.Builder builder = new Notification.Builder(this);
        builder.setSmallIcon(android.R.drawable.ic_lock_lock);
        builder.setContentTitle(title);
        builder.setContentText(message);

        // A vibrate pattern starts with a wait and then alternates vibrating and waiting, here
        // 1000 ms each.
        long[] pattern = {1000, 1000, 1000, 1000, 1000};
        builder.setVibrate(pattern);
        builder.setLights(Color.RED, 3000, 3000);

        Integer idNotification = 0;
        Notification notification = builder.build();
        notification.defaults |= Notification.DEFAULT_VIBRATE;
        notification.defaults |= Notification.DEFAULT_SOUND;
        mNotificationManager.notify(idNotification, notification);
    }

    /**
     * Notify the clients when Bluetooth is ready
     */
    public void initializeBLE() {
        // Sends kBLEReadyNotification only when the adapter is enabled. Otherwise the checks below
        // have already sent kBLEDisabledNotification, unless the adapter was cached and enabled.
        bBLERequested = false;
        // Return the module current status
        if (isBLEReady()) replyToClients(kBLEReadyNotification, null);
    }

    @SuppressLint("NewApi")
    public boolean isBLEReady() {
        // Get device default Adapter
        getBluetoothAdapter();
        // Each call goes through getBluetoothAdapter, so a missing adapter is looked up again. A
        // present but disabled adapter makes this query notify clients.
        if (mBluetoothAdapter != null) {
            if (mBluetoothAdapter.isEnabled()) {
                return true;
            }
            // Send message to application to display alert dialog
            replyToClients(kBLEDisabledNotification, null);
        }
        return false;
    }

    public void close() {
        try {
            if (this.scanHandler != null) {
                // Pending scan messages, including the 10 s auto-stop, are dropped first, and a
                // fresh stop is queued only if a scan is running. quitSafely still delivers
                // messages that are already due, so that stop runs and ends the platform scan
                // before the thread exits.
                this.scanHandler.removeCallbacksAndMessages(null);
                if (isScanning()) {
                    this.scanHandler.sendMessage(this.scanHandler.obtainMessage(kStopScanRequest));
                }
                this.scanHandler.getLooper().quitSafely();
            }
            this.scanHandler = null;

            // Sends MSG_CLOSE to the socket service, if connected, before unbinding.
            doUnbindOpendoorsSocketService();
            // When close() runs from kStopServiceRequest, this quits the looper that is executing
            // it. quitSafely lets the current message finish, and after that no further client
            // requests are processed.
            mApplicationsHandler.getLooper().quitSafely();

            try {
                if (broadcastReceiver != null) {
                    // Setting the receiver to null keeps a second close() from unregistering it
                    // twice, which would throw.
                    unregisterReceiver(broadcastReceiver);
                    broadcastReceiver = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            started = false;
            stopSelf();
        } catch (Throwable t) {
            t.printStackTrace();
            // Even on failure, started is cleared and the service stops, so onDestroy will not
            // call close() again.
            started = false;
            stopSelf();
        }
    }

    @Override
    public void onDestroy() {
        // close() runs here only if start() succeeded and close() has not already run.
        if (started) {
            close();
        }
        // After the framework's onDestroy, the process hosting this service is killed, which also
        // ends every other component in that process.
        super.onDestroy();

        // We clear up all the resources for the application
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public BluetoothAdapter getBluetoothAdapter() {
        // The adapter is cached once found. While it is missing, each call retries and sends
        // kBLEDisabledNotification. When the manager itself is missing, two notices go out: one
        // from getBluetoothManager and one here.
        if (this.mBluetoothAdapter == null) {
            getBluetoothManager();
            if (this.mBluetoothManager != null) {
                this.mBluetoothAdapter = this.mBluetoothManager.getAdapter();
                if (this.mBluetoothAdapter == null) {
                    // Send message to application to display alert dialog
                    replyToClients(kBLEDisabledNotification, null);
                }
            } else {
                // Send message to application to display alert dialog
                replyToClients(kBLEDisabledNotification, null);
            }
        }
        return this.mBluetoothAdapter;
    }

    private BluetoothManager getBluetoothManager() {
        if (this.mBluetoothManager == null) {
            this.mBluetoothManager = (BluetoothManager) this.getSystemService(Context.BLUETOOTH_SERVICE);
            if (this.mBluetoothManager == null) {
                // Send message to application to display alert dialog
                replyToClients(kBLEDisabledNotification, null);
            }
        }
        return this.mBluetoothManager;
    }

    public void startScan() {

        // Normally start() has already created the scan thread. This branch builds one when
        // scanHandler is null, for example when no kStartServiceRequest was handled.
        if (this.scanHandler == null) {
            Log.i(BLEManager.TAG, "no handler init one");
            HandlerThread thread = new HandlerThread(ScanThreadName, android.os.Process.THREAD_PRIORITY_URGENT_DISPLAY);
            thread.start();
            this.scanHandler = new ScanHandler(thread.getLooper());
        }

        // The pending auto-stop is removed and a new one is posted below, so every call restarts
        // the 10 s window. For example, calls at t=0 and t=4 s stop the scan at t=14 s.
        this.scanHandler.removeMessages(kStopScanRequest);

        if (!isScanning()) {
            Log.i(BLEManager.TAG, "no scaning, send message");
            // scanning will not work without bluetooth, so we don't have to check for it
            isScanning = true;
            this.scanHandler.sendMessage(this.scanHandler.obtainMessage(kStartScanRequest));
        }

        Log.i(BLEManager.TAG, "send message to stop delay");
        // This auto-stop goes straight to ScanHandler.stopScan and does not pass through
        // BLEManager.stopScan.
        this.scanHandler.sendMessageDelayed(this.scanHandler.obtainMessage(kStopScanRequest), SCAN_STOP_AFTER);
    }

    private void replyFailure() {
        replyToClients(kBLEOperationFailureNotification, null);
    }

    private void stopScan() {
        Log.i(BLEManager.TAG, "Stop scan general");

        // With no scan thread there is nothing to stop, so the flag is reset and clients get a
        // failure instead of a scan-stopped notice.
        if (this.scanHandler == null) {
            isScanning = false;
            // Send notification
            replyFailure();
            return;
        } else {
            this.scanHandler.removeMessages(kStopScanRequest);
        }

        if (isScanning()) {
            // The flag is cleared before the stop is queued, so a later startScan posts a fresh
            // start even if this stop has not run yet.
            isScanning = false;

            // Bluetooth interface still exists?
            if (getBluetoothAdapter() == null) {
                // Send notification
                replyFailure();
                return;
            }
            // message from the application thread
            this.scanHandler.sendMessage(this.scanHandler.obtainMessage(kStopScanRequest));
        }

        // Clients get kBLEScanStoppedNotification here and again when ScanHandler.stopScan runs,
        // so one stop can produce two notices. When no scan was running, only this one is sent.
        replyToClients(kBLEScanStoppedNotification, null);
    }

    // Handle incoming messages from the application
    protected final class ApplicationsHandler extends Handler {
        public ApplicationsHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            final int action = msg.what;
            JSNotification incomingNotification = new JSNotification(msg.getData());
            Log.d(TAG, "Message received, action: " + action);

            switch (action) {
                case kStartServiceRequest:
                    // Order matters: start() creates the scan thread, the client is registered,
                    // and only then does initializeBLE run, so the new client also receives the
                    // ready or disabled notice.
                    BLEManager.this.start();
                    synchronized (BLEManager.this.mClients) {
                        BLEManager.this.mClients.add(msg.replyTo);
                    }
                    BLEManager.this.initializeBLE();
                    break;
                case kStopServiceRequest:
                    BLEManager.this.close();
                    break;
                case kIsBLEReadyRequest:
                    if (BLEManager.this.isBLEReady()) {
                        BLEManager.this.replyToClients(kBLEReadyNotification, null);
                    } else {
                        // For a present but disabled adapter, isBLEReady above has already sent
                        // kBLEDisabledNotification, and initializeBLE checks again and sends a
                        // second one.
                        BLEManager.this.initializeBLE();
                    }
                    break;
                case kSetMinimumRSSIRequest:
                    // The threshold comes from the request's bundle and applies to every later
                    // scan result until it is changed.
                    BLEManager.this.setMinimumRSSI(incomingNotification.getRSSI());
                    break;
                case kSendRequest:
                case kSyncRequest: {
                    String data  = incomingNotification.getData();
                    // Send and sync data arrive as Base64 text and are decoded to raw bytes before
                    // forwarding.
                    byte[] bytes = Base64.decodeBase64(data.getBytes());
                    Log.i(TAG, "Send string: " + data);
                    Log.i(TAG, "Send data: " + ParserBLEUtils.getStringFromData(bytes));

                    // The bundle is rebuilt with the decoded bytes added and set back on msg, so
                    // the copy forwarded below carries the bytes next to the original fields.
                    incomingNotification = new JSNotification(msg.getData());
                    incomingNotification.setDataByteArray(bytes);
                    msg.setData(incomingNotification.getBundle());

                    // Send message to Scan engine and wait for success
                    try {

                        // When no scan is running, one is started and a stop is queued on this
                        // handler after SomfyApp.ONE_SEC. When a scan is already running, its end
                        // time is left as it is.
                        if (!BLEManager.isScanning()) {
                            BLEManager.this.startScan();

                            // StopScan Timer is active
                            sendStopScanTimeout(msg, SomfyApp.ONE_SEC);
                        }

                        // The message is forwarded only once the socket service is connected.
                        // Otherwise nothing is sent, but the timeout below is still queued. Like
                        // every request passed on, it goes as a copy: msg is still being handled.
                        if (BLEManager.this.mOpendoorsSocketService != null) {
                            BLEManager.this.mOpendoorsSocketService.send(Message.obtain(msg));
                        }

                        // Send timeout in case of communication problem
                        sendDisconectTimeout(msg, SEND_TIMEOUT);

                    } catch (RemoteException e) {
                        // A failed forward is only logged. The disconnect timeout is then not
                        // queued, because it comes after the send inside the same try.
                        e.printStackTrace();
                    }
                    break;
                }
                case kLogRequest: {
                    String data = incomingNotification.getData();
                    // Log data arrives as hex text, so it is decoded with hexStringToByteArray
                    // instead of Base64.
                    byte[] bytes = ParserBLEUtils.hexStringToByteArray(data);
                    Log.i(TAG, "Send string: " + data);
                    Log.i(TAG, "Send data: " + ParserBLEUtils.getStringFromData(bytes));

                    incomingNotification = new JSNotification(msg.getData());
                    incomingNotification.setDataByteArray(bytes);
                    msg.setData(incomingNotification.getBundle());

                    // Send message to Scan engine and wait for success
                    try {

                        if (!BLEManager.isScanning()) {
                            BLEManager.this.startScan();

                            // StopScan Timer is active
                            sendStopScanTimeout(msg, SomfyApp.ONE_SEC);
                        }

                        // Log requests follow the send path but wait LOG_REQUEST_TIMEOUT instead
                        // of SEND_TIMEOUT before the timeout fires.
                        if (BLEManager.this.mOpendoorsSocketService != null) {
                            BLEManager.this.mOpendoorsSocketService.send(Message.obtain(msg));
                        }

                        // Send timeout in case of communication problem
                        sendDisconectTimeout(msg, LOG_REQUEST_TIMEOUT);

                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                // Incoming requests from client to connect to a BLE peripheral
                case kConnectRequest:
                case kDisconnectRequest: {
                    try {
                        if (BLEManager.this.mOpendoorsSocketService != null) {
                            // Connect and disconnect requests, including the self-posted timeouts,
                            // are forwarded as copies with their bundle untouched. Nothing is sent
                            // while the socket service is not connected.
                            BLEManager.this.mOpendoorsSocketService.send(Message.obtain(msg));
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    } catch (IllegalStateException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case kGetStatusRequest: {
                    msg.setData(incomingNotification.getBundle());
                    try {
                        if (BLEManager.this.mOpendoorsSocketService != null) {
                            BLEManager.this.mOpendoorsSocketService.send(Message.obtain(msg));
                        }
                    } catch (RemoteException e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case kStartScanRequest:
                    // The start request carries its own RSSI threshold, which replaces the session
                    // value before scanning begins.
                    BLEManager.this.setMinimumRSSI(incomingNotification.getRSSI());
                    BLEManager.this.startScan();
                    break;
                case kStopScanRequest:
                    BLEManager.this.stopScan();
                    break;
                default:
                    break;
            }
        }

        private void sendDisconectTimeout(Message msg, int delay) {
            // Builds a fresh Message because msg is recycled once handleMessage returns. It keeps
            // the requester's replyTo and marks the bundle as a timeout. It comes back to this
            // handler as kDisconnectRequest and is forwarded to the socket service, unless
            // IncomingHandler removes it first on kBLEOperationSuccessNotification.
            Message m = Message.obtain();
            m.replyTo = msg.replyTo;
            m.what = kDisconnectRequest;
            JSNotification data = new JSNotification(m.getData());
            data.setDisconnectTimeout();
            m.setData(data.getBundle());

            sendMessageDelayed(m, delay);
        }

        private void sendStopScanTimeout(Message msg, int delay) {
            // The stop comes back here as kStopScanRequest and runs BLEManager.stopScan on this
            // thread.
            Message m = Message.obtain();
            m.replyTo = msg.replyTo;
            m.what = kStopScanRequest;

            sendMessageDelayed(m, delay);
        }
    }

    /**
     * Registered in onCreate for adapter state changes; onReceive runs on the main thread.
     */
    class BroadcastReceiver extends android.content.BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();

            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        // On STATE_OFF, the queued scan messages, including the auto-stop, are
                        // dropped and the flag is cleared without calling the platform stop.
                        // Clients are then told Bluetooth is disabled.
                        if (scanHandler != null) {
                            scanHandler.removeCallbacksAndMessages(null);
                            isScanning = false;
                        }
                        replyToClients(kBLEDisabledNotification, null);
                        break;
                    // Transitional states are ignored; only the final OFF and ON states act.
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        break;
                    case BluetoothAdapter.STATE_ON:
                        // STATE_ON reuses initializeBLE, so clients get kBLEReadyNotification once
                        // the adapter reports enabled.
                        BLEManager.this.initializeBLE();
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        break;
                }
            }
        }
    }

    /**
     * Runs on the scan thread. Every platform scan start and stop goes through its messages, and
     * its table of detected devices is reset at each scan start.
     */
    class ScanHandler extends Handler {

        /**
         * Keyed by upper-case device ID; null until the first cleanupScan.
         */
        protected Hashtable<String, BluetoothDevice> detectedDevices = null;

        // Positions of the device ID inside the scan record
        public static final short DEVICE_ID_OFFSET = 14;
        /**
         * The ranges are inclusive. The new layout reads bytes 14 to 25 and the older one bytes 9
         * to 20, each giving at most 12 characters and stopping early at a zero byte.
         */
        public static final short DEVICE_ID_LENGTH = 25;

        public static final short DEVICE_ID_OFFSET_V1 = 9;
        public static final short DEVICE_ID_LENGTH_V1 = 20;

        public static final int SCAN_MIN_RSSI = -100;

        public ScanHandler(Looper looper) {
            super(looper);
        }

        /**
         * Callback for the API 18 to 20 path. It is kept in a field because stopLeScan must
         * receive the same instance.
         */
        public BluetoothAdapter.LeScanCallback scanCallbackOld;
        class BLEScanCB implements BluetoothAdapter.LeScanCallback {

            @Override
            public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
                Log.d(BLEManager.TAG, "LeScanCallback: onLeScan");

                handleScanEvent(device, rssi, scanRecord);
            }
        }

        public void handleScanEvent(BluetoothDevice device, int rssi, byte[] scanRecord) {
            try {
                Log.d(TAG, "ScanHandler: " + "handleScanEvent: " + "device name:" + device.getName() + " minimum rssi: " + session_minimum_rssi + " device rssi: " + rssi);
                // The threshold is inclusive: with session_minimum_rssi = -80, a reading of -80
                // passes and -81 is ignored.
                if (rssi >= session_minimum_rssi) {
                    // A missing record sends a failure to clients for each such advertisement that
                    // passes the RSSI filter.
                    if (scanRecord == null) {
                        replyToClients(kBLEOperationFailureNotification, null);
                        Log.d(BLEManager.TAG, "No scan record found.");
                        return;
                    }

                    // Bytes 5 and 6 are read in reverse order and formatted as hex. For example,
                    // record[5]=0xF0 and record[6]=0xFF give "FFF0", which matches
                    // BLE_DEFAULT_SERVICE.
                    byte[] uuidArray = new byte[]{scanRecord[6], scanRecord[5]};
                    StringBuilder strServiceUID = new StringBuilder(2);
                    for (int bytid = 0; bytid < uuidArray.length; bytid++) {
                        strServiceUID.append(String.format("%02X", uuidArray[bytid]));
                    }

                    String os = strServiceUID.toString();

                    if ((BLE_DEFAULT_SERVICE.toUpperCase().equals(os))) {
                        StringBuilder deviceID = new StringBuilder(2);

                        // Example: bytes 'a', 'b', '1', 0 starting at index 14 give "AB1" after
                        // the upper-casing below.
                        short byteIndex = DEVICE_ID_OFFSET;
                        while ((byteIndex <= DEVICE_ID_LENGTH) && (scanRecord[byteIndex] != 0))
                            deviceID.append(String.format("%c", scanRecord[byteIndex++]));

                        StringBuilder oldDeviceID = new StringBuilder(2);
                        byteIndex = DEVICE_ID_OFFSET_V1;

                        android.util.Log.d(TAG, "ScanHandler: " + "handleScanEvent: " + "Device length: " + scanRecord.length);
                        while ((byteIndex <= DEVICE_ID_LENGTH_V1) && (scanRecord[byteIndex] != 0))
                            oldDeviceID.append(String.format("%c", scanRecord[byteIndex++] & 0xFF));

                        String deviceId = deviceID.toString().toUpperCase();
                        String oldDeviceId = oldDeviceID.toString().toUpperCase();

                        // A device counts as known if either ID was seen this scan, but only the
                        // new ID is stored. The old-ID check therefore matches only an entry
                        // stored earlier under that same string as a new ID.
                        if (!detectedDevices.containsKey(deviceId) && !detectedDevices.containsKey(oldDeviceId)) {
                            android.util.Log.d(TAG, "ScanHandler: " + "handleScanEvent: " + "device detected received: " + deviceId);

                            detectedDevices.put(deviceId, device);
                            JSNotification notification = new JSNotification();

                            notification.setDeviceId(deviceId);
                            // MAC and name are read back from the device object just stored under
                            // deviceId.
                            notification.setDeviceMAC(detectedDevices.get(deviceId).getAddress());
                            notification.setDeviceName(detectedDevices.get(deviceId).getName());

                            replyToClients(kBLEDeviceFoundNotification, notification);
                        } else {
                            android.util.Log.d(TAG, "ScanHandler: " + "handleScanEvent: " + "Device already known: " + deviceId);
                        }
                    }
                }
            } catch (Exception e) {
                // Any exception, such as an index past the end of a short record, drops this
                // advertisement without notifying clients.
                e.printStackTrace();

                return;
            }
        }

        /**
         * Callback for the API 21+ path, kept so that BluetoothLeScanner.stopScan can be given the
         * same instance.
         */
        public ScanCallback scanCallback;
        class ScanCB extends ScanCallback {
            @Override
            public void onScanResult(int callbackType, ScanResult result) {
                Log.d(TAG, "ScanCallback: onScanResult");
                ScanRecord scanRecord = result.getScanRecord();

                byte[] data = null;
                if (scanRecord != null) {
                    data = scanRecord.getBytes();
                } else {
                    Log.d(TAG, "Scan record is null");
                }

                // A missing record reaches handleScanEvent as null, which reports a failure if the
                // reading passes the RSSI filter.
                handleScanEvent(result.getDevice(), result.getRssi(), data);
            }

            @Override
            public void onScanFailed(int errorCode) {
                // Only the flag is cleared; clients get no notification for a failed scan.
                isScanning = false;
                Log.i(BLEManager.TAG, "Error scan callback");
            }
        }

        /**
         * Creates the table on first use and empties it at every scan start, so each device is
         * reported once per scan.
         */
        private void cleanupScan() {
            if (detectedDevices == null) {
                detectedDevices = new Hashtable<>();
            }
            detectedDevices.clear();
        }

        @SuppressLint("NewApi")
        private void startScan() {
            Log.d(TAG, "ScanHandler: startScan");
            // Looks the adapter up again through the application context instead of using the
            // cached mBluetoothAdapter.
            BluetoothManager bleManager = (BluetoothManager) getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter adapter = bleManager.getAdapter();

            if (adapter == null) {
                // Error adapter not ready
                Log.i(BLEManager.TAG, "BluetoothAdapter is null");
                replyFailure();
                return;
            }

            cleanupScan();
            // API 18 to 20 use startLeScan and API 21+ use BluetoothLeScanner. Below API 18
            // neither branch runs, no scan starts, and the flag stays set until a stop.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                scanCallbackOld = new BLEScanCB();
                adapter.startLeScan(scanCallbackOld);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                BluetoothLeScanner bls = adapter.getBluetoothLeScanner();
                if (bls == null) {
                    // Error scan creation
                    Log.i(BLEManager.TAG, "BluetoothLeScanner is null");
                    replyFailure();
                    return;
                }
                scanCallback = new ScanCB();
                ScanSettings.Builder settings = new ScanSettings.Builder();
                settings.setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY);
                // On API 23 and later, aggressive matching with the maximum advertisement count
                // reports devices after fewer and weaker sightings.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    settings.setMatchMode(ScanSettings.MATCH_MODE_AGGRESSIVE);
                    settings.setNumOfMatches(ScanSettings.MATCH_NUM_MAX_ADVERTISEMENT);
                }
                // The null filter list asks for every advertisement; the service and RSSI
                // filtering happen in handleScanEvent.
                bls.startScan(null, settings.build(), scanCallback);
            }
        }

        private void stopScan() {
            Log.d(TAG, "ScanHandler: stopScan");

            // The adapter is looked up again. When it is gone, the platform stop is skipped, but
            // the flag reset and notification below still happen.
            BluetoothManager bleManager = (BluetoothManager) getApplicationContext().getSystemService(Context.BLUETOOTH_SERVICE);
            BluetoothAdapter adapter = bleManager.getAdapter();
            if (adapter == null) {
                Log.d(TAG, "ScanHandler: BLE adapter is no longer available");
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 && Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                    // Each branch passes the callback stored by the matching branch of startScan,
                    // so the platform can identify the running scan.
                    adapter.stopLeScan(scanCallbackOld);
                } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    BluetoothLeScanner bls = adapter.getBluetoothLeScanner();
                    if (bls != null) {
                        bls.stopScan(scanCallback);
                    }
                }
            }

            isScanning = false;
            replyToClients(kBLEScanStoppedNotification, null);
        }

        @Override
        public void handleMessage(Message msg) {
            Log.d(TAG, "ScanHandler: " + "handleMessage: " + "what=" + msg.what);
            // Only the two scan codes are acted on. They come from BLEManager.startScan,
            // BLEManager.stopScan and close().
            switch (msg.what) {
                case kStartScanRequest:
                    startScan();
                    break;
                case kStopScanRequest:
                    stopScan();
                    break;
                default:
                    super.handleMessage(msg);
            }
        }
    }

    // ************************* OPEN Doors Socket Service Binding Management
    void doBindOpendoorsSocketService() {
        bindService(new Intent(this, OpendoorsSocketService.class), mConnection, Context.BIND_AUTO_CREATE);
        // The flag is set whatever bindService returns. The connection completes later, so
        // mOpendoorsSocketService can stay null for a while after this.
        mOpendoorsSocketServiceIsBound = true;
    }

    void doUnbindOpendoorsSocketService() {
        // MSG_CLOSE is sent only if onServiceConnected has run, but unbinding is attempted
        // whenever a bind was made.
        if (mOpendoorsSocketServiceIsBound) {
            // If we have received the service, and hence registered with it, then now is the time to unregister.
            if (mOpendoorsSocketService != null) {
                try {
                    // Unregister from the socket service
                    Message msg = Message.obtain(null, OpendoorsSocketService.MSG_CLOSE);
                    msg.replyTo = opendoorsSocketMessenger;
                    mOpendoorsSocketService.send(msg);
                } catch (RemoteException e) {
                    e.printStackTrace();
                    // There is nothing special we need to do if the service has crashed.
                }
            }
            try {
                // unbindService throws IllegalArgumentException for a connection that is not
                // registered. In that case the flag stays true and the failure is only logged.
                unbindService(mConnection);
                mOpendoorsSocketServiceIsBound = false;
            } catch (Exception e) {
                Log.d(TAG, e.getMessage());
            }
        }
    }
}
