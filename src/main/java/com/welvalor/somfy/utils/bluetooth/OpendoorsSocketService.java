/*
 * Runs a bound Android service that talks to one BLE peripheral over GATT for a manager that sends
 * it requests through a Messenger. Requests arrive on a background handler thread and start one of
 * three event-driven workflows: writing a chunked message and collecting the reply, reading a
 * status characteristic, or disconnecting. GATT callbacks, bond broadcasts and a 9-second
 * transition timer become event names posted to that same thread, where the workflow chosen by the
 * last request code advances the shared socketState. Closing the GATT client queues a CLOSED
 * event, and there the workflows either finish, reconnect up to four times, or reply failure.
 * Results go back to the manager as Messages carrying JSNotification bundles.
 */
package com.welvalor.somfy.utils.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.util.Log;

import com.welvalor.somfy.utils.bluetooth.parser.ParserBLEUtils;

import java.lang.reflect.Method;
import java.util.List;
import java.util.UUID;

/**
 * Most fields below are read and changed on the handler thread built in onCreate. Client requests
 * arrive there through mMessenger, and pushEvent reposts every GATT callback there, so workflow
 * steps run one at a time. The transition timer runs on the Handler built in onCreate, which uses
 * the looper of the thread calling onCreate, and it reaches the workflows only through fireEvent.
 */
public class OpendoorsSocketService extends Service {


    //
    // public static string
    //
    public static final String EVENT_FAILURE = "net.opendoors.bleplugin.FAILURE";
    /**
     * Event names are plain strings matched with equals in the workflow handlers. EVENT_START is
     * never posted: handleMessage passes it directly to begin a workflow, while the other names
     * come through fireEvent.
     */
    public static final String EVENT_START = "net.opendoors.bleplugin.START";
    public static final String EVENT_CLOSED = "net.opendoors.bleplugin.CLOSED";
    public static final String EVENT_READ_REGISTERED = "net.opendoors.bleplugin.READ_REGISTERED";
    public static final String EVENT_STATUS_REGISTERED = "net.opendoors.bleplugin.STATUS_REGISTERED";
    public static final String EVENT_READ_UPDATED = "net.opendoors.bleplugin.READ_UPDATED";
    public static final String EVENT_STATUS_UPDATED = "net.opendoors.bleplugin.STATUS_UPDATED";
    public static final String EVENT_READ_COMPLETED = "net.opendoors.bleplugin.READ_COMPLETED";
    public static final String EVENT_SEND_COMPLETED = "net.opendoors.bleplugin.SEND_COMPLETED";
    public static final String EVENT_WRITE_COMPLETED = "net.opendoors.bleplugin.WRITE_COMPLETED";
    public static final String EVENT_STATUS_COMPLETED = "net.opendoors.bleplugin.STATUS_COMPLETED";
    public static final String EVENT_CONNECTED = "net.opendoors.bleplugin.CONNECTED";
    public static final String EVENT_SERVICES_DISCOVERED = "net.opendoors.bleplugin.SERVICES_DISCOVERED";
    public static final String EVENT_DISCONNECTED = "net.opendoors.bleplugin.DISCONNECTED";

    // Messenger request codes
    static final int MSG_REGISTER = 1;
    /**
     * Handled in SocketRequestHandler next to the BLEManager request codes: MSG_REGISTER stores
     * the reply Messenger and MSG_CLOSE shuts the service down through close().
     */
    static final int MSG_CLOSE = 2;

    private static final boolean DEBUG = false;

    protected static final String TAG = "OpendoorsSocketService";
    /**
     * The retry counters start at 0, and a reconnect is allowed while a counter is below 4. With
     * counts 0, 1, 2 and 3 a request therefore gets four reconnects after its first attempt, five
     * connections in all, before it replies failure.
     */
    protected final short MAX_RETRY = 4;

    /**
     * Milliseconds after which startTransitionTimer fires DISCONNECTED unless a workflow step
     * cancels it first. For example, a write that gets no answer within 9 s is handled as a lost
     * link.
     */
    protected final long TRANSITION_TIMEOUT = 9000;
    /**
     * Milliseconds before the data reply of a plain send request is posted to the manager; log and
     * sync replies are posted with no delay.
     */
    protected final long DELAY_REPLY_CLIENT = 5000;
    // BLE UUID
    public static final String OPENDOORS_BASE_HARDWARE_ID = "-0000-1000-8000-00805F9B34FB";
    /**
     * Each short id is prefixed to the shared suffix above in onCreate to build a full UUID
     * string.
     */
    public static final String BLE_READ_ID = "0000FFF2";
    public static final String BLE_STATUS_ID = "0000FFF3";
    public static final String BLE_WRITE_ID = "0000FFF1";
    /**
     * Both descriptor ids are the same string. registerToNotification looks each one up on its own
     * characteristic, so one UUID serves both registrations.
     */
    public static final String BLE_READ_DESC_ID = "00002902";
    public static final String BLE_STATUS_DESC_ID = "00002902";
    // BLE UUID
    /*
     * COMMUNICATION STATE
     */
    protected COMMUNICATIONSTATE communicationState;
    /*
     * INTENT
     */
    protected int request;
    /*
     * GATT
     */
    protected BluetoothGattService service;
    protected UUID serviceId;
    /**
     * Filled by init for send, log, sync and disconnect requests; it supplies the MAC, the payload
     * and the disconnect timeout flag.
     */
    protected JSNotification messageData;
    /**
     * Filled by initStatus for get-status requests only, so a status request does not overwrite
     * the MAC or payload kept for a send.
     */
    protected JSNotification messageDataStatus;
    /**
     * These UUIDs are set once in onCreate and compared with callback characteristics to choose
     * which event to fire.
     */
    protected UUID readCharacteristicId = null;
    protected UUID writeCharacteristicId = null;
    protected UUID statusCharacteristicId = null;
    protected UUID readDescriptorId = null;
    protected UUID statusDescriptorId = null;
    protected BluetoothManager mBluetoothManager;
    protected BluetoothAdapter mBluetoothAdapter;
    /**
     * Both are rebuilt at each send-workflow START. dataToSend is then read chunk by chunk by
     * sendData, and dataReceived collects the peripheral's notifications in processReadUpdate.
     */
    protected BLEMessage dataToSend = null;
    protected BLEMessage dataReceived = null;

    //classic
    protected SOCKETSTATE socketState = SOCKETSTATE.closed;
    /**
     * Non-null from connect, or from isDeviceDisconnected, until closeGATT. isConnected and
     * several guards test only this reference, not the state of the link.
     */
    protected BluetoothGatt mGATTClient = null;
    /**
     * Set by getSmartlockCharacteristics or getStatus and cleared by closeGATT, so each new
     * connection looks them up again.
     */
    protected BluetoothGattCharacteristic readCharacteristic = null;
    protected BluetoothGattCharacteristic writeCharacteristic = null;
    protected BluetoothGattCharacteristic statusCharacteristic = null;
    /**
     * Reconnect counters for the get-status and send workflows. Each is reset at its START and
     * compared with MAX_RETRY when CLOSED arrives in waiting_close_for_restart.
     */
    private short retryStatus = 0;
    private short retrySend = 0;

