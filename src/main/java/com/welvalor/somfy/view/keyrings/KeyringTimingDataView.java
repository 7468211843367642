/*
 * Holds one keyring timing setup and passes it between Android components as a Parcelable: a
 * status number, an on and an off moment each made of a date string plus hour and minute, and
 * seven weekly slots, each with a day index and start and end hour and minute. The main
 * constructor turns null inputs into defaults and splits "H:M" strings into the slot fields.
 * daysEnableList and the four time list methods spread the slots into arrays indexed by day 0 to
 * 6. shiftingToTiming goes the other way, rebuilding the slots from per-day arrays and computing
 * from and duration counts in half-hour units. writeToParcel and readFromParcel must keep the same
 * field order, and the parcel carries the slot fields but not the from and duration values.
 */
package com.welvalor.somfy.view.keyrings;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Slot fields come in seven numbered groups, 0 to 6. A group counts as used only while its day
 * field is 0 to 6, and the field initializers give every group day -1 with a 0:00 start and end.
 */
public class KeyringTimingDataView  implements Parcelable {

    /**
     * These defaults only matter for fields the constructors leave alone; both constructors
     * overwrite timingStatus, timingUseOnOff and timingUseShifting.
     */
    private Integer timingStatus = 0;
    private Boolean timingUseOnOff = false;
    /**
     * Expected in dd/MM/yyyy form, since getDateTimingOn puts it in front of the time before
     * parsing; an empty string is read there as no date set.
     */
    private String timingOnDate;
    /**
     * Has no initializer, so it is null until a constructor runs; the main constructor writes 0
     * for a null argument so that writeToParcel can unbox it.
     */
    private Integer timingOnHour;
    private Integer timingOnMinute;
    private String timingOffDate;
    private Integer timingOffHour;
    private Integer timingOffMinute;
    private Boolean timingUseShifting = false;
    /**
     * Day index of slot 0. The value -1 marks the slot unused, and every day-indexed method skips
     * values outside 0 to 6.
     */
    private Integer timingTsFromDay0 = -1;
    private Integer timingTsFromHour0 = 0;
    private Integer timingTsFromMinute0 = 0;
    private Integer timingTsToHour0 = 0;
    private Integer timingTsToMinute0 = 0;
    private Integer timingTsFromDay1 = -1;
    private Integer timingTsFromHour1 = 0;
    private Integer timingTsFromMinute1 = 0;
    private Integer timingTsToHour1 = 0;
    private Integer timingTsToMinute1 = 0;
    private Integer timingTsFromDay2 = -1;
    private Integer timingTsFromHour2 = 0;
    private Integer timingTsFromMinute2 = 0;
    private Integer timingTsToHour2 = 0;
    private Integer timingTsToMinute2 = 0;
    private Integer timingTsFromDay3 = -1;
    private Integer timingTsFromHour3 = 0;
    private Integer timingTsFromMinute3 = 0;
    private Integer timingTsToHour3 = 0;
    private Integer timingTsToMinute3 = 0;
    private Integer timingTsFromDay4 = -1;
    private Integer timingTsFromHour4 = 0;
    private Integer timingTsFromMinute4 = 0;
    private Integer timingTsToHour4 = 0;
    private Integer timingTsToMinute4 = 0;
    private Integer timingTsFromDay5 = -1;
    private Integer timingTsFromHour5 = 0;
    private Integer timingTsFromMinute5 = 0;
    private Integer timingTsToHour5 = 0;
    private Integer timingTsToMinute5 = 0;
    private Integer timingTsFromDay6 = -1;
    private Integer timingTsFromHour6 = 0;
    private Integer timingTsFromMinute6 = 0;
    private Integer timingTsToHour6 = 0;
    private Integer timingTsToMinute6 = 0;
    /**
     * Start of slot 0 counted from day 0, with duration0 its length in the same units. Both stay
     * null until shiftingToTiming sets them, and the parcel does not carry them.
     */
    private Integer from0;
    private Integer duration0;
    private Integer from1;
    private Integer duration1;
    private Integer from2;
    private Integer duration2;
    private Integer from3;
    private Integer duration3;
    private Integer from4;
    private Integer duration4;
    private Integer from5;
    private Integer duration5;
    private Integer from6;
    private Integer duration6;

