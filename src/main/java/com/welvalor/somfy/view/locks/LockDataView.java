/*
 * Flattens a site door and its optional reader into one mutable lock model that can be written to
 * and rebuilt from an Android Parcel. newInstance pulls values from a SiteDoor, replaces missing
 * optional values with zero or empty strings, collects the door's user ids, and passes everything
 * to the long constructor, which fills further defaults. Derived checks such as getType,
 * isV2Reader and isSyncReaderNeeded work only from serial prefixes and connection flags.
 * writeToParcel and readFromParcel must keep the same field order, because a Parcel stores values
 * by position, and the CREATOR rebuilds instances through the Parcel constructor.
 */
package com.welvalor.somfy.view.locks;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.entities.ActuatorReader;
import com.welvalor.somfy.entities.Equipment;
import com.welvalor.somfy.entities.Lock;
import com.welvalor.somfy.entities.SiteDoor;
import com.welvalor.somfy.entities.User;

import java.util.ArrayList;

/**
 * Of the members here, only isDirtyAssign and updateAvailableCurrentUser are marked as overrides
 * of Lock.
 */
public class LockDataView implements Parcelable, Lock {

    private String lockId;
    private String name;
    private String groupName;
    private String serial;
    private String color;
    private String timezone;
    private String readerId;
    private String readerSerial;
    private Integer timeOut;
    private Integer actuatorAutoLock;
    /**
     * Derived only in the constructor from timeOut and otherwise restored from a Parcel;
     * setTimeOut leaves it unchanged, and no getter exposes it.
     */
    private boolean outsideHandle;
    private boolean isConnectedBLE;
    private boolean isGatewayRange;
    private Integer status;
    /**
     * Ids of the users attached to the door; updateLockForUser searches it, and it is the last
     * value written to the Parcel.
     */
    private ArrayList<String> userIdList;
    private boolean keypad = false;
    private boolean isReaderConnectedBLE = false;

    private Integer batteryLevelStatus = 0;
    private Integer batteryVoltage = 0;

    private boolean availableCurrentUser = false;
    private boolean isAdmin = false;

    private Integer leaveNGo = 0;

    private boolean directLock = false;
    private boolean directUnlock = false;
    private boolean nightMode = false;
    private String startNightMode = "";
    private String endNightMode = "";
    private Integer openDoorAlarm = 0;
    private Integer breakInAlarm = 0;
    private Integer lockPickAlarm = 0;
    private String firmwareVersion = "";

    private String somfyProtectId = "";

    private Boolean autoArmed = false;
    private Boolean autoDisarmed = false;
    private Boolean protectArmed = false;

    private Boolean tofSensor = true;

    /**
     * Set by updateAvailableCurrentUser and cleared only through setDirtyAssign; it is not
     * parceled, so a copy rebuilt from a Parcel starts at false.
     */
    private boolean isDirtyAssign = false;

    private String logIndex = "ffffffff";

