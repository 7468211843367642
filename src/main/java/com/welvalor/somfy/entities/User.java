/*
 * Holds one account's profile, roles, openers, seven timing slots and server errors. Gson fills it
 * from JSON field names, and ActiveAndroid stores it as a row of the User table. Only the @Column
 * fields are stored. The opener list, OTP data, errors and counts live only in memory. Some values
 * are derived on demand: updateOpenersList fills the lock and opener counts, getSiteIdAdmin fills
 * and saves the admin site id, and getColor picks a color from picture. A failed request is
 * represented by an instance whose ERRORS list is non-empty; isErrors and getError read that list.
 */
package com.welvalor.somfy.entities;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Select;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.welvalor.somfy.entities.response.ErrorsResponse;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Maps the class to the User table, so each saved instance is one row and ActiveAndroid supplies
 * save() and the row id.
 */
@Table(name="User")
public class User extends Model {

    /**
     * USER_ID is unique with REPLACE on conflict. Saving a second object with an existing USER_ID
     * overwrites that row instead of failing, so getUserByID finds at most one match.
     */
    @Column(name="USER_ID", unique = true, onUniqueConflict = Column.ConflictAction.REPLACE)
    @SerializedName("USER_ID")
    @Expose
    private String userID;

    @Column(name="FIRSTNAME")
    @SerializedName("FIRSTNAME")
    @Expose
    private String firstName;

    @Column(name="LASTNAME")
    @SerializedName("LASTNAME")
    @Expose
    private String lastName;

    /**
     * Used as an index into colors by getColor and getColorForPicture. Values of 0 to 10 select an
     * entry; null or 11 and above fall back to index 1.
     */
    @Column(name="USER_PICTURE")
    @SerializedName("USER_PICTURE")
    @Expose
    private Integer picture;

    @Column(name="MOBILE_CC")
    @SerializedName("MOBILE_CC")
    @Expose
    private String mobileCC;

    @Column(name="MOBILE")
    @SerializedName("MOBILE")
    @Expose
    private String mobile;

    @Column(name="EMAIL")
    @SerializedName("EMAIL")
    @Expose
    private String email;

    @Column(name="PINCODE")
    @SerializedName("PINCODE")
    @Expose
    private String pinCode;

    @Column(name="_HAS_MFA_ENABLED")
    @SerializedName("_HAS_MFA_ENABLED")
    @Expose
    private Boolean hasMFAEnabled;

    @Column(name="INFO_MSG")
    @SerializedName("INFO_MSG")
    @Expose
    private String infoMsg;

    @Column(name="_CAN_ADMIN")
    @SerializedName("_CAN_ADMIN")
    @Expose
    private Boolean canAdmin;


    /**
     * Stored in the COLOR column by setColor, but getColor never reads it and always derives the
     * color from picture.
     */
    @Column(name = "COLOR")
    private String color;


    @SerializedName("_OPENER_LIST")
    @Expose
    private List<Opener> oPENERLIST = null;

    /**
     * Not a column, so it is kept only on the object Gson builds from a response.
     */
    @SerializedName("OTP")
    @Expose
    private String OTP;

    /**
     * Starts as false; the full constructor keeps that default when passed null, so the getter
     * returns null only if Gson or a caller writes null directly.
     */
    @SerializedName("_OTP_SEND_SUCCESS")
    @Expose
    private Boolean OTP_SEND_SUCCESS = false;

    /**
     * Cache filled lazily by getSiteIdAdmin from the roles and then saved; null means no value has
     * been derived or stored yet.
     */
    @Column(name = "SITE_ID_ADMIN")
    private String siteIdAdmin = null;

    /**
     * Starts as an empty list, but the full constructor and setROLES may store null, so
     * getSiteIdAdmin and isNotificationPushEnable both check for null before iterating.
     */
    @Column(name = "ROLES", onDelete = Column.ForeignKeyAction.CASCADE)
    @SerializedName("ROLES")
    @Expose
    private List<Role> roles = new ArrayList<>();

    /**
     * In-memory count of distinct device site ids among the openers; it is only correct after
     * updateOpenersList has run.
     */
    private int locksNumbers = 0;

