/*
 * Keeps the signed-in user's login, profile names and per-user passcode, fingerprint and
 * notification settings in a SecurePreferences store, and rebuilds them as a Credentials value.
 * Each static helper opens the same store and writes through an editor. It then pushes an event on
 * observableUpdateCreadentials: false after updates and true after logout. Per-user settings are
 * keyed by a base key plus "-" and the value held under KEY_USERID. That id is written by
 * saveCredentialsIsPasscodeEnable, and the setters fall back to "0" when it is absent. A separate
 * pair of static fields holds a guest-mode session id and opener id.
 */
package com.welvalor.somfy.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.welvalor.somfy.R;
import com.securepreferences.SecurePreferences;

import io.reactivex.subjects.PublishSubject;

/**
 * Instances are plain snapshots built by getCredentials; changing one through its setters does not
 * write back to storage.
 */
public class Credentials {

    private static final String PASS_SECURE = "SECURE_CREDENTIALS_PREF";
    public static final String KEY_USERNAME = "USERNAME";
    public static final String KEY_PASSWORD = "PASSWORD";
    public static final String KEY_USERID = "USERID";
    public static final String KEY_NAMEUSER = "NAMEUSER";
    public static final String KEY_SURNAMEUSER = "SURNAMEUSER";
    public static final String KEY_PASSCODE = "PASSCODE";
    public static final String KEY_PASSCODE_ENABLE = "PASSCODEENABLE";
    public static final String KEY_FINGERPRINT_ENABLE = "FINGERPRINTENABLE";
    public static final String KEY_NOTIFICATION_PUSH = "NOTIFICATIONPUSH";

    public static final String KEY_OLD_CREDENTIALS_DELETED = "KEY_OLD_CREDENTIALS_DELETED";

    public static final String KEY_SHOW_WARNING = "SHOW_WARNING";

    /**
     * Guest-mode values are static, shared by the whole process and never written to preferences;
     * they are set by the two-string constructor or setModeGuest and cleared by clearModeGuest.
     */
    private static String somfyPortalSID = null;
    private static String openerID = null;

    private String userId;
    private String user, pass;
    private String name;
    private String surname;

    private String pincode;
    private boolean pincodeEnable = false;
    private boolean fingerprintEnable = false;
    private boolean notificationsEnable = true;


    /**
     * Emits false after each settings or credential write and true after logout. As a
     * PublishSubject it delivers only to current subscribers, on the thread that made the write.
     */
    public static final PublishSubject<Boolean> observableUpdateCreadentials = PublishSubject.create();


    public Credentials(String userId, String user, String pass, String name, String surname, String pincode, boolean pincodeEnable, boolean fingerprintEnable, boolean notificationsEnables) {
        this.userId = userId;
        this.user = user;
        this.pass = pass;
        this.name = name;
        this.surname = surname;
        this.pincode = pincode;
        this.pincodeEnable = pincodeEnable;
        this.fingerprintEnable = fingerprintEnable;
        this.notificationsEnable = notificationsEnables;
    }

