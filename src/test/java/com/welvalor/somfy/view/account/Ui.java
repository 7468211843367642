package com.welvalor.somfy.view.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.welvalor.somfy.AppHost;
import com.welvalor.somfy.R;
import com.welvalor.somfy.view.browser.BrowserActivity;

import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/**
 * What a user does on the account screens: typing in a field, tapping a view, answering an alert,
 * reading the page the browser opened.
 */
final class Ui {

    private Ui() {
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    static CharSequence error(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getError();
    }

    /** The alert on screen (an AppCompat alert dialog still showing), or null. */
    static AlertDialog alert() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog instanceof AlertDialog && dialog.isShowing() ? (AlertDialog) dialog : null;
    }

    static String alertMessage() {
        return ((TextView) alert().findViewById(android.R.id.message)).getText().toString();
    }

    static void answerAlert(int button) {
        alert().getButton(button).performClick();
    }

    static void confirmAlert() {
        answerAlert(DialogInterface.BUTTON_POSITIVE);
    }

    /** Waits for the browser, reads the page it loads and closes it again. */
    static String pageOpened(AppHost host) {
        BrowserActivity browser = host.await(BrowserActivity.class);
        String url = shadowOf((WebView) browser.findViewById(R.id.webView)).getLastLoadedUrl();
        browser.onBackPressed();
        return url;
    }
}
