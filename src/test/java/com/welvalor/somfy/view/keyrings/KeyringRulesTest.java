/*
 * Robolectric tests of the keyring rules. Most tests build keyrings from JSON and check their
 * schedule, date, rights and key getters directly. Two tests drive the detail screen through the
 * host and inspect the records the app wrote. Each test gets a new AppHost in setUp that is shut
 * down in tearDown. The click and settings helpers let the host run after each action, so views
 * are looked up only after the app has handled it.
 */
package com.welvalor.somfy.view.keyrings;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.welvalor.somfy.AppHost;
import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.entities.User;
import com.welvalor.somfy.view.MainActivity;
import com.welvalor.somfy.view.keyrings.detailkeyring.KeyringDetailActivity;
import com.welvalor.somfy.view.login.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import static com.welvalor.somfy.view.keyrings.Screens.EMAIL;
import static com.welvalor.somfy.view.keyrings.Screens.PASSWORD;
import static com.welvalor.somfy.view.keyrings.Screens.record;
import static com.welvalor.somfy.view.keyrings.Screens.repository;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the keyring screens rest on: schedule slots and dates, rights, and the edition's branches. */
@RunWith(RobolectricTestRunner.class)
public class KeyringRulesTest {

    /**
     * Created anew before each test and shut down after it; every screen test drives and inspects
     * the app through it.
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

    /** A keyring as the app reads it from the user list. */
    private static KeyringDataView keyring(String json) {
        // Single quotes are swapped for double quotes so JSON can be written inline without
        // escapes, which means no value in these tests may hold an apostrophe; only fields marked
        // @Expose on User are filled before KeyringDataView derives timing, rights and keys from
        // it.
        User user = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create().fromJson(json.replace('\'', '"'), User.class);
        return KeyringDataView.newInstance(user);
    }

    @Test
    public void scheduleSlotsSitOnTheirWeekdayAndCountInHalfHours() {
        // A TIMING_TS_FROM_DAY_0 of 2 lands at index 2 of each seven-entry per-day array, with
        // 8:30 split into hour 8 and minute 30 and the end into hour 18; every other day stays
        // false and 0.
        KeyringTimingDataView read = keyring("{'ROLES':[],'TIMING_STATUS':1,'TIMING_USE_SHIFTING':true,"
                + "'TIMING_TS_FROM_DAY_0':2,'TIMING_TS_FROM_TIME_0':'8:30','TIMING_TS_TO_TIME_0':'18:00'}").getTiming();
        assertArrayEquals(new boolean[]{false, false, true, false, false, false, false}, read.daysEnableList());
        assertArrayEquals(new int[]{0, 0, 8, 0, 0, 0, 0}, read.hoursFromList());
        assertArrayEquals(new int[]{0, 0, 30, 0, 0, 0, 0}, read.minutesFromList());
        assertArrayEquals(new int[]{0, 0, 18, 0, 0, 0, 0}, read.hoursToList());

        // Writing back: each enabled day, in order, takes the next numbered slot, stored as a
        // start counted in half hours from day 0 and a duration in half hours.
        KeyringTimingDataView timing = keyring("{'ROLES':[]}").getTiming();
        boolean[] days = {true, false, true, false, false, false, false};
        timing.shiftingToTiming(days, new int[]{8, 0, 22, 0, 0, 0, 0}, new int[]{45, 0, 0, 0, 0, 0, 0},
                new int[]{0, 0, 23, 0, 0, 0, 0}, new int[]{0, 0, 30, 0, 0, 0, 0});
        // Worked: day 0 at 8:45 gives 0*48 + 8*2 + 1 = 17, the spare 15 minutes rounded down; its
        // end of 0:00 counts as midnight, so the duration is 48 - 17 = 31 and the end hour reads
        // back as 24.
        assertEquals("Monday 8:45 starts at the 17th half hour", 17, (int) timing.getFrom0());
        assertEquals("and runs to midnight", 31, (int) timing.getDuration0());
        // Day 2 from 22:00 to 23:30: start 2*48 + 22*2 = 140, end at half hour 47 of the day
        // against a start of 44, so duration 3; only two days are enabled, so slot 2 stays null.
        assertEquals("the second enabled day takes the second slot", 2 * 48 + 44, (int) timing.getFrom1());
        assertEquals(3, (int) timing.getDuration1());
        assertNull(timing.getFrom2());
        assertArrayEquals(days, timing.daysEnableList());
        assertEquals(24, timing.hoursToList()[0]);

        // The on date is read as day/month/year text plus separate hour and minute fields,
        // combined into one Date; with no on date the getter returns null.
        KeyringTimingDataView dates = keyring("{'ROLES':[],'TIMING_ON_DATE':'16/12/2026','TIMING_ON_HOUR':9,'TIMING_ON_MINUTE':5}").getTiming();
        assertEquals(new GregorianCalendar(2026, Calendar.DECEMBER, 16, 9, 5).getTime(), dates.getDateTimingOn());
        assertNull(keyring("{'ROLES':[]}").getTiming().getDateTimingOn());
    }

