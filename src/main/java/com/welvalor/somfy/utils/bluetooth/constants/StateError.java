/*
 * Maps each operation result to an integer code that code() returns. Codes 0 to 9 are success or
 * event outcomes. Codes from 32768 up are failures, and RESETREQUIRED sits apart at 49177.
 */
package com.welvalor.somfy.utils.bluetooth.constants;

public enum StateError {
    SUCCESSFUL_OPERATION(0),
    LOCK(1),
    UNLOCK (2),
    INIT(3),
    SYNC(4),
    POSITION_REACHED (5),
    BELL(6),
    AUTOLEARN(7),
    ALARMCOMPLETED(8),
    ALARM(9),

    /**
     * 32768 is the boundary ParserAckResponse.isSuccess checks, so every code below it, events
     * included, counts as success.
     */
    OPERATION_FAILED (32768),

    TIMESTAMP_MISMATCH (32769),
    SEQUENCEMISMATCH (32770),
    TIMESHIFT_OUT_OF_RANGE (32771),
    NO_PERMISSION (32772),
    ENCRYPTION_VS_COMMANDMISMATCH(32773),
    DECRYPTION_CRCCHECK( 32774),
    DECRYPTION_LENGTH_CHECK(32775),

    POSITION_SENSE_TIMEOUT( 32776),

    POSITION_SENSE_WATCH(32778),
    INIT_FAIL(32779),
    DEVICE_ALREADY_INITIALIZED(32780),
    UPDATE_FAIL(32781),
    DEVICE_NOT_INITIALIZED(32782),
    ACKNACK_FAIL(32783),
    MODE_FAIL (32784),
    PINCODE_FAIL(32785),
    ONLY_READER(32786),
    ACTION_ALREADY_RUNNING(32787),
    UNKNOWN_ACTUATOR_ID(32788),
    ACTUATOR_ID_OVERFLOW(32789),
    FORBIDDEN_COMMAND(32790),
    CONNECTION_TO_ACTUATOR_FAIL(32791),
    NOTAUTOLEARNED(32792),
    MANUAL_OPERATION(32793),
    UNKNOWN_COMMAND(32794),
    APP_NOT_COMPLETLY_STARTED(32795),
    APP_SHUTTING_DOWN(32796),
    CRITICAL_BATTERY_LEVEL(32797),
    NO_ALARM_OVERRIDE(32798),
    NO_ALLOWED_IN_PASSAGE_MODE(32799),
    OFFMODE(32800),
    TAG_SITECODING_FAIL(32801),
    RESETREQUIRED(49177),
    ;

    private int code;
    StateError(int code) {
        this.code = code;
    }
    public int code() { return this.code; }
}