    /**
     * In-memory total number of openers; it is set by updateOpenersList or the short constructor.
     */
    private int openersNumber = 0;

    /**
     * Kept only in memory and set only through setAdminUser; nothing here derives it from canAdmin
     * or roles.
     */
    private boolean isAdminUser = false;

    /*
     * campos para la tabla de timing de la api server
     */
    @Column(name = "TIMING_STATUS")
    @SerializedName("TIMING_STATUS")
    @Expose
    private Integer timingStatus = 0;

    @Column(name = "TIMING_USE_ON_OFF")
    @SerializedName("TIMING_USE_ON_OFF")
    @Expose
    private Boolean timingUseOnOff = false;

    @Column(name = "TIMING_ON_DATE")
    @SerializedName("TIMING_ON_DATE")
    @Expose
    private String timingOnDate;

    @Column(name = "TIMING_ON_HOUR")
    @SerializedName("TIMING_ON_HOUR")
    @Expose
    private Integer timingOnHour;

    @Column(name = "TIMING_ON_MINUTE")
    @SerializedName("TIMING_ON_MINUTE")
    @Expose
    private Integer timingOnMinute;

    @Column(name = "TIMING_OFF_DATE")
    @SerializedName("TIMING_OFF_DATE")
    @Expose
    private String timingOffDate;

    @Column(name = "TIMING_OFF_HOUR")
    @SerializedName("TIMING_OFF_HOUR")
    @Expose
    private Integer timingOffHour;

    @Column(name = "TIMING_OFF_MINUTE")
    @SerializedName("TIMING_OFF_MINUTE")
    @Expose
    private Integer timingOffMinute;

    @Column(name = "TIMING_USE_SHIFTING")
    @SerializedName("TIMING_USE_SHIFTING")
    @Expose
    private Boolean timingUseShifting = false;

    /**
     * Slots 0 to 6 repeat the same four fields: a day number, a day string, a from time and a to
     * time. Each slot is read through its own getter.
     */
    @Column(name = "TIMING_TS_FROM_DAY_0")
    @SerializedName("TIMING_TS_FROM_DAY_0")
    @Expose
    private Integer timingTsFromDay0;

    @Column(name = "TIMING_TS_FROM_DAYSTRING_0")
    @SerializedName("TIMING_TS_FROM_DAYSTRING_0")
    @Expose
    private String timingTsFromDayString0;

    @Column(name = "TIMING_TS_FROM_TIME_0")
    @SerializedName("TIMING_TS_FROM_TIME_0")
    @Expose
    private String timingTsFromTime0;

    @Column(name = "TIMING_TS_TO_TIME_0")
    @SerializedName("TIMING_TS_TO_TIME_0")
    @Expose
    private String timingTsToTime0;

    @Column(name = "TIMING_TS_FROM_DAY_1")
    @SerializedName("TIMING_TS_FROM_DAY_1")
    @Expose
    private Integer timingTsFromDay1;

    @Column(name = "TIMING_TS_FROM_DAYSTRING_1")
    @SerializedName("TIMING_TS_FROM_DAYSTRING_1")
    @Expose
    private String timingTsFromDayString1;

    @Column(name = "TIMING_TS_FROM_TIME_1")
    @SerializedName("TIMING_TS_FROM_TIME_1")
    @Expose
    private String timingTsFromTime1;

    @Column(name = "TIMING_TS_TO_TIME_1")
    @SerializedName("TIMING_TS_TO_TIME_1")
    @Expose
    private String timingTsToTime1;

    @Column(name = "TIMING_TS_FROM_DAY_2")
    @SerializedName("TIMING_TS_FROM_DAY_2")
    @Expose
    private Integer timingTsFromDay2;

    @Column(name = "TIMING_TS_FROM_DAYSTRING_2")
    @SerializedName("TIMING_TS_FROM_DAYSTRING_2")
    @Expose
    private String timingTsFromDayString2;

    @Column(name = "TIMING_TS_FROM_TIME_2")
    @SerializedName("TIMING_TS_FROM_TIME_2")
    @Expose
    private String timingTsFromTime2;