    /** The same screen saved again with fewer days: the dropped days are neither listed nor sent. */
    @Test
    public void aScheduleSavedAgainWithFewerDaysDropsTheOthers() {
        KeyringTimingDataView timing = keyring("{'ROLES':[]}").getTiming();
        int[] from = {8, 8, 8, 0, 0, 0, 0}, zero = new int[7], to = {18, 18, 18, 0, 0, 0, 0};
        timing.shiftingToTiming(new boolean[]{true, true, true, false, false, false, false}, from, zero, to, zero);
        // The second call must replace the first rather than merge into it: slots 1 and 2 written
        // by the three-day call are cleared, so the dropped days are not sent.
        timing.shiftingToTiming(new boolean[]{true, false, false, false, false, false, false}, from, zero, to, zero);
        assertArrayEquals(new boolean[]{true, false, false, false, false, false, false}, timing.daysEnableList());
        assertNull("a dropped day is not sent", timing.getFrom1());
        assertNull(timing.getDuration2());
    }

    @Test
    public void rolesAndOpenersMakeAKeyringsRightsAndKeys() {
        // Roles 254 and 4 together give sub-admin rights, push notifications and an account but no
        // remote access; roles 1, 11 and 12 give sub-admin rights and remote access but no push.
        KeyringDataView owner = keyring("{'USER_ID':'U1','ROLES':[{'ROLE':254},{'ROLE':4}]}");
        assertTrue(owner.getSubAdmin() && owner.isNotificationPush() && owner.getHasAccount());
        assertFalse(owner.getRemoteAccess());
        KeyringDataView admin = keyring("{'ROLES':[{'ROLE':1},{'ROLE':11},{'ROLE':12}]}");
        assertTrue(admin.getSubAdmin() && admin.getRemoteAccess());
        assertFalse(admin.isNotificationPush());

        // Three openers are given but the opener list keeps only one, the type 4 entry; the type 8
        // entry is where the keypad code comes from.
        KeyringDataView invited = keyring("{'ROLES':[{'ROLE':2}],'EMAIL':'dave@example.org','MOBILE_CC':'33','MOBILE':'612345678',"
                + "'_OPENER_LIST':[{'DEVICE_UID':'K1','DEVICE_TYPE':8,'KEYPAD_CODE':'42'},{'DEVICE_UID':'P1','DEVICE_TYPE':6},"
                + "{'DEVICE_UID':'T1','DEVICE_TYPE':4,'DEVICE_OCSN':'04A1B204'}]}");
        assertFalse("no account of their own", invited.getHasAccount());
        assertFalse(invited.getSubAdmin());
        // The keypad code is left-padded with zeros to five digits, so 42 becomes 00042.
        assertEquals("00042", invited.getKeypadCode());
        // Phone access joins the email and, on a second line, a plus sign, the country code, a
        // space and the mobile number.
        assertEquals("dave@example.org\n+33 612345678", invited.getSmartphoneAccess());
        assertEquals(1, invited.getOpenerList().size());
        assertEquals("T1", invited.getOpenerList().get(0).getDeviceId());
        // The keypad code depends on its device id, so clearing the id hides the code too.
        invited.setKeypadCodeId(null);
        assertNull("a code without its device is no key", invited.getKeypadCode());
    }

