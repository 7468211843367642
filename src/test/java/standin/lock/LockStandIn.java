/*
 * Stand-in for the lock itself, a Bluetooth LE device, built on Robolectric's Bluetooth shadows
 * (a test dependency, so it lives beside the tests rather than in stubs/). It advertises what the
 * app scans for (service FFF0, its id as the name), accepts the app's GATT client (service FFF0:
 * FFF1 written by the app, FFF2 and FFF3 notifying it, FFF3 also read for the status) and answers
 * each message the app writes, chunk by chunk as BLEMessage frames them:
 *
 *  - a key or a sync, the Base64-decoded BIN the cloud hands out ("KIND:target:serial"): the lock
 *    checks the target (its device id for LOCK, UNLOCK and SYNC, its site for OFFLINE_LOCK and
 *    OFFLINE_UNLOCK), that the key was not used before, and its battery, moves its bolt, logs the
 *    event and answers {5 (ACK_NACK), 0x00 or 0xFF, state code (StateError) on two bytes}; once
 *    the app has that answer, a key is followed by the lock's status on FFF3;
 *  - a log request {1C, 01, start index (4 bytes), count (2 bytes)}: it answers {1C, 02, count
 *    (2 bytes)} and one 17-byte entry per event from that index down (index 4 bytes, source 7,
 *    state 2, seconds since 2000-01-01 4).
 *
 * Its status (10 bytes, as ParserActiveStatus reads it): 01, 08 | bolt (1 locked, 2 unlocked),
 * battery (bit 15 critical, bit 14 alert, bits 13-0 millivolts), 00 00, alert and critical
 * thresholds in millivolts. Answers go out a moment later on the main looper, as over the air.
 */
package standin.lock;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

public class LockStandIn {

    private static final String BASE = "-0000-1000-8000-00805F9B34FB";
    private static final UUID SERVICE = UUID.fromString("0000FFF0" + BASE);
    private static final UUID WRITE = UUID.fromString("0000FFF1" + BASE);
    private static final UUID READ = UUID.fromString("0000FFF2" + BASE);
    private static final UUID STATUS = UUID.fromString("0000FFF3" + BASE);
    private static final UUID CONFIG = UUID.fromString("00002902" + BASE);

    // Chunks: a header (bit 7 first, bit 6 last, bits 4-0 length) and up to 19 bytes.
    private static final int FIRST = 0x80, END = 0x40, LENGTH = 0x1F, CHUNK_DATA = 19;
    // Link commands, {E1, command}: the message was received whole, refused, or send the next chunk.
    private static final byte COMMAND = (byte) 0xE1, ACK = 1, NACK = 2, NEXT = 4;

    // Reply states, also logged (StateError codes).
    public static final int LOCKED = 1, UNLOCKED = 2, SYNCED = 4, CRITICAL_BATTERY = 0x801D;
    private static final int NO_PERMISSION = 0x8004, SEQUENCE_MISMATCH = 0x8002, UNKNOWN_COMMAND = 0x801A;
    private static final int ACK_NACK = 5;
    private static final byte LOG_REQUEST = 0x1C;

    // The phone's own virtual key in a log entry: log type 80, data type 1, hardware id FFFFFF.
    private static final byte[] PHONE = {(byte) 0x80, 0, 0, 1, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF};
    private static final long Y2000 = 946684800000L;
    private static final long MOTOR_MS = 300;
    private static final int RSSI = -60;

    private final String id;
    private final String deviceUid;
    private final String siteId;
    private final Handler air = new Handler(Looper.getMainLooper());
    private final Set<String> usedKeys = new HashSet<>();
    private final List<byte[]> events = new ArrayList<>();
    private boolean locked = true;
    private int voltage = 3000, alertThreshold = 2600, criticalThreshold = 2400;
    private int connections = 0;

    /**
     * A lock as installed: its serial (characters 3 to 14 are its radio address, which it also
     * advertises as its name) and the ids the cloud gave it when it was added.
     */
    public LockStandIn(String serial, String deviceUid, String siteId) {
        this.id = serial.substring(3, 15).toUpperCase();
        this.deviceUid = deviceUid;
        this.siteId = siteId;
    }