    /**
     * Each time string is expected as an hour and a minute separated by a colon, such as "8:30" or
     * "08:30"; a null string becomes "0:0", so both parts parse to 0. The from and duration fields
     * are left null here.
     */
    public KeyringTimingDataView(Integer timingStatus, Boolean timingUseOnOff, String timingOnDate, Integer timingOnHour, Integer timingOnMinute, String timingOffDate, Integer timingOffHour, Integer timingOffMinute, Boolean timingUseShifting, Integer timingTsFromDay0, String timingTsFrom0, String timingTsTo0, Integer timingTsFromDay1, String timingTsFrom1, String timingTsTo1, Integer timingTsFromDay2, String timingTsFrom2, String timingTsTo2, Integer timingTsFromDay3, String timingTsFrom3, String timingTsTo3, Integer timingTsFromDay4, String timingTsFrom4, String timingTsTo4, Integer timingTsFromDay5, String timingTsFrom5, String timingTsTo5, Integer timingTsFromDay6, String timingTsFrom6, String timingTsTo6) {

        // Null scalars get the same defaults as the field initializers, and null dates become
        // empty strings, which getDateTimingOn and getDateTimingOff treat as unset.
        this.timingStatus = timingStatus != null ? timingStatus : 0;
        this.timingUseOnOff = timingUseOnOff != null ? timingUseOnOff : false;
        this.timingOnDate = timingOnDate != null ? timingOnDate : "";
        this.timingOnHour = timingOnHour != null ? timingOnHour : 0;
        this.timingOnMinute = timingOnMinute != null ? timingOnMinute : 0;
        this.timingOffDate = timingOffDate != null ? timingOffDate : "";
        this.timingOffHour = timingOffHour != null ? timingOffHour : 0;
        this.timingOffMinute = timingOffMinute != null ? timingOffMinute : 0;
        this.timingUseShifting = timingUseShifting != null ? timingUseShifting : false;

        // All seven day fields are assigned and all strings split before any parsing, so a
        // malformed time string cannot stop a later slot from getting its day.
        try {

            // A null day gives -1, the unused mark. A non-null day is stored as given even outside
            // 0 to 6, and the list methods then skip that slot.
            this.timingTsFromDay0 = timingTsFromDay0 != null ? timingTsFromDay0 : -1;
            // split puts the hour at index 0 and the minute at index 1. "8:30:00" gives three
            // parts and the seconds are ignored, while "830" gives one part, so the [1] read below
            // throws.
            String[] tsFrom0 = (timingTsFrom0 != null ? timingTsFrom0 : "0:0").split(":");
            String[] tsTo0 = (timingTsTo0 != null ? timingTsTo0 : "0:0").split(":");
            this.timingTsFromDay1 = timingTsFromDay1 != null ? timingTsFromDay1 : -1;
            String[] tsFrom1 = (timingTsFrom1 != null ? timingTsFrom1 : "0:0").split(":");
            String[] tsTo1 = (timingTsTo1 != null ? timingTsTo1 : "0:0").split(":");
            this.timingTsFromDay2 = timingTsFromDay2 != null ? timingTsFromDay2 : -1;
            String[] tsFrom2 = (timingTsFrom2 != null ? timingTsFrom2 : "0:0").split(":");
            String[] tsTo2 = (timingTsTo2 != null ? timingTsTo2 : "0:0").split(":");
            this.timingTsFromDay3 = timingTsFromDay3 != null ? timingTsFromDay3 : -1;
            String[] tsFrom3 = (timingTsFrom3 != null ? timingTsFrom3 : "0:0").split(":");
            String[] tsTo3 = (timingTsTo3 != null ? timingTsTo3 : "0:0").split(":");
            this.timingTsFromDay4 = timingTsFromDay4 != null ? timingTsFromDay4 : -1;
            String[] tsFrom4 = (timingTsFrom4 != null ? timingTsFrom4 : "0:0").split(":");
            String[] tsTo4 = (timingTsTo4 != null ? timingTsTo4 : "0:0").split(":");
            this.timingTsFromDay5 = timingTsFromDay5 != null ? timingTsFromDay5 : -1;
            String[] tsFrom5 = (timingTsFrom5 != null ? timingTsFrom5 : "0:0").split(":");
            String[] tsTo5 = (timingTsTo5 != null ? timingTsTo5 : "0:0").split(":");
            this.timingTsFromDay6 = timingTsFromDay6 != null ? timingTsFromDay6 : -1;
            String[] tsFrom6 = (timingTsFrom6 != null ? timingTsFrom6 : "0:0").split(":");
            String[] tsTo6 = (timingTsTo6 != null ? timingTsTo6 : "0:0").split(":");

            // Parsing runs slot by slot in order. At the first malformed part, for example "8:xx"
            // in slot 2, parseInt throws, and every hour and minute field from that point on keeps
            // its initializer value 0, while earlier slots keep their parsed values.
            this.timingTsFromHour0 = Integer.parseInt(tsFrom0[0]);
            this.timingTsFromMinute0 = Integer.parseInt(tsFrom0[1]);
            this.timingTsToHour0 = Integer.parseInt(tsTo0[0]);
            this.timingTsToMinute0 = Integer.parseInt(tsTo0[1]);
            this.timingTsFromHour1 = Integer.parseInt(tsFrom1[0]);
            this.timingTsFromMinute1 = Integer.parseInt(tsFrom1[1]);
            this.timingTsToHour1 = Integer.parseInt(tsTo1[0]);
            this.timingTsToMinute1 = Integer.parseInt(tsTo1[1]);
            this.timingTsFromHour2 = Integer.parseInt(tsFrom2[0]);
            this.timingTsFromMinute2 = Integer.parseInt(tsFrom2[1]);
            this.timingTsToHour2 = Integer.parseInt(tsTo2[0]);
            this.timingTsToMinute2 = Integer.parseInt(tsTo2[1]);
            this.timingTsFromHour3 = Integer.parseInt(tsFrom3[0]);
            this.timingTsFromMinute3 = Integer.parseInt(tsFrom3[1]);
            this.timingTsToHour3 = Integer.parseInt(tsTo3[0]);
            this.timingTsToMinute3 = Integer.parseInt(tsTo3[1]);
            this.timingTsFromHour4 = Integer.parseInt(tsFrom4[0]);
            this.timingTsFromMinute4 = Integer.parseInt(tsFrom4[1]);
            this.timingTsToHour4 = Integer.parseInt(tsTo4[0]);
            this.timingTsToMinute4 = Integer.parseInt(tsTo4[1]);
            this.timingTsFromHour5 = Integer.parseInt(tsFrom5[0]);
            this.timingTsFromMinute5 = Integer.parseInt(tsFrom5[1]);
            this.timingTsToHour5 = Integer.parseInt(tsTo5[0]);
            this.timingTsToMinute5 = Integer.parseInt(tsTo5[1]);
            this.timingTsFromHour6 = Integer.parseInt(tsFrom6[0]);
            this.timingTsFromMinute6 = Integer.parseInt(tsFrom6[1]);
            this.timingTsToHour6 = Integer.parseInt(tsTo6[0]);
            this.timingTsToMinute6 = Integer.parseInt(tsTo6[1]);

        } catch (Exception e) {
            // The failure is only printed and the object is still built, with all day fields set
            // and any unparsed times left at 0.
            e.printStackTrace();
        }

    }

