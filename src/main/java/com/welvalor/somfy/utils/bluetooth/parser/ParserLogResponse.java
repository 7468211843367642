/*
 * Turns a log packet from an actuator into a list of ActuatorLog entries. The constructor checks
 * the packet type, reads the record count and walks fixed 17-byte records. For each one it
 * resolves who caused the event (a phone, the gateway, a keypad or a tag) through Opener lookups
 * and the logged-in credentials. It also converts the timestamp and reads the state and the record
 * index. getNextIndex then gives the index for fetching the next page and sets the flag that
 * isTheLastLog reports.
 */
package com.welvalor.somfy.utils.bluetooth.parser;

import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.entities.ActuatorLog;
import com.welvalor.somfy.entities.Opener;
import com.welvalor.somfy.utils.CodeMessage;
import com.welvalor.somfy.utils.Credentials;
import com.welvalor.somfy.utils.Log;

import java.math.BigInteger;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

import org.apache.commons.lang3.ArrayUtils;

public class ParserLogResponse {

    /**
     * Hardware IDs below this come from other phones or the gateway. IDs at or above it are
     * treated as this phone.
     */
    private static final long max_hardware_id = 16776961l;
    private static final long GATEWAY_HARDWARE_ID = 52l;

    private List<ActuatorLog> logs;
    /**
     * Only getNextIndex sets this, so it stays false until that method is called.
     */
    private boolean isTheLastLog;