    /** Switches the lock on: it advertises and accepts connections. */
    public void start() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(id.replaceAll("(..)(?!$)", "$1:"));
        ShadowBluetoothDevice radio = shadowOf(device);
        radio.setName(id);
        radio.setGattConnectionInterceptor(this::accept);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(
                new ScanResult(device, ScanRecord.parseFromBytes(advertisement()), RSSI, SystemClock.elapsedRealtimeNanos()));
    }

    public synchronized boolean isLocked() {
        return locked;
    }

    /** The battery runs down (or is changed): the lock reports it and refuses to move below the critical threshold. */
    public synchronized void setBatteryVoltage(int millivolts) {
        voltage = millivolts;
    }

    /** GATT connections the lock accepted so far. */
    public synchronized int connections() {
        return connections;
    }

    /** States of the logged events (1 locked, 2 unlocked, 4 synced, or the refusal), oldest first. */
    public synchronized List<Integer> loggedStates() {
        List<Integer> states = new ArrayList<>();
        for (byte[] event : events) {
            states.add(((event[11] & 0xFF) << 8) | (event[12] & 0xFF));
        }
        return states;
    }

    /** Flags, the service FFF0, then the name in the place the app reads the id from (bytes 14-25). */
    private byte[] advertisement() {
        byte[] ad = new byte[31];
        byte[] head = {2, 0x01, 0x06, 3, 0x03, (byte) 0xF0, (byte) 0xFF, 4, 0x16, (byte) 0xF0, (byte) 0xFF, 1, 13, 0x09};
        System.arraycopy(head, 0, ad, 0, head.length);
        System.arraycopy(id.getBytes(StandardCharsets.US_ASCII), 0, ad, head.length, 12);
        return ad;
    }

    /** The app opened a GATT client to the lock: while the phone's Bluetooth is on, the lock takes it. */
    private void accept(BluetoothGatt gatt) {
        if (!BluetoothAdapter.getDefaultAdapter().isEnabled()) {
            return;
        }
        synchronized (this) {
            connections++;
        }
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        Link link = new Link(gatt, shadow.getGattCallback());
        shadow.setGattCallback(link);
        shadow.addDiscoverableService(link.service);
        shadow.allowCharacteristicNotification(link.read);
        shadow.allowCharacteristicNotification(link.status);
        gatt.connect();
    }

    synchronized byte[] status() {
        int battery = voltage & 0x3FFF;
        if (voltage < criticalThreshold) {
            battery |= 0x8000;
        }
        if (voltage < alertThreshold) {
            battery |= 0x4000;
        }
        return new byte[]{1, (byte) (0x08 | (locked ? 1 : 2)), (byte) (battery >> 8), (byte) battery, 0, 0,
                (byte) (alertThreshold >> 8), (byte) alertThreshold, (byte) (criticalThreshold >> 8), (byte) criticalThreshold};
    }

    /** Answers one whole message; sets report when its status is to follow. */
    synchronized byte[] answer(byte[] message, boolean[] report) {
        if (message.length == 8 && message[0] == LOG_REQUEST && message[1] == 1) {
            return logs(message);
        }
        String[] key = new String(message, StandardCharsets.UTF_8).split(":");
        if (key.length != 3) {
            return reply(UNKNOWN_COMMAND);
        }
        String kind = key[0];
        boolean offline = kind.startsWith("OFFLINE_");
        String move = offline ? kind.substring("OFFLINE_".length()) : kind;
        if (!move.equals("LOCK") && !move.equals("UNLOCK") && !(move.equals("SYNC") && !offline)) {
            return reply(UNKNOWN_COMMAND);
        }
        int state;
        if (!key[1].equals(offline ? siteId : deviceUid)) {
            state = NO_PERMISSION;
        } else if (!usedKeys.add(kind + ":" + key[1] + ":" + key[2])) {
            state = SEQUENCE_MISMATCH;
        } else if (move.equals("SYNC")) {
            state = SYNCED;
        } else if (voltage < criticalThreshold) {
            state = CRITICAL_BATTERY;
        } else {
            locked = move.equals("LOCK");
            state = locked ? LOCKED : UNLOCKED;
        }
        // After a key, whatever its outcome, the lock reports its status.
        report[0] = !move.equals("SYNC");
        log(state);
        return reply(state);
    }

    private static byte[] reply(int state) {
        return new byte[]{ACK_NACK, (byte) (state < 0x8000 ? 0x00 : 0xFF), (byte) (state >> 8), (byte) state};
    }

    private void log(int state) {
        int index = events.size() + 1;
        long seconds = (System.currentTimeMillis() - Y2000) / 1000;
        byte[] event = new byte[17];
        put(event, 0, index, 4);
        System.arraycopy(PHONE, 0, event, 4, PHONE.length);
        put(event, 11, state, 2);
        put(event, 13, seconds, 4);
        events.add(event);
    }

    /** Events from the requested index down, newest first, as many as asked. */
    private byte[] logs(byte[] request) {
        long from = ((request[2] & 0xFFL) << 24) | ((request[3] & 0xFF) << 16) | ((request[4] & 0xFF) << 8) | (request[5] & 0xFF);
        int count = ((request[6] & 0xFF) << 8) | (request[7] & 0xFF);
        ByteArrayOutputStream entries = new ByteArrayOutputStream();
        int n = 0;
        for (int i = (int) Math.min(from, events.size()); i >= 1 && n < count; i--, n++) {
            entries.write(events.get(i - 1), 0, 17);
        }
        byte[] head = {LOG_REQUEST, 2, (byte) (n >> 8), (byte) n};
        byte[] out = Arrays.copyOf(head, head.length + entries.size());
        System.arraycopy(entries.toByteArray(), 0, out, head.length, entries.size());
        return out;
    }

    private static void put(byte[] to, int at, long value, int size) {
        for (int i = 0; i < size; i++) {
            to[at + i] = (byte) (value >> (8 * (size - 1 - i)));
        }
    }

    /**
     * One connection, seen from the lock: it sits between the shadow GATT and the app's callback,
     * passes every event on to the app and reads what the app writes.
     */
    private class Link extends BluetoothGattCallback {
        final BluetoothGatt gatt;
        final BluetoothGattCallback app;
        final BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        final BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(WRITE,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        final BluetoothGattCharacteristic read = notifying(READ);
        final BluetoothGattCharacteristic status = notifying(STATUS);
        private final ByteArrayOutputStream incoming = new ByteArrayOutputStream();
        private boolean receiving;
        private byte[] outgoing;
        private int sent;
        private boolean report;
        private boolean connected = true;

        Link(BluetoothGatt gatt, BluetoothGattCallback app) {
            this.gatt = gatt;
            this.app = app;
            service.addCharacteristic(write);
            service.addCharacteristic(read);
            service.addCharacteristic(status);
            status.setValue(status());
        }

        private BluetoothGattCharacteristic notifying(UUID uuid) {
            BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid,
                    BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                    BluetoothGattCharacteristic.PERMISSION_READ);
            c.addDescriptor(new BluetoothGattDescriptor(CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
            return c;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt g, int state, int newState) {
            connected = newState == BluetoothProfile.STATE_CONNECTED;
            app.onConnectionStateChange(g, state, newState);
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int state) {
            app.onServicesDiscovered(g, state);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int state) {
            app.onDescriptorWrite(g, descriptor, state);
        }

        /** A read of FFF3 gets the status as it is now. */
        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, byte[] value, int state) {
            if (c == status) {
                value = status();
                c.setValue(value);
            }
            app.onCharacteristicRead(g, c, value, state);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int state) {
            byte[] chunk = c.getValue().clone();
            app.onCharacteristicWrite(g, c, state);
            if (c == write) {
                air.post(() -> receive(chunk));
            }
        }

        private void receive(byte[] chunk) {
            if (chunk.length == 2 && (chunk[0] & COMMAND) == COMMAND) {
                if (chunk[1] == NEXT) {
                    sendChunk();
                } else if (chunk[1] == ACK && report) {
                    report = false;
                    air.postDelayed(() -> notify(status, status()), MOTOR_MS);
                }
                return;
            }
            int header = chunk[0] & 0xFF;
            if ((header & FIRST) != 0) {
                incoming.reset();
                receiving = true;
            }
            if (!receiving || (header & LENGTH) != chunk.length - 1) {
                receiving = false;
                notify(read, new byte[]{COMMAND, NACK});
                return;
            }
            incoming.write(chunk, 1, chunk.length - 1);
            if ((header & END) == 0) {
                notify(read, new byte[]{COMMAND, NEXT});
                return;
            }
            receiving = false;
            notify(read, new byte[]{COMMAND, ACK});
            boolean[] status = new boolean[1];
            outgoing = answer(incoming.toByteArray(), status);
            report = status[0];
            sent = 0;
            sendChunk();
        }

        private void sendChunk() {
            if (outgoing == null || sent >= outgoing.length) {
                return;
            }
            int size = Math.min(CHUNK_DATA, outgoing.length - sent);
            byte[] chunk = new byte[size + 1];
            chunk[0] = (byte) ((sent == 0 ? FIRST : 0) | (sent + size == outgoing.length ? END : 0) | size);
            System.arraycopy(outgoing, sent, chunk, 1, size);
            sent += size;
            notify(read, chunk);
        }

        /** Notifies the app, when it asked for notifications of that characteristic (its 2902 descriptor). */
        private void notify(BluetoothGattCharacteristic c, byte[] value) {
            byte[] config = c.getDescriptor(CONFIG).getValue();
            if (connected && Arrays.equals(config, BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE)) {
                c.setValue(value);
                app.onCharacteristicChanged(gatt, c);
            }
        }
    }
}