    public Integer getTimingStatus() {
        return this.timingStatus;
    }

    /**
     * Setters store the value as given, null included, with no range check. A null Integer or
     * Boolean field makes writeToParcel throw when it unboxes it, and a null slot field does the
     * same in the day-indexed list methods.
     */
    public void setTimingStatus(Integer timingStatus) {
        this.timingStatus = timingStatus;
    }

    public Boolean getTimingUseOnOff() {
        return this.timingUseOnOff;
    }

    public void setTimingUseOnOff(Boolean timingUseOnOff) {
        this.timingUseOnOff = timingUseOnOff;
    }

    /**
     * Returns the stored string as is. It is never null after the main constructor, but a setter
     * can make it null, and getDateTimingOn would then throw on length().
     */
    public String getTimingOnDate() {
        return this.timingOnDate;
    }

    public void setTimingOnDate(String timingOnDate) {
        this.timingOnDate = timingOnDate;
    }

    public Integer getTimingOnHour() {
        return this.timingOnHour;
    }

    /**
     * Pads to two digits by adding "0" below 10: 7 gives "07", 12 gives "12", and null gives "00".
     */
    public String getTimingOnHourString() {
        if (this.timingOnHour != null) {
            return (this.timingOnHour < 10 ? "0" : "") + this.timingOnHour;
        }
        return "00";
    }

    public void setTimingOnHour(Integer timingOnHour) {
        this.timingOnHour = timingOnHour;
    }

    public Integer getTimingOnMinute() {
        return this.timingOnMinute;
    }

    /**
     * Same padding for the on minute, so 5 gives "05".
     */
    public String getTimingOnMinuteString() {
        if (this.timingOnMinute != null) {
            return (this.timingOnMinute < 10 ? "0" : "") + this.timingOnMinute;
        }
        return "00";
    }

    public void setTimingOnMinute(Integer timingOnMinute) {
        this.timingOnMinute = timingOnMinute;
    }

    public String getTimingOffDate() {
        return this.timingOffDate;
    }

    public void setTimingOffDate(String timingOffDate) {
        this.timingOffDate = timingOffDate;
    }

    public Integer getTimingOffHour() {
        return this.timingOffHour;
    }

    /**
     * Same padding for the off hour.
     */
    public String getTimingOffHourString() {
        if (this.timingOffHour != null) {
            return (this.timingOffHour < 10 ? "0" : "") + this.timingOffHour;
        }
        return "00";
    }

    public void setTimingOffHour(Integer timingOffHour) {
        this.timingOffHour = timingOffHour;
    }

    public Integer getTimingOffMinute() {
        return this.timingOffMinute;
    }

    /**
     * Same padding for the off minute.
     */
    public String getTimingOffMinuteString() {
        if (this.timingOffMinute != null) {
            return (this.timingOffMinute < 10 ? "0" : "") + this.timingOffMinute;
        }
        return "00";
    }

    public void setTimingOffMinute(Integer timingOffMinute) {
        this.timingOffMinute = timingOffMinute;
    }

    public Boolean getTimingUseShifting() {
        return this.timingUseShifting;
    }

    public void setTimingUseShifting(Boolean timingUseShifting) {
        this.timingUseShifting = timingUseShifting;
    }

    public Integer getTimingTsFromDay0() {
        return this.timingTsFromDay0;
    }

    /**
     * Any value outside 0 to 6, such as the -1 default, takes slot 0 out of daysEnableList and the
     * four time lists.
     */
    public void setTimingTsFromDay0(Integer timingTsFromDay0) {
        this.timingTsFromDay0 = timingTsFromDay0;
    }

    public Integer getTimingTsFromHour0() {
        return this.timingTsFromHour0;
    }

    public void setTimingTsFromHour0(Integer timingTsFromHour0) {
        this.timingTsFromHour0 = timingTsFromHour0;
    }

    public Integer getTimingTsFromMinute0() {
        return this.timingTsFromMinute0;
    }

    public void setTimingTsFromMinute0(Integer timingTsFromMinute0) {
        this.timingTsFromMinute0 = timingTsFromMinute0;
    }

    public Integer getTimingTsToHour0() {
        return this.timingTsToHour0;
    }

    public void setTimingTsToHour0(Integer timingTsToHour0) {
        this.timingTsToHour0 = timingTsToHour0;
    }

    public Integer getTimingTsToMinute0() {
        return this.timingTsToMinute0;
    }

    public void setTimingTsToMinute0(Integer timingTsToMinute0) {
        this.timingTsToMinute0 = timingTsToMinute0;
    }

    public Integer getTimingTsFromDay1() {
        return this.timingTsFromDay1;
    }

    public void setTimingTsFromDay1(Integer timingTsFromDay1) {
        this.timingTsFromDay1 = timingTsFromDay1;
    }

    public Integer getTimingTsFromHour1() {
        return this.timingTsFromHour1;
    }

    public void setTimingTsFromHour1(Integer timingTsFromHour1) {
        this.timingTsFromHour1 = timingTsFromHour1;
    }

    public Integer getTimingTsFromMinute1() {
        return this.timingTsFromMinute1;
    }

    public void setTimingTsFromMinute1(Integer timingTsFromMinute1) {
        this.timingTsFromMinute1 = timingTsFromMinute1;
    }

    public Integer getTimingTsToHour1() {
        return this.timingTsToHour1;
    }

