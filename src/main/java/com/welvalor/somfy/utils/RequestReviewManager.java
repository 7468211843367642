/*
 * Schedule for asking the user to rate the app, kept in a private preferences file. start runs
 * first on each launch: it compares the stored version code and last prompt time with now, then
 * sets the in-memory mustPromptRequestReview flag. checkTriggerRequestReview shows the rating
 * dialog while that flag is set. The dialog's buttons write back to the stored keys through
 * stopPrompt and rateGooglePlay, which set the gap before the next prompt or stop prompts until
 * the version code changes. One shared instance holds the flag between these calls.
 */
package com.welvalor.somfy.utils;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.appcompat.app.AlertDialog;

import com.welvalor.somfy.BuildConfig;
import com.welvalor.somfy.R;
import com.welvalor.somfy.view.requestreview.NoReviewActivity;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class RequestReviewManager implements Serializable {

    public static final String KEY_FIRST_PROMPTED_AFTER_UPDATE = "KEY_FIRST_PROMPTED_AFTER_UPDATE";
    public static final String KEY_STOP_PROMTED = "KEY_STOP_PROMTED";
    public static final String KEY_LAST_DATE_PROMPTED = "KEY_LAST_DATE_PROMPTED";
    public static final String KEY_LAST_VERSION_PROMPTED = "KEY_LAST_VERSION_PROMPTED";
    public static final int INTERVAL_DAYS_AFTER_UPDATE = 7;
    public static final int INTERVAL_DAYS_AFTER_SHOW = 2;

    /**
     * volatile, so the double-checked creation in sharedInstance hands other threads a fully built
     * instance.
     */
    private static volatile RequestReviewManager sharedInstance = null;
    private boolean mustPromptRequestReview = true;

    private RequestReviewManager() {
        // Any construction after the first throws, so only the instance made by sharedInstance
        // exists.
        if (sharedInstance != null) {
            throw new RuntimeException("Use sharedInstance() method to get the single instance of this class.");
        }
    }

    public static RequestReviewManager sharedInstance() {
        if (sharedInstance == null) {
            synchronized (RequestReviewManager.class) {
                if (sharedInstance == null) {
                    sharedInstance = new RequestReviewManager();
                }
            }
        }
        return sharedInstance;
    }

    /**
     * On deserialization the stream's copy is replaced by the shared instance.
     */
    protected RequestReviewManager readResolve() {
        return sharedInstance();
    }

    /**
     * Run once per launch to set mustPromptRequestReview from the stored schedule: true only once
     * the interval has passed, with no stop flag stored. A null context leaves the flag at its
     * default of true.
     */
    public void start(Context context) {
        if (context != null) {
            SharedPreferences sharedPref = context.getSharedPreferences(
                    context.getString(R.string.reviews_pref_file), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();

            boolean stopPromptRequestReview = sharedPref.getBoolean(KEY_STOP_PROMTED, false);
            Log.i("RequestReviewManager", "STOP PROMPT REQUEST REVIEW? " + (stopPromptRequestReview ? "true" : "false"));

            int currentVersionCode = BuildConfig.VERSION_CODE;
            Log.i("RequestReviewManager", "VERSION CODE: " + currentVersionCode);

            int lastPromptedVersionCode = sharedPref.getInt(KEY_LAST_VERSION_PROMPTED, 0);
            Log.i("RequestReviewManager", "LAST VERSION CODE: " + lastPromptedVersionCode);

            // Cleared before the checks, so any path below that does not set it leaves no prompt
            // for this launch.
            mustPromptRequestReview = false;
            // A stored 0 means no earlier launch. The time and version are recorded, so the first
            // prompt comes once the interval after this install has passed.
            if (lastPromptedVersionCode != 0) {
                // A new version code restarts the schedule. The stop flag and first-prompt marker
                // are cleared and now becomes the last date, so there is no prompt this launch and
                // the next one waits out the 7-day interval.
                if (currentVersionCode != lastPromptedVersionCode) {
                    editor.putBoolean(KEY_STOP_PROMTED, false);
                    editor.remove(KEY_FIRST_PROMPTED_AFTER_UPDATE);
                    editor.putLong(KEY_LAST_DATE_PROMPTED, new Date().getTime());
                    editor.putInt(KEY_LAST_VERSION_PROMPTED, currentVersionCode);
                }
                else {
                    if (!stopPromptRequestReview) {
                        long lastPromptedDateMillis = sharedPref.getLong(KEY_LAST_DATE_PROMPTED, 0);
                        // With no stored date, no prompt is due.
                        if (lastPromptedDateMillis != 0) {
                            // Hours to wait: 2 × 24 = 48 once stopPrompt has stored the
                            // first-prompt marker since the last version change, otherwise 7 × 24
                            // = 168.
                            double interval = sharedPref.contains(KEY_FIRST_PROMPTED_AFTER_UPDATE) ? (INTERVAL_DAYS_AFTER_SHOW * 24) : (INTERVAL_DAYS_AFTER_UPDATE * 24);
                            Date lastPromptedDate = new Date(lastPromptedDateMillis);
                            Calendar cal = Calendar.getInstance();
                            cal.setTime(lastPromptedDate);
                            Date lastCal = cal.getTime();
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                            Log.i("RequestReviewManager", "LAST DATE: " + sdf.format(lastCal));
                            // interval is in hours, the calendar is advanced in minutes
                            cal.add(Calendar.MINUTE, (int) (interval * 60.0 + 0.0));
                            Log.i("RequestReviewManager", "LAST DATE + INTERVAL " + (interval * 60.0 + 0.0) + ": " + sdf.format(cal.getTime()));
                            // Example: 168 hours become 10080 minutes, so a date stored at noon
                            // makes the prompt due only after noon seven days later; now must be
                            // strictly after that moment.
                            mustPromptRequestReview = new Date().after(cal.getTime());
                        }
                    }
                }
            }
            else {
                editor.putLong(KEY_LAST_DATE_PROMPTED, new Date().getTime());
                editor.putInt(KEY_LAST_VERSION_PROMPTED, currentVersionCode);
            }
            editor.apply();

            Log.i("RequestReviewManager", "MUST PROMPT REQUEST REVIEW? " + (mustPromptRequestReview ? "true" : "false"));
        }
    }

    private void showRequestReviewAlert(Context context) {
        if (context != null) {
            SharedPreferences sharedPref = context.getSharedPreferences(
                    context.getString(R.string.reviews_pref_file), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();

            // The show time becomes the new last date, so the next interval counts from this
            // dialog and not from the launch.
            editor.putLong(KEY_LAST_DATE_PROMPTED, new Date().getTime());
            editor.apply();

            new AlertDialog.Builder(context).setMessage(context.getString(R.string.rate_somfy_keys_alert_text)).setTitle(context.getString(R.string.review))
                    .setPositiveButton(context.getString(R.string.button_yes), (dialog, id) -> {
                rateGooglePlay(context);
                dialog.cancel();
            })
                    .setNegativeButton(context.getString(R.string.button_no), (dialog, id) -> {
                // No only clears the in-memory flag and opens NoReviewActivity; the stored keys
                // stay as they were written when the dialog was shown.
                mustPromptRequestReview = false;
                NoReviewActivity.start(context);
                dialog.cancel();
            }).setNeutralButton(context.getString(R.string.later), (dialog, id) -> {
                stopPrompt(false, context);
                dialog.cancel();
            }).create().show();
        }
    }

    /**
     * Records an answer to a prompt. With a context, it clears the flag and sets the first-prompt
     * marker; it sets the stop flag when forced or when the marker was already there. After an
     * update, a first Later therefore brings a second prompt 48 hours later, and a second Later
     * stops prompts until the version code changes.
     */
    private void stopPrompt(boolean forceStop, Context context) {
        if (context != null) {
            Log.i("RequestReviewManager", "STOP PROMPT");
            SharedPreferences sharedPref = context.getSharedPreferences(
                    context.getString(R.string.reviews_pref_file), Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPref.edit();

            mustPromptRequestReview = false;
            boolean isFirstPrompted = sharedPref.getBoolean(KEY_FIRST_PROMPTED_AFTER_UPDATE, false);
            if (forceStop || isFirstPrompted) {
                editor.putBoolean(KEY_STOP_PROMTED, true);
            }
            editor.putBoolean(KEY_FIRST_PROMPTED_AFTER_UPDATE, true);

            editor.apply();
        }
    }

    /**
     * Stops prompts until the next version change, then opens the store page for this package.
     */
    public void rateGooglePlay(Context context) {
        if (context != null) {
            stopPrompt(true, context);

            final String applicationName = context.getPackageName();
            try {
                // The market: scheme needs an app that handles it; when none is found, the same
                // page is opened through its web address instead.
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + applicationName)));
            } catch (ActivityNotFoundException e) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + applicationName)));
            }
        }
    }

    /**
     * Shows the dialog only while mustPromptRequestReview is set; start and each of the dialog's
     * three buttons can clear it.
     */
    public void checkTriggerRequestReview(Context context, String classStr) {
        Log.i("RequestReviewManager", "CHECK TRIGGER REQUEST REVIEW");
        if (mustPromptRequestReview && context != null) {
            showRequestReviewAlert(context);
        }
    }
}