    @Column(name = "TIMING_TS_TO_TIME_2")
    @SerializedName("TIMING_TS_TO_TIME_2")
    @Expose
    private String timingTsToTime2;

    @Column(name = "TIMING_TS_FROM_DAY_3")
    @SerializedName("TIMING_TS_FROM_DAY_3")
    @Expose
    private Integer timingTsFromDay3;

    @Column(name = "TIMING_TS_FROM_DAYSTRING_3")
    @SerializedName("TIMING_TS_FROM_DAYSTRING_3")
    @Expose
    private String timingTsFromDayString3;

    @Column(name = "TIMING_TS_FROM_TIME_3")
    @SerializedName("TIMING_TS_FROM_TIME_3")
    @Expose
    private String timingTsFromTime3;

    @Column(name = "TIMING_TS_TO_TIME_3")
    @SerializedName("TIMING_TS_TO_TIME_3")
    @Expose
    private String timingTsToTime3;

    @Column(name = "TIMING_TS_FROM_DAY_4")
    @SerializedName("TIMING_TS_FROM_DAY_4")
    @Expose
    private Integer timingTsFromDay4;

    @Column(name = "TIMING_TS_FROM_DAYSTRING_4")
    @SerializedName("TIMING_TS_FROM_DAYSTRING_4")
    @Expose
    private String timingTsFromDayString4;

    @Column(name = "TIMING_TS_FROM_TIME_4")
    @SerializedName("TIMING_TS_FROM_TIME_4")
    @Expose
    private String timingTsFromTime4;

    @Column(name = "TIMING_TS_TO_TIME_4")
    @SerializedName("TIMING_TS_TO_TIME_4")
    @Expose
    private String timingTsToTime4;

    @Column(name = "TIMING_TS_FROM_DAY_5")
    @SerializedName("TIMING_TS_FROM_DAY_5")
    @Expose
    private Integer timingTsFromDay5;

    @Column(name = "TIMING_TS_FROM_DAYSTRING_5")
    @SerializedName("TIMING_TS_FROM_DAYSTRING_5")
    @Expose
    private String timingTsFromDayString5;

    @Column(name = "TIMING_TS_FROM_TIME_5")
    @SerializedName("TIMING_TS_FROM_TIME_5")
    @Expose
    private String timingTsFromTime5;

    @Column(name = "TIMING_TS_TO_TIME_5")
    @SerializedName("TIMING_TS_TO_TIME_5")
    @Expose
    private String timingTsToTime5;

    @Column(name = "TIMING_TS_FROM_DAY_6")
    @SerializedName("TIMING_TS_FROM_DAY_6")
    @Expose
    private Integer timingTsFromDay6;

    @Column(name = "TIMING_TS_FROM_DAYSTRING_6")
    @SerializedName("TIMING_TS_FROM_DAYSTRING_6")
    @Expose
    private String timingTsFromDayString6;

    @Column(name = "TIMING_TS_FROM_TIME_6")
    @SerializedName("TIMING_TS_FROM_TIME_6")
    @Expose
    private String timingTsFromTime6;

    @Column(name = "TIMING_TS_TO_TIME_6")
    @SerializedName("TIMING_TS_TO_TIME_6")
    @Expose
    private String timingTsToTime6;
    // fin de campos para la tabla de timing

    @SerializedName("ERRORS")
    @Expose
    private List<ErrorsResponse> ERRORS = null;

    /**
     * ActiveAndroid needs a no-argument constructor to build rows it loads, and Gson can use it
     * too. Starting ERRORS at null keeps isErrors false until errors are set.
     */
    public User() {
        ERRORS = null;
    }

    /**
     * Takes the lock and opener counts as given rather than computing them, so they may not match
     * oPENERLIST unless updateOpenersList is called afterwards.
     */
    public User(String userID, String firstName, String lastName, Integer picture, List<Opener> oPENERLIST, int locksNumbers, int openersNumber) {
        ERRORS = null;
        this.userID = userID;
        this.firstName = firstName;
        this.lastName = lastName;
        this.picture = picture;
        this.oPENERLIST = oPENERLIST;
        this.locksNumbers = locksNumbers;
        this.openersNumber = openersNumber;
    }