    public void setTimingTsToHour1(Integer timingTsToHour1) {
        this.timingTsToHour1 = timingTsToHour1;
    }

    public Integer getTimingTsToMinute1() {
        return this.timingTsToMinute1;
    }

    public void setTimingTsToMinute1(Integer timingTsToMinute1) {
        this.timingTsToMinute1 = timingTsToMinute1;
    }

    public Integer getTimingTsFromDay2() {
        return this.timingTsFromDay2;
    }

    public void setTimingTsFromDay2(Integer timingTsFromDay2) {
        this.timingTsFromDay2 = timingTsFromDay2;
    }

    public Integer getTimingTsFromHour2() {
        return this.timingTsFromHour2;
    }

    public void setTimingTsFromHour2(Integer timingTsFromHour2) {
        this.timingTsFromHour2 = timingTsFromHour2;
    }

    public Integer getTimingTsFromMinute2() {
        return this.timingTsFromMinute2;
    }

    public void setTimingTsFromMinute2(Integer timingTsFromMinute2) {
        this.timingTsFromMinute2 = timingTsFromMinute2;
    }

    public Integer getTimingTsToHour2() {
        return this.timingTsToHour2;
    }

    public void setTimingTsToHour2(Integer timingTsToHour2) {
        this.timingTsToHour2 = timingTsToHour2;
    }

    public Integer getTimingTsToMinute2() {
        return this.timingTsToMinute2;
    }

    public void setTimingTsToMinute2(Integer timingTsToMinute2) {
        this.timingTsToMinute2 = timingTsToMinute2;
    }

    public Integer getTimingTsFromDay3() {
        return this.timingTsFromDay3;
    }

    public void setTimingTsFromDay3(Integer timingTsFromDay3) {
        this.timingTsFromDay3 = timingTsFromDay3;
    }

    public Integer getTimingTsFromHour3() {
        return this.timingTsFromHour3;
    }

    public void setTimingTsFromHour3(Integer timingTsFromHour3) {
        this.timingTsFromHour3 = timingTsFromHour3;
    }

    public Integer getTimingTsFromMinute3() {
        return this.timingTsFromMinute3;
    }

    public void setTimingTsFromMinute3(Integer timingTsFromMinute3) {
        this.timingTsFromMinute3 = timingTsFromMinute3;
    }

    public Integer getTimingTsToHour3() {
        return this.timingTsToHour3;
    }

    public void setTimingTsToHour3(Integer timingTsToHour3) {
        this.timingTsToHour3 = timingTsToHour3;
    }

    public Integer getTimingTsToMinute3() {
        return this.timingTsToMinute3;
    }

    public void setTimingTsToMinute3(Integer timingTsToMinute3) {
        this.timingTsToMinute3 = timingTsToMinute3;
    }

    public Integer getTimingTsFromDay4() {
        return this.timingTsFromDay4;
    }

    public void setTimingTsFromDay4(Integer timingTsFromDay4) {
        this.timingTsFromDay4 = timingTsFromDay4;
    }

    public Integer getTimingTsFromHour4() {
        return this.timingTsFromHour4;
    }

    public void setTimingTsFromHour4(Integer timingTsFromHour4) {
        this.timingTsFromHour4 = timingTsFromHour4;
    }

    public Integer getTimingTsFromMinute4() {
        return this.timingTsFromMinute4;
    }

    public void setTimingTsFromMinute4(Integer timingTsFromMinute4) {
        this.timingTsFromMinute4 = timingTsFromMinute4;
    }

    public Integer getTimingTsToHour4() {
        return this.timingTsToHour4;
    }

    public void setTimingTsToHour4(Integer timingTsToHour4) {
        this.timingTsToHour4 = timingTsToHour4;
    }

    public Integer getTimingTsToMinute4() {
        return this.timingTsToMinute4;
    }

    public void setTimingTsToMinute4(Integer timingTsToMinute4) {
        this.timingTsToMinute4 = timingTsToMinute4;
    }

    public Integer getTimingTsFromDay5() {
        return this.timingTsFromDay5;
    }

    public void setTimingTsFromDay5(Integer timingTsFromDay5) {
        this.timingTsFromDay5 = timingTsFromDay5;
    }

    public Integer getTimingTsFromHour5() {
        return this.timingTsFromHour5;
    }

    public void setTimingTsFromHour5(Integer timingTsFromHour5) {
        this.timingTsFromHour5 = timingTsFromHour5;
    }

    public Integer getTimingTsFromMinute5() {
        return this.timingTsFromMinute5;
    }

    public void setTimingTsFromMinute5(Integer timingTsFromMinute5) {
        this.timingTsFromMinute5 = timingTsFromMinute5;
    }

    public Integer getTimingTsToHour5() {
        return this.timingTsToHour5;
    }

    public void setTimingTsToHour5(Integer timingTsToHour5) {
        this.timingTsToHour5 = timingTsToHour5;
    }

    public Integer getTimingTsToMinute5() {
        return this.timingTsToMinute5;
    }

    public void setTimingTsToMinute5(Integer timingTsToMinute5) {
        this.timingTsToMinute5 = timingTsToMinute5;
    }

    public Integer getTimingTsFromDay6() {
        return this.timingTsFromDay6;
    }

    public void setTimingTsFromDay6(Integer timingTsFromDay6) {
        this.timingTsFromDay6 = timingTsFromDay6;
    }

    public Integer getTimingTsFromHour6() {
        return this.timingTsFromHour6;
    }

    public void setTimingTsFromHour6(Integer timingTsFromHour6) {
        this.timingTsFromHour6 = timingTsFromHour6;
    }

    public Integer getTimingTsFromMinute6() {
        return this.timingTsFromMinute6;
    }

