/*
 * Represents one door lock both as a row in the local ActiveAndroid SiteDoor table and as a
 * Gson-mapped server object, and holds its live connection state alongside. The constructors and
 * updateStatus decode the bit-packed actuatorState into one status value. updateStatus also chains
 * updateRangeGateway and updateSyncRequired to derive the gateway-range flag and the sync-required
 * flag. BLE and gateway operations come in start/finish pairs: a start method raises the
 * connecting flag, and the matching finish method sets the lock state, clears the flag and, for
 * lock and unlock, persists the row with save. Changes to the connecting and connected flags are
 * pushed through four PublishSubjects, which exist only after initObservers has run. Static query
 * helpers load rows by uid, serial, site or admin flag.
 */
package com.welvalor.somfy.entities;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import io.reactivex.subjects.PublishSubject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@Table(name = "SiteDoor")
public class SiteDoor extends Model implements Lock, Equipment {

    /**
     * Bit flags tested with bitwise AND against actuatorState, and several can be set at once.
     * When more than one is set, the constructors let the last test win, in the order
     * INIT_REQUIRED, SYNC_REQUIRED, SYNC_READER, LOCKED, UNLOCKED, UNKNOWN. So UNKNOWN (8)
     * overrides LOCKED (16) even though its value is lower. Example: state 18 is 16 + 2; the
     * SYNC_REQUIRED test sets status 2, then the LOCKED test overwrites it with 16.
     */
    public static final int INIT_REQUIRED = 1;
    public static final int SYNC_REQUIRED = 2;
    public static final int SYNC_READER = 4;
    public static final int LOCKED = 16;
    public static final int UNKNOWN = 8;
    public static final int UNLOCKED = 32;
    /**
     * Not a status value: this bit only feeds updateRangeGateway, which turns it into the
     * connectedGTW flag.
     */
    public static final int GATEWAY_RANGE = 64;


    /**
     * getColorStatus uses index 0 for a lock that is not reachable. getColor picks indices from 1
     * up by actuatorPicture, with 1 as the fallback.
     */
    public static final String[] colors = {"#cbcbcb", "#11b5c7", "#f68e00", "#c3365c", "#c86ed8", "#3123a4"};

    /**
     * These are the values getBatteryLevelStatus returns when it parses actuatorBatteryLevel. The
     * parse does not check the range, so other numbers pass through unchanged.
     */
    public static final int BATTERY_LEVEL_NORMAL = 0;
    public static final int BATTERY_LEVEL_ALERT = 1;
    public static final int BATTERY_LEVEL_CRITICAL = 2;

    public static final Integer[] timeoutValuesLeaveNGo = new Integer[]{1,5,10};
    public static final Integer[] timeoutValues = new Integer[]{10,20,30};
    public static final Integer[] autoRelockValues = new Integer[]{1,10,20,30,40,50,60};

