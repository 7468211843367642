/*
 * Maps one opener device record both from server JSON (the @Expose fields) and to the local
 * ActiveAndroid table "Opener", where only @Column fields are stored. It presents the record
 * through the Tag interface: it derives a cached tag type from the device type and the first
 * letter of the OCSN, and it recovers a missing device UID from the action URL. Server errors are
 * kept in an in-memory list, and newInstanceWithError builds an instance that carries a single
 * core error. Because openerUser is not a column, updateOpenerUserName copies its first name into
 * the stored USER_NAME column, so call it before saving. Static queries look up stored openers by
 * hardware user id, OCSN or keypad code.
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
import java.util.List;

@Table(name = "Opener")
public class Opener extends Model implements Tag {

    /**
     * This is not a column, so errors exist only on the instance built from a response.
     */
    @Expose
    @SerializedName("ERRORS")
    private List<ErrorsResponse> errors = null;

    /**
     * The column is unique with REPLACE, so saving an opener whose UID is already stored replaces
     * that row instead of failing.
     */
    @Column(name = "DEVICE_UID", onUniqueConflict = Column.ConflictAction.REPLACE, unique = true)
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

    @Column(name = "HARDWARE_USER_ID")
    @Expose
    @SerializedName("HARDWARE_USER_ID")
    private Integer hardwareUserId;

    /**
     * The whole user object is never stored; only its first name is kept, through openerUserName.
     */
    @Expose
    @SerializedName("_OPENER_USER")
    private User openerUser;

    /**
     * This field has no JSON mapping; it is filled only by setOpenerUserName or
     * updateOpenerUserName.
     */
    @Column(name = "USER_NAME")
    private String openerUserName;

    @Expose
    @SerializedName("_OPENER_PICTURE")
    private String openerPicture;

    @Expose
    @SerializedName("_URL_OPENER_EDIT")
    private String urlOpenerEdit;

    @Expose
    @SerializedName("_URL_OPENER_DELETE")
    private String urlOpenerDelete;

    @Expose
    @SerializedName("ACTION_URL")
    private String actionUrl;

    @Column(name = "KEYPAD_CODE")
    @Expose
    @SerializedName("KEYPAD_CODE")
    private String keypadCode;

    @Expose
    @SerializedName("MOBILE")
    private String mobile;

    @Expose
    @SerializedName("EMAIL")
    private String email;

    public Opener() {
        super();
    }

    /**
     * openerUserName is left unset here, so call updateOpenerUserName if the name should be
     * stored.
     */
    public Opener(List<ErrorsResponse> errors, String deviceUid, String deviceSiteId, Integer deviceType, String deviceOcsn, Integer hardwareUserId, User openerUser, String openerPicture, String urlOpenerEdit, String urlOpenerDelete, String actionUrl, String keypadCode, String mobile, String email) {
        this.errors = errors;
        this.deviceUid = deviceUid;
        this.deviceSiteId = deviceSiteId;
        this.deviceType = deviceType;
        this.deviceOcsn = deviceOcsn;
        this.hardwareUserId = hardwareUserId;
        this.openerUser = openerUser;
        this.openerPicture = openerPicture;
        this.urlOpenerEdit = urlOpenerEdit;
        this.urlOpenerDelete = urlOpenerDelete;
        this.actionUrl = actionUrl;
        this.keypadCode = keypadCode;
        this.mobile = mobile;
        this.email = email;
    }

    /**
     * This replaces any existing error list with a new one holding one entry whose core error is
     * the message, so getError returns that message.
     */
    public void initWithErrorMessage(String error) {
        ErrorsResponse errorsResponse = new ErrorsResponse();
        errorsResponse.setCOREERROR(error);

        List<ErrorsResponse> errorsResponseList = new ArrayList<>();
        errorsResponseList.add(errorsResponse);
        setERRORS(errorsResponseList);
    }

    public static Opener newInstanceWithError(String error) {
        Opener opener = new Opener();
        opener.initWithErrorMessage(error);
        return opener;
    }

    public void setDEVICEUID(String deviceUid) {
        this.deviceUid = deviceUid;
    }

    public void setDEVICESITEID(String deviceSiteId) {
        this.deviceSiteId = deviceSiteId;
    }

    public void setDEVICETYPE(Integer deviceType) {
        this.deviceType = deviceType;
    }

    public void setDEVICEOCSN(String deviceOcsn) {
        this.deviceOcsn = deviceOcsn;
    }

    public Integer getHARDWAREUSERID() {
        return hardwareUserId;
    }

    public void setHARDWAREUSERID(Integer hardwareUserId) {
        this.hardwareUserId = hardwareUserId;
    }

    public User getOPENERUSER() {
        return openerUser;
    }

    public void setOPENERUSER(User openerUser) {
        this.openerUser = openerUser;
    }

    public String getOpenerUserName() {
        return openerUserName;
    }

    public void setOpenerUserName(String openerUserName) {
        this.openerUserName = openerUserName;
    }

    /**
     * When openerUser is null nothing changes, and any name set earlier is kept.
     */
    public void updateOpenerUserName(){
        if (getOPENERUSER() != null) {
            setOpenerUserName(getOPENERUSER().getFIRSTNAME());
        }
    }

    public String getOPENERPICTURE() {
        return openerPicture;
    }

    public void setOPENERPICTURE(String openerPicture) {
        this.openerPicture = openerPicture;
    }

    public String getURLOPENEREDIT() {
        return urlOpenerEdit;
    }

    public void setURLOPENEREDIT(String urlOpenerEdit) {
        this.urlOpenerEdit = urlOpenerEdit;
    }

    public String getURLOPENERDELETE() {
        return urlOpenerDelete;
    }

    public void setURLOPENERDELETE(String urlOpenerDelete) {
        this.urlOpenerDelete = urlOpenerDelete;
    }

    public String getACTION_URL() {
        return actionUrl;
    }

    public String getKEYPAD_CODE() {
        return keypadCode;
    }

    public String getMOBILE() {
        return mobile;
    }

    public String getEMAIL() {
        return email;
    }

    /**
     * The value is computed on the first call and never reset, so a later setDEVICEOCSN or
     * setDEVICETYPE does not change the cached result.
     */
    private Integer typeOpener = null;
    public Integer getTypeOpener() {
        if (typeOpener == null) {
            // getDeviceType turns null into TYPE_OPENER, so the switch never unboxes a null.
            switch (getDeviceType()) {
                case TAGTYPE.TYPE_OPENER:
                    // Only the first letter counts, compared in lowercase: "G12" gives
                    // TYPE_OPENER_KEY_GREEN (10) and "R7" gives TYPE_OPENER_CARD (12). An unknown
                    // letter, an empty or null OCSN, or a device type other than TYPE_OPENER all
                    // give TYPE_OPENER_KEY (9).
                    if (deviceOcsn != null){
                        String deviceOcsnLower = deviceOcsn.toLowerCase();
                        if (deviceOcsnLower.startsWith("j") || deviceOcsnLower.startsWith("h")) {
                            typeOpener = TAGTYPE.TYPE_OPENER_KEY;
                        } else if (deviceOcsnLower.startsWith("g")) {
                            typeOpener = TAGTYPE.TYPE_OPENER_KEY_GREEN;
                        } else if (deviceOcsnLower.startsWith("q") || deviceOcsnLower.startsWith("r")) {
                            typeOpener = TAGTYPE.TYPE_OPENER_CARD;
                        } else if (deviceOcsnLower.startsWith("n")) {
                            typeOpener = TAGTYPE.TYPE_OPENER_BRAND_PINK;
                        } else if (deviceOcsnLower.startsWith("y")) {
                            typeOpener = TAGTYPE.TYPE_OPENER_BRAND_WHITE;
                        } else if (deviceOcsnLower.startsWith("o")) {
                            typeOpener = TAGTYPE.TYPE_OPENER_BRAND_LIGHT_BLUE;
                        } else if (deviceOcsnLower.startsWith("p")) {
                            typeOpener = TAGTYPE.TYPE_OPENER_BRAND_GREEN;
                        } else {
                            typeOpener = TAGTYPE.TYPE_OPENER_KEY;
                        }
                    }else{
                        typeOpener = TAGTYPE.TYPE_OPENER_KEY;
                    }
                    break;
                default:
                    typeOpener = TAGTYPE.TYPE_OPENER_KEY;
                    break;
            }
        }
        return typeOpener;
    }

    public List<ErrorsResponse> getERRORS() {
        return errors;
    }

    public void setERRORS(List<ErrorsResponse> errors) {
        this.errors = errors;
    }

    /**
     * An empty list counts as no errors.
     */
    public boolean isErrors() {
        return getERRORS() != null && getERRORS().size() > 0;
    }

    /**
     * The loop does not stop at the first match, so the last entry that has any message wins.
     * Within one entry, the core error is taken first, then PASS1, then DEVICE_OCSN; the result is
     * null when no entry has one.
     */
    public String getError() {
        String error = null;
        if (isErrors()) {
            for (ErrorsResponse errorsResponse : getERRORS()) {
                if (errorsResponse.getCOREERROR() != null) {
                    error = errorsResponse.getCOREERROR();
                } else if(errorsResponse.getPASS1() != null){
                    error = errorsResponse.getPASS1();
                } else if(errorsResponse.getDEVICE_OCSN() != null){
                    error = errorsResponse.getDEVICE_OCSN();
                }
            }
        }
        return error;
    }

    @Override
    public String getDeviceId() {
        // The UID is the text between the first "&dv=" and the next "&dv=", or the end of the URL,
        // and it is stored for later calls. For "x?a=1&dv=AB&k=2" the UID is "AB&k=2". With no
        // "&dv=" the split yields one element, so indexing throws, the error is caught, and null
        // is returned while deviceUid stays null.
        if (deviceUid == null && getACTION_URL() != null) {
            try {
                setDEVICEUID(getACTION_URL().split("&dv=")[1]);
            } catch(Exception ex) {
                ex.printStackTrace();
                return null;
            }
        }
        return deviceUid;
    }

    @Override
    public String getDeviceSiteId() {
        return deviceSiteId;
    }

    @Override
    public Integer getDeviceType() {
        // A null type is reported as TYPE_OPENER (4).
        return deviceType == null ? Integer.valueOf(TAGTYPE.TYPE_OPENER) : deviceType;
    }

    @Override
    public Integer getTagType() {
        return getTypeOpener();
    }

    @Override
    public String getOscn() {
        return deviceOcsn;
    }

    @Override
    public String getUserName() {
        // This reads openerUser, not the stored openerUserName, so an instance loaded from the
        // table without openerUser set returns null.
        return getOPENERUSER() != null ? getOPENERUSER().getFIRSTNAME() : null;
    }

    @Override
    public String getUserId() {
        return getOPENERUSER() != null ? getOPENERUSER().getUSERID() : null;
    }

    //MARK DB

    public static Opener getOpenerByHardwareID(String hardwareID) {
        // The id is bound as text against the integer column. The query returns the first matching
        // row, or null when no row matches.
        return new Select()
                .from(Opener.class)
                .where("HARDWARE_USER_ID = ?", hardwareID)
                .executeSingle();
    }

    public static Opener getOpenerByOCSN(String ocsn) {
        // The argument is wrapped in % wildcards, so "12" also matches "A123". Any % or _ in the
        // argument also acts as a wildcard, and when several rows match only one is returned.
        return new Select()
                .from(Opener.class)
                .where("DEVICE_OCSN like ?", "%" + ocsn + "%")
                .executeSingle();
    }

    /**
     * This uses the same substring matching as getOpenerByOCSN, so a short code can match a longer
     * stored code.
     */
    public static Opener getOpenerByKeypad(String keypad) {
        return new Select()
                .from(Opener.class)
                .where("KEYPAD_CODE like ?", "%" + keypad + "%")
                .executeSingle();
    }
}