    /** Times between two dates go out in the dd/MM/yyyy form the keyring reads them back in. */
    @Test
    public void anOnOffScheduleIsSentInTheFormItIsReadBack() {
        // The setup lambda adds a keyring and assigns it the home's lock, which is what lets the
        // detail screen offer a schedule.
        MainActivity main = Screens.signedInWithLock(host, () -> {
            String bob = repository().addUser(EMAIL, PASSWORD, "Bob", null, null, null).blockingFirst().getUSERID();
            String lock = record(host, "locks", "ACTUATOR_NAME", "Front door").get("DEVICE_UID").getAsString();
            repository().assignActuator(EMAIL, PASSWORD, lock, bob, null, null, null, null, null, null, null, null, null).blockingFirst();
        });
        KeyringDetailActivity detail = Screens.openKeyring(host, main, "Bob");
        assertEquals("a keyring opening a lock can have a schedule", View.GONE, detail.findViewById(R.id.disableScheduleLayout).getVisibility());
        // Page 2 of the pager is the schedule tab; host.run(300) lets the page change settle
        // before its views are used.
        Screens.pager(detail).setCurrentItem(2);
        host.run(300);
        // The time limit is turned on and on/off mode picked with the dates the screen fills in;
        // the check below expects the start date to be today.
        click(detail.findViewById(R.id.timeLimitedSwitch));
        click(detail.findViewById(R.id.timingOnOffRadio));
        shadowOf(detail).clickMenuItem(R.id.action_save_locks);
        // Saving is asynchronous, so the test polls the lock record until a TIMING_ON_DATE
        // appears.
        host.until("schedule sent", () -> record(host, "locks", "ACTUATOR_NAME", "Front door").toString().contains("TIMING_ON_DATE"));

        JsonObject lock = record(host, "locks", "ACTUATOR_NAME", "Front door");
        // The lock's ~assign object maps each assigned user id to the timing sent for it; only one
        // keyring is assigned here, so the first entry is this one.
        JsonObject sent = lock.getAsJsonObject("~assign").entrySet().iterator().next().getValue().getAsJsonObject();
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), sent.get("TIMING_ON_DATE").getAsString());
        // Gives the sent record the empty ROLES list that every keyring parsed in these tests
        // carries, then reads it back through the same parser to check that the screen shows the
        // same start in d/M/yyyy HH:mm.
        sent.add("ROLES", new JsonArray());
        Date on = keyring(sent.toString()).getTiming().getDateTimingOn();
        assertEquals(new SimpleDateFormat("d/M/yyyy HH:mm").format(on), ((TextView) detail.findViewById(R.id.dateStartText)).getText().toString());
    }

    /**
     * A sub-admin cannot change another sub-admin's right; giving up their own asks first, and
     * once confirmed signs them out.
     */
    @Test
    public void aSubAdminConfirmsGivingUpTheirOwnRightAndIsSignedOut() {
        MainActivity main = host.startSignedIn(EMAIL, PASSWORD);
        // Away from the locks list, whose loading sets the mode from the locks.
        Screens.section(main, R.id.nav_help);
        // The mode is forced to sub-admin so the detail screen treats the signed-in user as one.
        SomfyApp.setModeApp(SomfyApp.MODE_SUB_ADMIN);
        // Another user's sub-admin keyring: its rights switch is locked and it cannot be deleted.
        KeyringDetailActivity other = settings(main, "{'USER_ID':'U9','FIRSTNAME':'Dan','EMAIL':'dan@example.org','ROLES':[{'ROLE':11}],'_CAN_ADMIN':true}");
        assertFalse(other.findViewById(R.id.adminSwitch).isEnabled());
        assertEquals(View.GONE, other.findViewById(R.id.deleteKeyring).getVisibility());
        other.onBackPressed();
        host.await(MainActivity.class);

        // The signed-in user's own id makes the next keyring the current user's own.
        String own = SomfyApp.getCredentials().getUserId();
        KeyringDetailActivity mine = settings(main, "{'USER_ID':'" + own + "','FIRSTNAME':'ann','EMAIL':'" + EMAIL + "','ROLES':[{'ROLE':11}],'_CAN_ADMIN':true}");
        CompoundButton admin = mine.findViewById(R.id.adminSwitch);
        assertTrue(admin.isEnabled() && admin.isChecked());
        click(admin);
        // Answering No leaves the switch checked and writes nothing to the user record.
        Screens.press(host, Screens.NO);
        assertTrue("kept when not confirmed", admin.isChecked());
        assertFalse(record(host, "users", "USER_ID", own).has("_IS_ADMIN"));
        click(admin);
        // Confirming writes _IS_ADMIN false for the user and ends on the login screen.
        Screens.press(host, Screens.YES);
        host.await(LoginActivity.class);
        assertFalse(record(host, "users", "USER_ID", own).get("_IS_ADMIN").getAsBoolean());
    }

    /** The keyring's details opened on their settings tab. */
    private KeyringDetailActivity settings(MainActivity main, String json) {
        // Opens the detail screen straight from a JSON-built keyring, with an empty list and 1 as
        // the remaining arguments, then waits until it is the current activity.
        KeyringDetailActivity.start(main, keyring(json), new ArrayList<>(), 1);
        KeyringDetailActivity detail = host.await(KeyringDetailActivity.class);
        // Page 3 is the settings tab, where the rights switches and the delete button are.
        Screens.pager(detail).setCurrentItem(3);
        host.run(300);
        return detail;
    }

    /**
     * The host runs briefly after performClick so the click's handling is done before the next
     * step looks at the screen.
     */
    private void click(View view) {
        view.performClick();
        host.run(50);
    }
}