    /**
     * The column is unique with REPLACE conflict handling, so saving a second row with the same
     * uid replaces the stored row instead of adding a duplicate.
     */
    @Column(name = "DEVICE_UID", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    @Expose
    @SerializedName("DEVICE_UID")
    private String deviceUid;

    @Column(name = "DEVICE_SITEID")
    @Expose
    @SerializedName("DEVICE_SITEID")
    private String deviceSiteId;

    @Column(name = "DEVICE_TYPE")
    @Expose
    @SerializedName("DEVICE_TYPE")
    private Integer deviceType;

    @Column(name = "DEVICE_OCSN")
    @Expose
    @SerializedName("DEVICE_OCSN")
    private String deviceOcsn;

    @Column(name = "ACTUATOR_NAME")
    @Expose
    @SerializedName("ACTUATOR_NAME")
    private String actuatorName;

    @Expose
    @SerializedName("ACTUATOR_DOOR_STATE")
    private Integer actuatorDoorState;

    @Column(name = "ACTUATOR_STATE")
    @Expose
    @SerializedName("ACTUATOR_STATE")
    private Integer actuatorState;

    @Column(name = "ACTUATOR_TZ")
    @Expose
    @SerializedName("ACTUATOR_TZ")
    private String actuatorTz;

    @Column(name = "ACTUATOR_CC")
    @Expose
    @SerializedName("ACTUATOR_CC")
    private String actuatorCc;

    @Column(name = "ACTUATOR_TZ_OFFSET")
    @Expose
    @SerializedName("ACTUATOR_TZ_OFFSET")
    private Integer actuatorTzOffset;

    @Column(name = "ACTUATOR_GROUP_NAME")
    @Expose
    @SerializedName("ACTUATOR_GROUP_NAME")
    private String actuatorGroupName;

    /**
     * Not stored in the table. After a reload from the database this is null, and the reader
     * helpers below treat that as a lock without a reader.
     */
    @Expose
    @SerializedName("ACTUATOR_READER")
    private ActuatorReader actuatorReader;

    @Column(name = "ACTUATOR_STATUS")
    @Expose
    @SerializedName("ACTUATOR_STATUS")
    private Integer actuatorStatus;

    /**
     * Serves both as the picture choice and as the index into colors in getColor, and defaults to
     * 1.
     */
    @Column(name = "ACTUATOR_PICTURE")
    @Expose
    @SerializedName("ACTUATOR_PICTURE")
    private Integer actuatorPicture = 1;

    @Column(name = "_LOCK_KEEPOPEN_TIMEOUT")
    @Expose
    @SerializedName("_LOCK_KEEPOPEN_TIMEOUT")
    private Integer lockKeepOpenTimeout = 0;

    @Column(name = "ACTUATOR_BATTERYLEVEL")
    @Expose
    @SerializedName("ACTUATOR_BATTERYLEVEL")
    private String actuatorBatteryLevel;

    @Column(name = "_LASTSYNCDONE")
    @Expose
    @SerializedName("_LASTSYNCDONE")
    private String lastSyncDone;

    @Column(name = "_USER_LIST")
    @Expose
    @SerializedName("_USER_LIST")
    private List<User> userList = new ArrayList<>();

    @Expose
    @SerializedName("URL_ACTUATOR_EDIT")
    private String urlActuatorEdit;

    @Expose
    @SerializedName("URL_ACTUATOR_DELETE")
    private String urlActuatorDelete;

    /**
     * A plain field with no annotation: it is neither stored nor read from JSON, so only
     * updateAvailableCurrentUser sets it.
     */
    private boolean availableCurrentUser;

    @Column(name = "IS_ADMIN")
    private boolean isAdmin = false;

    @Column(name = "IS_SUB_ADMIN")
    @Expose
    @SerializedName("IS_SUB_ADMIN")
    private boolean isSubAdmin = false;

    /**
     * Boxed and possibly null. hasGateway unboxes it, so it needs a value before that call.
     */
    @Column(name = "_LINKED_GATEWAY")
    @Expose
    @SerializedName("_LINKED_GATEWAY")
    private Boolean hasGateway;

    @Column(name = "COLOR")
    private String color;

    @Expose
    @SerializedName("ACTUATOR_LEAVE_N_GO")
    private Integer leaveNGo = 0;

    @Expose
    @SerializedName("ACTUATOR_DIRECT_LOCK")
    private Integer directLock = 0;

    @Expose
    @SerializedName("ACTUATOR_DIRECT_UNLOCK")
    private Integer directUnlock = 0;

    @Expose
    @SerializedName("ACTUATOR_NIGHT_MODE")
    private Integer nightMode = 0;

    @Expose
    @SerializedName("ACTUATOR_START_NIGHT_MODE")
    private String startNightMode = "";

    @Expose
    @SerializedName("ACTUATOR_END_NIGHT_MODE")
    private String endNightMode = "";

    @Expose
    @SerializedName("ACTUATOR_OPEN_DOOR_ALARM")
    private Integer openDoorAlarm = 0;

    @Expose
    @SerializedName("ACTUATOR_BREAKIN_ALARM")
    private Integer breakInAlarm = 0;

    @Expose
    @SerializedName("ACTUATOR_LOCK_PICK_ALARM")
    private Integer lockPickAlarm = 0;

    @Expose
    @SerializedName("DOWNLOAD_UPDATE")
    private boolean downloadUpdate = false;

    @Expose
    @SerializedName("FIRMWARE_VERSION")
    private String firmwareVersion = "";

    @Expose
    @SerializedName("HAS_ACCESS_GATEWAY")
    private boolean hasAccessGateway = false;

    @Expose
    @SerializedName("SOMFY_PROTECT_ID")
    private String somfyProtectId = "";

    @Expose
    @SerializedName("AUTO_ARMED")
    private boolean autoArmed = false;

    @Expose
    @SerializedName("AUTO_DISARMED")
    private boolean autoDisarmed = false;

    @Expose
    @SerializedName("PROTECT_ARMED")
    private boolean protectArmed = false;

    /**
     * Defaults to true, unlike the other boolean flags, so a JSON object without TOF_SENSOR reads
     * as having the sensor.
     */
    @Expose
    @SerializedName("TOF_SENSOR")
    private boolean tofSensor = true;

    @Expose
    @SerializedName("ACTUATOR_AUTO_LOCK")
    private Integer actuatorAutoLock;

    @Expose
    @SerializedName("READER_LINKED_ACTUATOR_ID")
    private String readerLinkedActuatorId;

    /**
     * isInitRequired compares this with 1. It is separate from the INIT_REQUIRED bit inside
     * actuatorState, which isResetRequired reads.
     */
    @Expose
    @SerializedName("INIT_REQUIRED")
    private Integer initRequired;


    /**
     * Only initObservers creates these. observableConnecting merges the BLE and gateway connecting
     * changes, while observableConnected receives only true values from the two connected setters.
     */
    public PublishSubject<Boolean> observableConnectingBLE;
    public PublishSubject<Boolean> observableConnectingGATEWAY;
    public PublishSubject<Boolean> observableConnecting;
    public PublishSubject<Boolean> observableConnected;

    /**
     * Runtime connection state with no annotation. It is never stored or serialised, and starts at
     * these defaults on each new instance, including rows loaded from the table.
     */
    private boolean connectedBLE = false;
    private boolean connectedGTW = false;
    private boolean connectingBLE = false;
    private boolean connectingGATEWAY = false;
    private boolean statusBLEReaded = false;
    /**
     * The decoded single status. It starts as UNKNOWN until a constructor, updateStatus, setStatus
     * or a finish method sets it.
     */
    private int status = SiteDoor.UNKNOWN;
    /**
     * Cache for getBatteryLevelStatus, refreshed from actuatorBatteryLevel only while
     * batteryVoltage is 0.
     */
    private int batteryLevelStatus = BATTERY_LEVEL_NORMAL;
    private int batteryVoltage = 0;
    private String logIndex = "ffffffff";
    private boolean syncBLERequired = false;

    /**
     * No-argument constructor, which ActiveAndroid and Gson use to build instances. It is the only
     * constructor that calls initObservers, so objects built by the other two need initObservers
     * before any setter that emits.
     */
    public SiteDoor() {
        initObservers();
    }


    /**
     * Decodes aCTUATORSTATE into status with the precedence given at the flag constants, then
     * copies the remaining values. aCTUATORSTATE and the Boolean arguments assigned to primitive
     * fields are unboxed, so none of them may be null. If no status bit is set, status keeps its
     * UNKNOWN default.
     */
    public SiteDoor(String deviceUID, String deviceSITEID, Integer deviceTYPE, String deviceOCSN, String aCTUATORNAME, Integer aCTUATORSTATE, String aCTUATORTZ, String aCTUATORCC, Integer aCTUATORTZOFFSET, String aCTUATORGROUPNAME, ActuatorReader aCTUATORREADER, Integer aCTUATORSTATUS, Integer aCTUATORPICTURE, Integer lOCKKEEPOPENTIMEOUT, String aCTUATORBATTERYLEVEL, String lASTSYNCDONE, List<User> uSERLIST, String uRLACTUATOREDIT, String aCTUATORDELETE, Integer aCTUATOR_AUTO_LOCK, String rEADER_LINKED_ACTUATOR_ID, Boolean sUB_ADMIN, Boolean hasGW, Integer leaveNGo, Integer directLock, Integer directUnlock, Integer nightMode, String startNightMode, String endNightMode, Integer openDoorAlarm, Integer breakInAlarm, Integer lockPickAlarm, boolean downloadUpdate, String firmwareVersion, String somfyProtectId, Boolean autoArmed, Boolean autoDisarmed, Boolean protectArmed, Boolean tofSensor) {
        this.deviceUid = deviceUID;
        this.deviceSiteId = deviceSITEID;
        this.deviceType = deviceTYPE;
        this.deviceOcsn = deviceOCSN;
        this.actuatorName = aCTUATORNAME;
        if ((aCTUATORSTATE & INIT_REQUIRED) == INIT_REQUIRED) status = INIT_REQUIRED;
        if ((aCTUATORSTATE & SYNC_REQUIRED) == SYNC_REQUIRED) status = SYNC_REQUIRED;
        if ((aCTUATORSTATE & SYNC_READER) == SYNC_READER) status = SYNC_READER;
        if ((aCTUATORSTATE & LOCKED) == LOCKED) status = LOCKED;
        if ((aCTUATORSTATE & UNLOCKED) == UNLOCKED) status = UNLOCKED;
        if ((aCTUATORSTATE & UNKNOWN) == UNKNOWN) status = UNKNOWN;
        // A null list leaves the empty default list in place.
        if (uSERLIST != null) {
            this.userList = uSERLIST;
        }
        this.actuatorState = aCTUATORSTATE;
        this.actuatorTz = aCTUATORTZ;
        this.actuatorCc = aCTUATORCC;
        this.actuatorTzOffset = aCTUATORTZOFFSET;
        this.actuatorGroupName = aCTUATORGROUPNAME;
        this.actuatorReader = aCTUATORREADER;
        this.actuatorStatus = aCTUATORSTATUS;
        this.actuatorPicture = aCTUATORPICTURE;
        this.lockKeepOpenTimeout = lOCKKEEPOPENTIMEOUT;
        this.actuatorBatteryLevel = aCTUATORBATTERYLEVEL;
        this.lastSyncDone = lASTSYNCDONE;
        this.actuatorAutoLock = aCTUATOR_AUTO_LOCK;
        this.readerLinkedActuatorId = rEADER_LINKED_ACTUATOR_ID;
        this.isSubAdmin = sUB_ADMIN;
        this.hasGateway = hasGW;
        this.leaveNGo = leaveNGo;
        this.directLock = directLock;
        this.directUnlock = directUnlock;
        this.nightMode = nightMode;
        this.startNightMode = startNightMode;
        this.endNightMode = endNightMode;
        this.openDoorAlarm = openDoorAlarm;
        this.breakInAlarm = breakInAlarm;
        this.lockPickAlarm = lockPickAlarm;
        this.downloadUpdate = downloadUpdate;
        this.firmwareVersion = firmwareVersion;
        this.somfyProtectId = somfyProtectId;
        this.autoArmed = autoArmed;
        this.autoDisarmed = autoDisarmed;
        this.protectArmed = protectArmed;
        this.tofSensor = tofSensor;

    }

    /**
     * Decodes the status the same way as the full constructor. Fields it does not take keep their
     * declared defaults, so deviceType, the timezone fields and the reader stay null.
     */
    public SiteDoor(String deviceUID, String deviceSITEID, String deviceOCSN, String aCTUATORNAME, Integer aCTUATORSTATE, String aCTUATORGROUPNAME, Integer aCTUATORPICTURE, String aCTUATORBATTERYLEVEL, boolean downloadUpdate, String firmwareVersion, String somfyProtectId, Boolean autoArmed, Boolean autoDisarmed, Boolean protectArmed, Boolean tofSensor) {
        this.deviceUid = deviceUID;
        this.deviceSiteId = deviceSITEID;
        this.deviceOcsn = deviceOCSN;
        this.actuatorName = aCTUATORNAME;
        if ((aCTUATORSTATE & INIT_REQUIRED) == INIT_REQUIRED) status = INIT_REQUIRED;
        if ((aCTUATORSTATE & SYNC_REQUIRED) == SYNC_REQUIRED) status = SYNC_REQUIRED;
        if ((aCTUATORSTATE & SYNC_READER) == SYNC_READER) status = SYNC_READER;
        if ((aCTUATORSTATE & LOCKED) == LOCKED) status = LOCKED;
        if ((aCTUATORSTATE & UNLOCKED) == UNLOCKED) status = UNLOCKED;
        if ((aCTUATORSTATE & UNKNOWN) == UNKNOWN) status = UNKNOWN;
        this.actuatorState = aCTUATORSTATE;
        this.actuatorGroupName = aCTUATORGROUPNAME;
        this.actuatorPicture = aCTUATORPICTURE;
        this.actuatorBatteryLevel = aCTUATORBATTERYLEVEL;
        this.downloadUpdate = downloadUpdate;
        this.firmwareVersion = firmwareVersion;
        this.somfyProtectId = somfyProtectId;
        this.autoArmed = autoArmed;
        this.autoDisarmed = autoDisarmed;
        this.protectArmed = protectArmed;
        this.tofSensor = tofSensor;
    }

    /**
     * Creates all four subjects again, so subscribers to the previous subjects receive nothing
     * after a second call.
     */
    public void initObservers(){
        observableConnectingBLE = PublishSubject.create();
        observableConnectingGATEWAY = PublishSubject.create();
        observableConnecting = PublishSubject.create();
        observableConnected = PublishSubject.create();
    }

    public boolean tofSensor(){
        return tofSensor;
    }

    public void setTofSensor(boolean tofSensor){
        this.tofSensor = tofSensor;
    }

    //<editor-fold desc="GETTERS AND SETTERS">
    public String getDEVICEUID() {
        return deviceUid;
    }

    public void setDEVICEUID(String deviceUID) {
        this.deviceUid = deviceUID;
    }

    public String getDeviceSiteId() {
        return deviceSiteId;
    }

    public void setDeviceSiteId(String deviceSiteId) {
        this.deviceSiteId = deviceSiteId;
    }

    public Integer getDEVICETYPE() {
        return deviceType;
    }

    public void setDEVICETYPE(Integer deviceTYPE) {
        this.deviceType = deviceTYPE;
    }

    public String getDEVICEOCSN() {
        return deviceOcsn;
    }

    public void setDEVICEOCSN(String deviceOCSN) {
        this.deviceOcsn = deviceOCSN;
    }

    public String getACTUATORNAME() {
        // Only the &#39; entity is turned back into an apostrophe. Other entities are returned as
        // received.
        return actuatorName != null ? actuatorName.replaceAll("&#39;", "\'") : actuatorName;
    }

    public void setACTUATORNAME(String aCTUATORNAME) {
        this.actuatorName = aCTUATORNAME;
    }

    public Integer getACTUATORSTATE() {
        return actuatorState;
    }

    public void setACTUATORSTATE(Integer aCTUATORSTATE) {
        this.actuatorState = aCTUATORSTATE;
    }

    public String getACTUATORTZ() {
        return actuatorTz;
    }

    public void setACTUATORTZ(String aCTUATORTZ) {
        this.actuatorTz = aCTUATORTZ;
    }

    public String getACTUATORCC() {
        return actuatorCc;
    }

    public void setACTUATORCC(String aCTUATORCC) {
        this.actuatorCc = aCTUATORCC;
    }

    public Integer getACTUATORTZOFFSET() {
        return actuatorTzOffset;
    }

    public void setACTUATORTZOFFSET(Integer aCTUATORTZOFFSET) {
        this.actuatorTzOffset = aCTUATORTZOFFSET;
    }

    public String getACTUATORGROUPNAME() {
        return actuatorGroupName;
    }

    public void setACTUATORGROUPNAME(String aCTUATORGROUPNAME) {
        this.actuatorGroupName = aCTUATORGROUPNAME;
    }

    public ActuatorReader getACTUATORREADER() {
        return actuatorReader;
    }

    public void setACTUATORREADER(ActuatorReader aCTUATORREADER) {
        this.actuatorReader = aCTUATORREADER;
    }

    public Integer getACTUATORSTATUS() {
        return actuatorStatus;
    }

    public void setACTUATORSTATUS(Integer aCTUATORSTATUS) {
        this.actuatorStatus = aCTUATORSTATUS;
    }

    public Integer getACTUATORPICTURE() {
        return actuatorPicture;
    }

    public void setACTUATORPICTURE(Integer aCTUATORPICTURE) {
        this.actuatorPicture = aCTUATORPICTURE;
    }

    public Integer getLOCKKEEPOPENTIMEOUT() {
        return lockKeepOpenTimeout;
    }

    /**
     * Null becomes 0, matching the field default.
     */
    public void setLOCKKEEPOPENTIMEOUT(Integer lOCKKEEPOPENTIMEOUT) {
        this.lockKeepOpenTimeout = lOCKKEEPOPENTIMEOUT == null ? 0 : lOCKKEEPOPENTIMEOUT;
    }

    public String getACTUATORBATTERYLEVEL() {
        return actuatorBatteryLevel;
    }

    public void setACTUATORBATTERYLEVEL(String aCTUATORBATTERYLEVEL) {
        this.actuatorBatteryLevel = aCTUATORBATTERYLEVEL;
    }

    public String getLASTSYNCDONE() {
        return lastSyncDone;
    }

    public void setLASTSYNCDONE(String lASTSYNCDONE) {
        this.lastSyncDone = lASTSYNCDONE;
    }

    public List<User> getuSERLIST() {
        return userList;
    }

    public void setuSERLIST(List<User> uSERLIST) {
        this.userList = uSERLIST;
    }

    public String getuRLACTUATOREDIT() {
        return urlActuatorEdit;
    }

    public void setuRLACTUATOREDIT(String uRLACTUATOREDIT) {
        this.urlActuatorEdit = uRLACTUATOREDIT;
    }

    public String getuRLACTUATORDELETE() {
        return urlActuatorDelete;
    }

    public void setuRLACTUATORDELETE(String uRLACTUATORDELETE) {
        this.urlActuatorDelete = uRLACTUATORDELETE;
    }

    public Integer getACTUATOR_AUTO_LOCK() {
        return actuatorAutoLock;
    }

    public void setACTUATOR_AUTO_LOCK(Integer actuatorAutoLock) {
        this.actuatorAutoLock = actuatorAutoLock;
    }

    public String getREADER_LINKED_ACTUATOR_ID() {
        return readerLinkedActuatorId;
    }

    public void setREADER_LINKED_ACTUATOR_ID(String READER_LINKED_ACTUATOR_ID) {
        this.readerLinkedActuatorId = READER_LINKED_ACTUATOR_ID;
    }

    public Boolean isDownloadUpdate() {
        return downloadUpdate;
    }

    public Boolean hasAccessGateway() {
        return hasAccessGateway;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }
    //</editor-fold>

    @Override
    public String getLockId() {
        return getDEVICEUID();
    }

    @Override
    public String getName() {
        return getACTUATORNAME();
    }

    @Override
    public String getSerial() {
        return getDEVICEOCSN();
    }

    /**
     * Example: actuatorPicture 3 returns colors[3]. Null, or any value of 6 or above, falls back
     * to colors[1].
     */
    @Override
    public String getColor() {
        if(actuatorPicture != null && actuatorPicture < colors.length){
            return colors[actuatorPicture];
        }
        return colors[1];
    }

    @Override
    public boolean isAvailableCurrentUser() {
        return availableCurrentUser;
    }

    @Override
    public void updateAvailableCurrentUser(boolean availableCurrentUser) {
        this.availableCurrentUser = availableCurrentUser;
    }

    @Override
    public boolean isAdmin() {
        return isAdmin;
    }

    public void setAdmin(boolean admin) {
        isAdmin = admin;
    }

    public void setSubAdmin(boolean subAdmin){
        isSubAdmin = subAdmin;
    }

    public boolean isSubAdmin() {
        return isSubAdmin;
    }

    public boolean hasGateway() {
        return hasGateway;
    }

    /**
     * A lock is its own linked lock, and setLinkedLock below ignores its argument.
     */
    @Override
    public SiteDoor getLinkedLock() {
        return this;
    }

    @Override
    public void setLinkedLock(SiteDoor linkedLock) {

    }

    public void setColor(String color) {
        this.color = color;
    }

    /**
     * Passes true as isReader, so the gateway path counts without admin rights. The lock shows its
     * colour when it is BLE-connected or connectedGTW is set, and colors[0] otherwise.
     */
    public String getColorStatus(){
        return isConnected(true) ? getColor() : SiteDoor.colors[0];
    }

    /**
     * Updates only the local color field and does not call save, so the change lasts only once the
     * caller persists the row.
     */
    public void updateColor(String color){
        setColor(color);
    }

    /**
     * A null id reads as "0"; an empty string is returned as it is.
     */
    public String getSomfyProtectId() {
        return somfyProtectId == null ? "0" : somfyProtectId;
    }

    public void setSomfyProtectId(String somfyProtectId) {
        this.somfyProtectId = somfyProtectId;
    }

    public boolean isAutoArmed() {
        return autoArmed;
    }

    public void setAutoArmed(boolean autoArmed) {
        this.autoArmed = autoArmed;
    }

    public boolean isAutoDisarmed() {
        return autoDisarmed;
    }

    public void setAutoDisarmed(boolean autoDisarmed) {
        this.autoDisarmed = autoDisarmed;
    }

    public boolean isProtectArmed() {
        return protectArmed;
    }

    public void setProtectArmed(boolean protectArmed) {
        this.protectArmed = protectArmed;
    }

    /**
     * Takes the twelve characters at positions 3 to 14 of the serial and upper-cases them. A
     * serial shorter than 15 characters throws StringIndexOutOfBoundsException.
     */
    public String getMACFromID() {
        return getDEVICEOCSN() != null ? getDEVICEOCSN().substring(3, 15).toUpperCase() : null;
    }

    /**
     * True over BLE alone, or over the gateway when isInGatewayRange allows it for this caller.
     */
    public boolean isConnected(Boolean isReader) {
        return connectedBLE || isInGatewayRange(isReader);
    }

    public boolean isConnectedBLE(){ return connectedBLE; }

    /**
     * Emits on observableConnected only when set to true. A drop to false is recorded without any
     * event.
     */
    public void setConnectedBLE(boolean connectedBLE){
        this.connectedBLE = connectedBLE;
        if(connectedBLE) observableConnected.onNext(connectedBLE);
    }

    public boolean isInitRequired(){
        return initRequired==1;
    }

    public int getDoorState() {
        return actuatorDoorState != null ? actuatorDoorState : 0;
    }

    public void setDoorState(int doorState) {
        this.actuatorDoorState = doorState;
    }

    public int getActuatorState() {
        return actuatorState;
    }

    public boolean isConnectedGTW() { return connectedGTW; }

    /**
     * Uses the same one-way emission as setConnectedBLE. updateRangeGateway calls this on every
     * updateStatus, so a lock in range emits true each time.
     */
    public void setConnectedGTW(boolean connectedGTW){
        this.connectedGTW = connectedGTW;
        if(connectedGTW) observableConnected.onNext(connectedGTW);
    }

    public boolean isSyncBLERequired() { return syncBLERequired; }

    /**
     * For LOCKV2 the flag is forced to false whatever is passed, which also keeps canSync false
     * for those locks.
     */
    public void setSyncBLERequired(boolean syncBLERequired) {
        if(getType() == EquipmentType.LOCKV2){
            this.syncBLERequired = false;
        }else {
            this.syncBLERequired = syncBLERequired;
        }
    }

    public int getStatus() {
        return status;
    }

    /**
     * A known status marks the BLE status as read; setting UNKNOWN clears that mark.
     */
    public void setStatus(int status) {
        this.status = status;
        setStatusBLEReaded(status != UNKNOWN);
    }

    /**
     * Reparses actuatorBatteryLevel on each call while batteryVoltage is 0. Once a nonzero voltage
     * is set, the last parsed or set value is returned unchanged. A string that fails to parse
     * leaves the previous value, so "1" followed by "abc" still returns 1.
     */
    public int getBatteryLevelStatus() {
        if (actuatorBatteryLevel != null && batteryVoltage == 0) {
            try {
                batteryLevelStatus = Integer.parseInt(actuatorBatteryLevel);
            }catch (Exception e){
                System.out.print("NO SE HA PODIDO PARSEAR EL ACTUATORBATTERYLEVEL");
            }
        }
        return batteryLevelStatus;
    }

    public void setBatteryLevelStatus(int batteryLevelStatus) {
        this.batteryLevelStatus = batteryLevelStatus;
    }

    public int getBatteryVoltage() {
        return batteryVoltage;
    }

    public void setBatteryVoltage(int batteryVoltage) {
        this.batteryVoltage = batteryVoltage;
    }

    public String getLogIndex() {
        return logIndex;
    }

    public void setLogIndex(String logIndex) {
        this.logIndex = logIndex;
    }

    /**
     * Re-reads only the three lock bits, with UNKNOWN winning over UNLOCKED and UNLOCKED over
     * LOCKED; the sync bits are not turned into a status. If none of the three is set, status
     * stays as it was. Example: state 80 is 64 + 16, which gives status LOCKED and connectedGTW
     * true.
     */
    public void updateStatus() {
        if ((actuatorState & LOCKED) == LOCKED) status = LOCKED;
        if ((actuatorState & UNLOCKED) == UNLOCKED) status = UNLOCKED;
        if ((actuatorState & UNKNOWN) == UNKNOWN) status = UNKNOWN;
        updateRangeGateway();
        updateSyncRequired();
    }

    public void updateRangeGateway(){
        setConnectedGTW((actuatorState & GATEWAY_RANGE) == GATEWAY_RANGE);
    }

    /**
     * Derives syncBLERequired from the state bits and lastSyncDone, subject to the LOCKV2 override
     * in setSyncBLERequired.
     */
    public void updateSyncRequired() {
        setSyncBLERequired(isSyncRequired());
    }


    public boolean isConnectingBLE() { return connectingBLE; }


    /**
     * Emits on both the BLE subject and the merged observableConnecting, only when the value
     * changes. The events fire before the field is written, so a subscriber that reads
     * isConnectingBLE inside onNext still sees the old value.
     */
    public void setConnectingBLE(boolean connectingBLE) {
        if(this.connectingBLE != connectingBLE){
            observableConnectingBLE.onNext(connectingBLE);
            observableConnecting.onNext(connectingBLE);
        }
        this.connectingBLE = connectingBLE;

    }

    public boolean isConnectingGATEWAY() { return connectingGATEWAY; }

    /**
     * Uses the same change-only emission as setConnectingBLE, through the gateway subject and the
     * merged one.
     */
    public void setConnectingGATEWAY(boolean connectingGATEWAY) {
        if(this.connectingGATEWAY != connectingGATEWAY){
            observableConnectingGATEWAY.onNext(connectingGATEWAY);
            observableConnecting.onNext(connectingGATEWAY);
        }
        this.connectingGATEWAY = connectingGATEWAY;

    }

    /**
     * True while either transport has an operation in progress.
     */
    public boolean isConnecting(){ return isConnectingBLE() || isConnectingGATEWAY(); }

    public boolean isUnlocked() {
        return status == UNLOCKED;
    }

    public boolean isLocked() {
        return status == LOCKED;
    }

    /**
     * True if INIT_REQUIRED, SYNC_REQUIRED or SYNC_READER is set, or if no last sync time is
     * recorded (null or empty). Example: state 16 with an empty lastSyncDone gives true, while
     * state 16 with a non-empty value gives false. Each call prints the three masked bits to
     * standard output.
     */
    public boolean isSyncRequired() {
        System.out.println("STATE & INIT_REQUIRED: " + (actuatorState & INIT_REQUIRED));
        System.out.println("STATE & SYNC_REQUIRED: " + (actuatorState & SYNC_REQUIRED));
        System.out.println("STATE & SYNC_READER: " + (actuatorState & SYNC_READER));
        return isResetRequired() || ((actuatorState & SYNC_REQUIRED) == SYNC_REQUIRED) || ((actuatorState & SYNC_READER) == SYNC_READER) || getLASTSYNCDONE() == null ||
                (getLASTSYNCDONE() != null && getLASTSYNCDONE().length() == 0);
    }

    public boolean isResetRequired(){
        return (actuatorState & INIT_REQUIRED) == INIT_REQUIRED;
    }

    /**
     * isReader is unboxed, so a null argument throws. Admins and sub-admins reach the lock through
     * the gateway whatever isReader is.
     */
    public boolean isInGatewayRange(Boolean isReader){ return (isAdmin || isSubAdmin || isReader) && isConnectedGTW(); }

    public boolean isStatusBLEReaded() {
        return statusBLEReaded;
    }

    public void setStatusBLEReaded(boolean statusBLEReaded) {
        this.statusBLEReaded = statusBLEReaded;
    }

    /**
     * Overwrites the whole state with LOCKED alone, dropping the gateway-range and sync bits. It
     * then clears the BLE connecting flag, emitting false if that flag was set, and saves the row.
     * A later updateStatus therefore sets connectedGTW to false until fresh state arrives.
     */
    public void lockFinished(){
        status =  LOCKED;
        actuatorState =  LOCKED;
        setConnectingBLE(false);
        save();
    }

    public void unlockFinished(){
        status = UNLOCKED;
        actuatorState = UNLOCKED;
        setConnectingBLE(false);
        save();
    }
    /**
     * Sets the state to 0 and does not save. With no bits set, isSyncRequired then depends only on
     * lastSyncDone, and a later updateStatus leaves status at UNKNOWN.
     */
    public void syncFinished(){
        status = UNKNOWN;
        actuatorState = 0;
        setConnectingBLE(false);
    }

    /**
     * Leaves actuatorState untouched, so updateStatus can restore the last known status from it.
     */
    public void connectingBLEError(){
        status = UNKNOWN;
        setConnectingBLE(false);
    }
    /**
     * startLock, startUnlock and startSync only raise the BLE connecting flag. The matching finish
     * method or connectingBLEError must lower it again before isConnecting can return false.
     */
    public void startLock(){
        setConnectingBLE(true);
    }

    public void startUnlock(){
        setConnectingBLE(true);
    }
    public void startSync(){
        setConnectingBLE(true);
    }

    /**
     * The gateway counterpart of lockFinished: it does the same state overwrite and save, but
     * clears connectingGATEWAY instead.
     */
    public void lockFinishedGTW(){
        actuatorState =  LOCKED;
        status =  LOCKED;
        setConnectingGATEWAY(false);
        save();
    }

    public void unlockFinishedGTW(){
        actuatorState = UNLOCKED;
        status = UNLOCKED;
        setConnectingGATEWAY(false);
        save();
    }
    /**
     * Unlike syncFinished, this keeps actuatorState, so the sync bits still count in
     * isSyncRequired.
     */
    public void syncFinishedGTW(){
        status = UNKNOWN;
        setConnectingGATEWAY(false);
    }


    public void startLockGTW(){
        setConnectingGATEWAY(true);
    }

    public void startUnlockGTW(){
        setConnectingGATEWAY(true);
    }

    public void startSyncGTW(){ setConnectingGATEWAY(true); }

    /**
     * Reverses the colors lookup: an unknown colour, for which indexOf returns -1, maps to 1, the
     * same fallback getColor uses. Example: colors[4] gives 4, and a string not in the array gives
     * 1.
     */
    public static int getIndexColor(String color){
        int index = Arrays.asList(SiteDoor.colors).indexOf(color);
        return index < 0 && index < SiteDoor.colors.length ? 1 : index;
    }

    /**
     * All four conditions must hold: a live BLE link, a pending sync, the isAdmin flag (isSubAdmin
     * is not checked here) and a lock that is not LOCKV2.
     */
    public boolean canSync(){
        return isConnectedBLE() && isSyncRequired()  && isAdmin() && getType() != EquipmentType.LOCKV2;
    }

    public String getMacReader(){
        return getACTUATORREADER() != null ? getACTUATORREADER().getMac() : null;
    }

    /**
     * True only for a V2 reader that is currently BLE-connected.
     */
    public boolean isSyncReaderNeeded(){
        if(getACTUATORREADER() != null){
            if(getACTUATORREADER().isV2Reader() && getACTUATORREADER().isConnectedBLE()){
                return true;
            }
        }
        return false;
    }

    /**
     * False only when the lock has a V2 reader that is not BLE-connected. A missing reader or a
     * non-V2 reader gives true.
     */
    public boolean canSyncReader(){
        if(getACTUATORREADER() == null || (getACTUATORREADER() != null && !getACTUATORREADER().isV2Reader()) || isSyncReaderNeeded()) return true;
        return false;
    }

    /**
     * Marks the reader as connected, then passes the lock's current BLE flag back into
     * setConnectedBLE. That re-emits true on observableConnected only if the lock itself is
     * already connected.
     */
    public void setReaderConnected(){
        if(getACTUATORREADER() != null) {
            getACTUATORREADER().setConnectedBLE(true);
            setConnectedBLE(isConnectedBLE());
        }
    }

    // Serial numbers starting with 3 or 4 belong to V2 locks
    @Override
    public EquipmentType getType() {
        if(getDEVICEOCSN() != null && (getDEVICEOCSN().startsWith("3") || getDEVICEOCSN().startsWith("4"))){
            return EquipmentType.LOCKV2;
        }
        return EquipmentType.LOCKV1;
    }

    @Override
    public String getDeviceId() {
        return getLockId();
    }

    @Override
    public String toString(){
        // Uses isReader false, so for a lock with neither the isAdmin nor the isSubAdmin flag set,
        // only a BLE link counts as connected.
        return "Lock Name: " + getACTUATORNAME() + " Connected: " + isConnected(false) + " Connecting BLE: " + isConnectingBLE();
    }

    public static List<SiteDoor> getAll() {
        return new Select()
                .from(SiteDoor.class)
                .execute();
    }

    public static List<? extends Lock> getAllSiteId(String siteId) {
        return new Select()
                .from(SiteDoor.class)
                .where("DEVICE_SITEID = ?", siteId)
                .execute();
    }

    /**
     * Filters on the locally stored IS_ADMIN column, which only setAdmin sets.
     */
    public static List<SiteDoor> getSiteDoors(boolean isAdmin) {
        return new Select()
                .from(SiteDoor.class)
                .where("IS_ADMIN = ?", isAdmin)
                .execute();
    }

    /**
     * DEVICE_UID is unique, so at most one row can match.
     */
    public static SiteDoor getLock(String deviceUID) {
        return  new Select()
                .from(SiteDoor.class)
                .where("DEVICE_UID = ?", deviceUID)
                .executeSingle();
    }

    /**
     * The serial column has no unique constraint, so when several rows match, executeSingle
     * returns just one of them.
     */
    public static SiteDoor getLockByOSCN(String deviceOCSN) {
        return  new Select()
                .from(SiteDoor.class)
                .where("DEVICE_OCSN = ?", deviceOCSN)
                .executeSingle();
    }

    /**
     * Grouping by DEVICE_SITEID returns one SiteDoor row for each distinct site id.
     */
    public static List<SiteDoor> getAllSitesId(){
        return new Select()
                .distinct()
                .from(SiteDoor.class)
                .groupBy("DEVICE_SITEID")
                .execute();
    }

    public Integer getLeaveNGo() {
        return leaveNGo;
    }

    public void setLeaveNGo(Integer leaveNGo) {
        this.leaveNGo = leaveNGo;
    }

    /**
     * A null, or any value other than 1, reads as off, and the setter stores only 1 or 0.
     * isDirectUnlock and isNightMode below follow the same rule.
     */
    public boolean isDirectLock() {
        if(directLock == null) return false;
        return directLock == 1;
    }

    public void setDirectLock(boolean directLock) {
        this.directLock = directLock ? 1 : 0;
    }

    public boolean isDirectUnlock() {
        if(directUnlock == null) return false;
        return directUnlock == 1;
    }

    public void setDirectUnlock(boolean directUnlock) {
        this.directUnlock = directUnlock ? 1 : 0;
    }

    public boolean isNightMode() {
        if(nightMode == null) return false;
        return nightMode == 1;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode ? 1 : 0;
    }

    public String getStartNightMode() {
        return startNightMode;
    }

    public void setStartNightMode(String startNightMode) {
        this.startNightMode = startNightMode;
    }

    public String getEndNightMode() {
        return endNightMode;
    }

    public void setEndNightMode(String endNightMode) {
        this.endNightMode = endNightMode;
    }

    /**
     * The alarm settings stay raw Integers, unlike the three flags above, so callers get null or
     * whatever number the server sent.
     */
    public Integer getOpenDoorAlarm() {
        return openDoorAlarm;
    }

    public void setOpenDoorAlarm(Integer openDoorAlarm) {
        this.openDoorAlarm = openDoorAlarm;
    }

    public Integer getBreakInAlarm() {
        return breakInAlarm;
    }

    public void setBreakInAlarm(Integer breakInAlarm) {
        this.breakInAlarm = breakInAlarm;
    }

    public Integer getLockPickAlarm() {
        return lockPickAlarm;
    }

    public void setLockPickAlarm(Integer lockPickAlarm) {
        this.lockPickAlarm = lockPickAlarm;
    }

    /**
     * Always false for this class.
     */
    @Override
    public boolean isDirtyAssign() {
        return false;
    }
}
