/*
 * Turns error and status keys into text from the app's Android string resources, using a Context
 * kept in a static field. initialize must run first; until then getMessage gives null. Known keys
 * map to a resource, and a few alternate spellings share one resource. Any other non-null key is
 * returned as is, so unmapped codes still reach the screen. getLocalizationMessage does the same
 * for a small set of UI labels.
 */
package com.welvalor.somfy.utils;

import android.content.Context;

import com.welvalor.somfy.R;

public class CodeMessage {


    /**
     * Shared by both lookups and holding whatever Context was last passed to initialize, so a
     * later call replaces it for every caller.
     */
    private static Context c;

    /**
     * Must be called before either lookup can return resource text; calling it again swaps the
     * Context used by both.
     */
    public static void initialize(Context context) {
        c = context;
    }

    /**
     * Returns null when key is null or initialize has not run, the resource text for a known key,
     * and the key itself otherwise; for example getMessage("FOO") gives "FOO", while
     * getMessage("_ERROR_NO_NETWORK") gives the text of that string resource.
     */
    public static String getMessage(String key) {
        // Checked before the switch because switching on a null String throws
        // NullPointerException.
        if (key==null || c==null) {
            return null;
        }
        // Each case reads its resource at call time rather than caching it, so a Context replaced
        // through initialize takes effect on the next call. Each case names an R.string field, so
        // a new case compiles only once that resource exists.
        switch (key){
            case "_ERROR_NO_NETWORK": return c.getString(R.string._ERROR_NO_NETWORK);

            case "_CORE_LANG_ERROR_INVALID_GMT_DATE_TIME":  return c.getString(R.string._CORE_LANG_ERROR_INVALID_GMT_DATE_TIME);
            case "_CORE_LANG_ERROR_INVALID_AUDIO":  return c.getString(R.string._CORE_LANG_ERROR_INVALID_AUDIO);
            case "_CORE_LANG_ERROR_INVALID_EMAIL":  return c.getString(R.string._CORE_LANG_ERROR_INVALID_EMAIL);
            case "_CORE_LANG_ERROR_INVALID_IMAGE":  return c.getString(R.string._CORE_LANG_ERROR_INVALID_IMAGE);
            case "_CORE_LANG_ERROR_INVALID_NUMBER":  return c.getString(R.string._CORE_LANG_ERROR_INVALID_NUMBER);
            case "_CORE_LANG_ERROR_INVALID_SHORT_STRING":  return c.getString(R.string._CORE_LANG_ERROR_INVALID_SHORT_STRING);
            case "_CORE_LANG_ERROR_INVALID_LONG_STRING":  return c.getString(R.string._CORE_LANG_ERROR_INVALID_LONG_STRING);
            case "_CORE_LANG_ERROR_USER_NOT_ALLOWED":  return c.getString(R.string._CORE_LANG_ERROR_USER_NOT_ALLOWED);
            case "_CORE_LANG_ERROR_TITLE": return c.getString(R.string._CORE_LANG_ERROR_TITLE);
            case "_CORE_LANG_ERROR_VALUE": return c.getString(R.string._CORE_LANG_ERROR_VALUE);
            case "_CORE_LANG_ERROR_NOT_FOUND": return c.getString(R.string._CORE_LANG_ERROR_NOT_FOUND);
            case "_CORE_LANG_ERROR_NOT_OWNER": return c.getString(R.string._CORE_LANG_ERROR_NOT_OWNER);


            case "_CORE_LANG_ERROR_NOT_EQUAL": return c.getString(R.string._CORE_LANG_ERROR_NOT_EQUAL);
            case "_CORE_LANG_ERROR_DATABASE_DUPLICATE": return c.getString(R.string._CORE_LANG_ERROR_DATABASE_DUPLICATE);
            case "_CORE_LANG_PASSWORD_TOO_MANY_ATTEMPTS": return c.getString(R.string._CORE_LANG_PASSWORD_TOO_MANY_ATTEMPTS);
            case "_CORE_LANG_ERROR_VALUE_UNEXPECTED": return c.getString(R.string._CORE_LANG_ERROR_VALUE_UNEXPECTED);
            case "_CORE_LANG_ERROR_FILE_SIZE": return c.getString(R.string._CORE_LANG_ERROR_FILE_SIZE);
            case "_CORE_LANG_ERROR_PUSH": return c.getString(R.string._CORE_LANG_ERROR_PUSH);
            case "_CORE_LANG_ERROR_UNDEFINED": return c.getString(R.string._CORE_LANG_ERROR_UNDEFINED);
            case "_CORE_LANG_ERROR_FILE_EXTENSION": return c.getString(R.string._CORE_LANG_ERROR_FILE_EXTENSION);
            case "_CORE_LANG_ERROR_NO_DEVICE_FOUND": return c.getString(R.string._CORE_LANG_ERROR_NO_DEVICE_FOUND);
            case "_CORE_LANG_ERROR_PASSWORD_TOO_EASY": return c.getString(R.string._CORE_LANG_ERROR_PASSWORD_TOO_EASY);

            // invalid_grant has no body of its own and falls through, so it yields the same text
            // as _CORE_LANG_ERROR_LOGIN_OR_PWD_INVALID.
            case "invalid_grant":
            case "_CORE_LANG_ERROR_LOGIN_OR_PWD_INVALID": return c.getString(R.string._CORE_LANG_ERROR_LOGIN_OR_PWD_INVALID);

            case "_LANG_OTP_NO_MATCH": return c.getString(R.string._LANG_OTP_NO_MATCH);
            case "_CORE_LANG_ERROR_PAGE_DENIED": return c.getString(R.string._CORE_LANG_ERROR_PAGE_DENIED);

            case "_LANG_ERROR_PHONE_NUMBER_ALREADY_ASSIGNED": return c.getString(R.string._LANG_ERROR_PHONE_NUMBER_ALREADY_ASSIGNED);
            case "_CORE_LANG_ERROR_NUMBER_NO_ZERO_HEAD": return c.getString(R.string._CORE_LANG_ERROR_NUMBER_NO_ZERO_HEAD);
            case "_CORE_LANG_ERROR_CANNOT_NOTIFY": return c.getString(R.string._CORE_LANG_ERROR_CANNOT_NOTIFY);
            case "_CORE_LANG_ERROR_INVALID_TIMEZONE": return c.getString(R.string._CORE_LANG_ERROR_INVALID_TIMEZONE);
            case "_CORE_LANG_ERROR_NUMBER_NOT_ENOUGH_DIGIT": return c.getString(R.string._CORE_LANG_ERROR_NUMBER_NOT_ENOUGH_DIGIT);
            case "_CORE_LANG_ERROR_SMS_NOT_SENT": return c.getString(R.string._CORE_LANG_ERROR_SMS_NOT_SENT);
            case "_CORE_LANG_ERROR_INVALID_PUSH_ID": return c.getString(R.string._CORE_LANG_ERROR_INVALID_PUSH_ID);
            case "_LANG_ERROR_INVITATION_NOT_VALID": return c.getString(R.string._LANG_ERROR_INVITATION_NOT_VALID);

            case "_CORE_LANG_ERROR_LOGIN_NOT_UNIQUE":  return c.getString(R.string._CORE_LANG_ERROR_LOGIN_NOT_UNIQUE);
            case "_CORE_LANG_ERROR_BASE64_ENCODING":  return c.getString(R.string._CORE_LANG_ERROR_BASE64_ENCODING);
            case "_CORE_LANG_ERROR_DATABASE_MISSING_DATA":  return c.getString(R.string._CORE_LANG_ERROR_DATABASE_MISSING_DATA);
            case "_CORE_LANG_ERROR_BAD_UID":  return c.getString(R.string._CORE_LANG_ERROR_BAD_UID);
            case "_CORE_LANG_ERROR_INVALID_PINCODE":  return c.getString(R.string._CORE_LANG_ERROR_INVALID_PINCODE);
            case "_CORE_LANG_ERROR_INVALID_PHONE_NUMBER":  return c.getString(R.string._CORE_LANG_ERROR_INVALID_PHONE_NUMBER);
            case "_CORE_LANG_ERROR_INVALID_KEY":  return c.getString(R.string._CORE_LANG_ERROR_INVALID_KEY);
            case "_CORE_LANG_ERROR_INVALID_UID":  return c.getString(R.string._CORE_LANG_ERROR_INVALID_UID);
            case "_CORE_LANG_ERROR_INVALID_URL":  return c.getString(R.string._CORE_LANG_ERROR_INVALID_URL);

            case "_CORE_LANG_ERROR_NUMBER_OUTSIDE_BOUNDS": return c.getString(R.string._CORE_LANG_ERROR_NUMBER_OUTSIDE_BOUNDS);
            case "_CORE_LANG_ERROR_DATABASE_OVERLOAD": return c.getString(R.string._CORE_LANG_ERROR_DATABASE_OVERLOAD);
            case "_CORE_LANG_ERROR_INVALID_DATE_TIME":  return c.getString(R.string._CORE_LANG_ERROR_INVALID_DATE_TIME);
            case "_LANG_ERROR_NO_KEYS":  return c.getString(R.string._LANG_ERROR_NO_KEYS);

            case "_CORE_LANG_ERROR_REMOTE_ACTION": return c.getString(R.string._CORE_LANG_ERROR_REMOTE_ACTION);
            case "_CORE_LANG_ERROR_EMAIL_SERVER":  return c.getString(R.string._CORE_LANG_ERROR_EMAIL_SERVER);

            case "_CORE_LANG_ERROR_DATABASE":  return c.getString(R.string._CORE_LANG_ERROR_DATABASE);
            case "_CORE_LANG_ERROR_BACK_HOME":  return c.getString(R.string._CORE_LANG_ERROR_BACK_HOME);
            // error.unknown shares this case, so it produces the same communication error text as
            // the label beside it.
            case "_CORE_LANG_ERROR_COMMUNICATION":  case "error.unknown": return c.getString(R.string._CORE_LANG_ERROR_COMMUNICATION);
            case "_CORE_LANG_ERROR_FILE_UPLOAD_FAILED":  return c.getString(R.string._CORE_LANG_ERROR_FILE_UPLOAD_FAILED);
            case "_CORE_LANG_ERROR_MISSING_PARAMETER":  return c.getString(R.string._CORE_LANG_ERROR_MISSING_PARAMETER);

            case "_ERROR_OPERATION_NOT_ALLOWED":  return c.getString(R.string._ERROR_OPERATION_NOT_ALLOWED);
            case "_LANG_PWD_UPDATED": return c.getString(R.string._LANG_PWD_UPDATED);
            case "_LANG_CONFIRM_EMAIL_ALREADY_SENT": return c.getString(R.string._LANG_CONFIRM_EMAIL_ALREADY_SENT);
            case "_LANG_OTP_ALREADY_SENT": return c.getString(R.string._LANG_OTP_ALREADY_SENT);
            case "_LANG_ERROR_EMAIL_ALREADY_ASSIGNED": return c.getString(R.string._LANG_ERROR_EMAIL_ALREADY_ASSIGNED);
            case "_CORE_LANG_ERROR_DATES_INVERTED": return c.getString(R.string._CORE_LANG_ERROR_DATES_INVERTED);
            case "_LANG_ACCOUNT_ERROR_ALREADY_USED": return c.getString(R.string._LANG_ACCOUNT_ERROR_ALREADY_USED);
            case "_CORE_LANG_ERROR_INVALID_TIME_FORMAT": return c.getString(R.string._CORE_LANG_ERROR_INVALID_TIME_FORMAT);
            case "_LANG_RESET_PWD_SENT_BY_EMAIL": return c.getString(R.string._LANG_RESET_PWD_SENT_BY_EMAIL);
            case "_LANG_DEVICE_ERROR_ALREADY_REGISTERED": return c.getString(R.string._LANG_DEVICE_ERROR_ALREADY_REGISTERED);
            case "_LANG_DEVICE_DELETED": return c.getString(R.string._LANG_DEVICE_DELETED);
            case "_LANG_DEVICE_REGISTERED": return c.getString(R.string._LANG_DEVICE_REGISTERED);
            case "_LANG_PWD_NO_MATCH": return c.getString(R.string._LANG_PWD_NO_MATCH);
            case "_CORE_LANG_ERROR_IMAGE_DIMENSION_TOO_BIG": return c.getString(R.string._CORE_LANG_ERROR_IMAGE_DIMENSION_TOO_BIG);
            case "_CORE_LANG_ERROR_USER_NOT_LOGGED": return c.getString(R.string._CORE_LANG_ERROR_USER_NOT_LOGGED);
            case "_CORE_LANG_ERROR_INSUFFICIENT_RIGHT": return c.getString(R.string._CORE_LANG_ERROR_INSUFFICIENT_RIGHT);
            case "_CORE_LANG_ERROR_INVALID_EMPTY_VALUE": return c.getString(R.string._CORE_LANG_ERROR_INVALID_EMPTY_VALUE);
            case "_LANG_OTP_SENT_4_MOBILE": return c.getString(R.string._LANG_OTP_SENT_4_MOBILE);
            case "_LANG_ERROR_USER_NOT_FOUND": return c.getString(R.string._LANG_ERROR_USER_NOT_FOUND);
            case "_LANG_OTP_SENT_4_EMAIL": return c.getString(R.string._LANG_OTP_SENT_4_EMAIL);

            case "_LANG_DEVICE_ERROR_OCSN": return c.getString(R.string._LANG_DEVICE_ERROR_OCSN);
            case "_LANG_ERROR_ALREADY_ASSIGNED": return c.getString(R.string._LANG_ERROR_ALREADY_ASSIGNED);
            // A third spelling that reaches the same login or password resource as invalid_grant
            // and _CORE_LANG_ERROR_LOGIN_OR_PWD_INVALID.
            case "error.invalid.grant":
                return c.getString(R.string._CORE_LANG_ERROR_LOGIN_OR_PWD_INVALID);
        }

        // Reached by any non-null key with no case once a Context is set, so an unmapped code is
        // shown raw instead of being lost; e.g. "_SOME_NEW_CODE" returns "_SOME_NEW_CODE".
        return key;
    }

    /**
     * Maps three UI labels to resource text and leaves every other key unchanged. With no Context,
     * every key, including these three, is returned as given.
     */
    public static String getLocalizationMessage(String key) {
        // Default result, so unmatched keys and the no-Context case both end by returning the
        // input.
        String finalKey = key;
        if (c != null) {
            // Once initialize has run, key must be non-null, because a switch on a null String
            // throws NullPointerException. Before that, the guard above skips the switch and a
            // null key is simply returned.
            switch (key) {
                // Keypad assigns the text and breaks to the shared return, while Tag and Error
                // return directly; both paths give resource text.
                case "Keypad":
                    finalKey = c.getString(R.string.keypad_text);
                    break;
                case "Tag": return c.getString(R.string.tag);
                case "Error": return c.getString(R.string.error);
            }
        }
        return finalKey;
    }

}