    /**
     * Copies every argument straight into its field, including nulls, so roles can become null
     * here. siteIdAdmin, color, locksNumbers, openersNumber and isAdminUser keep their field
     * defaults.
     */
    public User(List<ErrorsResponse> ERRORS, String userID, String firstName, String lastName,
                String mobileCC, String mobile, String OTP, Boolean OTP_SEND_SUCCESS, String email, String pinCode, Integer picture,
                Boolean hASMFAENABLED, Boolean cAN_ADMIN, List<Role> rOLES, String infoMsg, List<Opener> oPENERLIST, Integer timingStatus,
                Boolean timingUseOnOff, String timingOnDate, Integer timingOnHour, Integer timingOnMinute, String timingOffDate, Integer timingOffHour,
                Integer timingOffMinute, Boolean timingUseShifting, Integer timingTsFromDay0, String timingTsFromDayString0,
                String timingTsFromTime0, String timingTsToTime0, Integer timingTsFromDay1, String timingTsFromDayString1,
                String timingTsFromTime1, String timingTsToTime1, Integer timingTsFromDay2, String timingTsFromDayString2,
                String timingTsFromTime2, String timingTsToTime2, Integer timingTsFromDay3, String timingTsFromDayString3,
                String timingTsFromTime3, String timingTsToTime3, Integer timingTsFromDay4, String timingTsFromDayString4,
                String timingTsFromTime4, String timingTsToTime4, Integer timingTsFromDay5, String timingTsFromDayString5,
                String timingTsFromTime5, String timingTsToTime5, Integer timingTsFromDay6, String timingTsFromDayString6,
                String timingTsFromTime6, String timingTsToTime6) {
        this.ERRORS = null;
        this.ERRORS = ERRORS;
        this.userID = userID;
        this.firstName = firstName;
        this.lastName = lastName;
        this.mobileCC = mobileCC;
        this.mobile = mobile;
        this.email = email;
        this.pinCode = pinCode;
        this.picture = picture;
        this.hasMFAEnabled = hASMFAENABLED;
        this.roles = rOLES;
        this.infoMsg = infoMsg;
        this.oPENERLIST = oPENERLIST;
        this.canAdmin = cAN_ADMIN;
        // A null argument would otherwise overwrite the false default, and callers that unbox
        // getOTP_SEND_SUCCESS would then hit null.
        if(OTP_SEND_SUCCESS != null) {
            this.OTP_SEND_SUCCESS = OTP_SEND_SUCCESS;
        }
        this.OTP = OTP;
        this.timingStatus = timingStatus;
        this.timingUseOnOff = timingUseOnOff;
        this.timingOnDate = timingOnDate;
        this.timingOnHour = timingOnHour;
        this.timingOnMinute = timingOnMinute;
        this.timingOffDate = timingOffDate;
        this.timingOffHour = timingOffHour;
        this.timingOffMinute = timingOffMinute;
        this.timingUseShifting = timingUseShifting;
        this.timingTsFromDay0 = timingTsFromDay0;
        this.timingTsFromDayString0 = timingTsFromDayString0;
        this.timingTsFromTime0 = timingTsFromTime0;
        this.timingTsToTime0 = timingTsToTime0;
        this.timingTsFromDay1 = timingTsFromDay1;
        this.timingTsFromDayString1 = timingTsFromDayString1;
        this.timingTsFromTime1 = timingTsFromTime1;
        this.timingTsToTime1 = timingTsToTime1;
        this.timingTsFromDay2 = timingTsFromDay2;
        this.timingTsFromDayString2 = timingTsFromDayString2;
        this.timingTsFromTime2 = timingTsFromTime2;
        this.timingTsToTime2 = timingTsToTime2;
        this.timingTsFromDay3 = timingTsFromDay3;
        this.timingTsFromDayString3 = timingTsFromDayString3;
        this.timingTsFromTime3 = timingTsFromTime3;
        this.timingTsToTime3 = timingTsToTime3;
        this.timingTsFromDay4 = timingTsFromDay4;
        this.timingTsFromDayString4 = timingTsFromDayString4;
        this.timingTsFromTime4 = timingTsFromTime4;
        this.timingTsToTime4 = timingTsToTime4;
        this.timingTsFromDay5 = timingTsFromDay5;
        this.timingTsFromDayString5 = timingTsFromDayString5;
        this.timingTsFromTime5 = timingTsFromTime5;
        this.timingTsToTime5 = timingTsToTime5;
        this.timingTsFromDay6 = timingTsFromDay6;
        this.timingTsFromDayString6 = timingTsFromDayString6;
        this.timingTsFromTime6 = timingTsFromTime6;
        this.timingTsToTime6 = timingTsToTime6;
    }

