/*
 * Robolectric tests that drive the keyring screens end to end: the list in the main screen, the
 * add screen, and the detail screen's key, schedule and settings tabs. Each test starts a new
 * AppHost, signs in, mostly to a home with one lock named Front door, and seeds keyrings through
 * the repository. It then checks both the views and the records held in host.cloud. The app saves
 * asynchronously, so record checks poll through host.until, and the click helper lets the host run
 * after each tap. The assignment helper reads a keyring's timing from the lock's ~assign map.
 */
package com.welvalor.somfy.view.keyrings;

import android.graphics.Color;
import android.view.Menu;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.hbb20.CountryCodePicker;
import com.welvalor.somfy.AppHost;
import com.welvalor.somfy.R;
import com.welvalor.somfy.entities.User;
import com.welvalor.somfy.view.MainActivity;
import com.welvalor.somfy.view.keyrings.addkeyring.AddKeyringActivity;
import com.welvalor.somfy.view.keyrings.detailkeyring.KeyringDetailActivity;
import com.welvalor.somfy.view.tags.addsmartphone.AddSmartphoneActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.welvalor.somfy.view.keyrings.Screens.EMAIL;
import static com.welvalor.somfy.view.keyrings.Screens.PASSWORD;
import static com.welvalor.somfy.view.keyrings.Screens.record;
import static com.welvalor.somfy.view.keyrings.Screens.repository;
import static com.welvalor.somfy.view.keyrings.Screens.row;
import static com.welvalor.somfy.view.keyrings.Screens.section;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class KeyringsTest {

    /**
     * Built for each test and shut down after it; its cloud field holds the records the app writes
     * and counts the requests made.
     */
    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() throws Exception {
        host.shutdown();
    }

    @Test
    public void listsTheHomesKeyringsWithTheirColourAndLockAccess() {
        MainActivity main = Screens.signedInWithLock(host);
        String lock = record(host, "locks", "ACTUATOR_NAME", "Front door").get("DEVICE_UID").getAsString();
        // The first new keyring gets 4 as the fifth argument and the lock; the second gets
        // neither, so the two rows differ in colour and lock count.
        User bob = repository().addUser(EMAIL, PASSWORD, "Bob", null, 4, null).blockingFirst();
        repository().addUser(EMAIL, PASSWORD, "Carl", null, null, null).blockingFirst();
        repository().assignActuator(EMAIL, PASSWORD, lock, bob.getUSERID(), null, null, null, null, null, null, null, null, null).blockingFirst();

        KeyringsFragment keyrings = section(main, R.id.nav_keyrings);
        RecyclerView list = keyrings.getView().findViewById(R.id.recyclerView);
        // A row can appear before its lock count is loaded, so the wait covers both the row and
        // the count becoming visible.
        host.until("Bob's lock count", () -> row(list, "Bob") != null
                && row(list, "Bob").findViewById(R.id.locksNumber).getVisibility() == View.VISIBLE);

        View bobRow = row(list, "Bob");
        // The count is shown with a leading space, the value 4 gives card colour #a2dd9b, and a
        // keyring with no lock hides its count.
        assertEquals(" 1", ((TextView) bobRow.findViewById(R.id.locksNumber)).getText().toString());
        assertEquals(Color.parseColor("#a2dd9b"), ((CardView) bobRow.findViewById(R.id.keyringIcon)).getCardBackgroundColor().getDefaultColor());
        assertEquals(View.GONE, row(list, "Carl").findViewById(R.id.locksNumber).getVisibility());
        // The signed-in owner's keyring must be the list's first child.
        assertSame("the owner comes first", list.getChildAt(0), row(list, "ann"));
    }

    @Test
    public void addsAKeyringAndRefusesAnEmptyName() {
        MainActivity main = Screens.signedInWithLock(host);
        KeyringsFragment keyrings = section(main, R.id.nav_keyrings);
        RecyclerView list = keyrings.getView().findViewById(R.id.recyclerView);
        host.until("owner listed", () -> row(list, "ann") != null);

        click(keyrings.getView().findViewById(R.id.addKeyringButton));
        AddKeyringActivity add = host.await(AddKeyringActivity.class);
        EditText name = add.findViewById(R.id.keyringNameText);
        // A name of spaces only counts as empty: the add screen stays, the field shows an error
        // and the cloud still holds only the owner's user record.
        name.setText("  ");
        click(add.findViewById(R.id.saveButton));
        host.run(300);
        assertSame(add, host.current());
        assertNotNull(name.getError());
        assertEquals(1, host.cloud.snapshot().getAsJsonObject("users").size());

        // With a real name the screen closes back to the main screen and the record is created;
        // the blank-name lookup confirms the earlier attempt wrote nothing.
        name.setText("Bob");
        click(add.findViewById(R.id.saveButton));
        host.await(MainActivity.class);
        host.until("Bob listed", () -> row(list, "Bob") != null);
        assertNotNull(record(host, "users", "FIRSTNAME", "Bob"));
        assertNull(record(host, "users", "FIRSTNAME", "  "));
    }
    /** Bob's details: a phone key with its country code, the lock it opens and a time slot. */
    @Test
    public void detailsGiveAKeyringAPhoneKeyALockAndASchedule() {
        MainActivity main = Screens.signedInWithLock(host);
        repository().addUser(EMAIL, PASSWORD, "Bob", null, null, null).blockingFirst();
        KeyringDetailActivity detail = Screens.openKeyring(host, main, "Bob");

        // Adding a key opens a bottom sheet; its smartphone entry leads to the phone screen.
        click(detail.findViewById(R.id.addKeyringButton));
        Screens.sheet(host, detail, "Smartphone access");
        AddSmartphoneActivity phone = host.await(AddSmartphoneActivity.class);
        click(phone.findViewById(R.id.mobileRadio));
        ((CountryCodePicker) phone.findViewById(R.id.ccpInput)).setCountryForNameCode("FR");
        ((EditText) phone.findViewById(R.id.mobileText)).setText("612345678");
        // The FR country is stored on the opener as MOBILE_CC 33, while right after adding, the
        // detail screen shows the bare number.
        click(phone.findViewById(R.id.nextButton));
        host.await(KeyringDetailActivity.class);
        host.until("phone key shown", () -> detail.findViewById(R.id.mobileLayout).getVisibility() == View.VISIBLE);
        assertEquals("612345678", ((TextView) detail.findViewById(R.id.mobileText)).getText().toString());
        JsonObject opener = record(host, "openers", "MOBILE", "612345678");
        assertEquals("33", opener.get("MOBILE_CC").getAsString());

        // On the schedule tab, slot mode is chosen for day 0 with a start of 8:30.
        Screens.pager(detail).setCurrentItem(2);
        host.run(300);
        click(detail.findViewById(R.id.timeLimitedSwitch));
        click(detail.findViewById(R.id.timingShiftingRadio));
        click(detail.findViewById(R.id.dayDate0));
        click(detail.findViewById(R.id.timeFromText));
        Screens.setTime(host, 8, 30);
        click(detail.findViewById(R.id.timeToText));
        // An end of 7:00 is before the 8:30 start, so it is dropped and the end field goes back to
        // 00:00; the second pick of 18:00 is kept.
        Screens.setTime(host, 7, 0);
        assertTrue("an end before the start is dropped", ((TextView) detail.findViewById(R.id.timeToText)).getText().toString().startsWith("00:00"));
        click(detail.findViewById(R.id.timeToText));
        Screens.setTime(host, 18, 0);
        shadowOf(detail).clickMenuItem(R.id.action_save_locks);
        String bob = record(host, "users", "FIRSTNAME", "Bob").get("USER_ID").getAsString();
        // Waits until this keyring's ~assign entry on the lock carries slot 0; the hour is sent
        // without a leading zero, as 8:30.
        host.until("lock assigned with the slot", () -> assignment(bob) != null && assignment(bob).has("TIMING_TS_FROM_DAY_0"));
        assertEquals("8:30", assignment(bob).get("TIMING_TS_FROM_TIME_0").getAsString());
        assertEquals("18:00", assignment(bob).get("TIMING_TS_TO_TIME_0").getAsString());
        // The opener record is linked to the keyring's user id under ~user.
        assertEquals(bob, opener.get("~user").getAsString());

        detail.onBackPressed();
        // After going back, the keyrings fragment in mainContainer is fetched again; a count of 1
        // on the row shows the assignment was stored.
        KeyringsFragment keyrings = (KeyringsFragment) host.await(MainActivity.class).getSupportFragmentManager().findFragmentById(R.id.mainContainer);
        RecyclerView list = keyrings.getView().findViewById(R.id.recyclerView);
        host.until("Bob opens one lock", () -> row(list, "Bob") != null
                && " 1".equals(((TextView) row(list, "Bob").findViewById(R.id.locksNumber)).getText().toString()));
        // Reopening reads everything back from the records: slot mode, only day 0, and the phone
        // now shown with its +33 prefix.
        KeyringDetailActivity again = Screens.openKeyring(host, main, "Bob");
        Screens.pager(again).setCurrentItem(2);
        host.run(300);
        assertTrue(((CompoundButton) again.findViewById(R.id.timeLimitedSwitch)).isChecked());
        assertTrue(((CompoundButton) again.findViewById(R.id.timingShiftingRadio)).isChecked());
        assertTrue(((CompoundButton) again.findViewById(R.id.dayDate0)).isChecked());
        assertFalse(((CompoundButton) again.findViewById(R.id.dayDate1)).isChecked());
        assertEquals("+33 612345678", ((TextView) again.findViewById(R.id.mobileText)).getText().toString());
    }

    /** On one screen a slot is saved, then the on/off mode: the lock gets the window instead of the slot. */
    @Test
    public void aScheduleSwitchedFromSlotsToOnOffSendsTheWindow() {
        MainActivity main = Screens.signedInWithLock(host, () -> {
            String bob = repository().addUser(EMAIL, PASSWORD, "Bob", null, null, null).blockingFirst().getUSERID();
            String lock = record(host, "locks", "ACTUATOR_NAME", "Front door").get("DEVICE_UID").getAsString();
            repository().assignActuator(EMAIL, PASSWORD, lock, bob, null, null, null, null, null, null, null, null, null).blockingFirst();
        });
        KeyringDetailActivity detail = Screens.openKeyring(host, main, "Bob");
        Screens.pager(detail).setCurrentItem(2);
        host.run(300);
        click(detail.findViewById(R.id.timeLimitedSwitch));
        click(detail.findViewById(R.id.timingShiftingRadio));
        click(detail.findViewById(R.id.dayDate0));
        // Saving through the toolbar's Menu keeps hold of it, so the save item's visibility can be
        // checked after the mode change.
        Menu menu = ((Toolbar) detail.findViewById(R.id.toolbar)).getMenu();
        menu.performIdentifierAction(R.id.action_save_locks, 0);
        String bob = record(host, "users", "FIRSTNAME", "Bob").get("USER_ID").getAsString();
        host.until("slot sent", () -> assignment(bob).has("TIMING_TS_FROM_DAY_0"));

        // Switching the same screen to on/off after a save must bring the save item back; saving
        // then replaces the slot keys with TIMING_ON_DATE.
        click(detail.findViewById(R.id.timingOnOffRadio));
        assertTrue("the change can be saved", menu.findItem(R.id.action_save_locks).isVisible());
        menu.performIdentifierAction(R.id.action_save_locks, 0);
        host.until("window sent", () -> assignment(bob).has("TIMING_ON_DATE"));
        assertFalse(assignment(bob).has("TIMING_TS_FROM_DAY_0"));
    }

    /** A keyring without an account: renamed and recoloured, kept so on leaving, then deleted. */
    @Test
    public void settingsRenameRecolourAndDeleteAKeyring() {
        MainActivity main = Screens.signedInWithLock(host);
        // Created with no account, so rename is offered and the notification and rights switches
        // are disabled.
        repository().addUser(EMAIL, PASSWORD, "Bob", null, 3, null).blockingFirst();
        KeyringDetailActivity detail = Screens.openKeyring(host, main, "Bob");
        Screens.pager(detail).setCurrentItem(3);
        host.run(300);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.renameKeyring).getVisibility());
        assertFalse("no account, no notifications", detail.findViewById(R.id.notificationSwitch).isEnabled());
        assertFalse("no account, no rights", detail.findViewById(R.id.adminSwitch).isEnabled());

        // Rename goes through a dialog field; both the record and the toolbar title take the new
        // name.
        click(detail.findViewById(R.id.renameKeyring));
        Screens.dialogField().setText("Robert");
        Screens.press(host, Screens.YES);
        host.until("renamed", () -> record(host, "users", "FIRSTNAME", "Robert") != null);
        host.until("title", () -> "Robert".contentEquals(detail.getSupportActionBar().getTitle()));
        click(detail.findViewById(R.id.colorEditLayout));
        // Picking keyringDefault5 stores USER_PICTURE as the string 5.
        click(detail.findViewById(R.id.keyringDefault5));
        host.until("recoloured", () -> "5".equals(record(host, "users", "FIRSTNAME", "Robert").get("USER_PICTURE").getAsString()));
        // The request count is taken so the test can see that leaving the settings tab sends
        // another save; the record must still hold the new name and colour afterwards, so that
        // save keeps the edited values.
        int requests = host.cloud.requestCount();
        Screens.pager(detail).setCurrentItem(0);
        host.until("settings saved on leaving them", () -> host.cloud.requestCount() > requests);
        host.run(300);
        JsonObject robert = record(host, "users", "FIRSTNAME", "Robert");
        assertNotNull("the new name stays", robert);
        assertEquals("so does the colour", "5", robert.get("USER_PICTURE").getAsString());

        Screens.pager(detail).setCurrentItem(3);
        host.run(300);
        // Deleting asks for confirmation, then returns to the list, which shrinks to the owner's
        // row alone while the user record is removed.
        click(detail.findViewById(R.id.deleteKeyring));
        Screens.press(host, Screens.YES);
        host.await(MainActivity.class);
        KeyringsFragment keyrings = (KeyringsFragment) main.getSupportFragmentManager().findFragmentById(R.id.mainContainer);
        RecyclerView list = keyrings.getView().findViewById(R.id.recyclerView);
        host.until("Robert gone", () -> list.getAdapter().getItemCount() == 1);
        assertNull(record(host, "users", "USER_ID", robert.get("USER_ID").getAsString()));
    }

    /**
     * Carol has an account and the home a gateway: her notifications, remote access and
     * administrator right are switched on the stand-in. The owner's own keyring keeps its rights.
     */
    @Test
    public void settingsSwitchTheRightsOfAnAccountHolder() {
        // Setup registers a gateway, confirming it with the key the first call returns, and adds a
        // member who has an account.
        MainActivity main = Screens.signedInWithLock(host, () -> {
            String key = repository().gatewayRegister(EMAIL, PASSWORD).blockingFirst().getGTW_J();
            repository().gatewayConfirmRegister(EMAIL, PASSWORD, "AA:BB:CC:DD:EE:FF", key).blockingFirst();
            Screens.member(host, "Carol", "carol@example.org");
        });
        KeyringDetailActivity detail = Screens.openKeyring(host, main, "Carol");
        Screens.pager(detail).setCurrentItem(3);
        host.run(300);
        CompoundButton notifications = detail.findViewById(R.id.notificationSwitch);
        CompoundButton admin = detail.findViewById(R.id.adminSwitch);
        CompoundButton remote = detail.findViewById(R.id.accessGatewaySwitch);
        // An account holder in a home with a gateway gets all three switches enabled, with
        // notifications on, and no rename option.
        assertTrue(notifications.isEnabled() && notifications.isChecked());
        assertTrue(admin.isEnabled() && remote.isEnabled());
        assertEquals(View.GONE, detail.findViewById(R.id.renameKeyring).getVisibility());

        // Each toggle is saved at once; every wait polls the user record for the field that toggle
        // writes.
        click(notifications);
        host.until("notifications off", () -> !record(host, "users", "FIRSTNAME", "Carol").get("NOTIFIED_BY_PUSH").getAsBoolean());
        click(remote);
        host.until("remote access", () -> record(host, "users", "FIRSTNAME", "Carol").has("HAS_ACCESS_GATEWAY"));
        click(admin);
        host.until("administrator", () -> record(host, "users", "FIRSTNAME", "Carol").has("_IS_ADMIN"));
        assertTrue(record(host, "users", "FIRSTNAME", "Carol").get("_IS_ADMIN").getAsBoolean());
        // Once administrator, remote access is forced on and its switch locked.
        assertTrue("an administrator keeps remote access", remote.isChecked() && !remote.isEnabled());

        detail.onBackPressed();
        host.await(MainActivity.class);
        // The owner's own keyring: its rights switch is disabled and it cannot be deleted.
        KeyringDetailActivity own = Screens.openKeyring(host, main, "ann");
        Screens.pager(own).setCurrentItem(3);
        host.run(300);
        assertFalse("the owner's rights are fixed", own.findViewById(R.id.adminSwitch).isEnabled());
        assertEquals(View.GONE, own.findViewById(R.id.deleteKeyring).getVisibility());
    }

    /** A tap, then the app runs: ButterKnife takes one click a frame. */
    private void click(View view) {
        view.performClick();
        host.run(50);
    }

    /** The stand-in's timing of this keyring on the home's lock, null when it is not assigned. */
    private JsonObject assignment(String userId) {
        // The lock record is read again on each call, so polling sees new saves; ~assign maps each
        // user id to the timing sent for that keyring.
        JsonObject lock = record(host, "locks", "ACTUATOR_NAME", "Front door");
        return lock.has("~assign") && lock.getAsJsonObject("~assign").has(userId)
                ? lock.getAsJsonObject("~assign").getAsJsonObject(userId) : null;
    }
}
