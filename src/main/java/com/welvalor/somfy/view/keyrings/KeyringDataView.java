/*
 * Builds a Parcelable view model for one keyring user from a User entity. newInstance splits the
 * user's openers into tag openers, a keypad code with its device id, and a smartphone key id. It
 * then passes everything to the long constructor, which replaces null text with empty strings,
 * defaults counters and flags, derives the sub-admin, remote-access and account flags from role
 * values, and wraps the schedule values in a KeyringTimingDataView. writeToParcel and
 * readFromParcel move the same fields in the same order, so the object can be passed between
 * Android components.
 */
package com.welvalor.somfy.view.keyrings;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvalor.somfy.entities.Opener;
import com.welvalor.somfy.entities.Role;
import com.welvalor.somfy.entities.User;
import com.welvalor.somfy.view.locks.LockDataView;
import com.welvalor.somfy.view.tags.TagDataView;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class KeyringDataView implements Parcelable {

    private String userName;
    private String userId;

    /**
     * Color index. The full constructor substitutes 1 for null, and writeToParcel unboxes it with
     * writeInt, so it must be non-null before parceling.
     */
    private Integer colorInt;
    private String color;

    /**
     * The number and its country code are stored apart; getMobileWithPrefix joins them only for
     * display.
     */
    private String mobile;
    private String mobileCC;
    /**
     * Stored as given, but getKeypadCode only exposes it while keypadCodeId is non-empty.
     */
    private String keypadCode;
    private String keypadCodeId;
    private String email;
    private String smartPhoneId;

    /**
     * Starts from the User entity's count and can be recomputed from a lock list by
     * updateLocksCounter.
     */
    private Integer locksNumbers = 0;
    private Integer openersNumber = 0;
    private Boolean notificationPush = false;
    private Boolean canAdmin = false;
    /**
     * Derived from role values in the full constructor rather than passed in directly.
     */
    private Boolean isSubAdmin = false;

    private Boolean remoteAccess = false;
    /**
     * Stays true unless a role value of 2 is present; the full constructor resets it to true
     * before scanning roles.
     */
    private Boolean hasAccount = true;


    /**
     * Holds only the openers that createTagsArray turns into tags. It is never null after the full
     * constructor or a parcel read.
     */
    private ArrayList<TagDataView> openerList;
    /**
     * Kept exactly as passed, so it is null if the full constructor received null.
     */
    private ArrayList<LockDataView> lockList;
    /**
     * Remains null after the no-arg constructor, which makes getTimingStatus throw until setTiming
     * is called.
     */
    private KeyringTimingDataView timing;

    /**
     * Takes the user's fields, the opener and lock lists, the role list and thirty schedule
     * values, which go straight to KeyringTimingDataView in the same order. ROLES must be non-null
     * because it is iterated without a check.
     */
    public KeyringDataView(String userId,
                           String userName,
                           String color,
                           String mobile,
                           String mobileCC,
                           String email,
                           String smartPhoneId,
                           String keypadCode,
                           String keypadCodeId,
                           Integer locksNumbers,
                           Integer openersNumber,
                           ArrayList<TagDataView> openerList,
                           ArrayList<LockDataView> lockList,
                           Boolean notificationPush,
                           Integer colorInt,
                           List<Role> ROLES,
                           Boolean canAdmin,
                           Integer timingStatus,
                           Boolean timingUseOnOff,
                           String timingOnDate,
                           Integer timingOnHour,
                           Integer timingOnMinute,
                           String timingOffDate,
                           Integer timingOffHour,
                           Integer timingOffMinute,
                           Boolean timingUseShifting,
                           Integer timingTsFromDay0,
                           String timingTsFromTime0,
                           String timingTsToTime0,
                           Integer timingTsFromDay1,
                           String timingTsFromTime1,
                           String timingTsToTime1,
                           Integer timingTsFromDay2,
                           String timingTsFromTime2,
                           String timingTsToTime2,
                           Integer timingTsFromDay3,
                           String timingTsFromTime3,
                           String timingTsToTime3,
                           Integer timingTsFromDay4,
                           String timingTsFromTime4,
                           String timingTsToTime4,
                           Integer timingTsFromDay5,
                           String timingTsFromTime5,
                           String timingTsToTime5,
                           Integer timingTsFromDay6,
                           String timingTsFromTime6,
                           String timingTsToTime6) {

        this.userId = userId;
        this.userName = userName;
        this.colorInt = colorInt != null ? colorInt : 1;
        this.color = color;
        this.mobile = mobile;
        this.mobileCC = mobileCC;
        this.keypadCode = keypadCode;
        this.keypadCodeId = keypadCodeId;
        this.email = email;
        this.smartPhoneId = smartPhoneId;
        this.openerList = openerList;
        this.lockList = lockList;
        this.locksNumbers = locksNumbers != null ? locksNumbers : 0;
        this.openersNumber = openersNumber != null ? openersNumber : 0;
        this.notificationPush = notificationPush != null ? notificationPush : false;
        // Unlike the other flags, canAdmin is not defaulted. A null here makes writeToParcel fail
        // when it unboxes the value.
        this.canAdmin = canAdmin;
        // The derived flags are reset first so the loop only turns isSubAdmin and remoteAccess on
        // and hasAccount off.
        this.isSubAdmin = false;
        this.remoteAccess = false;
        this.hasAccount = true; //Default to true
            // Each role is tested against all four values, so one user can set several flags. For
            // example, roles 11 and 2 give isSubAdmin true and hasAccount false. Repeated roles
            // change nothing.
            for(int i_aux = 0; i_aux < ROLES.size(); i_aux++) {
                if (ROLES.get(i_aux).getROLE().equals(254)) {
                    this.isSubAdmin = true;
                }
                if (ROLES.get(i_aux).getROLE().equals(11)) {
                    this.isSubAdmin = true;
                }
                if (ROLES.get(i_aux).getROLE().equals(12)) {
                    this.remoteAccess = true;
                }
                if (ROLES.get(i_aux).getROLE().equals(2)) {
                    this.hasAccount = false;
                }
            }

        // Only these six text fields are normalized to empty strings. keypadCode, keypadCodeId and
        // smartPhoneId may remain null.
        if (this.userId == null)
            this.userId = "";
        if (this.userName == null)
            this.userName = "";
        if (this.color == null)
            this.color = "";
        if (this.mobile == null)
            this.mobile = "";
        if (this.mobileCC == null)
            this.mobileCC = "";
        if (this.email == null)
            this.email = "";

        // openerList is defaulted so addOpener and callers can iterate it; lockList gets no such
        // default.
        if(this.openerList == null) {
            this.openerList = new ArrayList<>();
        }

        this.timing = new KeyringTimingDataView(
                timingStatus,
                timingUseOnOff,
                timingOnDate,
                timingOnHour,
                timingOnMinute,
                timingOffDate,
                timingOffHour,
                timingOffMinute,
                timingUseShifting,
                timingTsFromDay0,
                timingTsFromTime0,
                timingTsToTime0,
                timingTsFromDay1,
                timingTsFromTime1,
                timingTsToTime1,
                timingTsFromDay2,
                timingTsFromTime2,
                timingTsToTime2,
                timingTsFromDay3,
                timingTsFromTime3,
                timingTsToTime3,
                timingTsFromDay4,
                timingTsFromTime4,
                timingTsToTime4,
                timingTsFromDay5,
                timingTsFromTime5,
                timingTsToTime5,
                timingTsFromDay6,
                timingTsFromTime6,
                timingTsToTime6
        );

    }

    /**
     * Leaves every field at its initializer: counters 0, flags false, hasAccount true, and text,
     * lists, colorInt and timing null.
     */
    public KeyringDataView() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public Integer getColorInt() {
        return colorInt;
    }

    public void setColorInt(Integer colorInt) {
        this.colorInt = colorInt;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getMobile() {
        return mobile;
    }
    /**
     * Adds a "+CC " prefix only when both parts are non-empty. For example, mobileCC "33" and
     * mobile "12345" give "+33 12345". An empty or null country code returns the bare number,
     * which may itself be null.
     */
    public String getMobileWithPrefix() {
        String mobile = getMobile();
        if (mobile != null && mobile.length() > 0 && getMobileCC() != null && getMobileCC().length() > 0) {
            mobile = "+" + getMobileCC() + " " + mobile;
        }
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobileCC() {
        return mobileCC;
    }

    public void setMobileCC(String mobileCC) {
        this.mobileCC = mobileCC;
    }

    /**
     * Hides the code unless a keypad device id is present. An empty or null keypadCodeId yields
     * null even if keypadCode holds a value.
     */
    public String getKeypadCode() {
        if(getKeypadCodeId() != null && getKeypadCodeId().length() > 0) {
            return keypadCode;
        } else {
            return null;
        }
    }

    public void setKeypadCode(String keypadCode) {
        this.keypadCode = keypadCode;
    }

    public String getKeypadCodeId() {
        return keypadCodeId;
    }

    public void setKeypadCodeId(String keypadCodeId) {
        this.keypadCodeId = keypadCodeId;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getSmartPhoneId() {
        return smartPhoneId;
    }

    public void setSmartPhoneId(String smartPhoneId) {
        this.smartPhoneId = smartPhoneId;
    }

    public Integer getLocksNumbers() {
        return this.locksNumbers;
    }

    public Integer getOpenersNumber() {
        return this.openersNumber;
    }

    /**
     * Returns the boxed value, which is null only if setNotificationPush stored null.
     */
    public Boolean isNotificationPush() {
        return notificationPush;
    }

    public void setNotificationPush(Boolean notificationPush) {
        this.notificationPush = notificationPush;
    }

    public Boolean getCanAdmin() { return canAdmin; }
    public Boolean getRemoteAccess() { return remoteAccess; }

    public void setCanAdmin(Boolean canAdmin) {
        this.canAdmin = canAdmin;
    }

    public void setSubAdmin(Boolean set) { this.isSubAdmin = set; }

    public Boolean getSubAdmin() { return isSubAdmin; }

    /**
     * Returns the live list, not a copy; additions by the caller change this object.
     */
    public ArrayList<TagDataView> getOpenerList() { return openerList; }

    public ArrayList<LockDataView> getLockList() {
        return lockList;
    }

    public void setOpenerList(ArrayList<TagDataView> openerList) { this.openerList = openerList; }

    /**
     * Delegates to the timing object, so timing must have been set by the full constructor, the
     * parcel read or setTiming.
     */
    public Integer getTimingStatus() {
        return timing.getTimingStatus();
    }

    public KeyringTimingDataView getTiming() { return timing; }

    public void setTiming(KeyringTimingDataView timing) { this.timing = timing; }

    /**
     * Returns null when there is no smartphone id. Otherwise it builds "email\nmobile" when both
     * are non-empty, the email alone when the mobile is empty, and otherwise the prefixed mobile,
     * which may be empty.
     */
    public String getSmartphoneAccess() {
        String smartPhoneId = getSmartPhoneId();
        if (smartPhoneId != null && smartPhoneId.length() > 0) {
            String mobile = getMobileWithPrefix();
            String email = null;
            if (getEmail() != null && getEmail().length() > 0) {
                email = getEmail();
            }
            if (email != null) {
                if (mobile != null && mobile.length() > 0) {
                    mobile = email + "\n" + mobile;
                } else {
                    mobile = email;
                }
            }
            return mobile;
        } else {
            return null;
        }
    }


    /**
     * Stamps this user's name and id onto the tag, overwriting any it had, so every opener in the
     * list points back to this keyring. The null check covers objects made by the no-arg
     * constructor.
     */
    public void addOpener(TagDataView opener) {
        if(this.openerList == null) {
            this.openerList = new ArrayList<>();
        }

        opener.setUserName(this.getUserName());
        opener.setUserId(this.getUserId());
        this.openerList.add(opener);
    }

    /**
     * Recounts from scratch: with three locks of which two list this userId, locksNumbers becomes
     * 2. lockList must be non-null, and each lock's user id list is searched with contains.
     */
    public void updateLocksCounter(List<LockDataView> lockList) {
        this.locksNumbers = 0;

        for(LockDataView lock : lockList) {
            if(lock.getUserIdList().contains(this.userId)) {
                this.locksNumbers += 1;
            }
        }

    }

    /**
     * Field order here is the wire format. readFromParcel must read the same types in the same
     * sequence, including mobileCC before mobile.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.color);
        dest.writeString(this.mobileCC);
        dest.writeString(this.mobile);
        dest.writeString(this.email);
        dest.writeString(this.smartPhoneId);
        dest.writeString(this.keypadCode);
        dest.writeString(this.keypadCodeId);

        // writeInt unboxes these Integers, so none of them may be null at this point.
        dest.writeInt(this.locksNumbers);
        dest.writeInt(this.openersNumber);
        dest.writeInt(this.colorInt);

        // Each Boolean is written as one byte of 1 or 0. The read side treats any non-zero byte as
        // true, and null values fail on unboxing.
        dest.writeByte((byte) (this.notificationPush ? 1 : 0));
        dest.writeByte((byte) (this.canAdmin ? 1 : 0));
        dest.writeByte((byte) (this.isSubAdmin ? 1 : 0));
        dest.writeByte((byte) (this.remoteAccess ? 1 : 0));
        dest.writeByte((byte) (this.hasAccount ? 1 : 0));

        // Timing is nested as its own Parcelable and read back with that class's loader.
        dest.writeParcelable(this.timing, flags);

        // Opener and lock lists are written last, in that order, matching the two readList calls.
        dest.writeList(this.openerList);
        dest.writeList(this.lockList);
    }

    /**
     * Restores the fields in exactly the order writeToParcel emitted them. Fresh lists are always
     * allocated before readList fills them.
     */
    private void readFromParcel(Parcel in) {

        this.userId = in.readString();
        this.userName = in.readString();
        this.color = in.readString();
        this.mobileCC = in.readString();
        this.mobile = in.readString();
        this.email = in.readString();
        this.smartPhoneId = in.readString();
        this.keypadCode = in.readString();
        this.keypadCodeId = in.readString();

        this.locksNumbers = in.readInt();
        this.openersNumber = in.readInt();
        this.colorInt = in.readInt();

        this.notificationPush = in.readByte() != 0;
        this.canAdmin = in.readByte() != 0;
        this.isSubAdmin = in.readByte() != 0;
        this.remoteAccess = in.readByte() != 0;
        this.hasAccount = in.readByte() !=0;

        timing = in.readParcelable(KeyringTimingDataView.class.getClassLoader());

        openerList = new ArrayList<>();
        in.readList(openerList, TagDataView.class.getClassLoader());

        lockList = new ArrayList<>();
        in.readList(lockList, TagDataView.class.getClassLoader());

    }

    /**
     * Used by CREATOR; all state comes from readFromParcel.
     */
    public KeyringDataView(Parcel in) {
        readFromParcel(in);
    }

    @Override
    public int describeContents() {
        // Zero means the parcel carries no file descriptors needing special handling.
        return 0;
    }

    /**
     * Android finds this static field by name to rebuild KeyringDataView instances and arrays from
     * a Parcel.
     */
    public static final Creator<KeyringDataView> CREATOR = new Creator<KeyringDataView>() {
        @Override
        public KeyringDataView createFromParcel(Parcel in) {
            return new KeyringDataView(in);
        }

        @Override
        public KeyringDataView[] newArray(int size) {
            return new KeyringDataView[size];
        }
    };

    /**
     * Updates each lock in place for this user's id and returns the same list. A null input
     * returns a new empty list without touching anything.
     */
    public ArrayList<LockDataView> updateLock(ArrayList<LockDataView> lockList) {

        if(lockList != null) {
            for(LockDataView lock : lockList) {

                lock.updateLockForUser(this.getUserId());
            }
        }else {
            return new ArrayList<>();
        }

        return lockList;
    }

    /**
     * Sorts the user's openers by device type into four results packed in an Object array, since
     * newInstance needs all of them at once.
     */
    private static Object[] createTagsArray(User user){
        List<Opener> openers = user.getoPENERLIST();
        ArrayList<TagDataView> tags = new ArrayList<>();
        String smartPhoneKeyID = "";

        // Keypad code (zero-padded to 5 digits) and its device id
        String keypad_code = "";
        String keypad_code_id = "";
        // A null opener list leaves every result empty: no tags and empty strings for both codes
        // and the smartphone id.
        if (openers != null) {
            for (Opener opener : openers) {
                // Types 6 and 7 share one branch and other types are ignored. When several openers
                // share a branch, the last one wins for the codes, while tags accumulate.
                if (opener.getDeviceType() == 8) {
                    // Left-pads with zeros to five characters: "42" needs 3 zeros, giving "00042".
                    // For five or more digits StringUtils.repeat gets a count of zero or less and
                    // returns an empty string, so "123456" stays unchanged.
                    keypad_code = StringUtils.repeat("0", 5 - opener.getKEYPAD_CODE().length()) + opener.getKEYPAD_CODE();
                    keypad_code_id = opener.getDeviceId();
                } else if (opener.getDeviceType() == 6 || opener.getDeviceType() == 7) {
                    smartPhoneKeyID = opener.getDeviceId();
                } else if(opener.getDeviceType() == 4) {
                    tags.add(TagDataView.newInstance(opener));
                }
            }
        }
        // Index layout is a contract with both newInstance methods, which cast by position: 0
        // tags, 1 keypad code, 2 keypad code id, 3 smartphone key id.
        Object[] ret = new Object[4];
        ret[0] = tags;
        ret[1] = keypad_code;
        ret[2] = keypad_code_id;
        ret[3] = smartPhoneKeyID;
        return ret;
    }

    /**
     * Unlike updateLock, this has no null check, so lockList must be non-null. It mutates and
     * returns the caller's list.
     */
    private static ArrayList<LockDataView> updateLockForUser(String USER_ID, ArrayList<LockDataView> lockList) {

        for(LockDataView lock : lockList) {
            lock.updateLockForUser(USER_ID);
        }

        return lockList;
    }

    /**
     * Builds a keyring with an empty lock list. The user's picture value is passed as colorInt,
     * and the opener-derived values come from createTagsArray by index.
     */
    public static KeyringDataView newInstance(User user) {
        Object[] tags = createTagsArray(user);
        return new KeyringDataView(user.getUSERID(),
                user.getFIRSTNAME(),
                user.getColor(),
                user.getMOBILE(),
                user.getMOBILECC(),
                user.getEMAIL(),
                (String)tags[3],
                (String)tags[1],
                (String)tags[2],
                user.getLocksNumbers(),
                user.getOpenersNumber(),
                (ArrayList<TagDataView>)tags[0],
                new ArrayList<LockDataView>(),
                user.isNotificationPushEnable(),
                user.getPICTURE(),
                user.getROLES(),
                user.getCanAdmin(),
                user.getTimingStatus(),
                user.getTimingUseOnOff(),
                user.getTimingOnDate(),
                user.getTimingOnHour(),
                user.getTimingOnMinute(),
                user.getTimingOffDate(),
                user.getTimingOffHour(),
                user.getTimingOffMinute(),
                user.getTimingUseShifting(),
                user.getTimingTsFromDay0(),
                user.getTimingTsFromTime0(),
                user.getTimingTsToTime0(),
                user.getTimingTsFromDay1(),
                user.getTimingTsFromTime1(),
                user.getTimingTsToTime1(),
                user.getTimingTsFromDay2(),
                user.getTimingTsFromTime2(),
                user.getTimingTsToTime2(),
                user.getTimingTsFromDay3(),
                user.getTimingTsFromTime3(),
                user.getTimingTsToTime3(),
                user.getTimingTsFromDay4(),
                user.getTimingTsFromTime4(),
                user.getTimingTsToTime4(),
                user.getTimingTsFromDay5(),
                user.getTimingTsFromTime5(),
                user.getTimingTsToTime5(),
                user.getTimingTsFromDay6(),
                user.getTimingTsFromTime6(),
                user.getTimingTsToTime6()
        );
    }

    /**
     * Same as the single-argument factory, except the given locks are first updated for this
     * user's id. The list must be non-null and becomes shared with the new object.
     */
    public static KeyringDataView newInstance(User user, ArrayList<LockDataView> lockList) {
        Object[] tags = createTagsArray(user);
        return new KeyringDataView(user.getUSERID(),
                user.getFIRSTNAME(),
                user.getColor(),
                user.getMOBILE(),
                user.getMOBILECC(),
                user.getEMAIL(),
                (String)tags[3],
                (String)tags[1],
                (String)tags[2],
                user.getLocksNumbers(),
                user.getOpenersNumber(),
                (ArrayList<TagDataView>)tags[0],
                updateLockForUser(user.getUSERID(), lockList),
                user.isNotificationPushEnable(),
                user.getPICTURE(),
                user.getROLES(),
                user.getCanAdmin(),
                user.getTimingStatus(),
                user.getTimingUseOnOff(),
                user.getTimingOnDate(),
                user.getTimingOnHour(),
                user.getTimingOnMinute(),
                user.getTimingOffDate(),
                user.getTimingOffHour(),
                user.getTimingOffMinute(),
                user.getTimingUseShifting(),
                user.getTimingTsFromDay0(),
                user.getTimingTsFromTime0(),
                user.getTimingTsToTime0(),
                user.getTimingTsFromDay1(),
                user.getTimingTsFromTime1(),
                user.getTimingTsToTime1(),
                user.getTimingTsFromDay2(),
                user.getTimingTsFromTime2(),
                user.getTimingTsToTime2(),
                user.getTimingTsFromDay3(),
                user.getTimingTsFromTime3(),
                user.getTimingTsToTime3(),
                user.getTimingTsFromDay4(),
                user.getTimingTsFromTime4(),
                user.getTimingTsToTime4(),
                user.getTimingTsFromDay5(),
                user.getTimingTsFromTime5(),
                user.getTimingTsToTime5(),
                user.getTimingTsFromDay6(),
                user.getTimingTsFromTime6(),
                user.getTimingTsToTime6()
        );
    }

    /**
     * False only when a role value of 2 was seen at construction, or after setHasAccount changes
     * it.
     */
    public Boolean getHasAccount() {
        return hasAccount;
    }

    public void setHasAccount(Boolean hasAccount) {
        this.hasAccount = hasAccount;
    }
}