    /**
     * Static counterpart of getColor for callers that only have a picture index. For example, 3
     * gives colors[3] = "#f4e884", while null or 11 gives colors[1]. The check covers only null
     * and the upper bound, so the index must not be negative.
     */
    public static String getColorForPicture(Integer picture) {
        if (picture == null || picture >= colors.length) {
            return colors[1];
        }
        return colors[picture];
    }

    /**
     * Replaces any existing error list with a new one-entry list whose core error is the message.
     * isErrors then returns true, and getError returns the message when it is non-null.
     */
    public void initWithErrorMessage(String errorMessage) {
        ErrorsResponse error = new ErrorsResponse();
        error.setCOREERROR(errorMessage);
        List<ErrorsResponse> errors = new ArrayList<>();
        errors.add(error);
        setERRORS(errors);
    }

    /**
     * Builds an otherwise empty User carrying only that error. Callers can then return a failure
     * in the same type as a normal result and test it with isErrors.
     */
    public static User newInstanceWithError(String errorMessage) {
        User user = new User();
        user.initWithErrorMessage(errorMessage);
        return user;
    }

    public String getUSERID() {
        return userID;
    }

    public void setUSERID(String uSERID) {
        this.userID = uSERID;
    }

    public String getFIRSTNAME() {
        return firstName;
    }

    public void setFIRSTNAME(String fIRSTNAME) {
        this.firstName = fIRSTNAME;
    }

    public String getLASTNAME() {
        return lastName;
    }

    public void setLASTNAME(String lASTNAME) {
        this.lastName = lASTNAME;
    }


    public String getMOBILECC() {
        return mobileCC;
    }

    public void setMOBILECC(String mOBILECC) {
        this.mobileCC = mOBILECC;
    }

    public String getMOBILE() {
        return mobile;
    }

    public void setMOBILE(String mOBILE) {
        this.mobile = mOBILE;
    }

    public String getOTP() {
        return OTP;
    }

    public Boolean getOTP_SEND_SUCCESS() {
        return OTP_SEND_SUCCESS;
    }

    public String getEMAIL() {
        return email;
    }

    public void setEMAIL(String eMAIL) {
        this.email = eMAIL;
    }

    /**
     * Left-pads a numeric pin of 1 to 3 characters with zeros to four digits, for example "42"
     * becomes "0042". The result is written back into the field, so later reads and a later save()
     * see the padded value.
     */
    public String getPINCODE() {
        if (pinCode != null && pinCode.length() > 0 && pinCode.length() < 4) {
            System.out.print("PINCODE ACTUAL");
            try {
                pinCode = String.format("%04d", Integer.parseInt(pinCode));
                System.out.print("NUEVO PINCODE");
            } catch (Exception e) {
                System.out.print("NO SE PUEDE HACER EL PADDING DEL PINCODE");
            }
        }
        return pinCode;
    }

    /**
     * Stores the value unpadded; padding happens only when getPINCODE is called.
     */
    public void setPINCODE(String pINCODE) {
        this.pinCode = pINCODE;
    }

    public Integer getPICTURE() {
        return picture;
    }

    public void setPICTURE(Integer pICTURE) {
        this.picture = pICTURE;
    }

    public Boolean getHASMFAENABLED() {
        return hasMFAEnabled;
    }

    public void setHASMFAENABLED(Boolean hASMFAENABLED) {
        this.hasMFAEnabled = hASMFAENABLED;
    }

    public List<Role> getROLES() {
        return roles;
    }

