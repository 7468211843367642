package com.welvalor.somfy.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.app.AlertDialog;

import com.welvalor.somfy.R;

/**
 * Small helpers shared by the screens: keyboard, links, vibration and the Play services check
 * done before opening the camera reader.
 */
public class UtilsActivitys {

    private static final String PLAY_SERVICES_PACKAGE = "com.google.android.gms";

    /**
     * Hides the soft keyboard opened for the view that has the focus. Does nothing when no view
     * has it.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * True when Google Play services is installed and enabled on the device. Otherwise an alert
     * says so and false is returned, so the caller does not open the camera reader.
     */
    public static boolean checkPlayServices(Activity activity) {
        try {
            ApplicationInfo info = activity.getPackageManager().getApplicationInfo(PLAY_SERVICES_PACKAGE, 0);
            if (info.enabled) {
                return true;
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.i("UtilsActivitys", "Play services not installed");
        }
        new AlertDialog.Builder(activity)
                .setMessage(activity.getString(R.string.play_services_needed))
                .setPositiveButton("Ok", null)
                .create().show();
        return false;
    }

    /**
     * Opens the url with whatever app handles ACTION_VIEW for it.
     */
    public static void openURL(Context context, String url) {
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        context.startActivity(browserIntent);
    }

    /**
     * Vibrates once for the given number of milliseconds.
     */
    public static void vibratePhone(Context context, short milliseconds) {
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(milliseconds, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(milliseconds);
        }
    }
}