    public LockDataView(String lockId,
                        String name,
                        String groupName,
                        String serial,
                        String color,
                        String timezone,
                        String readerId,
                        String readerSerial,
                        Integer timeOut,
                        Integer actuatorAutoLock,
                        boolean isConnectedBLE,
                        boolean isGatewayRange,
                        Integer status,
                        ArrayList<String> userIdList,
                        Integer batteryLevelStatus,
                        Integer batteryVoltage,
                        boolean availableCurrentUser,
                        boolean isAdmin,
                        boolean keypad,
                        boolean isReaderConnectedBLE,
                        Integer leaveNGo,
                        boolean directLock,
                        boolean directUnlock,
                        boolean nightMode,
                        String startNightMode,
                        String endNightMode,
                        Integer openDoorAlarm,
                        Integer breakInAlarm,
                        Integer lockPickAlarm,
                        String firmwareVersion,
                        String somfyProtectId,
                        Boolean autoArmed,
                        Boolean autoDisarmed,
                        Boolean protectArmed,
                        Boolean tofSensor) {

        // Null strings become defaults here, so the getters for these eight fields return non-null
        // values after this constructor, although the setters can still store null later.
        this.lockId = lockId != null ? lockId : "";
        this.name = name != null ? name : "";
        this.groupName = groupName != null ? groupName : "App";
        this.serial = serial != null ? serial : "";
        this.color = color != null ? color : "#11b5c7";
        this.timezone = timezone != null ? timezone : "Europe/Madrid";
        this.readerId = readerId != null ? readerId : "";
        this.readerSerial = readerSerial != null ? readerSerial : "";

        this.timeOut = timeOut != null ? timeOut : 0;
        // outsideHandle is true exactly when timeOut is 0: a null timeOut becomes 0 and gives
        // true, while a timeOut of 5 gives false.
        this.outsideHandle = !(this.timeOut != 0);

        this.actuatorAutoLock = actuatorAutoLock != null ? actuatorAutoLock : 0;

        this.isConnectedBLE = isConnectedBLE;
        this.isGatewayRange = isGatewayRange;

        this.isReaderConnectedBLE = isReaderConnectedBLE;

        // From here most values are stored as given; newInstance supplies zero or empty defaults
        // for leaveNGo, the three alarms, the night mode times, firmwareVersion and the protect id
        // before calling.
        this.status = status;
        // Keeps the caller's list object itself, so later changes to that list show through
        // getUserIdList; a null list becomes a new empty list.
        this.userIdList = userIdList != null ? userIdList : new ArrayList<String>();

        this.batteryLevelStatus = batteryLevelStatus;

        this.availableCurrentUser = availableCurrentUser;
        this.batteryVoltage = batteryVoltage != null ? batteryVoltage : 0;

        this.isAdmin = isAdmin;
        this.keypad = keypad;
        this.leaveNGo = leaveNGo;
        this.directLock = directLock;
        this.directUnlock = directUnlock;
        this.nightMode = nightMode;
        this.startNightMode = startNightMode;
        this.endNightMode = endNightMode;
        this.openDoorAlarm = openDoorAlarm;
        this.breakInAlarm = breakInAlarm;
        this.lockPickAlarm = lockPickAlarm;
        this.firmwareVersion = firmwareVersion;
        this.somfyProtectId = somfyProtectId;
        this.autoArmed = autoArmed;
        this.autoDisarmed = autoDisarmed;
        this.protectArmed = protectArmed;
        this.tofSensor = tofSensor;
    }

    /**
     * Used by CREATOR; field initializers run first, then readFromParcel overwrites every parceled
     * field, leaving isDirtyAssign at its initial false.
     */
    public LockDataView(Parcel in) {
        readFromParcel(in);
    }


    public String getLockId() {
        return this.lockId;
    }