    public void setROLES(List<Role> rOLES) {
        this.roles = rOLES;
    }

    public String getINFOMSG() {
        return infoMsg;
    }

    public void setINFOMSG(String iNFOMSG) {
        this.infoMsg = iNFOMSG;
    }

    public List<Opener> getoPENERLIST() {
        return oPENERLIST;
    }

    public void setoPENERLIST(List<Opener> oPENERLIST) {
        this.oPENERLIST = oPENERLIST;
    }

    public Boolean getCanAdmin() {
        return canAdmin;
    }

    public void setCanAdmin(Boolean canAdmin) {
        this.canAdmin = canAdmin;
    }

    /**
     * Same lookup as getColorForPicture but on this instance's picture. The stored color field
     * plays no part, so calling setColor does not change what this returns.
     */
    public String getColor() {
        if (picture != null && picture < colors.length) {
            return colors[picture];
        }
        return colors[1];
    }

    public void setColor(String color) {
        this.color = color;
    }

    public int getLocksNumbers() {
        return locksNumbers;
    }

    public int getOpenersNumber() {
        return openersNumber;
    }

    /**
     * Recomputes both counts from oPENERLIST. Site ids A, A and B give locksNumbers 2 and
     * openersNumber 3, and an empty list gives 0 and 0. A null list leaves locksNumbers at 1 and
     * openersNumber at 0.
     */
    public void updateOpenersList() {
        locksNumbers = 1;
        openersNumber = 0;
        if (oPENERLIST != null) {
            // A HashSet holds each site id once, so its size is the number of distinct sites; a
            // null site id counts as one value of its own.
            Set<String> diferents = new HashSet<>();
            for (Opener opener: oPENERLIST) {
                if (!diferents.contains(opener.getDeviceSiteId())) {
                    diferents.add(opener.getDeviceSiteId());
                }
            }
            locksNumbers = diferents.size();
            openersNumber = oPENERLIST.size();
        }
    }

    public boolean isAdminUser() {
        return isAdminUser;
    }

    public void setAdminUser(boolean adminUser) {
        isAdminUser = adminUser;
    }

    /**
     * Returns null for a null id without querying. Otherwise executeSingle gives the matching row
     * or null, and the unique USER_ID means there is at most one match.
     */
    public static User getUserByID(String userID) {
        if (userID != null) {
            return new Select().from(User.class).where("USER_ID = ?", userID).executeSingle();
        }
        return null;
    }

    /**
     * Returns the cached value when present. Otherwise it uses the SITEID of the first role whose
     * ROLE is 254 and returns null when no role matches or roles is null.
     */
    public String getSiteIdAdmin() {
        if (siteIdAdmin != null) {
            return siteIdAdmin;
        }
        if (roles != null) {
            for (Role role: roles) {
                if (role.getROLE() == 254) {
                    siteIdAdmin = role.getSITEID();
                    // Persists the cached id in SITE_ID_ADMIN so later loads skip the scan. This
                    // save() also writes every other column of this object, so this getter changes
                    // the database.
                    save();
                    return siteIdAdmin;
                }
            }
        }
        return null;
    }