    public void setTimingTsFromMinute6(Integer timingTsFromMinute6) {
        this.timingTsFromMinute6 = timingTsFromMinute6;
    }

    public Integer getTimingTsToHour6() {
        return this.timingTsToHour6;
    }

    public void setTimingTsToHour6(Integer timingTsToHour6) {
        this.timingTsToHour6 = timingTsToHour6;
    }

    public Integer getTimingTsToMinute6() {
        return this.timingTsToMinute6;
    }

    public void setTimingTsToMinute6(Integer timingTsToMinute6) {
        this.timingTsToMinute6 = timingTsToMinute6;
    }

    /**
     * Joins date, hour and minute without padding, so hour 7 and minute 5 give the date followed
     * by " 7:5"; SimpleDateFormat accepts the one-digit fields because the colon separates them.
     * Returns null if the on date is empty or the text does not parse.
     */
    public Date getDateTimingOn() {
        Date date = null;
        if (this.getTimingOnDate().length() > 0) {
            // A new formatter is made on each call. It parses in the default time zone and is
            // lenient by default, so an out-of-range value such as minute 75 rolls over into the
            // next hour instead of failing.
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            try {
                date = sdf.parse(this.getTimingOnDate() + " " + this.getTimingOnHour() + ":" + this.getTimingOnMinute());
            } catch (ParseException e) {
            }
        }
        // A null result means either that no date is set or that parsing failed; callers cannot
        // tell which.
        return date;
    }

    /**
     * Builds the off moment in the same way as getDateTimingOn, from the off date, hour and
     * minute, and returns null on a parse failure.
     */
    public Date getDateTimingOff() {
        Date date = null;
        // The check reads the off date, so an empty off date yields null.
        if (this.getTimingOffDate().length() > 0) {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
            try {
                // Off hour 0 and minute 0 give " 0:0", which is midnight at the start of that
                // date.
                date = sdf.parse(this.getTimingOffDate() + " " + this.getTimingOffHour() + ":" + this.getTimingOffMinute());
            } catch (ParseException e) {
            }
        }
        return date;
    }

    /**
     * Marks the day of each used slot. With day0 = 2, day1 = 4 and the rest -1, the result is true
     * only at indexes 2 and 4. Two slots on the same day mark it once, and the range check keeps
     * any day outside 0 to 6 from indexing past the array.
     */
    public boolean[] daysEnableList() {
        boolean daysEnable[] = new boolean[7];

        if (timingTsFromDay0 >= 0 && timingTsFromDay0 < 7) { daysEnable[timingTsFromDay0] = true; }
        if (timingTsFromDay1 >= 0 && timingTsFromDay1 < 7) { daysEnable[timingTsFromDay1] = true; }
        if (timingTsFromDay2 >= 0 && timingTsFromDay2 < 7) { daysEnable[timingTsFromDay2] = true; }
        if (timingTsFromDay3 >= 0 && timingTsFromDay3 < 7) { daysEnable[timingTsFromDay3] = true; }
        if (timingTsFromDay4 >= 0 && timingTsFromDay4 < 7) { daysEnable[timingTsFromDay4] = true; }
        if (timingTsFromDay5 >= 0 && timingTsFromDay5 < 7) { daysEnable[timingTsFromDay5] = true; }
        if (timingTsFromDay6 >= 0 && timingTsFromDay6 < 7) { daysEnable[timingTsFromDay6] = true; }

        return daysEnable;
    }

    /**
     * Spreads slot start hours into a per-day array: day0 = 3 with start hour 8 puts 8 at index 3.
     * Days with no slot stay 0, so a 0 alone does not tell an unused day from a midnight start;
     * daysEnableList does. If two slots share a day, the higher-numbered slot is written last and
     * wins.
     */
    public int[] hoursFromList() {
        int hours[] = new int[7];
        if (timingTsFromDay0 >= 0 && timingTsFromDay0 < 7) { hours[timingTsFromDay0] = timingTsFromHour0; }
        if (timingTsFromDay1 >= 0 && timingTsFromDay1 < 7) { hours[timingTsFromDay1] = timingTsFromHour1; }
        if (timingTsFromDay2 >= 0 && timingTsFromDay2 < 7) { hours[timingTsFromDay2] = timingTsFromHour2; }
        if (timingTsFromDay3 >= 0 && timingTsFromDay3 < 7) { hours[timingTsFromDay3] = timingTsFromHour3; }
        if (timingTsFromDay4 >= 0 && timingTsFromDay4 < 7) { hours[timingTsFromDay4] = timingTsFromHour4; }
        if (timingTsFromDay5 >= 0 && timingTsFromDay5 < 7) { hours[timingTsFromDay5] = timingTsFromHour5; }
        if (timingTsFromDay6 >= 0 && timingTsFromDay6 < 7) { hours[timingTsFromDay6] = timingTsFromHour6; }
        return hours;
    }

    /**
     * Same layout and rules as hoursFromList, filled with slot start minutes.
     */
    public int[] minutesFromList() {
        int hours[] = new int[7];
        if (timingTsFromDay0 >= 0 && timingTsFromDay0 < 7) { hours[timingTsFromDay0] = timingTsFromMinute0; }
        if (timingTsFromDay1 >= 0 && timingTsFromDay1 < 7) { hours[timingTsFromDay1] = timingTsFromMinute1; }
        if (timingTsFromDay2 >= 0 && timingTsFromDay2 < 7) { hours[timingTsFromDay2] = timingTsFromMinute2; }
        if (timingTsFromDay3 >= 0 && timingTsFromDay3 < 7) { hours[timingTsFromDay3] = timingTsFromMinute3; }
        if (timingTsFromDay4 >= 0 && timingTsFromDay4 < 7) { hours[timingTsFromDay4] = timingTsFromMinute4; }
        if (timingTsFromDay5 >= 0 && timingTsFromDay5 < 7) { hours[timingTsFromDay5] = timingTsFromMinute5; }
        if (timingTsFromDay6 >= 0 && timingTsFromDay6 < 7) { hours[timingTsFromDay6] = timingTsFromMinute6; }
        return hours;
    }