    /**
     * Packet layout: byte 1 is the type, bytes 2 and 3 hold the record count, and 17-byte records
     * start at byte 4. Any exception is printed and ends parsing, and the records already added
     * are kept.
     */
    public ParserLogResponse(byte[] logData, String actuatorId, String timezoneID) {
        logs = new ArrayList<>();
        isTheLastLog = false;
        try {
            Log.i("ParserLogResponse", "Length in bytes: " + logData.length);

            byte[] logType = Arrays.copyOfRange(logData, 1, 2);
            String slogURL_ID = ParserBLEUtils.getStringFromData(logType);

            // If the type byte's string form doesn't begin with "02", logs stays empty.
            if (!slogURL_ID.startsWith("02")) {
                Log.i("ParserLogResponse", "Not a Log response. Cannot process.");
                return;
            }

            byte[] logsLength = Arrays.copyOfRange(logData, 2, 4);
            String binaryLogsLength = ParserBLEUtils.toBinary(logsLength);
            int nlogs = Integer.parseInt(binaryLogsLength, 2);
            Log.i("ParserLogResponse", "events length: " + nlogs);

            byte[] logDataBits = Arrays.copyOfRange(logData, 4, logData.length);

            Credentials loggedCredential = SomfyApp.getCredentials();

            // Asking for more records than the data holds zero-fills a record that starts exactly
            // at the end. Its index is then 0, which stops the loop.
            for (int i = 0; i < nlogs; i++) {
                ActuatorLog log = new ActuatorLog();
                log.setLOGACTUATORID(actuatorId);
                log.setBLELog(true);

                // Record layout: bytes 0 to 3 are the index, 4 to 10 the source ID, 11 and 12 the
                // state, and 13 to 16 the timestamp.
                byte[] hexlog = Arrays.copyOfRange(logDataBits, 17 * i, (17 * i) + 17);
                byte[] bHlogType = Arrays.copyOfRange(hexlog, 4, 11);
                String logSource = "-";
                Log.i("ParserLogResponse", "hexlog: " + ParserBLEUtils.getStringFromData(hexlog));

                if (ParserBLEUtils.getStringFromData(bHlogType).startsWith("80")) { //Log Response Virtual Key. 1000 0000
                    VirtualKey logID;
                    logID = parseVirtualkey(bHlogType);
                    if (logID != null) {
                        // A known opener gives its user name. An unknown ID below the limit is
                        // labelled as the gateway.
                        if (logID.getHw_id() < max_hardware_id) {
                            Opener opener = Opener.getOpenerByHardwareID("" + logID.getHw_id());
                            if (opener != null) {
                                logSource = opener.getOpenerUserName() + "- " + SomfyApp.getContext().getString(R.string.smartphone_access_text);
                            } else { //Its Gateway
                                logSource = SomfyApp.getContext().getString(R.string.internet_gateway);
                            }
                        } else { //Local device (smartphone)
                            // An ID at or above the limit only names the logged-in user when
                            // data_type is 1 and credentials exist.
                            if (logID.data_type == 1l) {
                                if (loggedCredential != null) {
                                    logSource = loggedCredential.getName() + " - " + SomfyApp.getContext().getString(R.string.smartphone_access_text);
                                }
                            } else {
                                // other data types leave the source as "-"
                            }
                        }
                    }
                    Log.i("ParserLogResponse", "log_id Key= " + logID);
                } else if (((char) bHlogType[0]) == 'a') { //Log Keypad code
                    Log.i("ParserLogResponse", "ES UN KEYPAD CODE");
                    String keypadCode;
                    keypadCode = parseKeypadCode(bHlogType);

                    if (keypadCode != null) { //search if the ocs is from a tag or a keypad
                        Opener opener = Opener.getOpenerByOCSN(keypadCode);
                        if (opener != null) {
                            logSource = opener.getOpenerUserName();
                            if (opener.getDeviceType() == 8) //Keypad
                                logSource += " - " + CodeMessage.getLocalizationMessage("Keypad");
                            else logSource += " - " + CodeMessage.getLocalizationMessage("Tag");
                        }
                    }
                    Log.i("ParserLogResponse", "log_id Tag= " + keypadCode);
                } else { //Tag log
                    String ocsn = parseTag(bHlogType);
                    if (ocsn != null) { //search if the ocs is from a tag or a keypad
                        Opener opener = Opener.getOpenerByOCSN(ocsn);
                        if (opener != null) {
                            logSource = opener.getOpenerUserName();
                            if (opener.getDeviceType() == 8) //Keypad
                                logSource += " - " + CodeMessage.getLocalizationMessage("Keypad");
                            else logSource += " - " + CodeMessage.getLocalizationMessage("Tag");
                        }
                    }
                    Log.i("ParserLogResponse", "log_id Tag= " + ocsn);
                }
                log.setLOGSOURCE(logSource);

                // log timestamps are seconds since 2000-01-01 00:00:00
                Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(timezoneID));
                calendar.set(2000, 0, 1, 0, 0, 0);
                byte[] logDate = Arrays.copyOfRange(hexlog, 13, 17);
                // For example, secs 86400 moves the calendar to 2000-01-02 00:00:00 in timezoneID.
                // The daylight check below may then take one hour off.
                long secs = Integer.parseInt(ParserBLEUtils.toBinary(logDate), 2);
                Log.i("ParserLogResponse", "secs: " + secs + " TimeZone: " + timezoneID);
                calendar.add(Calendar.SECOND, (int) secs);
                // Daylight time is checked in timezoneID, the calendar's zone. When it applies,
                // one hour is taken off.
                if (calendar.getTimeZone().inDaylightTime(calendar.getTime())) {
                    calendar.add(Calendar.HOUR, -1);
                }


                // If formatting throws, the entry keeps no LOGDATE and parsing goes on.
                try {
                    // This formatter uses the calendar's zone.
                    SimpleDateFormat fmt = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
                    fmt.setTimeZone(calendar.getTimeZone());
                    log.setLOGDATE(fmt.format(calendar.getTime()));
                } catch (Exception e) {
                }
                Log.i("ParserLogResponse", "Date: " + calendar.getTime().toString());


                // The state is the unsigned 16-bit value of bytes 11 and 12.
                byte[] bstate = Arrays.copyOfRange(hexlog, 11, 13); //11-12
                int state = Integer.parseInt(ParserBLEUtils.toBinary(bstate), 2);
                log.setState(state);
                Log.i("ParserLogResponse", "State: " + state);

                // Index 0 marks the oldest record. That record is still added, and then the loop
                // ends.
                byte[] bindex = Arrays.copyOfRange(hexlog, 0, 4); //0-3
                int index = Integer.parseInt(ParserBLEUtils.toBinary(bindex), 2);
                Log.i("ParserLogResponse", "Index: " + index);
                log.setIndex(index);

                logs.add(log);
                if (index == 0) break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only hw_id and data_type are used for the source. log_type only shows up in toString.
     */
    private class VirtualKey {
        private long log_type;
        private long data_type;
        private long hw_id;

        public VirtualKey(long log_type, long data_type, long hw_id) {
            this.log_type = log_type;
            this.data_type = data_type;
            this.hw_id = hw_id;
        }

        public long getHw_id() {
            return this.hw_id;
        }

        @Override
        public String toString() {
            return "log_type: " + log_type + " data_type: " + data_type + " hw_id: " + hw_id;
        }
    }

    /**
     * BigInteger with sign 1 reads the bytes as unsigned. For example, hw_id bytes FF FF 01 give
     * 16776961, exactly max_hardware_id, so that ID counts as this phone.
     */
    private VirtualKey parseVirtualkey(byte[] logType) {
        //log_type -> byte 0
        long v0 = new BigInteger(1, Arrays.copyOfRange(logType, 0, 1)).longValue(); //log type
        //data_type -> byte 3
        long data_type = new BigInteger(1, Arrays.copyOfRange(logType, 3, 4)).longValue();
        //hw_id -> byte 4,5,6
        long hw_id = new BigInteger(1, Arrays.copyOfRange(logType, 4, 7)).longValue();
        return new VirtualKey(v0, data_type, hw_id);
    }

    /**
     * Joins byte 0 with bytes 2 to 6, skipping byte 1, and decodes the six bytes as text with the
     * platform default charset. The result is the key for the OCSN lookup.
     */
    private String parseTag(byte[] logType) {
        // byte 0 followed by bytes 2..6
        byte[] siteCode = Arrays.copyOfRange(logType, 0, 1);
        byte[] clipSerial = Arrays.copyOfRange(logType, 2, 7);
        final byte[] personalCode = ArrayUtils.addAll(siteCode, clipSerial);
        return new String(personalCode);
    }

    /**
     * Takes the same six bytes as parseTag but renders them as hex for the OCSN lookup.
     */
    private String parseKeypadCode(byte[] logType) { //keypad code
        byte[] siteCodeBytes = Arrays.copyOfRange(logType, 0, 1);
        byte[] dataBytes = Arrays.copyOfRange(logType, 2, 7);
        byte[] baKeypadCode = ArrayUtils.addAll(siteCodeBytes, dataBytes);
        return ParserBLEUtils.bytesToHex(baKeypadCode);
    }

    public List<ActuatorLog> getLogs() {
        return logs;
    }

    /**
     * Returns the last parsed record's index minus one as eight hex digits. For example, index 26
     * gives "00000019". With no records it returns "00000000". Index 0 formats as "ffffffff". In
     * both of those cases, and for index 1, isTheLastLog becomes true.
     */
    public String getNextIndex() {
        String rtn = "00000000";
        if (logs != null && logs.size() > 0) {
            ActuatorLog log = logs.get(logs.size() - 1);
            isTheLastLog = (log.getIndex() <= 1);
            rtn = String.format("%08x", log.getIndex() - 1);
        } else isTheLastLog = true;
        return rtn;
    }

    /**
     * This result means something only after getNextIndex has run.
     */
    public boolean isTheLastLog() {
        return isTheLastLog;
    }
}
