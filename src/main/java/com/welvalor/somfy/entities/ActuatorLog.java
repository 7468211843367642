package com.welvalor.somfy.entities;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One event of a lock's history. Entries come from the server under ACTUATOR_LOG_LIST, or from
 * the lock itself over BLE, where ParserLogResponse builds them. Rows are stored per
 * LOG_ACTUATOR_ID by SomfyLocalDataSource.saveLogsToDatabase.
 *
 * LOG_STATE holds the lock's 16-bit event code. The codes follow the numbering of the lock's
 * replies in StateError: 1 lock, 2 unlock, 3 init, 4 sync, and failures from 0x8000 up, e.g.
 * 0x8002 (32770) is a sequence mismatch, shown as error 8002.
 */
@Table(name = "ActuatorLog")
public class ActuatorLog extends Model {

    public static final int LOG_STATE_LOCKED = 1;
    public static final int LOG_STATE_UNLOCKED = 2;
    // Init of the lock (StateError.INIT), listed with the syncs.
    public static final int LOG_STATE_SYNC2 = 3;
    public static final int LOG_STATE_SYNC = 4;
    public static final int LOG_STATE_SECURITY_DOOR_OPEN = 10;
    public static final int LOG_STATE_SECURITY_LOCK_PICKING = 11;
    public static final int LOG_STATE_SECURITY_BREAK_IN = 12;
    public static final int LOG_STATE_ADD_TAG = 13;
    // 0x8002, StateError.SEQUENCEMISMATCH.
    public static final int LOG_STATE_SEQUENCEMISMATCH = 32770;
    // 0x8003, StateError.TIMESHIFT_OUT_OF_RANGE.
    public static final int LOG_STATE_TIMESHIFT_OUT = 32771;
    // 0x8019, StateError.MANUAL_OPERATION: the lock was turned by hand.
    public static final int LOG_STATE_MANUAL = 32793;

    @Column(name = "LOG_ACTUATOR_ID")
    @Expose
    @SerializedName("LOG_ACTUATOR_ID")
    private String logActuatorId;

    /**
     * Who or what caused the event, as shown in the history, e.g. "Alex - Tag".
     */
    @Column(name = "LOG_SOURCE")
    @Expose
    @SerializedName("LOG_SOURCE")
    private String logSource;

    /**
     * "dd/MM/yyyy HH:mm:ss", the form ParserLogResponse writes. getDay and getHour split it at the
     * space, so both parts must be present.
     */
    @Column(name = "LOG_DATE")
    @Expose
    @SerializedName("LOG_DATE")
    private String logDate;

    @Column(name = "LOG_STATE")
    @Expose
    @SerializedName("LOG_STATE")
    private Integer state;

    /**
     * The lock's own running number of the event; BLE log pages are requested from an index
     * downwards.
     */
    @Column(name = "LOG_INDEX")
    @Expose
    @SerializedName("LOG_INDEX")
    private Integer index;

    /**
     * True for entries read from the lock over BLE rather than from the server.
     */
    @Column(name = "BLE_LOG")
    private boolean bleLog = false;

    /**
     * ActiveAndroid, Gson and ParserLogResponse build logs through this constructor.
     */
    public ActuatorLog() {
        super();
    }

    public void setLOGACTUATORID(String logActuatorId) {
        this.logActuatorId = logActuatorId;
    }

    public void setLOGSOURCE(String logSource) {
        this.logSource = logSource;
    }

    public void setLOGDATE(String logDate) {
        this.logDate = logDate;
    }

    public Integer getState() {
        return state;
    }

    public void setState(Integer state) {
        this.state = state;
    }

    public Integer getIndex() {
        return index;
    }

    public void setIndex(Integer index) {
        this.index = index;
    }

    public void setBLELog(boolean bleLog) {
        this.bleLog = bleLog;
    }

    public String getUserName() {
        return logSource;
    }

    /**
     * The date part of LOG_DATE, e.g. "05/03/2021".
     */
    public String getDay() {
        return logDate.split(" ")[0];
    }

    /**
     * The time part of LOG_DATE, e.g. "14:32:07".
     */
    public String getHour() {
        return logDate.split(" ")[1];
    }

    //MARK DB

    /**
     * The stored logs of one actuator, in the order they were saved.
     */
    public static List<ActuatorLog> getAll(String actuatorId) {
        return new Select()
                .from(ActuatorLog.class)
                .where("LOG_ACTUATOR_ID = ?", actuatorId)
                .orderBy("Id")
                .execute();
    }
}