    /**
     * Same layout, filled with slot end hours. After shiftingToTiming, an end given as hour 0
     * comes back here as 24.
     */
    public int[] hoursToList() {
        int hours[] = new int[7];
        if (timingTsFromDay0 >= 0 && timingTsFromDay0 < 7) { hours[timingTsFromDay0] = timingTsToHour0; }
        if (timingTsFromDay1 >= 0 && timingTsFromDay1 < 7) { hours[timingTsFromDay1] = timingTsToHour1; }
        if (timingTsFromDay2 >= 0 && timingTsFromDay2 < 7) { hours[timingTsFromDay2] = timingTsToHour2; }
        if (timingTsFromDay3 >= 0 && timingTsFromDay3 < 7) { hours[timingTsFromDay3] = timingTsToHour3; }
        if (timingTsFromDay4 >= 0 && timingTsFromDay4 < 7) { hours[timingTsFromDay4] = timingTsToHour4; }
        if (timingTsFromDay5 >= 0 && timingTsFromDay5 < 7) { hours[timingTsFromDay5] = timingTsToHour5; }
        if (timingTsFromDay6 >= 0 && timingTsFromDay6 < 7) { hours[timingTsFromDay6] = timingTsToHour6; }
        return hours;
    }

    /**
     * Same layout, filled with slot end minutes.
     */
    public int[] minutesToList() {
        int hours[] = new int[7];
        if (timingTsFromDay0 >= 0 && timingTsFromDay0 < 7) { hours[timingTsFromDay0] = timingTsToMinute0; }
        if (timingTsFromDay1 >= 0 && timingTsFromDay1 < 7) { hours[timingTsFromDay1] = timingTsToMinute1; }
        if (timingTsFromDay2 >= 0 && timingTsFromDay2 < 7) { hours[timingTsFromDay2] = timingTsToMinute2; }
        if (timingTsFromDay3 >= 0 && timingTsFromDay3 < 7) { hours[timingTsFromDay3] = timingTsToMinute3; }
        if (timingTsFromDay4 >= 0 && timingTsFromDay4 < 7) { hours[timingTsFromDay4] = timingTsToMinute4; }
        if (timingTsFromDay5 >= 0 && timingTsFromDay5 < 7) { hours[timingTsFromDay5] = timingTsToMinute5; }
        if (timingTsFromDay6 >= 0 && timingTsFromDay6 < 7) { hours[timingTsFromDay6] = timingTsToMinute6; }
        return hours;
    }

    /**
     * Null until shiftingToTiming has run and enabled at least this many days. A slot on day 1
     * starting at 8:30 gives 65.
     */
    public Integer getFrom0() {
        return from0;
    }

    /**
     * Length in half-hour units, also null before shiftingToTiming. It is zero when start and end
     * fall in the same half hour, and negative when the end comes before the start.
     */
    public Integer getDuration0() {
        return duration0;
    }

    /**
     * Slots 1 to 6 follow the same rules as slot 0.
     */
    public Integer getFrom1() {
        return from1;
    }

    public Integer getDuration1() {
        return duration1;
    }

    public Integer getFrom2() {
        return from2;
    }

    public Integer getDuration2() {
        return duration2;
    }

    public Integer getFrom3() {
        return from3;
    }

    public Integer getDuration3() {
        return duration3;
    }

    public Integer getFrom4() {
        return from4;
    }

    public Integer getDuration4() {
        return duration4;
    }

    public Integer getFrom5() {
        return from5;
    }

    public Integer getDuration5() {
        return duration5;
    }

    public Integer getFrom6() {
        return from6;
    }

    public Integer getDuration6() {
        return duration6;
    }