    /**
     * Reply Messenger of the first client that sent MSG_REGISTER; replies are dropped while it is
     * null.
     */
    Messenger manager;
    /**
     * Wraps mServiceHandler; onBind hands its binder to clients.
     */
    Messenger mMessenger;

    /**
     * Set at the end of onCreate and cleared by close, so onDestroy calls close only if no earlier
     * close ran.
     */
    private boolean started = false;
    /**
     * Workflow handlers always run with both locks held, whether they are entered from
     * handleMessage or from a posted event.
     */
    private final Object socketStateLock = new Object();
    private final Object requestLock = new Object();

    /**
     * Colon-separated MAC recorded by connect. It survives closeGATT, so getId and the disconnect
     * reply can still report it after the client is gone.
     */
    private String targetedDeviceAddress;

    /**
     * Runs on the background HandlerThread. Client Messages and posted event Runnables share its
     * queue, which keeps workflow steps in order.
     */
    private SocketRequestHandler mServiceHandler;
    /**
     * Holds only transition-timeout Runnables, so cancelTransitionTimer can clear all of them
     * without touching queued events.
     */
    private Handler mTransitionTimeOutHandler;

    //if true disconnect event is a disconnect timeout
    private boolean isDiscconnectTimeout = false;



    /**
     * Bond broadcasts count only for the device of the current GATT client. Reaching BOND_BONDED
     * fires CONNECTED, which moves a workflow in waiting_connect on to service discovery; other
     * bond states are ignored.
     */
    private BroadcastReceiver mBondingBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            BluetoothDevice targetDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
            final int bluetoothBondState = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, -1);


            if (targetDevice == null) {
                return;
            }

            if (mGATTClient == null) {
                return;
            }

            // A broadcast about any other remote device is ignored.
            if (!targetDevice.getAddress().equals(mGATTClient.getDevice().getAddress())) {
                return;
            }

            if (bluetoothBondState == BluetoothDevice.BOND_BONDED) {
                fireEvent(EVENT_CONNECTED);
            }

        }

    };

    private final BroadcastReceiver mPairingRequestBroadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {


            BluetoothDevice targetDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);

            if (mGATTClient == null) {
                return;
            }

            if (!targetDevice.getAddress().equals(mGATTClient.getDevice().getAddress())) {
                return;
            }


        }

    };

    /**
     * Turns each GATT callback into an event name and hands it to fireEvent. No workflow code runs
     * on the thread that delivers these callbacks, because pushEvent reposts everything to the
     * handler thread.
     */
    protected final BluetoothGattCallback bluetoothGattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {


            if (gatt == null) {
                fireEvent(EVENT_FAILURE);
            }


            // A CONNECTED state with status 257 is reported as a failure; any other status counts
            // as connected.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                if (status == 257) {
                    fireEvent(EVENT_FAILURE,gatt.getDevice());
                } else {
                    fireEvent(EVENT_CONNECTED, gatt.getDevice());

                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                // A DISCONNECTED state with status 22 raises no event, so the workflow keeps
                // waiting for another event or the transition timer.
                if (status == 22) {
                    return;
                } else {
                    fireEvent(EVENT_DISCONNECTED, gatt.getDevice());
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {

            if (gatt == null) {
                fireEvent(EVENT_FAILURE);
            }

            // Discovery also treats status 257 as a failure; any other status is passed on as
            // SERVICES_DISCOVERED.
            if (status == 257) {
                fireEvent(EVENT_FAILURE, gatt.getDevice());
            } else {
                fireEvent(EVENT_SERVICES_DISCOVERED,gatt.getDevice());
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

            if (gatt == null) {
                fireEvent(EVENT_FAILURE);
            }

            if (characteristic == null) {
                fireEvent(EVENT_FAILURE);
            }


            // Only reads of the status and read characteristics raise events; a read of any other
            // UUID is dropped. The value travels with the event through the characteristic
            // overload of fireEvent.
            if (characteristic.getUuid().equals(getStatusCharacteristicId())) {
                fireEvent(EVENT_STATUS_COMPLETED, characteristic);
            } else if (characteristic.getUuid().equals(getReadCharacteristicId())) {
                fireEvent(EVENT_READ_COMPLETED, characteristic);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {

            if (gatt == null) {
                fireEvent(EVENT_FAILURE);
            }

            if (characteristic == null) {
                fireEvent(EVENT_FAILURE);
            }

            characteristic.getUuid().equals(getWriteCharacteristicId());
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {

            if (gatt == null) {
                fireEvent(EVENT_FAILURE);
            }

            if (characteristic == null) {
                fireEvent(EVENT_FAILURE);
            }

            // Notifications are routed by UUID. Read-characteristic changes become READ_UPDATED,
            // which feeds processReadUpdate in the send workflow, and status changes become
            // STATUS_UPDATED.
            if (characteristic.getUuid().equals(getReadCharacteristicId())) {
                fireEvent(EVENT_READ_UPDATED, characteristic);
            } else if (characteristic.getUuid().equals(getStatusCharacteristicId())) {
                fireEvent(EVENT_STATUS_UPDATED, characteristic);
            }
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {

            if (gatt == null) {
                fireEvent(EVENT_FAILURE);
            }


            if (descriptor == null) {
                fireEvent(EVENT_FAILURE);
            }

            BluetoothGattCharacteristic characteristic = descriptor.getCharacteristic();

            if (characteristic == null) {
                fireEvent(EVENT_FAILURE);
            }

            // The owning characteristic of the descriptor shows which registration finished. In
            // the send workflow, status registration starts only after READ_REGISTERED, so the two
            // descriptor writes do not overlap.
            if (characteristic.getUuid().equals(
                    getReadCharacteristicId())
                    ) {
                fireEvent(EVENT_READ_REGISTERED, gatt.getDevice());
            } else if (characteristic.getUuid().equals(
                    getStatusCharacteristicId())
                    ) {
                fireEvent(EVENT_STATUS_REGISTERED, gatt.getDevice());
            }
        }
    };

    /**
     * Used for events that carry no device and no value, such as timeouts and internally raised
     * failures.
     */
    private void fireEvent(final String event) {
        pushEvent(event, null, null);
    }

    private void fireEvent(final String event, final BluetoothDevice device) {
        pushEvent(event, device, null);

    }

    /**
     * Reads the characteristic's value when the callback fires, not when the posted event runs,
     * and passes it as the event's data; no device is passed.
     */
    private void fireEvent(final String event, final BluetoothGattCharacteristic characteristic) {
        pushEvent(event, null, characteristic.getValue());
    }

    /**
     * Each event is posted with a 10 ms delay. When it runs, it is dispatched to the workflow
     * chosen by request, the what of the last Message handled. An event that arrives while request
     * matches none of the workflow codes is dropped.
     */
    private void pushEvent(final String event, final BluetoothDevice device, final byte[] value) {
        // Post on the handler thread so that events and requests are serialized
        if(mServiceHandler == null){
            // Until onCreate builds the handler there is nowhere to post, so the event is lost.
            return;
        }

        mServiceHandler.postDelayed(new Runnable() {
            public void run() {
                synchronized (socketStateLock) {
                    synchronized (requestLock) {
                        try {
                            // Delegate the event to the workflow of the current request
                            if (request == BLEManager.kSendRequest || request == BLEManager.kLogRequest || request == BLEManager.kSyncRequest) {
                                handleSocketEventsForSendWorkflow(event, value);
                            } else if (request == BLEManager.kGetStatusRequest) {
                                handleSocketEventsForGetStatusWorkflow(event, value);
                            } else if (request == BLEManager.kDisconnectRequest) {
                                handleSocketEventsForDisconnectWorkflow(event);
                            }

                        } catch (Exception e) {
                            e.printStackTrace();
                            // Setting failure before raising FAILURE lets the send workflow tell
                            // an exception apart from a reported failure: the exception ends the
                            // service, while the reported failure disconnects and replies.
                            socketState = SOCKETSTATE.failure;
                            fireEvent(EVENT_FAILURE);
                        }
                    }
                }
            }
        }, 10);
    }

    /**
     * True whenever a GATT client object exists, including while a connection attempt is pending
     * or after the link has dropped but before closeGATT.
     */
    protected boolean isConnected() {
        if (mGATTClient != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Strips the colons from the MAC that connect recorded, so AA:BB:CC:DD:EE:FF becomes
     * AABBCCDDEEFF; null before any connect.
     */
    public String getId() {
        String mac = getMAC();
        return mac == null ? null : mac.replaceAll(":", "");
    }

    public String getMAC() {
        return targetedDeviceAddress;
    }

    /**
     * Each call posts another 9 s Runnable without removing earlier ones. Only timers started
     * since the last workflow step can fire, because each step clears them all on entry.
     */
    private void startTransitionTimer() {
        mTransitionTimeOutHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                //if device is connected and !disconnected >> we should see the disconnect event
                fireEvent(EVENT_DISCONNECTED);
            }
        }, TRANSITION_TIMEOUT);
    }

    /**
     * Each workflow handler calls this first, so any event, even one its current state ignores,
     * stops the pending timeouts.
     */
    private void cancelTransitionTimer() {
        mTransitionTimeOutHandler.removeCallbacksAndMessages(null);
    }


    /**
     * The disconnect timeout flag copied here is reported and cleared only by the reply of the
     * disconnect workflow.
     */
    public void init(Message msg) {
        messageData = new JSNotification(msg.getData());
        isDiscconnectTimeout = messageData.isDisconnectTimeout();
    }

    /**
     * Same as init but fills messageDataStatus, leaving messageData from an earlier send
     * unchanged.
     */
    public void initStatus(Message msg) {
        messageDataStatus = new JSNotification(msg.getData());
        isDiscconnectTimeout = messageDataStatus.isDisconnectTimeout();
    }

    /**
     * Ends the service: it closes the GATT client, unregisters both receivers, discards queued
     * handler work and quits the handler looper before stopSelf. When close runs on the handler
     * thread, the CLOSED event posted by closeGATT is removed before it can run, so no workflow
     * reacts to it.
     */
    public void close() {

        closeGATT();

        // unregisterReceiver throws for a receiver that is not registered, as on a second close;
        // the error is ignored.
        try{
            unregisterReceiver(mBondingBroadcastReceiver);
            unregisterReceiver(mPairingRequestBroadcastReceiver);
        }catch(Exception e){
        }

        try{

            if(mServiceHandler != null) {
                mServiceHandler.removeCallbacksAndMessages(null);
                // Once the looper has quit, Messages and events posted to mServiceHandler are no
                // longer handled.
                mServiceHandler.getLooper().quit();
            }
        }catch(Exception e){
        }

        started = false;

        stopSelf();

        return;
    }


    /**
     * Returns the cached service if set. Otherwise it asks the client for the service UUID and, if
     * that returns null, scans getServices for a match. The result stays cached until connect or
     * closeGATT clears it. The method throws when there is no client or no match, so it never
     * returns null.
     */
    protected BluetoothGattService getSmartlockService() throws Exception {
        if (service != null) {
            return service;
        }

        if (mGATTClient != null) {
            this.service = mGATTClient.getService(getServiceId());
            if (service == null) {
                List<BluetoothGattService> servs = mGATTClient.getServices();

                for (BluetoothGattService s : servs) {
                    if (s.getUuid().equals(getServiceId())) {
                        this.service = s;
                        break;
                    }
                }

                if (this.service == null) {
                    throw new Exception("Cannot find service even after brute search");

                } else {
                    return this.service;
                }
            } else {
                return this.service;
            }
        } else {
            throw new Exception("Gatt is null");
        }
    }

    /**
     * Returns false without connecting when the manager, adapter or address is missing or the
     * address is not a valid MAC. Otherwise it records the MAC, drops the cached service and
     * starts the transition timer. The workflows treat false as a failed attempt and send it
     * through closeGATT to their retry logic.
     */
    protected boolean connect(final String address) throws Exception {
        if (mBluetoothManager == null) {
            Log.w(TAG, "BluetoothManager not initialized");
            return false;
        }

        if (mBluetoothAdapter == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return false;
        }

        if (address == null) {
            Log.w(TAG, "Cannot connect, MAC address is empty.");
            return false;
        }

        String mac = address;

        // A 12-character MAC without separators gets colons inserted, so AABBCCDDEEFF becomes
        // AA:BB:CC:DD:EE:FF. Any other input is left unchanged for the second check.
        if (BluetoothAdapter.checkBluetoothAddress(mac) == false) {
            if (address.length() == 12) {
                mac = address.replaceFirst("^([0-F][0-F])([0-F][0-F])([0-F][0-F])([0-F][0-F])([0-F][0-F])([0-F][0-F])$", "$1:$2:$3:$4:$5:$6");
            }
        }

        if (BluetoothAdapter.checkBluetoothAddress(mac) == false) {
            Log.w(TAG, "Wrong MAC address :" + mac);
            return false;
        }

        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(mac);
        if (device == null) {
            Log.w(TAG, "Device not found.  Unable to connect.");
            return false;
        }

        service = null;
        targetedDeviceAddress = mac;

        // If a client is still open and socketState is not closed, the link is reused by firing
        // CONNECTED directly; otherwise a new client is opened with autoConnect false. In both
        // cases the timer started next limits the wait for CONNECTED.
        if (socketState != SOCKETSTATE.closed && mGATTClient != null) {
            fireEvent(EVENT_CONNECTED);
        } else {
            mGATTClient = device.connectGatt(this, false, bluetoothGattCallback);
        }

        startTransitionTimer();

        return true;
    }

    /**
     * Finds the status characteristic and issues a read; the result comes back through
     * onCharacteristicRead as STATUS_COMPLETED. A missing client, service or characteristic
     * throws, which ends up in pushEvent's failure handling.
     */
    protected void getStatus() throws Exception {
        if (mGATTClient == null) {
            throw new Exception("GATT is null");
        }


        if (getSmartlockService() == null) {
            throw new Exception("Smarlock service is null");
        }


        statusCharacteristic = getSmartlockService().getCharacteristic(getStatusCharacteristicId());
        if (statusCharacteristic == null) {

            // The fallback scan keeps the last readable characteristic that has the status UUID.
            List<BluetoothGattCharacteristic> chars = getSmartlockService().getCharacteristics();
            for (BluetoothGattCharacteristic c : chars) {
                if (c.getUuid().equals(getStatusCharacteristicId())) {
                    if ((c.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) == BluetoothGattCharacteristic.PROPERTY_READ) {
                        setStatusCharacteristic(c);
                    }
                }
            }
        }

        if (statusCharacteristic == null) {
            throw new Exception("Status characteristic is null");
        }

        mGATTClient.readCharacteristic(statusCharacteristic);

        startTransitionTimer();

    }

    /**
     * Writes one buffer to the write characteristic and starts the timer, so a peripheral that
     * does not answer within 9 s triggers DISCONNECTED. In this class only
     * getSmartlockCharacteristics sets writeCharacteristic, so service discovery must come first.
     */
    protected void send(byte[] b) throws Exception {
        if (b == null) {
            throw new IllegalArgumentException("data is empty");
        }


        if (mGATTClient == null) {
            throw new Exception("Gatt is null, cannot send data");
        }


        if (writeCharacteristic == null) {
            throw new Exception("Write characteristic is null, did you call discover services ?");
        }

        writeCharacteristic.setValue(b);

        mGATTClient.writeCharacteristic(writeCharacteristic);

        startTransitionTimer();

    }

    /**
     * With a client, it asks for a disconnect and waits for the callback or the timer. Without
     * one, it fires DISCONNECTED at once so the workflow still moves on.
     */
    protected void disconnect() {
        if (mGATTClient != null) {
            mGATTClient.disconnect();
            startTransitionTimer();
        } else {
            fireEvent(EVENT_DISCONNECTED);
        }

    }

    /**
     * Clears the cached service and characteristics, refreshes the device cache, then disconnects
     * and closes the client. It fires CLOSED even when there was no client, and the workflows rely
     * on that event to finish or to retry.
     */
    protected void closeGATT() {
        //Let's nullify some stuff
        service = null;
        readCharacteristic = null;
        writeCharacteristic = null;
        statusCharacteristic = null;

        if (mGATTClient != null) {
            // force is true, so the hidden refresh method runs every time the client is closed.
            refreshDeviceCache(mGATTClient, true);

            if (mGATTClient != null) {
                mGATTClient.disconnect();
                if (mGATTClient != null) {
                    mGATTClient.close();
                }
            }

            mGATTClient = null;
        }
        fireEvent(EVENT_CLOSED);
    }

    /**
     * Used for exceptions caught in handleMessage. It closes the client, which also posts CLOSED
     * to the current workflow, and replies failure to the manager.
     */
    protected void processFailure(String msg) {
        closeGATT();
        replyFailure();
    }

    /**
     * Sends the status bytes both as a hex string from ParserBLEUtils and as raw bytes. Null or
     * empty data raises FAILURE instead of a reply.
     */
    protected void replyStatus(byte[] data) throws Exception {
        if (data != null && data.length > 0) {
            String statusHex = ParserBLEUtils.getStringFromData(data);

            JSNotification msg = new JSNotification();
            msg.setDeviceId(getId());
            msg.setData(statusHex);
            msg.setDataByteArray(data);
            replyToManager(BLEManager.kBLEStatusReadNotification, msg);
        } else {
            fireEvent(EVENT_FAILURE);
        }
    }

    /**
     * The reply helpers differ only in their what code, and each carries only the device id from
     * getId.
     */
    protected void replyFailure() {
        JSNotification msg = new JSNotification();
        msg.setDeviceId(getId());
        replyToManager(BLEManager.kBLEOperationFailureNotification, msg);
    }

    protected void replySuccess() {
        JSNotification msg = new JSNotification();
        msg.setDeviceId(getId());
        replyToManager(BLEManager.kBLEOperationSuccessNotification, msg);
    }

    protected void replyConnectSuccess() {
        JSNotification msg = new JSNotification();
        msg.setDeviceId(getId());
        replyToManager(BLEManager.kBLEConnectedNotification, msg);
    }

    /**
     * Without a registered manager the reply is dropped. Otherwise the Message always carries a
     * bundle, empty when msg is null, and a RemoteException from a departed client is swallowed.
     */
    protected void replyToManager(int what, JSNotification msg) {

        if (manager != null) {
            Message msgReply = Message.obtain(null, what);
            if (msg != null) {
                msgReply.setData(msg.getBundle());
            } else {
                Bundle bundle = new Bundle();
                msgReply.setData(bundle);
            }

            try {
                manager.send(msgReply);
            } catch (RemoteException e) {
            }

        }
    }

    /**
     * Builds the handler thread and the Messenger before any client can bind, fills in the service
     * and characteristic UUIDs, then gets the Bluetooth manager and adapter and registers the bond
     * and pairing receivers.
     */
    @Override
    public void onCreate() {
        HandlerThread thread = new HandlerThread("OpendoorsSocketServiceHandlerThread", -8);
        thread.start();
        mServiceHandler = new SocketRequestHandler(thread.getLooper());


        // Created on the thread that runs onCreate, so timeouts fire there rather than on the
        // handler thread; fireEvent then hands them over.
        mTransitionTimeOutHandler = new Handler();

        mMessenger = new Messenger(mServiceHandler);

        // Each id is built by adding the shared suffix; BLE_READ_ID, for example, gives
        // 0000FFF2-0000-1000-8000-00805F9B34FB.
        setServiceId(UUID.fromString("FFF0" + OPENDOORS_BASE_HARDWARE_ID));
        setReadCharacteristicId(UUID.fromString(BLE_READ_ID + OPENDOORS_BASE_HARDWARE_ID));
        setWriteCharacteristicId(UUID.fromString(BLE_WRITE_ID + OPENDOORS_BASE_HARDWARE_ID));
        setStatusCharacteristicId(UUID.fromString(BLE_STATUS_ID + OPENDOORS_BASE_HARDWARE_ID));
        setReadDescriptorId(UUID.fromString(BLE_READ_DESC_ID + OPENDOORS_BASE_HARDWARE_ID));
        setStatusDescriptorId(UUID.fromString(BLE_STATUS_DESC_ID + OPENDOORS_BASE_HARDWARE_ID));

        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Log.e(TAG, "Unable to obtain a BluetoothManager.");
                replyFailure();
            }
        }

        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            replyFailure();
        }

        registerReceiver(mBondingBroadcastReceiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
        registerReceiver(mPairingRequestBroadcastReceiver, new IntentFilter(BluetoothDevice.ACTION_PAIRING_REQUEST));
        started = true;
    }


    @Override
    public void onDestroy() {

        // close runs only if it has not already run. After super.onDestroy, killProcess on the
        // service's own pid ends the whole process.
        if (started) {
            close();
        }

        super.onDestroy();

        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * All clients get the same Messenger and so feed the one handler thread; only the first to
     * send MSG_REGISTER receives replies.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return mMessenger.getBinder();
    }

    public COMMUNICATIONSTATE getCommunicationState() {
        return communicationState;
    }

    public synchronized void setCommunicationState(COMMUNICATIONSTATE communicationState) {

        this.communicationState = communicationState;
    }

    public UUID getServiceId() {
        return serviceId;
    }

    public void setServiceId(UUID serviceId) {
        this.serviceId = serviceId;
    }

    public UUID getReadCharacteristicId() {
        return readCharacteristicId;
    }

    public void setReadCharacteristicId(UUID readCharacteristicId) {
        this.readCharacteristicId = readCharacteristicId;
    }

    public UUID getWriteCharacteristicId() {
        return writeCharacteristicId;
    }

    public void setWriteCharacteristicId(UUID writeCharacteristicId) {
        this.writeCharacteristicId = writeCharacteristicId;
    }

    public UUID getStatusCharacteristicId() {
        return statusCharacteristicId;
    }

    public void setStatusCharacteristicId(UUID statusCharacteristicId) {
        this.statusCharacteristicId = statusCharacteristicId;
    }

    public UUID getReadDescriptorId() {
        return readDescriptorId;
    }

    public void setReadDescriptorId(UUID readDescriptorId) {
        this.readDescriptorId = readDescriptorId;
    }

    public UUID getStatusDescriptorId() {
        return statusDescriptorId;
    }

    public void setStatusDescriptorId(UUID statusDescriptorId) {
        this.statusDescriptorId = statusDescriptorId;
    }

    public BluetoothGattCharacteristic getReadCharacteristic() {
        return readCharacteristic;
    }

    public void setReadCharacteristic(BluetoothGattCharacteristic readCharacteristic) {
        this.readCharacteristic = readCharacteristic;
    }

    public BluetoothGattCharacteristic getWriteCharacteristic() {
        return writeCharacteristic;
    }

    public void setWriteCharacteristic(BluetoothGattCharacteristic writeCharacteristic) {
        this.writeCharacteristic = writeCharacteristic;
    }

    public BluetoothGattCharacteristic getStatusCharacteristic() {
        return statusCharacteristic;
    }

    public void setStatusCharacteristic(BluetoothGattCharacteristic statusCharacteristic) {
        this.statusCharacteristic = statusCharacteristic;
    }

    /**
     * A null payload throws. At send START this ends in handleMessage's processFailure.
     */
    public void setDataToSend(byte[] data) throws Exception {
        if (data == null) {
            throw new Exception("Cannot set data to send because data is null");
        }

        dataToSend = new BLEMessage(data);

    }

    public BLEMessage getDataReceived() {
        return dataReceived;
    }

    /**
     * Needs dataReceived to exist; the send workflow's START creates it before any READ_UPDATED
     * can be handled.
     */
    public void addDataReceived(byte[] data) {
        this.dataReceived.addChunk(data);
    }

    /**
     * Switching to sending makes processReadUpdate read the next notification as a command; the
     * next chunk of dataToSend is then written.
     */
    protected void sendData() throws Exception {

        if (dataToSend == null) {
            throw new Exception("SendData: Missing data");
        }

        communicationState = COMMUNICATIONSTATE.sending;

        send(dataToSend.getNextChunk());
    }

    /**
     * The ack, nack and next frames share one first byte. Their second byte is 1, 2 or 4, the
     * codes listed in processReadUpdate.
     */
    protected void sendBLEAck() throws Exception {
        byte[] ack = {(byte) 0xE1, 1};

        send(ack);
    }

    protected void sendBLENAck() throws Exception {
        byte[] ack = {(byte) 0xE1, 2};

        send(ack);
    }

    protected void sendBLENext() throws Exception {
        byte[] ack = {(byte) 0xE1, 4};

        send(ack);
    }

    /*
    * First check if all characteristics are available
    */
    protected boolean getSmartlockCharacteristics() throws Exception {
        // Looks up the read, status and write characteristics directly and counts the hits. Below
        // three, it resets the count and scans every characteristic, taking read and status only
        // when they are readable and write with any properties. It returns true only for a count
        // of exactly three, and characteristics found along the way stay set even when it returns
        // false.
        boolean success = false;

        int checks = 0;
        if (getSmartlockService().getCharacteristic(getReadCharacteristicId()) != null) {
            setReadCharacteristic(getSmartlockService().getCharacteristic(getReadCharacteristicId()));
            checks++;
        }

        if (getSmartlockService().getCharacteristic(getStatusCharacteristicId()) != null) {
            setStatusCharacteristic(getSmartlockService().getCharacteristic(getStatusCharacteristicId()));
            checks++;
        }

        if (getSmartlockService().getCharacteristic(getWriteCharacteristicId()) != null) {
            setWriteCharacteristic(getSmartlockService().getCharacteristic(getWriteCharacteristicId()));
            checks++;
        }


        if (checks < 3) {
            checks = 0;
            List<BluetoothGattCharacteristic> chars = getSmartlockService().getCharacteristics();
            for (BluetoothGattCharacteristic c : chars) {
                if (c.getUuid().equals(getReadCharacteristicId())) {
                    if ((c.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) == BluetoothGattCharacteristic.PROPERTY_READ) {
                        setReadCharacteristic(c);
                        checks++;
                    }
                }
                if (c.getUuid().equals(getStatusCharacteristicId())) {
                    if ((c.getProperties() & BluetoothGattCharacteristic.PROPERTY_READ) == BluetoothGattCharacteristic.PROPERTY_READ) {
                        setStatusCharacteristic(c);
                        checks++;
                    }
                }

                if (c.getUuid().equals(getWriteCharacteristicId())) {
                    setWriteCharacteristic(c);
                    checks++;
                }
            }
        }

        if (checks == 3) {
            success = true;
        }

        return success;
    }

    /**
     * Writes the enable-notification value to the given descriptor. False means the client,
     * characteristic or descriptor was missing, or the write was not started. Success is reported
     * later by onDescriptorWrite, and only then does the send workflow call
     * setCharacteristicNotification.
     */
    protected boolean registerToNotification(BluetoothGattCharacteristic characteristic, UUID DescriptorId) {

        if (mGATTClient == null) {
            return false;
        }

        if (characteristic == null) {
            return false;
        }

        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(DescriptorId);
        if (descriptor == null) {
            return false;
        }

        descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);

        return mGATTClient.writeDescriptor(descriptor);
    }

    protected boolean unRegisterToNotification(BluetoothGattCharacteristic characteristic, UUID DescriptorId) {

        if (mGATTClient == null) {
            return false;
        }

        if (characteristic == null) {
            return false;
        }

        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(DescriptorId);
        if (descriptor == null) {
            return false;
        }

        descriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);

        return true;
    }

    /**
     * Handles each chunk notified on the read characteristic during a send. In the sending state
     * the chunk is a command: ack moves to receiving and sends an operation-success reply, nack
     * moves to receiving and raises FAILURE, next writes the following chunk, and any other header
     * throws. In the receiving state an end chunk is acknowledged and raises SEND_COMPLETED, and
     * any other chunk is answered with a next frame.
     */
    private synchronized void processReadUpdate(byte[] data) throws Exception {

        // An empty notification throws, and pushEvent turns that into a failure.
        if (data == null || data.length <= 0) {
            throw new Exception("processReadUpdate: No data to process");
        }

        addDataReceived(data);

        final COMMUNICATIONSTATE comState = getCommunicationState();

        switch (comState) {

            case sending:
                // 1 = ack, 2 = nack, 4 = next
                switch (getDataReceived().getCommand()) {
                    case BLEMessage._command_ack:
                        setCommunicationState(COMMUNICATIONSTATE.receiving);
                        JSNotification msg = new JSNotification();
                        msg.setDeviceId(getId());
                        replyToManager(BLEManager.kBLEOperationSuccessNotification, msg);
                        // The response is still to come: the event handler cancelled send()'s timer.
                        startTransitionTimer();
                        break;

                    case BLEMessage._command_noack:
                        setCommunicationState(COMMUNICATIONSTATE.receiving);
                        fireEvent(EVENT_FAILURE);
                        break;

                    case BLEMessage._command_next:
                        sendData();
                        break;

                    default:
                        throw new Exception("processReadUpdate: receiving: unknown header");
                }
                // cleanData runs only after a sending-state command, so chunks added while
                // receiving are not cleared here; dataReceived is read as a whole at
                // SEND_COMPLETED.
                getDataReceived().cleanData();
                break;

            case receiving:

                if (dataReceived.isEndChunk()) {
                    // The ack write is issued before SEND_COMPLETED is queued, so the peripheral
                    // is acknowledged before the workflow replies and disconnects.
                    sendBLEAck();
                    setCommunicationState(COMMUNICATIONSTATE.receiving);
                    fireEvent(EVENT_SEND_COMPLETED);
                } else {
                    sendBLENext();
                }

                break;
        }

    }


    //Refresh the device
    protected void refreshDeviceCache(BluetoothGatt gatt, final boolean force) {
        /*
          * There is a refresh() method in BluetoothGatt class but for now it's hidden. We will call it using reflections.
        */
        if (force || gatt.getDevice().getBondState() == BluetoothDevice.BOND_NONE) {
            // Reflection errors, such as a missing method, are logged and swallowed, so closing
            // continues.
            try {
                final Method refresh = gatt.getClass().getMethod("refresh");
                if (refresh != null) {
                    final boolean success = (Boolean) refresh.invoke(gatt);
                    com.welvalor.somfy.utils.Log.d(TAG, "refreshDeviceCache: " + success);
                }
            } catch (Exception e) {
                com.welvalor.somfy.utils.Log.e(TAG, "Error while refreshing GATT: " + e);
            }
        }
    }

    /**
     * Returns true when the system lists no GATT connection for the MAC. If it lists one, it opens
     * a new client for that device, starts a fresh timer and returns false. The disconnect
     * workflow then gets CONNECTED and calls disconnect, which leads back through CLOSED to this
     * check 100 ms later, repeating until the device is gone.
     */
    protected boolean isDeviceDisconnected(String deviceMAC) {
        boolean isDisconnected = true;

        if (deviceMAC == null) {
            return true;
        }

        int[] states = {BluetoothGatt.STATE_CONNECTED};
        List<BluetoothDevice> connectedDevices = mBluetoothManager.getDevicesMatchingConnectionStates(BluetoothGatt.GATT, states);
        int nbrOnConnectedDevices = connectedDevices.size();

        if (nbrOnConnectedDevices > 0) {
            for (int i = 0; i < nbrOnConnectedDevices; i++) {
                BluetoothDevice d = connectedDevices.get(i);

                Log.d(TAG, "Device connected=" + d.getAddress() + " == " + targetedDeviceAddress + " ?");
                if (deviceMAC.equals(d.getAddress())) {
                    mGATTClient = d.connectGatt(this, false, bluetoothGattCallback);
                    startTransitionTimer();
                    isDisconnected = false;
                }
            }
        }

        return isDisconnected;
    }


    /**
     * Posted with no delay, so discovery starts after the current workflow step has returned and
     * set waiting_service_discovered. The timer started with it limits the wait for
     * SERVICES_DISCOVERED.
     */
    protected void discoverServices() {
        com.welvalor.somfy.utils.Log.d(TAG, "wait(0)");

        mServiceHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mGATTClient != null) {
                    mGATTClient.discoverServices();
                }

                startTransitionTimer();
            }
        }, 0);
    }

    /**
     * Drives a disconnect request. START closes at once when the link is already down and
     * otherwise disconnects. DISCONNECTED closes the client. CLOSED sets closed and, 100 ms later,
     * sends kBLEDisconnectedNotification once isDeviceDisconnected finds no system connection
     * left. A CONNECTED event, which isDeviceDisconnected can cause by reopening a client, leads
     * to another disconnect.
     */
    public void handleSocketEventsForDisconnectWorkflow(final String event) throws Exception {

        cancelTransitionTimer();

        if (EVENT_START.equals(event)) {

            switch (socketState) {
                case disconnected:
                    //Just clean the GATT ref
                    closeGATT();
                    break;

                case closed:
                    // A closed socket is first marked disconnected. The CLOSED event from
                    // closeGATT then returns it to closed and runs the confirmation check.
                    socketState = SOCKETSTATE.disconnected;
                    closeGATT();
                    break;

                default:
                    socketState = SOCKETSTATE.waiting_disconnect;
                    disconnect();
                    break;
            }


        } else if (EVENT_DISCONNECTED.equals(event)) {

            switch (socketState) {
                default:
                    socketState = SOCKETSTATE.disconnected;
                    closeGATT();
                    break;
            }
        } else if (EVENT_CLOSED.equals(event)) {

            switch (socketState) {
                default:
                    if (socketState == SOCKETSTATE.disconnected) {
                        socketState = SOCKETSTATE.closed;
                    } else {
                        socketState = SOCKETSTATE.closed;
                    }

                    com.welvalor.somfy.utils.Log.d(TAG, "wait(100)");

                    mServiceHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            //Wait a little before checking whether the device is really disconnected
                            if (isDeviceDisconnected(targetedDeviceAddress)) {
                                JSNotification msg = new JSNotification();

                                // The device id and timeout flag are added only when a MAC is
                                // known. The id here is the colon-separated MAC, not getId's form.
                                // The flag is cleared once reported, so a later disconnect reply
                                // does not repeat it.
                                if (targetedDeviceAddress != null) {
                                    msg.setDeviceId(targetedDeviceAddress);

                                    if (isDiscconnectTimeout) {
                                        msg.setDisconnectTimeout();
                                        isDiscconnectTimeout = false;
                                    }
                                }

                                replyToManager(BLEManager.kBLEDisconnectedNotification, msg);
                            }
                        }
                    }, 100);
            }
        } else if (EVENT_FAILURE.equals(event)) {

            // A failure here only closes the client; the CLOSED that follows still runs the
            // confirmation check.
            closeGATT();

        } else if (EVENT_CONNECTED.equals(event)) {
            disconnect();
        }
    }

    /*
     * get LockAPS status
     */
    private void handleSocketEventsForGetStatusWorkflow(final String event, byte[] data) throws Exception {

        // Drives a get-status request: connect, discover services, read the status characteristic,
        // reply with its value, then disconnect and close. A drop before the read completes goes
        // through waiting_close_for_restart, which reconnects up to MAX_RETRY times before
        // replying failure.
        cancelTransitionTimer();

        if (EVENT_START.equals(event)) {
            retryStatus = 0;

            // A link left open by an earlier request is closed first. The reconnect from the
            // CLOSED event then counts as a retry, so retryStatus goes from 0 to 1.
            if (socketState != SOCKETSTATE.closed) {
                socketState = SOCKETSTATE.waiting_close_for_restart;
                closeGATT();
            } else {
                if (!connect(messageDataStatus.getDeviceMAC())) {
                    socketState = SOCKETSTATE.waiting_close_for_restart;
                    closeGATT();
                } else {
                    socketState = SOCKETSTATE.waiting_connect;
                }
            }
        } else if (EVENT_CONNECTED.equals(event)) {
            switch (socketState) {
                case waiting_connect:
                    socketState = SOCKETSTATE.waiting_service_discovered;
                    discoverServices();
                    break;

                default:
                    break;
            }
        } else if (EVENT_SERVICES_DISCOVERED.equals(event)) {
            switch (socketState) {
                case waiting_service_discovered:
                    // getStatus throws if the status characteristic is missing, so the state
                    // advances only after the read has been issued.
                    getStatus();
                    socketState = SOCKETSTATE.waiting_status_completed;
                    break;

                default:
                    break;
            }
        } else if (EVENT_STATUS_COMPLETED.equals(event)) {
            switch (socketState) {
                case waiting_status_completed:
                    // The value is replied before the disconnect starts. waiting_disconnect then
                    // makes the coming DISCONNECTED a normal close instead of a restart.
                    replyStatus(data);
                    disconnect();
                    socketState = SOCKETSTATE.waiting_disconnect;
                    break;

                default:
                    break;
            }
        } else if (EVENT_DISCONNECTED.equals(event)) {
            switch (socketState) {
                case waiting_disconnect:
                    socketState = SOCKETSTATE.disconnected;
                    closeGATT();
                    break;

                default:
                    // A drop at any earlier step, or a timeout, closes the client for a reconnect
                    // attempt.
                    socketState = SOCKETSTATE.waiting_close_for_restart;
                    closeGATT();
                    break;
            }
        } else if (EVENT_CLOSED.equals(event)) {
            switch (socketState) {
                case disconnected:
                    socketState = SOCKETSTATE.closed;
                    break;

                case waiting_close_for_restart:
                    // Counts 0 to 3 allow a reconnect, and at 4 the request fails. A connect that
                    // returns false closes again and returns here, using up the next retry.
                    if (retryStatus < MAX_RETRY) {
                        ++retryStatus;
                        socketState = SOCKETSTATE.waiting_connect;
                        if (!connect(messageDataStatus.getDeviceMAC())) {
                            socketState = SOCKETSTATE.waiting_close_for_restart;
                            closeGATT();
                        }
                    } else {
                        socketState = SOCKETSTATE.closed;
                        replyFailure();
                    }
                    break;

                default:
                    // Any other state, such as failure, ends the request with a failure reply.
                    socketState = SOCKETSTATE.closed;
                    replyFailure();
                    break;
            }
        } else if (EVENT_FAILURE.equals(event)) {
            // The link is closed, and EVENT_CLOSED in the failure state replies failure.
            socketState = SOCKETSTATE.failure;
            closeGATT();
        }


    }



    /*
     * Send order to LockAPS
     */
    public void handleSocketEventsForSendWorkflow(final String event, byte[] data) throws Exception {
        // Drives send, log and sync requests. It connects, discovers services, registers for
        // notifications on the read and then the status characteristic, writes the payload chunk
        // by chunk, collects the answer through processReadUpdate and passes it to the manager.
        // Only a plain send then waits for a status notification before disconnecting. Drops
        // before completion reconnect from the CLOSED event up to MAX_RETRY times.
        cancelTransitionTimer();

        if (EVENT_START.equals(event)) {
            // Unlike the get-status START, an open link is not closed first; connect reuses it,
            // and the CONNECTED it posts runs only after this step has set waiting_connect.
            retrySend = 0;
            dataReceived = new BLEMessage(null);
            setDataToSend(messageData.getDataByteArray());

            if (!connect(messageData.getDeviceMAC())) {
                socketState = SOCKETSTATE.waiting_close_for_restart;
                closeGATT();
            } else {
                socketState = SOCKETSTATE.waiting_connect;
            }
        } else if (EVENT_CONNECTED.equals(event)) {
            switch (socketState) {
                case waiting_connect:
                    socketState = SOCKETSTATE.waiting_service_discovered;
                    discoverServices();
                    break;

                default:
                    break;
            }
        } else if (EVENT_SERVICES_DISCOVERED.equals(event)) {
            switch (socketState) {
                case waiting_service_discovered:
                    // A missing read characteristic shows up 100 ms later, when
                    // registerToNotification returns false and FAILURE is raised.
                    getSmartlockCharacteristics();
                    socketState = SOCKETSTATE.waiting_read_registered;
                    // The timer covers the whole wait, including the 100 ms before the descriptor
                    // write is issued.
                    startTransitionTimer();

                    mServiceHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!registerToNotification(getReadCharacteristic(), getReadDescriptorId())) {
                                fireEvent(EVENT_FAILURE);
                            }
                        }
                    }, 100);
                    break;

                default:
                    break;
            }
        } else if (EVENT_READ_REGISTERED.equals(event)) {
            switch (socketState) {
                case waiting_read_registered:
                    // The descriptor write asks the peripheral to notify, while
                    // setCharacteristicNotification makes the local stack deliver those
                    // notifications to onCharacteristicChanged.
                    mGATTClient.setCharacteristicNotification(getReadCharacteristic(), true);
                    socketState = SOCKETSTATE.waiting_status_registered;
                    startTransitionTimer();

                    mServiceHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (!registerToNotification(getStatusCharacteristic(), getStatusDescriptorId())) {
                                fireEvent(EVENT_FAILURE);
                            }
                        }
                    }, 100);


                    break;

                default:
                    break;
            }
        } else if (EVENT_STATUS_REGISTERED.equals(event)) {
            switch (socketState) {
                case waiting_status_registered:
                    //first enable the  callback and then send the data
                    mGATTClient.setCharacteristicNotification(getStatusCharacteristic(), true);
                    // START builds dataToSend only once per request, so the offset is reset here
                    // before each first chunk, including after a reconnect.
                    dataToSend.resetChunkOffset();
                    socketState = SOCKETSTATE.waiting_send_completed;
                    sendData();
                    break;

                default:
                    break;
            }
        } else if (EVENT_READ_UPDATED.equals(event)) {
            switch (socketState) {
                case waiting_send_completed:
                    processReadUpdate(data);
                    break;

                default:
                    break;
            }
        } else if (EVENT_SEND_COMPLETED.equals(event)) {
            switch (socketState) {
                case waiting_send_completed:

                    // The reply carries the collected answer both as hex and as bytes.
                    JSNotification msg = new JSNotification();
                    msg.setDeviceId(getId());
                    msg.setData(getDataReceived().getDataHex());
                    msg.setDataByteArray(getDataReceived().getData());

                    boolean needStatus = false;


                    int replyCode = BLEManager.kBLEDataReceivedNotification;
                    // A plain send keeps the link up for a status notification, limited by the 9 s
                    // timer; log and sync skip that step.
                    if (request == BLEManager.kSendRequest) {
                        needStatus = true;
                        socketState = SOCKETSTATE.waiting_status_updated;
                        startTransitionTimer();
                    } else {
                        needStatus = false;
                    }

                    if (request == BLEManager.kLogRequest) {
                        replyCode = BLEManager.kBLELogsDataReceivedNotification;
                    } else if (request == BLEManager.kSyncRequest) {
                        replyCode = BLEManager.kBLESyncDataReceivedNotification;
                    }


                    final int finalReplyCode = replyCode;
                    // The data reply is posted on the handler thread, 5 s later for a plain send
                    // and at once otherwise. cancelTransitionTimer does not remove it. If the
                    // status notification arrives within those 5 s, its reply reaches the manager
                    // first.
                    mServiceHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            replyToManager(finalReplyCode, msg);

                        }
                    }, request == BLEManager.kSendRequest ? DELAY_REPLY_CLIENT : 0);


                    // Log and sync disconnect right away. The state set after disconnect is
                    // already in place when the DISCONNECTED event runs, because events are
                    // posted.
                    if (!needStatus) {
                        disconnect();
                        socketState = SOCKETSTATE.waiting_disconnect;
                    }
                    break;

                default:
                    break;
            }
        } else if (EVENT_STATUS_UPDATED.equals(event)) {
            switch (socketState) {
                case waiting_status_updated:
                    // Here data is the status characteristic's value as captured when the
                    // notification arrived.
                    disconnect();
                    socketState = SOCKETSTATE.waiting_disconnect;
                    replyStatus(data);
                    break;

                default:
                    break;
            }
        } else if (EVENT_DISCONNECTED.equals(event)) {
            switch (socketState) {
                // The exchange is complete: a status that never comes only ends the link, with no
                // retry that would send the used key again.
                case waiting_status_updated:
                case waiting_disconnect:
                    socketState = SOCKETSTATE.disconnected;
                    closeGATT();
                    break;

                default:
                    // Any drop or timeout before the exchange finished, such as no answer within 9
                    // s after a write, closes the client for a reconnect.
                    socketState = SOCKETSTATE.waiting_close_for_restart;
                    closeGATT();
                    break;
            }
        } else if (EVENT_CLOSED.equals(event)) {
            switch (socketState) {
                case disconnected:
                    socketState = SOCKETSTATE.closed;
                    break;

                case waiting_close_for_restart:
                    // As in the get-status workflow, counts 0 to 3 allow a reconnect and 4 ends
                    // the request with a failure reply. Each reconnect runs the whole sequence
                    // again from waiting_connect with the same dataToSend.
                    if (retrySend < MAX_RETRY) {
                        ++retrySend;
                        socketState = SOCKETSTATE.waiting_connect;
                        if (!connect(messageData.getDeviceMAC())) {
                            socketState = SOCKETSTATE.waiting_close_for_restart;
                            closeGATT();
                        }
                    } else {
                        socketState = SOCKETSTATE.closed;
                        replyFailure();
                    }
                    break;

                default:
                    socketState = SOCKETSTATE.closed;
                    replyFailure();
                    break;
            }
        } else if (EVENT_FAILURE.equals(event)) {
            // In this workflow the failure state comes from pushEvent's exception handling, and
            // then the whole service is closed. A failure raised by a nack or a registration
            // instead disconnects and replies failure, and the DISCONNECTED that follows closes
            // normally from waiting_disconnect.
            if (socketState == SOCKETSTATE.failure) {
                close();
            } else {
                disconnect();
                socketState = SOCKETSTATE.waiting_disconnect;
                replyFailure();
            }
        }


    }


    /**
     * Handles client Messages on the handler thread. Handler runs Runnables posted by pushEvent
     * and the workflows directly, so they do not pass through handleMessage.
     */
    class SocketRequestHandler extends Handler {


        public SocketRequestHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {

            try {
                // requests and events are serialized through the request lock
                synchronized (requestLock) {
                    // Every Message overwrites request, including MSG_REGISTER and MSG_CLOSE.
                    // Later events are dispatched by this value, so a new request takes over the
                    // event stream of any unfinished one.
                    request = msg.what;

                    switch (request) {
                        case MSG_REGISTER:
                            // Only the first registration is kept; later replyTo Messengers are
                            // ignored.
                            if (manager == null) {
                                manager = msg.replyTo;
                            }

                            break;

                        case BLEManager.kSendRequest:
                        case BLEManager.kLogRequest:
                        case BLEManager.kSyncRequest:
                            // init runs before START so the workflow sees this request's payload
                            // and MAC.
                            init(msg);
                            synchronized (socketStateLock) {
                                handleSocketEventsForSendWorkflow(EVENT_START, null);
                            }

                            break;

                        case BLEManager.kGetStatusRequest:
                            initStatus(msg);

                            synchronized (socketStateLock) {
                                handleSocketEventsForGetStatusWorkflow(EVENT_START, null);
                            }

                            break;

                        case BLEManager.kDisconnectRequest:
                            // Disconnect requests also fill messageData. The workflow uses only
                            // its timeout flag, together with the MAC that connect recorded.
                            init(msg);

                            synchronized (socketStateLock) {
                                handleSocketEventsForDisconnectWorkflow(EVENT_START);
                            }
                            break;

                        case MSG_CLOSE:
                            close();
                            break;

                        default:
                            // Unknown codes go to Handler's default handleMessage, which does
                            // nothing.
                            super.handleMessage(msg);
                            break;

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // An exception while starting a workflow closes the client and replies failure;
                // the workflow of this request still handles the CLOSED event that follows.
                processFailure(e.getMessage());
            }

        }


    }
}