    /**
     * True as soon as any role has ROLE 4; a null or empty role list gives false.
     */
    public boolean isNotificationPushEnable() {
        if (roles != null) {
            for (Role role: roles) {
                if (role.getROLE() == 4) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Indexed by picture with 11 entries, so valid indexes are 0 to 10. Index 1 is the fallback in
     * both color lookups and holds the same value as index 0.
     */
    public static final String[] colors = {
            "#f0f0f0",
            "#f0f0f0",
            "#99e2e6",
            "#f4e884",
            "#a2dd9b",
            "#f3d1ac",
            "#f0e6a7",
            "#d9d3bd",
            "#b2bff6",
            "#4e627d",
            "#747474",
    };

    /**
     * The timing values have no setters here; they are set only by the full constructor or by Gson
     * and ActiveAndroid filling the fields.
     */
    public Integer getTimingStatus() {
        return timingStatus;
    }

    public Boolean getTimingUseOnOff() {
        return timingUseOnOff;
    }

    public String getTimingOnDate() {
        return timingOnDate;
    }

    public Integer getTimingOnHour() {
        return timingOnHour;
    }

    public Integer getTimingOnMinute() {
        return timingOnMinute;
    }

    public String getTimingOffDate() {
        return timingOffDate;
    }

    public Integer getTimingOffHour() {
        return timingOffHour;
    }

    public Integer getTimingOffMinute() {
        return timingOffMinute;
    }

    public Boolean getTimingUseShifting() {
        return timingUseShifting;
    }

    public Integer getTimingTsFromDay0() {
        return timingTsFromDay0;
    }

    public String getTimingTsFromDayString0() {
        return timingTsFromDayString0;
    }

    public String getTimingTsFromTime0() {
        return timingTsFromTime0;
    }

    public String getTimingTsToTime0() {
        return timingTsToTime0;
    }

    public Integer getTimingTsFromDay1() {
        return timingTsFromDay1;
    }

    public String getTimingTsFromDayString1() {
        return timingTsFromDayString1;
    }

    public String getTimingTsFromTime1() {
        return timingTsFromTime1;
    }

    public String getTimingTsToTime1() {
        return timingTsToTime1;
    }

    public Integer getTimingTsFromDay2() {
        return timingTsFromDay2;
    }

    public String getTimingTsFromDayString2() {
        return timingTsFromDayString2;
    }

    public String getTimingTsFromTime2() {
        return timingTsFromTime2;
    }

    public String getTimingTsToTime2() {
        return timingTsToTime2;
    }

    public Integer getTimingTsFromDay3() {
        return timingTsFromDay3;
    }

    public String getTimingTsFromDayString3() {
        return timingTsFromDayString3;
    }

    public String getTimingTsFromTime3() {
        return timingTsFromTime3;
    }

    public String getTimingTsToTime3() {
        return timingTsToTime3;
    }

    public Integer getTimingTsFromDay4() {
        return timingTsFromDay4;
    }

    public String getTimingTsFromDayString4() {
        return timingTsFromDayString4;
    }

    public String getTimingTsFromTime4() {
        return timingTsFromTime4;
    }

    public String getTimingTsToTime4() {
        return timingTsToTime4;
    }

    public Integer getTimingTsFromDay5() {
        return timingTsFromDay5;
    }

    public String getTimingTsFromDayString5() {
        return timingTsFromDayString5;
    }

    public String getTimingTsFromTime5() {
        return timingTsFromTime5;
    }

    public String getTimingTsToTime5() {
        return timingTsToTime5;
    }

    public Integer getTimingTsFromDay6() {
        return timingTsFromDay6;
    }

    public String getTimingTsFromDayString6() {
        return timingTsFromDayString6;
    }

    public String getTimingTsFromTime6() {
        return timingTsFromTime6;
    }

    public String getTimingTsToTime6() {
        return timingTsToTime6;
    }




    public List<ErrorsResponse> getERRORS() {
        return ERRORS;
    }

    /**
     * Replacing the list changes what isErrors and getError report; null and an empty list both
     * mean no errors.
     */
    public void setERRORS(List<ErrorsResponse> eRRORS) {
        this.ERRORS = eRRORS;
    }

    /**
     * Treats a null list and an empty list alike as having no errors.
     */
    public boolean isErrors (){
        return this.getERRORS() != null && this.getERRORS().size() > 0;
    }

    /**
     * Walks every entry and lets later entries overwrite earlier ones. Within an entry, COREERROR
     * wins over PASS1, which wins over DEVICE_OCSN. For example, [{core "x"}, {pass1 "y"}] returns
     * "y". An entry with none of the three leaves the previous message, and null comes back if no
     * entry supplies one.
     */
    public String getError () {
        String message = null;
        if (isErrors()) {
            for (ErrorsResponse error: this.getERRORS()) {
                if (error.getCOREERROR() != null) {
                    message = error.getCOREERROR();
                } else if (error.getPASS1() != null) {
                    message = error.getPASS1();
                } else if (error.getDEVICE_OCSN()!= null ) {
                    message = error.getDEVICE_OCSN();
                }
            }
        }
        return message;
    }

}
