package com.welvalor.somfy.view.account;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import org.robolectric.shadows.ShadowDialog;

/** What a user does on the account screens: typing in a field, tapping a view, answering an alert. */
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
}