    public void setLockId(String lockId) {
        this.lockId = lockId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGroupName() {
        return this.groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getSerial() {
        return this.serial;
    }

    public void setSerial(String serial) {
        this.serial = serial;
    }

    public String getColor() {
        return this.color;
    }

    public boolean isAdmin() {
        return isAdmin;
    }

    public boolean isAvailableCurrentUser() {
        return availableCurrentUser;
    }

    public void setAvailableCurrentUser(boolean availableCurrentUser) {
        this.availableCurrentUser = availableCurrentUser;
    }

    @Override
    public boolean isDirtyAssign() {
        return this.isDirtyAssign;
    }

    public void setDirtyAssign(boolean dirtyAssign) {
        this.isDirtyAssign = dirtyAssign;
    }

    @Override
    public void updateAvailableCurrentUser(boolean availableCurrentUser) {
        // Unlike updateLockForUser, this path also marks the lock dirty, so isDirtyAssign returns
        // true until setDirtyAssign(false) is called.
        setAvailableCurrentUser(availableCurrentUser);
        setDirtyAssign(true);
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getTimezone() {
        return this.timezone;
    }

    public String getReaderId() {
        return this.readerId;
    }

    public void setReaderId(String readerId) {
        this.readerId = readerId;
    }

    public String getReaderSerial() {
        return this.readerSerial;
    }

    /**
     * The constructor turns a null reader serial into an empty string, so a lock built without a
     * reader reports false here.
     */
    public boolean isReaderAttached() {
        return getReaderSerial() != null && getReaderSerial().length() > 0;
    }

    public void setReaderSerial(String readerSerial) {
        this.readerSerial = readerSerial;
    }

    public Integer getTimeOut() {
        return timeOut;
    }

    public void setTimeOut(Integer timeOut) {
        this.timeOut = timeOut;
    }

    public Integer getActuatorAutoLock() {
        return actuatorAutoLock;
    }

    public void setActuatorAutoLock(Integer actuatorAutoLock) {
        this.actuatorAutoLock = actuatorAutoLock;
    }

    public boolean isConnectedBLE() {
        return this.isConnectedBLE;
    }

    public boolean isGatewayRange() {
        return this.isGatewayRange;
    }

    public Integer getStatus() {
        return status;
    }

    public ArrayList<String> getUserIdList() {
        return this.userIdList;
    }

    public String getMACFromID() {
        // Takes the twelve characters at indexes 3 through 14 and upper-cases them; a serial
        // shorter than 15 characters makes substring throw StringIndexOutOfBoundsException.
        return getSerial() != null ? this.getSerial().substring(3, 15).toUpperCase() : null;
    }

    public String getReaderMAC() {
        // Same slice and same length requirement as getMACFromID, applied to the reader serial.
        return getReaderSerial() != null ? this.getReaderSerial().substring(3, 15).toUpperCase() : null;
    }

    public boolean isReaderConnectedBLE() {
        return isReaderConnectedBLE;
    }

    public boolean isV2Reader() {
        // A reader counts only when its serial starts with "6"; an empty or null serial gives
        // false.
        return readerSerial != null && readerSerial.startsWith("6");
    }

    public boolean isSyncReaderNeeded() {
        // True only for a "6"-prefixed reader that is also connected over BLE; with no reader,
        // newInstance leaves the serial empty and the BLE flag false, so this is false.
        return isV2Reader() && isReaderConnectedBLE();
    }

    public Integer getBatteryLevelStatus() {
        return batteryLevelStatus;
    }

    public String getFirmwareVersion() {
        return this.firmwareVersion;
    }

    public Integer getBatteryVoltage() {
        return batteryVoltage;
    }

    public void updateLockForUser(String userId) {
        // Clears the flag first, then sets it on the first id equal to userId and stops; an empty
        // list or a null userId leaves it false. isDirtyAssign is not touched.
        setAvailableCurrentUser(false);

        for(String otherUserId: getUserIdList()) {
            if (otherUserId.equals(userId)) {
                setAvailableCurrentUser(true);
                break;
            }
        }
    }

    public boolean isKeypad() {
        return keypad;
    }

    public void setKeypad(boolean keypad) {
        this.keypad = keypad;
    }

    public Equipment.EquipmentType getType() {
        // A serial starting with "3" or "4" maps to LOCKV2; any other serial, including null or
        // empty, maps to LOCKV1, so "4..." gives LOCKV2 and "2..." gives LOCKV1.
        return (serial != null && (serial.startsWith("3") || serial.startsWith("4"))) ? Equipment.EquipmentType.LOCKV2 : Equipment.EquipmentType.LOCKV1;
    }

    public String getSomfyProtectId() {
        // Returns an empty string in place of null, since the field can be set to null through the
        // setter or restored as null from a Parcel.
        return somfyProtectId == null ? "" : somfyProtectId;
    }

    public void setSomfyProtectId(String somfyProtectId) {
        this.somfyProtectId = somfyProtectId;
    }

    public boolean isAutoArmed() {
        // Unboxes the Boolean field; the matching setters take a primitive, so they never store
        // null.
        return this.autoArmed;
    }

    public void setAutoArmed(boolean autoArmed) {
        this.autoArmed = autoArmed;
    }

    public boolean isAutoDisarmed() {
        return this.autoDisarmed;
    }

    public void setAutoDisarmed(boolean autoDisarmed) {
        this.autoDisarmed = autoDisarmed;
    }

    public boolean isProtectArmed() {
        return this.protectArmed;
    }

    public void setProtectArmed(boolean protectArmed) {
        this.protectArmed = protectArmed;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This sequence is the parcel format: readFromParcel must read each value back in exactly
        // this order and with the same type, so a new field must go in the same position in both
        // methods.
        dest.writeString(lockId);
        dest.writeString(name);
        dest.writeString(groupName);
        dest.writeString(serial);
        dest.writeString(color);
        dest.writeString(timezone);
        dest.writeString(readerId);
        dest.writeString(readerSerial);
        // Integer fields are unboxed here, so each must hold a value when the lock is parceled.
        dest.writeInt(timeOut);
        dest.writeInt(actuatorAutoLock);
        dest.writeInt(status);
        dest.writeInt(batteryLevelStatus);
        dest.writeInt(batteryVoltage);
        // Each boolean is stored as one byte, 1 for true and 0 for false.
        dest.writeByte((byte) (outsideHandle ? 1 : 0));
        dest.writeByte((byte) (isConnectedBLE ? 1 : 0));
        dest.writeByte((byte) (isGatewayRange ? 1 : 0));
        dest.writeByte((byte) (availableCurrentUser ? 1 : 0));
        dest.writeByte((byte) (isAdmin ? 1 : 0));
        dest.writeByte((byte) (keypad ? 1: 0));
        dest.writeByte((byte) (isReaderConnectedBLE ? 1: 0));
        dest.writeByte((byte) (directLock ? 1: 0));
        dest.writeByte((byte) (directUnlock ? 1: 0));
        dest.writeByte((byte) (nightMode ? 1: 0));
        dest.writeInt(leaveNGo);
        dest.writeInt(openDoorAlarm);
        dest.writeInt(breakInAlarm);
        dest.writeInt(lockPickAlarm);
        dest.writeString(startNightMode);
        dest.writeString(endNightMode);
        dest.writeString(firmwareVersion);
        dest.writeString(somfyProtectId);
        dest.writeByte((byte) (autoArmed ? 1 : 0));
        dest.writeByte((byte) (autoDisarmed ? 1 : 0));
        dest.writeByte((byte) (protectArmed ? 1 : 0));
        dest.writeByte((byte) (tofSensor ? 1 : 0));
        // The user id list is written last and read back with createStringArrayList.
        dest.writeStringList(userIdList);
    }

    private void readFromParcel(Parcel in) {

        // Mirrors writeToParcel step by step; shifting any read misaligns every value after it.
        lockId = in.readString();
        name = in.readString();
        groupName = in.readString();
        serial = in.readString();
        color = in.readString();
        timezone = in.readString();
        readerId = in.readString();
        readerSerial = in.readString();
        timeOut = in.readInt();
        actuatorAutoLock = in.readInt();
        status = in.readInt();
        batteryLevelStatus = in.readInt();
        batteryVoltage = in.readInt();
        // Any non-zero byte reads back as true.
        outsideHandle = (in.readByte() != 0);
        isConnectedBLE = (in.readByte() != 0);
        isGatewayRange = (in.readByte() != 0);
        availableCurrentUser = (in.readByte() != 0);
        isAdmin = (in.readByte() != 0);
        keypad = (in.readByte() != 0);
        isReaderConnectedBLE = (in.readByte() != 0);
        directLock = (in.readByte() != 0);
        directUnlock = (in.readByte() != 0);
        nightMode = (in.readByte() != 0);
        leaveNGo = (in.readInt());
        openDoorAlarm = (in.readInt());
        breakInAlarm = (in.readInt());
        lockPickAlarm = (in.readInt());
        startNightMode = in.readString();
        endNightMode = in.readString();
        firmwareVersion = in.readString();
        somfyProtectId = in.readString();
        autoArmed = (in.readByte() != 0);
        autoDisarmed = (in.readByte() != 0);
        protectArmed = (in.readByte() != 0);
        tofSensor = (in.readByte() != 0);
        userIdList = in.createStringArrayList();
    }

    @Override
    public int describeContents() {
        // No file descriptors are parceled, so no content flags are reported.
        return 0;
    }

    /**
     * Android looks up this static CREATOR field to rebuild instances; createFromParcel routes
     * through the Parcel constructor.
     */
    public static final Parcelable.Creator<LockDataView> CREATOR = new Parcelable.Creator<LockDataView>() {
        public LockDataView createFromParcel(Parcel in) {
            return new LockDataView(in);
        }

        public LockDataView[] newArray(int size) {
            return new LockDataView[size];
        }
    };


    public static LockDataView newInstance(SiteDoor siteDoor) {

        // The reader is optional; each value taken from it below falls back to false or null when
        // absent, and the constructor then turns the null reader id and serial into empty strings.
        ActuatorReader actuatorReader = siteDoor.getACTUATORREADER();

        boolean isKeypad = actuatorReader != null ? actuatorReader.isKeypad() : false;
        boolean isReaderConnectedBLE = actuatorReader != null ? actuatorReader.isConnectedBLE() : false;

        // Zero or empty defaults are applied here because the constructor stores these values
        // unchanged.
        Integer leaveNgo = siteDoor.getLeaveNGo() != null ? siteDoor.getLeaveNGo() : 0;
        Integer openDoorAlarm = siteDoor.getOpenDoorAlarm() != null ? siteDoor.getOpenDoorAlarm() : 0;
        Integer breakinAlarm = siteDoor.getBreakInAlarm() != null ? siteDoor.getBreakInAlarm() : 0;
        Integer lockPickAlarm = siteDoor.getLockPickAlarm() != null ? siteDoor.getLockPickAlarm() : 0;
        String startNight = siteDoor.getStartNightMode() != null ? siteDoor.getStartNightMode() : "";
        String endNiught = siteDoor.getEndNightMode() != null ? siteDoor.getEndNightMode() : "";
        String firmwareVersion = siteDoor.getFirmwareVersion() != null ? siteDoor.getFirmwareVersion() : "";
        String somfyProtectId = siteDoor.getSomfyProtectId() != null ? siteDoor.getSomfyProtectId() : "";

        // Only user ids are kept from the door's users; a null user list yields an empty list.
        ArrayList<String> userIdList = new ArrayList<>();

        if (siteDoor.getuSERLIST() != null) {
            for (User user : siteDoor.getuSERLIST()) {
                userIdList.add(user.getUSERID());
            }
        }

        // Arguments are positional and must follow the constructor's parameter order; gateway
        // range comes from passing the application's access-gateway check for the door's site id
        // back into the site door.
        return new LockDataView(siteDoor.getDEVICEUID(),
                siteDoor.getACTUATORNAME(),
                siteDoor.getACTUATORGROUPNAME(),
                siteDoor.getDEVICEOCSN(),
                siteDoor.getColor(),
                siteDoor.getACTUATORTZ(),
                actuatorReader != null ? actuatorReader.getDEVICEUID() : null,
                actuatorReader != null ? actuatorReader.getDEVICEOCSN() : null,
                siteDoor.getLOCKKEEPOPENTIMEOUT(),
                siteDoor.getACTUATOR_AUTO_LOCK(),
                siteDoor.isConnectedBLE(),
                siteDoor.isInGatewayRange(SomfyApp.isAccessGateway(siteDoor.getDeviceSiteId())),
                siteDoor.getStatus(),
                userIdList,
                siteDoor.getBatteryLevelStatus(),
                siteDoor.getBatteryVoltage(),
                siteDoor.isAvailableCurrentUser(),
                siteDoor.isAdmin(),
                isKeypad,
                isReaderConnectedBLE,
                leaveNgo,
                siteDoor.isDirectLock(),
                siteDoor.isDirectUnlock(),
                siteDoor.isNightMode(),
                startNight,
                endNiught,
                openDoorAlarm,
                breakinAlarm,
                lockPickAlarm,
                firmwareVersion,
                somfyProtectId,
                siteDoor.isAutoArmed(),
                siteDoor.isAutoDisarmed(),
                siteDoor.isProtectArmed(),
                siteDoor.tofSensor()
        );
    }

    public Integer getLeaveNGo() {
        return leaveNGo;
    }

    /**
     * The setter name differs from getLeaveNGo, but it writes the same leaveNGo field.
     */
    public void setLeaveAndGo(Integer leaveAndGo) {
        this.leaveNGo = leaveAndGo;
    }

    public boolean isDirectLock() {
        return directLock;
    }

    public void setDirectLock(boolean directLock) {
        this.directLock = directLock;
    }

    public boolean isDirectUnlock() {
        return directUnlock;
    }

    public void setDirectUnlock(boolean directUnlock) {
        this.directUnlock = directUnlock;
    }

    public boolean isNightMode() {
        return nightMode;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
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
     * Named without an is prefix, matching the SiteDoor method newInstance reads the value from.
     */
    public boolean tofSensor() {
        return tofSensor;
    }

    public void setTofSensor(boolean tofSensor) {
        this.tofSensor = tofSensor;
    }
}