    // from/duration are counted in half-hour slots from the start of the week (48 per day)
    public void shiftingToTiming(boolean[] daysEnable, int[] toHour, int[] toMinute, int[] fromHour, int[] fromMinute) {
        // Fills slots 0, 1, 2 and so on in weekday order, one per enabled day, so slot k holds the
        // k-th enabled day. toHour and toMinute become the slot's start, and fromHour and
        // fromMinute its end. The four arrays must be at least as long as daysEnable. Slots past
        // the number of enabled days get day -1 and a null from and duration, so they are neither
        // listed nor sent. With more than seven entries enabled, the switch has no case for index
        // 7 or later, so those days are dropped.
        Integer index = 0;
        // Every slot is cleared before refilling, so a call with fewer enabled days than the last
        // one leaves no old day in the lists. Cleared slots keep their old hour and minute values,
        // which only matter once a day is set on them again.
        timingTsFromDay0 = -1;
        timingTsFromDay1 = -1;
        timingTsFromDay2 = -1;
        timingTsFromDay3 = -1;
        timingTsFromDay4 = -1;
        timingTsFromDay5 = -1;
        timingTsFromDay6 = -1;
        from0 = from1 = from2 = from3 = from4 = from5 = from6 = null;
        duration0 = duration1 = duration2 = duration3 = duration4 = duration5 = duration6 = null;

        // The loop runs over daysEnable.length. A shorter array scans only those days, and a
        // longer one can give n of 7 or more, which puts from at 336 or beyond and a day that the
        // list methods skip.
        for (int n=0; n < daysEnable.length; n++) {
            if (daysEnable[n]) {

                switch (index) {
                    case 0:
                        timingTsFromDay0 = n;
                        timingTsFromHour0 = toHour[n];
                        timingTsFromMinute0 = toMinute[n];
                        timingTsToHour0 = fromHour[n];
                        timingTsToMinute0 = fromMinute[n];
                        // An end hour of 0 is taken as midnight at the end of day n, and the
                        // minute is forced to 0, so an end of 0:30 also becomes 24:00. Example:
                        // start 22:00 and end 0:00 on day 0 give from 44 and duration 48 - 44 = 4.
                        if (timingTsToHour0 == 0) {
                            timingTsToHour0 = 24;
                            timingTsToMinute0 = 0;
                        }
                        // Minutes are cut down to whole half hours: 8:45 on day 1 gives 48 + 16 +
                        // 1 = 65, the same as 8:30. With start 8:30 and end 17:00 on day 1,
                        // duration is 48 + 34 + 0 - 65 = 17 half hours.
                        from0 = (n * 48) + (timingTsFromHour0 * 2) + (timingTsFromMinute0/30) ;
                        // Both ends carry the same n * 48, which cancels, so duration depends only
                        // on the times. An end before the start that is not hour 0, such as 18:00
                        // to 6:00, gives 12 - 36 = -24.
                        duration0 = (n * 48) + (timingTsToHour0 * 2) + ((timingTsToMinute0/30)) - from0;
                        break;
                    // Cases 1 to 6 repeat case 0 for their own slot fields, so a change to one
                    // case has to be made in all seven.
                    case 1:
                        timingTsFromDay1 = n;
                        timingTsFromHour1 = toHour[n];
                        timingTsFromMinute1 = toMinute[n];
                        timingTsToHour1 = fromHour[n];
                        timingTsToMinute1 = fromMinute[n];
                        if (timingTsToHour1 == 0) {
                            timingTsToHour1 = 24;
                            timingTsToMinute1 = 0;
                        }
                        from1 = (n * 48) + (timingTsFromHour1 * 2) + (timingTsFromMinute1/30) ;
                        duration1 = (n * 48) + (timingTsToHour1 * 2) + ((timingTsToMinute1/30)) - from1;
                        break;
                    case 2:
                        timingTsFromDay2 = n;
                        timingTsFromHour2 = toHour[n];
                        timingTsFromMinute2 = toMinute[n];
                        timingTsToHour2 = fromHour[n];
                        timingTsToMinute2 = fromMinute[n];
                        if (timingTsToHour2 == 0) {
                            timingTsToHour2 = 24;
                            timingTsToMinute2 = 0;
                        }
                        from2 = (n * 48) + (timingTsFromHour2 * 2) + (timingTsFromMinute2/30) ;
                        duration2 = (n * 48) + (timingTsToHour2 * 2) + ((timingTsToMinute2/30)) - from2;
                        break;
                    case 3:
                        timingTsFromDay3 = n;
                        timingTsFromHour3 = toHour[n];
                        timingTsFromMinute3 = toMinute[n];
                        timingTsToHour3 = fromHour[n];
                        timingTsToMinute3 = fromMinute[n];
                        if (timingTsToHour3 == 0) {
                            timingTsToHour3 = 24;
                            timingTsToMinute3 = 0;
                        }
                        from3 = (n * 48) + (timingTsFromHour3 * 2) + (timingTsFromMinute3/30) ;
                        duration3 = (n * 48) + (timingTsToHour3 * 2) + ((timingTsToMinute3/30)) - from3;
                        break;
                    case 4:
                        timingTsFromDay4 = n;
                        timingTsFromHour4 = toHour[n];
                        timingTsFromMinute4 = toMinute[n];
                        timingTsToHour4 = fromHour[n];
                        timingTsToMinute4 = fromMinute[n];
                        if (timingTsToHour4 == 0) {
                            timingTsToHour4 = 24;
                            timingTsToMinute4 = 0;
                        }
                        from4 = (n * 48) + (timingTsFromHour4 * 2) + (timingTsFromMinute4/30) ;
                        duration4 = (n * 48) + (timingTsToHour4 * 2) + ((timingTsToMinute4/30)) - from4;
                        break;
                    case 5:
                        timingTsFromDay5 = n;
                        timingTsFromHour5 = toHour[n];
                        timingTsFromMinute5 = toMinute[n];
                        timingTsToHour5 = fromHour[n];
                        timingTsToMinute5 = fromMinute[n];
                        if (timingTsToHour5 == 0) {
                            timingTsToHour5 = 24;
                            timingTsToMinute5 = 0;
                        }
                        from5 = (n * 48) + (timingTsFromHour5 * 2) + (timingTsFromMinute5/30) ;
                        duration5 = (n * 48) + (timingTsToHour5 * 2) + ((timingTsToMinute5/30)) - from5;
                        break;
                    case 6:
                        timingTsFromDay6 = n;
                        timingTsFromHour6 = toHour[n];
                        timingTsFromMinute6 = toMinute[n];
                        timingTsToHour6 = fromHour[n];
                        timingTsToMinute6 = fromMinute[n];
                        if (timingTsToHour6 == 0) {
                            timingTsToHour6 = 24;
                            timingTsToMinute6 = 0;
                        }
                        from6 = (n * 48) + (timingTsFromHour6 * 2) + (timingTsFromMinute6/30) ;
                        duration6 = (n * 48) + (timingTsToHour6 * 2) + ((timingTsToMinute6/30)) - from6;
                        break;
                }

                index++;
            }
        }
    }