    /**
     * Only overwrites the static guest fields; the new object's own fields keep their defaults,
     * with null strings and notificationsEnable true.
     */
    public Credentials(String somfyPortalSID, String openerID) {
        Credentials.somfyPortalSID = somfyPortalSID;
        Credentials.openerID = openerID;
    }




    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }

    public String getPass() {
        return pass;
    }

    public void setPass(String pass) {
        this.pass = pass;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSurname() {
        return surname;
    }

    public void setSurname(String surname) {
        this.surname = surname;
    }

    public String getPincode() {
        return pincode;
    }

    public boolean isPincodeEnable() {
        return pincodeEnable;
    }

    public boolean isFingerprintEnable() {
        return fingerprintEnable;
    }

    public boolean isNotificationsEnable() {
        return notificationsEnable;
    }

    /**
     * Null parts are skipped, but a present surname always gets a leading space. Name "Ann" with a
     * null surname gives "Ann", a null name with surname "Lee" gives " Lee", and both null give an
     * empty string.
     */
    public String getFullName(){
        String fullName = "";
        if(getName()!=null) fullName += getName();
        if(getSurname()!=null) fullName += " "+getSurname();
        return fullName;
    }



    /**
     * Stores the login and profile, then returns the passcode-enabled flag previously saved for
     * this id. It returns null when no flag exists yet for that id.
     */
    public static Boolean saveCredentialsIsPasscodeEnable(Context context, String userName, String user, String pass, String name, String surname, String pincode) {

        Boolean res = null;
        SecurePreferences sharedPrefs = new SecurePreferences(context, PASS_SECURE, context.getString(R.string.secure_pref_file));

        // Read before the writes below, so the result reflects the state prior to this call.
        if(sharedPrefs.contains(KEY_PASSCODE_ENABLE+"-"+userName)){
            res = sharedPrefs.getBoolean(KEY_PASSCODE_ENABLE+"-"+userName, false);
        }

        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(KEY_USERNAME, user);
        editor.putString(KEY_PASSWORD, pass);
        // The userName parameter, not user, becomes the id that suffixes every per-user key; the
        // setters and getCredentials read it back from KEY_USERID.
        editor.putString(KEY_USERID, userName);
        // A null or empty pincode keeps any passcode already stored for this id.
        if(pincode != null && pincode.length()>0) {
            editor.putString(KEY_PASSCODE+"-"+userName, pincode);
        }
        // A null name or surname keeps the previously stored value.
        if(name != null) {
            editor.putString(KEY_NAMEUSER, name);
        }
        if(surname != null) {
            editor.putString(KEY_SURNAMEUSER, surname);
        }

        editor.apply();

        observableUpdateCreadentials.onNext(false);

        return res;
    }

    public static void setPassCodeEnable(Context context, boolean isEnable, boolean fingerPrint, String pin){
        SecurePreferences sharedPrefs = new SecurePreferences(context, PASS_SECURE, context.getString(R.string.secure_pref_file));
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // Falls back to "0" when no id is stored, so the flags are then written under keys ending
        // in "-0".
        String userName = sharedPrefs.getString(KEY_USERID, "0");
        editor.putBoolean(KEY_PASSCODE_ENABLE+"-"+userName, isEnable);
        // Disabling writes only the enabled flag; the stored pin and fingerprint flag remain.
        // getCredentials then returns a null pin, because it reads the pin only while the flag is
        // true.
        if(isEnable) {
            editor.putBoolean(KEY_FINGERPRINT_ENABLE+"-"+userName, fingerPrint);
            editor.putString(KEY_PASSCODE+"-"+userName, pin);
        }
        editor.apply();

        observableUpdateCreadentials.onNext(false);

    }

    public static void setFingerPrint(Context context, boolean isEnable){
        SecurePreferences sharedPrefs = new SecurePreferences(context, PASS_SECURE, context.getString(R.string.secure_pref_file));
        String userName = sharedPrefs.getString(KEY_USERID, "0");
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean(KEY_FINGERPRINT_ENABLE+"-"+userName, isEnable);
        editor.apply();

        observableUpdateCreadentials.onNext(false);
    }

    public static void setNotificationPushEnable(Context context, boolean isEnable){
        SecurePreferences sharedPrefs = new SecurePreferences(context, PASS_SECURE, context.getString(R.string.secure_pref_file));
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // One key for all users, unlike the passcode and fingerprint flags.
        editor.putBoolean(KEY_NOTIFICATION_PUSH, isEnable);
        editor.apply();

        observableUpdateCreadentials.onNext(false);
    }


    public static void setShowWarning(Context context, boolean show){
        SecurePreferences sharedPrefs = new SecurePreferences(context, PASS_SECURE, context.getString(R.string.secure_pref_file));
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putBoolean(KEY_SHOW_WARNING, show);
        editor.apply();

        observableUpdateCreadentials.onNext(false);
    }

    public static Boolean showWarning(Context context){
        SecurePreferences sharedPrefs = new SecurePreferences(context, PASS_SECURE, context.getString(R.string.secure_pref_file));
        // Defaults to true, so the warning is reported as shown until setShowWarning(false) is
        // saved.
        return sharedPrefs.getBoolean(KEY_SHOW_WARNING, true);
    }



    public static void updatePassword(Context context, String pass) {
        SecurePreferences sharedPrefs = new SecurePreferences(context, PASS_SECURE, context.getString(R.string.secure_pref_file));
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.putString(KEY_PASSWORD, pass);
        editor.apply();

        observableUpdateCreadentials.onNext(false);
    }



    public static void updateUserInfo(Context context, String name, String surname){
        Log.i("CREDENTIALS", "Update User Info" );
        SecurePreferences sharedPrefs = new SecurePreferences(context, PASS_SECURE, context.getString(R.string.secure_pref_file));
        SharedPreferences.Editor editor = sharedPrefs.edit();
        // Null or empty values leave the stored names unchanged.
        if(name != null && name.length()>0) {
            editor.putString(KEY_NAMEUSER, name);
        }
        if(surname != null && surname.length()>0) {
            editor.putString(KEY_SURNAMEUSER, surname);
        }
        editor.apply();
        observableUpdateCreadentials.onNext(false);
    }

    public static Credentials getCredentials(Context context){

        Log.i("CREDENTIALS", "get credentials");

        SecurePreferences sharedPrefs = new SecurePreferences(context, PASS_SECURE, context.getString(R.string.secure_pref_file));

        String userName =  sharedPrefs.getString(KEY_USERNAME, null);
        String passw =  sharedPrefs.getString(KEY_PASSWORD, null);
        String userId = sharedPrefs.getString(KEY_USERID, null);
        String userName2 =  sharedPrefs.getString(KEY_NAMEUSER, null);
        String userSurname =  sharedPrefs.getString(KEY_SURNAMEUSER, null);
        Boolean isEnablePasscode = sharedPrefs.getBoolean(KEY_PASSCODE_ENABLE+"-"+userId, false);
        String passcode = null;
        // The pin is loaded only while its flag is true, so a disabled passcode comes back as null
        // even if a pin is still stored.
        if (isEnablePasscode){
            passcode = sharedPrefs.getString(KEY_PASSCODE+"-"+userId, null);
        }

        boolean isEnableFingerPrint = sharedPrefs.getBoolean(KEY_FINGERPRINT_ENABLE+"-"+userId, false);
        // Notifications count as on when the setting was never saved.
        boolean isEnableNotificationPush = sharedPrefs.getBoolean(KEY_NOTIFICATION_PUSH, true);

        // Both username and password must be stored; the other fields may be null in the result.
        if(userName ==null || passw==null) return null;
        else return new Credentials(userId, userName, passw, userName2, userSurname, passcode, isEnablePasscode, isEnableFingerPrint, isEnableNotificationPush);
    }

    /**
     * Removes only login and profile keys. Per-user passcode and fingerprint entries and the
     * shared notification and warning flags stay, and a later save with the same id sees them
     * again. commit writes synchronously before subscribers receive true.
     */
    public static void logout(Context context) {
        SharedPreferences sharedPrefs = new SecurePreferences(context, PASS_SECURE, context.getString(R.string.secure_pref_file));
        SharedPreferences.Editor editor = sharedPrefs.edit();
        editor.remove(KEY_USERNAME);
        editor.remove(KEY_PASSWORD);
        editor.remove(KEY_NAMEUSER);
        editor.remove(KEY_SURNAMEUSER);
        editor.remove(KEY_USERID);
        editor.commit();

        observableUpdateCreadentials.onNext(true);

    }

    /**
     * One-time wipe of the plain preferences file named by R.string.pref_file; the marker flag
     * turns later calls into no-ops. Android applies clear before the puts of the same editor
     * whatever the call order, so the marker written here survives the clear.
     */
    public static void deleteOldCredentials(Context context){
        SharedPreferences sharedPrefs = context.getSharedPreferences(context.getString(R.string.pref_file), Context.MODE_PRIVATE);
        boolean isDeleted = sharedPrefs.getBoolean(KEY_OLD_CREDENTIALS_DELETED, false);
        Log.i("CREDENTIALS", "DELETED OLD?");
        if(!isDeleted){
            Log.i("CREDENTIALS", "YES DELETED OLD");
            SharedPreferences.Editor editor = sharedPrefs.edit();
            editor.clear();
            editor.putBoolean(KEY_OLD_CREDENTIALS_DELETED, true);
            editor.commit();
        }
    }

    public static String getOpenerID() {
        return openerID;
    }

    public static String getSomfyPortalSID() {
        return somfyPortalSID;
    }

    /**
     * Same effect as the two-string constructor, without creating an object.
     */
    public static void setModeGuest(String somfyPortalSID, String openerID) {
        Credentials.somfyPortalSID = somfyPortalSID;
        Credentials.openerID = openerID;
    }

    /**
     * Afterwards both getOpenerID and getSomfyPortalSID return null.
     */
    public static void clearModeGuest() {
        Credentials.somfyPortalSID = null;
       Credentials.openerID = null;
    }
}
