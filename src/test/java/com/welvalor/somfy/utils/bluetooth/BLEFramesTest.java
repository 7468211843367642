/*
 * Checks the framing and parsing of the lock link without any radio. BLEMessage splits outgoing
 * data into chunks and joins received chunks, and it reads link commands and application acks. The
 * ack, status and log parsers turn payloads into states, battery values and log entries. The scan
 * handler reports found devices from raw advertisement bytes. Small helpers build frames from int
 * lists so the bytes stay readable, and entry and logs build whole log pages.
 */
package com.welvalor.somfy.utils.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.os.Handler;
import android.os.Looper;
import android.os.Messenger;

import com.welvalor.somfy.R;
import com.welvalor.somfy.entities.ActuatorLog;
import com.welvalor.somfy.utils.bluetooth.constants.StateError;
import com.welvalor.somfy.utils.bluetooth.parser.ParserAckResponse;
import com.welvalor.somfy.utils.bluetooth.parser.ParserActiveStatus;
import com.welvalor.somfy.utils.bluetooth.parser.ParserLogResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.TimeZone;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The frames the app and the lock exchange, as BLEMessage and the parsers read and write them. */
@RunWith(RobolectricTestRunner.class)
public class BLEFramesTest {

    private static byte[] bytes(int... values) {
        // Each int is narrowed to its low eight bits, so values from 0x80 to 0xFF written as ints
        // become negative bytes with the same bit pattern.
        byte[] out = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            out[i] = (byte) values[i];
        }
        return out;
    }

    @Test
    public void messagesGoOutInChunksOfTwentyBytesAndComeBackWhole() {
        byte[] data = new byte[45];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        // 45 bytes at 19 data bytes per 20-byte chunk make 19 + 19 + 7. That gives three chunks of
        // 20, 20 and 8 bytes, with header bytes 0x93, 19 and 0x47.
        BLEMessage out = new BLEMessage(data);
        List<byte[]> chunks = new ArrayList<>();
        for (byte[] chunk = out.getNextChunk(); chunk != null; chunk = out.getNextChunk()) {
            chunks.add(chunk);
        }
        // Header: bit 7 first, bit 6 last, low bits the length (19 at most).
        assertEquals(3, chunks.size());
        assertEquals(0x80 | 19, chunks.get(0)[0] & 0xFF);
        assertEquals(20, chunks.get(0).length);
        assertEquals(19, chunks.get(1)[0] & 0xFF);
        assertEquals(0x40 | 7, chunks.get(2)[0] & 0xFF);
        assertEquals(8, chunks.get(2).length);

        // Built with no data, to receive. isValidChunk reports true after the first and last
        // chunks and false after the middle one, which carries neither flag.
        BLEMessage in = new BLEMessage(null);
        for (int i = 0; i < chunks.size(); i++) {
            in.addChunk(chunks.get(i));
            assertEquals(i == 2, in.isEndChunk());
            assertEquals(i != 1, in.isValidChunk());
        }
        assertArrayEquals(data, in.getData());

        // A message that fits one chunk carries both flags, and a first chunk starts over.
        BLEMessage one = new BLEMessage(new byte[19]);
        assertEquals(0xC0 | 19, one.getNextChunk()[0] & 0xFF);
        assertNull(one.getNextChunk());
        // The header 0xC2 has both flags and length 2, so the reassembled data is replaced by
        // these two bytes instead of being appended to the 45 received before.
        in.addChunk(bytes(0xC2, 7, 8));
        assertArrayEquals(bytes(7, 8), in.getData());
        // A length past the bytes received counts only those.
        in.addChunk(bytes(0xC5, 9));
        assertArrayEquals(bytes(9), in.getData());
    }

    @Test
    public void linkCommandsAndTheLocksAnswer() {
        BLEMessage received = new BLEMessage(null);
        // 0xE1 sets bit 0x20 beside both flags, with length 1, and the byte after it reads back as
        // _command_next; the 0xC4 header below lacks that bit, so getCommand gives 0.
        received.addChunk(bytes(0xE1, BLEMessage._command_next));
        assertEquals(BLEMessage._command_next, received.getCommand());
        // A data chunk is no command, even with both flags set.
        received.addChunk(bytes(0xC4, 5, 0x00, 0x00, 0x02));
        assertEquals(0, received.getCommand());
        assertEquals(BLEMessage._app_ack_success, received.getApplicationAck());
        assertEquals(BLEMessage._app_state_unlock, received.getApplicationState());

        // The same four data bytes parsed as an ack: the state code in the third and fourth bytes,
        // 0x0002, is below 0x8000, so it counts as success and equals the unlock code.
        ParserAckResponse unlocked = new ParserAckResponse(received.getData());
        assertTrue(unlocked.isSuccess());
        assertEquals(StateError.UNLOCK.code(), unlocked.getStateError());
        // Codes from 0x8000 up are failures; two of them have their own meaning.
        ParserAckResponse battery = new ParserAckResponse(bytes(5, 0xFF, 0x80, 0x1D));
        assertFalse(battery.isSuccess());
        assertEquals(StateError.CRITICAL_BATTERY_LEVEL.code(), battery.getStateError());
        assertFalse(battery.isResetRequired());
        assertTrue(new ParserAckResponse(bytes(5, 0xFF, 0xC0, 0x19)).isResetRequired());
        assertTrue(new ParserAckResponse(bytes(5, 0xFF, 0x80, 0x18)).isNoAutoLearning());
        // 0x7FFF passes and 0x8000 fails, which pins the success boundary from both sides; the
        // second byte is 0 in one case and 0xFF in the other.
        assertTrue(new ParserAckResponse(bytes(5, 0, 0x7F, 0xFF)).isSuccess());
        assertFalse(new ParserAckResponse(bytes(5, 0xFF, 0x80, 0x00)).isSuccess());
        // A short answer reads its missing state bytes as zero.
        assertEquals(0, new ParserAckResponse(bytes(5, 0)).getStateError());
    }

    @Test
    public void statusGivesTheBoltAndTheBattery() {
        // The two frames differ only in their second to fourth bytes. The assertions fix what the
        // parser makes of them: state 16 with a critical battery at 3000 for the first, and state
        // 32 with a battery alert at 2500 for the second.
        ParserActiveStatus locked = new ParserActiveStatus(bytes(1, 0x09, 0x8B, 0xB8, 0, 0, 0x0A, 0x28, 0x09, 0x60));
        assertEquals(16, locked.getActuatorState());
        assertEquals(1, locked.getBatterylevelStatus().getCritical());
        assertEquals(0, locked.getBatterylevelStatus().getAlert());
        assertEquals(3000, locked.getBatterylevelStatus().getVoltage());

        ParserActiveStatus unlocked = new ParserActiveStatus(bytes(1, 0x0A, 0x49, 0xC4, 0, 0, 0x0A, 0x28, 0x09, 0x60));
        assertEquals(32, unlocked.getActuatorState());
        assertEquals(0, unlocked.getBatterylevelStatus().getCritical());
        assertEquals(1, unlocked.getBatterylevelStatus().getAlert());
        assertEquals(2500, unlocked.getBatterylevelStatus().getVoltage());
        // Neither or both bolt bits: unknown.
        assertEquals(8, new ParserActiveStatus(bytes(1, 0x08, 0, 0, 0, 0, 0, 0, 0, 0)).getActuatorState());
        assertEquals(8, new ParserActiveStatus(bytes(1, 0x0B, 0, 0, 0, 0, 0, 0, 0, 0)).getActuatorState());
    }

    /** A 17-byte log entry: index, source, state, seconds since 2000-01-01. */
    private static int[] entry(int index, int[] source, int state, int seconds) {
        // The four-byte fields are written most significant byte first: index 5 becomes 0, 0, 0,
        // 5, and 86400 seconds becomes 0, 1, 0x51, 0x80.
        int[] e = new int[17];
        for (int i = 0; i < 4; i++) {
            e[i] = index >> (8 * (3 - i)) & 0xFF;
            e[13 + i] = seconds >> (8 * (3 - i)) & 0xFF;
        }
        // Exactly seven source bytes are copied into positions 4 to 10, so every source array
        // passed in must hold at least seven values.
        System.arraycopy(source, 0, e, 4, 7);
        e[11] = state >> 8 & 0xFF;
        e[12] = state & 0xFF;
        return e;
    }

    private static byte[] logs(int count, int[]... entries) {
        List<Integer> all = new ArrayList<>();
        // A page starts with two header bytes and a two-byte entry count, high byte first. The
        // count is written as given, even where it disagrees with the entries that follow.
        for (int v : new int[]{0x1C, 0x02, count >> 8, count & 0xFF}) {
            all.add(v);
        }
        for (int[] e : entries) {
            for (int v : e) {
                all.add(v);
            }
        }
        return bytes(all.stream().mapToInt(Integer::intValue).toArray());
    }

    @Test
    public void logsAreReadEntryByEntryDownToTheFirst() {
        TimeZone zone = TimeZone.getDefault();
        // The default zone is switched for this test and restored in the finally block, so other
        // tests keep the zone they started with.
        TimeZone.setDefault(TimeZone.getTimeZone("Europe/Madrid"));
        try {
            int[] gateway = {0x80, 0, 0, 1, 0, 0, 0x34};
            int[] phone = {0x80, 0, 0, 2, 0xFF, 0xFF, 0xFF};
            // Entry 5 is stamped 86400 seconds, one day after the start of 2000, and reads back as
            // 02/01/2000 at 00:00:00. The gateway source gives the internet-gateway string and the
            // phone source gives a dash. Entries 5 and 4 leave 3 as the next index, zero-padded to
            // eight digits.
            ParserLogResponse page = new ParserLogResponse(logs(2, entry(5, gateway, 2, 86400), entry(4, phone, 0x8002, 0)),
                    "AC1", "Europe/Madrid");
            assertEquals(2, page.getLogs().size());
            ActuatorLog first = page.getLogs().get(0);
            assertEquals(2, first.getState().intValue());
            assertEquals(5, first.getIndex().intValue());
            assertEquals(RuntimeEnvironment.getApplication().getString(R.string.internet_gateway), first.getUserName());
            assertEquals("02/01/2000", first.getDay());
            assertEquals("00:00:00", first.getHour());
            assertEquals(ActuatorLog.LOG_STATE_SEQUENCEMISMATCH, page.getLogs().get(1).getState().intValue());
            assertEquals("-", page.getLogs().get(1).getUserName());
            assertEquals("00000003", page.getNextIndex());
            assertFalse(page.isTheLastLog());

            // Index 1 is the lock's first event; index 0 ends the page whatever the count said.
            ParserLogResponse last = new ParserLogResponse(logs(3, entry(1, phone, 1, 0), entry(0, phone, 1, 0), entry(7, phone, 1, 0)),
                    "AC1", "Europe/Madrid");
            // The count says 3, but only two entries are kept: reading stops after index 0, so the
            // entry with index 7 is dropped.
            assertEquals(2, last.getLogs().size());
            last.getNextIndex();
            assertTrue(last.isTheLastLog());
            // Another kind of answer has no logs.
            ParserLogResponse other = new ParserLogResponse(bytes(0x1C, 0x01, 0, 1), "AC1", "Europe/Madrid");
            assertTrue(other.getLogs().isEmpty());
            assertEquals("00000000", other.getNextIndex());
            assertTrue(other.isTheLastLog());
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void aLockAdvertisedAfterAnFFF0DeviceWithoutIdIsStillFound() {
        // The service is built but not started. The test adds its own client and lowers the
        // minimum RSSI to -100, well below the -60 of both events.
        BLEManager manager = Robolectric.buildService(BLEManager.class).get();
        manager.setMinimumRSSI(-100);
        List<String> found = new ArrayList<>();
        // Notifications reach this Messenger on the main looper; only device-found messages are
        // kept, each recording the MAC it carries.
        manager.mClients.add(new Messenger(new Handler(Looper.getMainLooper(), m -> {
            if (m.what == BLEManager.kBLEDeviceFoundNotification) {
                found.add(new JSNotification(m.getData()).getDeviceMAC());
            }
            return true;
        })));
        BLEManager.ScanHandler scan = manager.new ScanHandler(Looper.getMainLooper());
        // A fresh, empty table, so neither address counts as seen before.
        scan.detectedDevices = new Hashtable<>();

        // Flags and service FFF0, then the ID from byte 14: none for the other device.
        byte[] other = Arrays.copyOf(bytes(2, 1, 6, 3, 3, 0xF0, 0xFF, 4, 0x16, 0xF0, 0xFF, 1, 13, 9), 31);
        // The lock's frame is the other frame with twelve ASCII characters written into bytes 14
        // to 25 of the 31-byte buffer.
        byte[] lock = other.clone();
        System.arraycopy("0A1B2C3D4E5F".getBytes(StandardCharsets.US_ASCII), 0, lock, 14, 12);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        scan.handleScanEvent(adapter.getRemoteDevice("00:11:22:33:44:55"), -60, other);
        scan.handleScanEvent(adapter.getRemoteDevice("0A:1B:2C:3D:4E:5F"), -60, lock);
        // Messages posted to the handler are delivered when the main looper is idled here, so the
        // found list is read only after this call.
        ShadowLooper.idleMainLooper();
        // Each device found is reported by its address.
        assertEquals(Arrays.asList("00:11:22:33:44:55", "0A:1B:2C:3D:4E:5F"), found);
    }
}