    @Override
    public int describeContents() {
        // 0 declares that the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The fields are written in a fixed order that readFromParcel reads back one for one.
        // Adding, removing or reordering a write without the matching read shifts every later
        // value. The from and duration fields are not written.
        dest.writeInt(this.timingStatus);
        // Booleans go out as a single byte, 1 or 0. The ternary unboxes the field, so the field
        // must not be null.
        dest.writeByte((byte) (this.timingUseOnOff ? 1 : 0));
        dest.writeString(this.timingOnDate);
        dest.writeInt(this.timingOnHour);
        dest.writeInt(this.timingOnMinute);
        dest.writeString(this.timingOffDate);
        dest.writeInt(this.timingOffHour);
        dest.writeInt(this.timingOffMinute);
        dest.writeByte((byte) (this.timingUseShifting ? 1 : 0));
        dest.writeInt(this.timingTsFromDay0);
        dest.writeInt(this.timingTsFromHour0);
        dest.writeInt(this.timingTsFromMinute0);
        dest.writeInt(this.timingTsToHour0);
        dest.writeInt(this.timingTsToMinute0);
        dest.writeInt(this.timingTsFromDay1);
        dest.writeInt(this.timingTsFromHour1);
        dest.writeInt(this.timingTsFromMinute1);
        dest.writeInt(this.timingTsToHour1);
        dest.writeInt(this.timingTsToMinute1);
        dest.writeInt(this.timingTsFromDay2);
        dest.writeInt(this.timingTsFromHour2);
        dest.writeInt(this.timingTsFromMinute2);
        dest.writeInt(this.timingTsToHour2);
        dest.writeInt(this.timingTsToMinute2);
        dest.writeInt(this.timingTsFromDay3);
        dest.writeInt(this.timingTsFromHour3);
        dest.writeInt(this.timingTsFromMinute3);
        dest.writeInt(this.timingTsToHour3);
        dest.writeInt(this.timingTsToMinute3);
        dest.writeInt(this.timingTsFromDay4);
        dest.writeInt(this.timingTsFromHour4);
        dest.writeInt(this.timingTsFromMinute4);
        dest.writeInt(this.timingTsToHour4);
        dest.writeInt(this.timingTsToMinute4);
        dest.writeInt(this.timingTsFromDay5);
        dest.writeInt(this.timingTsFromHour5);
        dest.writeInt(this.timingTsFromMinute5);
        dest.writeInt(this.timingTsToHour5);
        dest.writeInt(this.timingTsToMinute5);
        dest.writeInt(this.timingTsFromDay6);
        dest.writeInt(this.timingTsFromHour6);
        dest.writeInt(this.timingTsFromMinute6);
        dest.writeInt(this.timingTsToHour6);
        dest.writeInt(this.timingTsToMinute6);
    }

    public KeyringTimingDataView(Parcel in) {
        // Field initializers run before this call, and readFromParcel then overwrites every field
        // that was written, leaving from and duration null.
        readFromParcel(in);
    }

    private void readFromParcel(Parcel in) {
        this.timingStatus = in.readInt();
        // Any nonzero byte is read back as true.
        this.timingUseOnOff = in.readByte() != 0;
        this.timingOnDate = in.readString();
        this.timingOnHour = in.readInt();
        this.timingOnMinute = in.readInt();
        this.timingOffDate = in.readString();
        this.timingOffHour = in.readInt();
        this.timingOffMinute = in.readInt();
        this.timingUseShifting = in.readByte() != 0;
        this.timingTsFromDay0 = in.readInt();
        this.timingTsFromHour0 = in.readInt();
        this.timingTsFromMinute0 = in.readInt();
        this.timingTsToHour0 = in.readInt();
        this.timingTsToMinute0 = in.readInt();
        this.timingTsFromDay1 = in.readInt();
        this.timingTsFromHour1 = in.readInt();
        this.timingTsFromMinute1 = in.readInt();
        this.timingTsToHour1 = in.readInt();
        this.timingTsToMinute1 = in.readInt();
        this.timingTsFromDay2 = in.readInt();
        this.timingTsFromHour2 = in.readInt();
        this.timingTsFromMinute2 = in.readInt();
        this.timingTsToHour2 = in.readInt();
        this.timingTsToMinute2 = in.readInt();
        this.timingTsFromDay3 = in.readInt();
        this.timingTsFromHour3 = in.readInt();
        this.timingTsFromMinute3 = in.readInt();
        this.timingTsToHour3 = in.readInt();
        this.timingTsToMinute3 = in.readInt();
        this.timingTsFromDay4 = in.readInt();
        this.timingTsFromHour4 = in.readInt();
        this.timingTsFromMinute4 = in.readInt();
        this.timingTsToHour4 = in.readInt();
        this.timingTsToMinute4 = in.readInt();
        this.timingTsFromDay5 = in.readInt();
        this.timingTsFromHour5 = in.readInt();
        this.timingTsFromMinute5 = in.readInt();
        this.timingTsToHour5 = in.readInt();
        this.timingTsToMinute5 = in.readInt();
        this.timingTsFromDay6 = in.readInt();
        this.timingTsFromHour6 = in.readInt();
        this.timingTsFromMinute6 = in.readInt();
        this.timingTsToHour6 = in.readInt();
        this.timingTsToMinute6 = in.readInt();
    }

    /**
     * Android's Parcelable contract needs this public static CREATOR field, which is used to
     * rebuild instances from a Parcel.
     */
    public static final Parcelable.Creator<KeyringTimingDataView> CREATOR = new Parcelable.Creator<KeyringTimingDataView>() {
        @Override
        public KeyringTimingDataView createFromParcel(Parcel source) {
            return new KeyringTimingDataView(source);
        }

        @Override
        public KeyringTimingDataView[] newArray(int size) {
            // Returns an array of the given size with every entry null.
            return new KeyringTimingDataView[size];
        }
    };
}
