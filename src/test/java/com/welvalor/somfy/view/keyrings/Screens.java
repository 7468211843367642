package com.welvalor.somfy.view.keyrings;

import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welvalor.somfy.AppHost;
import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.repository.SomfyRepository;
import com.welvalor.somfy.view.MainActivity;
import com.welvalor.somfy.view.keyrings.detailkeyring.KeyringDetailActivity;
import com.welvalor.somfy.view.locks.LocksFragment;

import org.robolectric.shadows.ShadowDialog;

/** Drives the keyrings and tags screens as a user does, for the tests of both sections. */
public final class Screens {

    public static final String EMAIL = "ann@example.org";
    public static final String PASSWORD = "Secret123";

    private Screens() {
    }

    public static SomfyRepository repository() {
        return SomfyApp.getApplicationComponent().dataRepository();
    }

    /**
     * Ann signs in and adds a lock from another phone; pulling the locks list makes her its
     * admin, which offers the keyrings and tags sections.
     */
    public static MainActivity signedInWithLock(AppHost host) {
        return signedInWithLock(host, () -> { });
    }

    /** The same, with more added from the other phone (seed) before the list is pulled. */
    public static MainActivity signedInWithLock(AppHost host, Runnable seed) {
        MainActivity main = host.startSignedIn(EMAIL, PASSWORD);
        repository().addActuator(EMAIL, PASSWORD, "Front door", "Home", "Europe/Paris", null, 1,
                "0A1B2C3D4E5F6A7B", 0, null, 0).blockingFirst();
        seed.run();
        ((LocksFragment) main.getSupportFragmentManager().findFragmentById(R.id.mainContainer)).onRefresh();
        NavigationView nav = main.findViewById(R.id.navigationView);
        host.until("admin sections", () -> nav.getMenu().findItem(R.id.nav_keyrings).isVisible());
        return main;
    }

    /**
     * A keyring of Ann's home held by someone with an account of their own: Ann invites the email
     * to the app and its holder accepts with the code mailed to them. Returns the keyring's id.
     */
    public static String member(AppHost host, String name, String email) {
        host.cloud.seedAccount(email, "Secret456", name, "");
        String userId = repository().addUser(EMAIL, PASSWORD, name, null, null, null).blockingFirst().getUSERID();
        repository().assignOpener(EMAIL, PASSWORD, null, userId, 6, email, null, null, null, null).blockingFirst();
        repository().getOTPInvit(email, null, null).blockingFirst();
        String code = record(host, "openers", "EMAIL", email).get("~otp").getAsString();
        repository().acceptInvit(email, code, null, null, null, null).blockingFirst();
        return userId;
    }

    /** Opens the keyring's details from the keyrings section. */
    public static KeyringDetailActivity openKeyring(AppHost host, MainActivity main, String name) {
        KeyringsFragment keyrings = section(main, R.id.nav_keyrings);
        tapRow(host, keyrings.getView().findViewById(R.id.recyclerView), name);
        return host.await(KeyringDetailActivity.class);
    }

    /** The details' tabs: keys, locks, schedule, settings. */
    public static ViewPager pager(KeyringDetailActivity detail) {
        return detail.findViewById(R.id.keyringOptionViewPager);
    }

    /** Picks a time in the time picker on top. */
    public static void setTime(AppHost host, int hour, int minute) {
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(100);
    }

    /** Opens a drawer section and returns its fragment. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T section(MainActivity main, int itemId) {
        NavigationView nav = main.findViewById(R.id.navigationView);
        main.onNavigationItemSelected(nav.getMenu().findItem(itemId));
        return (T) main.getSupportFragmentManager().findFragmentById(R.id.mainContainer);
    }

    /** Taps the row of a list whose text views show this text. */
    public static void tapRow(AppHost host, RecyclerView list, String text) {
        host.until("row " + text, () -> row(list, text) != null);
        row(list, text).performClick();
    }

    public static View row(RecyclerView list, String text) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (shows(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** Taps an item of the bottom-sheet menu on top of this screen. */
    public static void sheet(AppHost host, FragmentActivity activity, String title) {
        host.until("sheet", () -> activity.getSupportFragmentManager().findFragmentByTag("BottomSheetMenuDialogFragment") != null);
        View sheet = activity.getSupportFragmentManager().findFragmentByTag("BottomSheetMenuDialogFragment").getView();
        ViewGroup rows = (ViewGroup) sheet;
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (rows.getChildAt(i).hasOnClickListeners() && shows(rows.getChildAt(i), title)) {
                rows.getChildAt(i).performClick();
                return;
            }
        }
        throw new AssertionError("no sheet item " + title);
    }

    /** Presses a button of the alert dialog on top. */
    public static void press(AppHost host, int button) {
        host.run(100);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        host.run(100);
    }

    public static final int YES = DialogInterface.BUTTON_POSITIVE, NO = DialogInterface.BUTTON_NEGATIVE;

    /** The text field of the dialog on top. */
    public static EditText dialogField() {
        return find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), EditText.class);
    }

    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The stand-in's record of a table whose field has this value, or null. */
    public static JsonObject record(AppHost host, String table, String field, String value) {
        for (java.util.Map.Entry<String, JsonElement> e : host.cloud.snapshot().getAsJsonObject(table).entrySet()) {
            JsonObject record = e.getValue().getAsJsonObject();
            if (record.has(field) && value.equals(record.get(field).getAsString())) {
                return record;
            }
        }
        return null;
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
