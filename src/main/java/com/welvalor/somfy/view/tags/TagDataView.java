/*
 * Holds a tag's device and assignee fields as a Parcelable, so it can go into a Bundle and be
 * restored after the screen is recreated. The seven-argument constructor turns null strings into
 * "" and null types into fixed defaults, so writeInt never meets a null for objects built that
 * way. The two newInstance factories feed that constructor from an Opener or from any Tag. The
 * Parcel constructor goes through readFromParcel, which must read fields in the same order that
 * writeToParcel writes them.
 */
package com.welvalor.somfy.view.tags;

import android.os.Parcel;
import android.os.Parcelable;

import com.welvalor.somfy.entities.Opener;
import com.welvalor.somfy.entities.Tag;
import com.welvalor.somfy.entities.User;

public class TagDataView implements Parcelable, Tag {

    private String deviceId;
    private String deviceSiteId;
    private Integer deviceType;
    private Integer tagType;
    private String oscn;
    private String userName;
    private String userId;

    /**
     * Stores the arguments, then replaces each null. For example, all-null arguments give "" for
     * the five strings, deviceType 6 and tagType 9.
     */
    public TagDataView(String deviceId, String deviceSiteId, Integer deviceType, Integer tagType, String oscn, String userName, String userId) {
        this.deviceId = deviceId;
        this.deviceSiteId = deviceSiteId;
        this.deviceType = deviceType;
        this.tagType = tagType;
        this.oscn = oscn;
        this.userName = userName;
        this.userId = userId;
        if (userId == null)
            this.userId = "";
        if (userName == null)
            this.userName = "";
        if (deviceId == null)
            this.deviceId = "";
        if (deviceSiteId == null)
            this.deviceSiteId = "";
        // The defaults must be non-null because writeToParcel writes both types with writeInt,
        // which unboxes them.
        if (deviceType == null)
            this.deviceType = 6;
        if (this.tagType == null)
            this.tagType = 9;
        if (this.oscn == null)
            this.oscn = "";
    }

    /**
     * Used by CREATOR; the field values come only from the parcel, so the null defaults above do
     * not apply here.
     */
    public TagDataView(Parcel in) {
        readFromParcel(in);
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceSiteId() {
        return deviceSiteId;
    }

    public void setDeviceSiteId(String deviceSiteId) {
        this.deviceSiteId = deviceSiteId;
    }

    public Integer getDeviceType() {
        return deviceType;
    }

    /**
     * Pass a non-null value if the object will be parceled, since writeToParcel unboxes
     * deviceType.
     */
    public void setDeviceType(Integer deviceType) {
        this.deviceType = deviceType;
    }

    public Integer getTagType() {
        return tagType;
    }

    public void setTagType(Integer tagType) {
        this.tagType = tagType;
    }

    public String getOscn() {
        return oscn;
    }

    public void setOscn(String oscn) {
        this.oscn = oscn;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * 0 because the parcel holds only strings and ints, with no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order is fixed: deviceId, deviceSiteId, deviceType, tagType, oscn, then userId
        // before userName, which differs from the constructor's order.
        dest.writeString(this.deviceId);
        dest.writeString(this.deviceSiteId);
        dest.writeInt(this.deviceType);
        dest.writeInt(this.tagType);
        dest.writeString(this.oscn);
        dest.writeString(this.userId);
        dest.writeString(this.userName);
    }

    /**
     * Reads the exact write order of writeToParcel; swapping userId and userName here would
     * silently exchange them.
     */
    private void readFromParcel(Parcel in) {
        this.deviceId = in.readString();
        this.deviceSiteId = in.readString();
        this.deviceType = in.readInt();
        this.tagType = in.readInt();
        this.oscn = in.readString();
        this.userId = in.readString();
        this.userName = in.readString();
    }

    /**
     * Android uses this field to rebuild instances from a Parcel, for example in
     * Bundle.getParcelable.
     */
    public static final Creator<TagDataView> CREATOR = new Creator<TagDataView>() {
        @Override
        public TagDataView createFromParcel(Parcel source) {
            return new TagDataView(source);
        }

        @Override
        public TagDataView[] newArray(int size) {
            return new TagDataView[size];
        }
    };

    /**
     * Takes the tag type from getTypeOpener and the assignee from the opener's user. When that
     * user is null, the name and ID both end up as "".
     */
    public static TagDataView newInstance(Opener opener) {
        User openeruser = opener.getOPENERUSER();
        TagDataView item = new TagDataView(
                opener.getDeviceId(),
                opener.getDeviceSiteId(),
                opener.getDeviceType(),
                opener.getTypeOpener(),
                opener.getOscn(),
                openeruser != null ? openeruser.getFIRSTNAME() : null,
                openeruser != null ? openeruser.getUSERID() : null
        );
        return item;
    }

    /**
     * Copies any Tag into the parcelable form; TagsFragment uses it to save the selected tag.
     */
    public static TagDataView newInstance(Tag tag) {
        return new TagDataView(tag.getDeviceId(),
                tag.getDeviceSiteId(),
                tag.getDeviceType(),
                tag.getTagType(),
                tag.getOscn(),
                tag.getUserName(),
                tag.getUserId());
    }
}
