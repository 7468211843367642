/*
 * Drives the door keeper's settings screens end to end. Each test signs in, has a lock added
 * through the cloud's API and opens that lock's details. From there it opens one settings screen
 * at a time, changes it with taps, spinner picks or direct widget calls, and leaves it with back.
 * It then polls the cloud's snapshot of the lock until the expected key holds the expected string,
 * and reopens the screen to check that the saved values come back. openDetails must run first,
 * because it sets lockId and details, which open, until and lock() rely on.
 */
package com.welvalor.somfy.view.doorkeeper;

import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.kennyc.bottomsheet.BottomSheetMenuDialogFragment;
import com.welvalor.somfy.AppHost;
import com.welvalor.somfy.DeviceBack;
import com.welvalor.somfy.R;
import com.welvalor.somfy.view.MainActivity;
import com.welvalor.somfy.view.doorkeeper.settings.autorelock.AutoRelockActivity;
import com.welvalor.somfy.view.doorkeeper.settings.leavengo.DoorKeeperLeavengoActivity;
import com.welvalor.somfy.view.doorkeeper.settings.leavengo.DoorKeeperLeavengoInfoActivity;
import com.welvalor.somfy.view.doorkeeper.settings.locking.DoorKeeperLockStateActivity;
import com.welvalor.somfy.view.doorkeeper.settings.mode.DoorKeeperNightModeActivity;
import com.welvalor.somfy.view.doorkeeper.settings.mode.DoorKeeperNightModeProgramActivity;
import com.welvalor.somfy.view.doorkeeper.settings.outsidehandle.OutsideHandleActivity;
import com.welvalor.somfy.view.doorkeeper.settings.security.DoorKeeperSecurityActivity;
import com.welvalor.somfy.view.doorkeeper.settings.somfyProtect.SomfyProtectActivity;
import com.welvalor.somfy.view.locks.LocksFragment;
import com.welvalor.somfy.view.locks.lockdetails.LockDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;

import static com.welvalor.somfy.view.doorkeeper.Screens.EMAIL;
import static com.welvalor.somfy.view.doorkeeper.Screens.PASSWORD;
import static com.welvalor.somfy.view.doorkeeper.Screens.tap;
import static com.welvalor.somfy.view.doorkeeper.Screens.withText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The door keeper's settings, each opened from the lock's details, saved on the cloud stand-in
 * (actuator/edit) as its screen closes and shown again when it opens next.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeviceBack.class)
public class DoorKeeperSettingsTest {

    /**
     * Created fresh in setUp for every test and shut down in tearDown.
     */
    private AppHost host;
    /**
     * The DEVICE_UID the cloud returned when openDetails added the lock; lock() looks the lock up
     * by it.
     */
    private String lockId;
    /**
     * The details screen that openDetails opens once; open waits for it to be in front again and
     * then taps its cells.
     */
    private LockDetailsActivity details;

    /** Spinners report a selection once, from their layout, as on a device (not also at once). */
    private static final String REAL_SPINNERS = "robolectric.useRealSpinnerSelection";

    @Before
    public void setUp() throws Exception {
        // Set before the host starts any screen and cleared in tearDown, because a system property
        // outlives the test and would otherwise change spinner behaviour in later tests run in the
        // same JVM.
        System.setProperty(REAL_SPINNERS, "true");
        host = new AppHost();
        host.parcelIntents = true;
    }

    @After
    public void tearDown() throws Exception {
        host.shutdown();
        System.clearProperty(REAL_SPINNERS);
    }

    @Test
    public void lockStateAndNightModeWithItsProgram() throws IOException {
        // Every test here starts from this: signed in, with this serial's lock added and its
        // details open.
        openDetails("3A00000000001234");
        DoorKeeperLockStateActivity state = open(R.id.lockingUnlockingCell, DoorKeeperLockStateActivity.class);
        // One tap on the locking switch; the cloud is polled only after back, because closing the
        // screen is what saves it.
        tap(host, state, R.id.switchLocking);
        close(state);
        // Only the lock key is polled; the unlock key is read straight afterwards and must already
        // hold 1 from the same save.
        until("ACTUATOR_DIRECT_LOCK", "1");
        assertEquals("1", lock().get("ACTUATOR_DIRECT_UNLOCK").getAsString());
        // The reopened screen is not kept in a variable, so it is closed below through
        // host.current().
        assertTrue(checked(open(R.id.lockingUnlockingCell, DoorKeeperLockStateActivity.class), R.id.switchLocking));
        close(host.current());

        DoorKeeperNightModeActivity night = open(R.id.discretModeCell, DoorKeeperNightModeActivity.class);
        // The schedule switch stays disabled until night mode is on, which is why nightModeSwitch
        // is tapped first; tap fails on a disabled view.
        assertFalse(night.findViewById(R.id.sc_night_mode_horaries).isEnabled());
        tap(host, night, R.id.nightModeSwitch);
        tap(host, night, R.id.sc_night_mode_horaries);
        tap(host, night, R.id.btn_program);
        // Minutes go down to their ten; hours are not padded.
        DoorKeeperNightModeProgramActivity program = host.await(DoorKeeperNightModeProgramActivity.class);
        // The start time goes on the first picker, and the end time goes on the second picker
        // after btn_desactive is tapped.
        setTime(program, R.id.tp_active, 23, 37);
        tap(host, program, R.id.btn_desactive);
        setTime(program, R.id.tp_desactive, 6, 5);
        close(program);
        // The cloud is polled while the night-mode screen is still open, so closing the program
        // screen is already enough to save the times.
        host.await(DoorKeeperNightModeActivity.class);
        until("ACTUATOR_END_NIGHT_MODE", "6:00");
        // Traced through the rounding: 23:37 is stored as 23:30, and 6:05 is stored as 6:00 with
        // its hour left as 6.
        assertEquals("23:30", lock().get("ACTUATOR_START_NIGHT_MODE").getAsString());
        assertEquals("1", lock().get("ACTUATOR_NIGHT_MODE").getAsString());
        close(night);

        night = open(R.id.discretModeCell, DoorKeeperNightModeActivity.class);
        // Reopened, both switches and both times come back from the cloud.
        assertTrue(checked(night, R.id.nightModeSwitch) && checked(night, R.id.sc_night_mode_horaries));
        assertEquals("23:30", text(night, R.id.tv_start));
        assertEquals("6:00", text(night, R.id.tv_end));
        // Without its schedule the night mode stays on, its times cleared.
        tap(host, night, R.id.sc_night_mode_horaries);
        close(night);
        // The start time is polled for an empty string; the end time and the night-mode flag are
        // then read at once.
        until("ACTUATOR_START_NIGHT_MODE", "");
        assertEquals("", lock().get("ACTUATOR_END_NIGHT_MODE").getAsString());
        assertEquals("1", lock().get("ACTUATOR_NIGHT_MODE").getAsString());
    }

    @Test
    public void leaveAndGoAndSecurityAlerts() throws IOException {
        openDetails("3A00000000001234");
        // Opening a screen and leaving it changes nothing: its lists first show the lock's values.
        close(open(R.id.leaveNGoCell, DoorKeeperLeavengoActivity.class));
        // Each screen is opened and left once without changes before the real edits below.
        close(open(R.id.securityAlertsCell, DoorKeeperSecurityActivity.class));
        DoorKeeperLeavengoActivity leave = open(R.id.leaveNGoCell, DoorKeeperLeavengoActivity.class);
        assertEquals("No option", text(leave, R.id.btn_sp_option));
        // Before an option is chosen, the delay list is hidden.
        assertFalse(leave.findViewById(R.id.sp_delay).isShown());
        tap(host, leave, R.id.btn_sp_option);
        // The option button opens a bottom sheet, which Screens.page finds among the screen's
        // fragments.
        BottomSheetMenuDialogFragment sheet = Screens.page(leave, BottomSheetMenuDialogFragment.class);
        // The label's parent is tapped, because the row around the text is what takes the click.
        tap(host, (android.view.View) withText(sheet.getView(), "Leave and go").getParent());
        // Once the option is chosen, the delay list shows; position 2 is picked.
        select(leave, R.id.sp_delay, 2);
        // The info screen is started directly. Closing it returns to the leave-and-go screen, and
        // only closing that screen comes before the poll.
        DoorKeeperLeavengoInfoActivity.start(leave);
        close(host.await(DoorKeeperLeavengoInfoActivity.class));
        close(host.await(DoorKeeperLeavengoActivity.class));
        // Position 2 of the delay list is stored as 10, and the same save is expected to write
        // auto-lock as 0.
        until("ACTUATOR_LEAVE_N_GO", "10");
        until("ACTUATOR_AUTO_LOCK", "0");
        leave = open(R.id.leaveNGoCell, DoorKeeperLeavengoActivity.class);
        assertEquals("Leave and go", text(leave, R.id.btn_sp_option));
        // The reopened screen shows the stored option label and the same spinner position.
        assertEquals(2, ((Spinner) leave.findViewById(R.id.sp_delay)).getSelectedItemPosition());
        close(leave);

        // The door-open delay is (position + 1) x 10 s; the break-in switch and its level set the
        // lock-pick value, the lock-pick switch the break-in one.
        DoorKeeperSecurityActivity security = open(R.id.securityAlertsCell, DoorKeeperSecurityActivity.class);
        // The door-open alert starts off on this lock.
        assertFalse(checked(security, R.id.sc_door_open));
        tap(host, security, R.id.sc_door_open);
        // Position 2 gives a door-open delay of (2 + 1) x 10 = 30 s.
        select(security, R.id.sp_door_open, 2);
        // The break-in switch is turned on; its level is then set straight on the seek bar to 3
        // rather than by a tap.
        tap(host, security, R.id.breakInSwitch);
        ((SeekBar) security.findViewById(R.id.sb_detection)).setProgress(3);
        tap(host, security, R.id.lockPickSwitch);
        close(security);
        // Polling the lock-pick value stands for the whole save; the door-open delay and the
        // break-in flag are then read directly.
        until("ACTUATOR_LOCK_PICK_ALARM", "3");
        assertEquals("30", lock().get("ACTUATOR_OPEN_DOOR_ALARM").getAsString());
        assertEquals("1", lock().get("ACTUATOR_BREAKIN_ALARM").getAsString());
        security = open(R.id.securityAlertsCell, DoorKeeperSecurityActivity.class);
        // Reopened, all three switches, the level text and the spinner position come back.
        assertTrue(checked(security, R.id.sc_door_open) && checked(security, R.id.breakInSwitch) && checked(security, R.id.lockPickSwitch));
        assertEquals("3", text(security, R.id.tv_detection));
        assertEquals(2, ((Spinner) security.findViewById(R.id.sp_door_open)).getSelectedItemPosition());
    }

    @Test
    public void protectSiteLinkedThenUnlinked() throws IOException {
        openDetails("3A00000000001234");
        SomfyProtectActivity protect = open(R.id.somfyProtectCell, SomfyProtectActivity.class);
        // While no site is linked, the link view is hidden.
        assertFalse(protect.findViewById(R.id.somfyProtectLinkView).isShown());
        // This cell is the one inside the protect screen, with the same id as the details cell;
        // tapping it links a site, and auto-arm is then switched on.
        tap(host, protect, R.id.somfyProtectCell);
        tap(host, protect, R.id.autoArmedSwitch);
        close(protect);
        // The cloud's first site key is taken as the site that must be saved as SOMFY_PROTECT_ID.
        String site = host.cloud.snapshot().getAsJsonObject("sites").keySet().iterator().next();
        until("SOMFY_PROTECT_ID", site);
        // Turning auto-arm on sets AUTO_ARMED, while AUTO_DISARMED stays false.
        assertTrue(lock().get("AUTO_ARMED").getAsBoolean());
        assertFalse(lock().get("AUTO_DISARMED").getAsBoolean());

        protect = open(R.id.somfyProtectCell, SomfyProtectActivity.class);
        assertTrue(checked(protect, R.id.autoArmedSwitch));
        RecyclerView sites = protect.findViewById(R.id.layoutSitesCell);
        // The site list fills after the screen opens, so its single row is waited for before its
        // check mark is looked at.
        host.until("the site listed", () -> sites.getChildCount() == 1);
        assertTrue(sites.getChildAt(0).findViewById(R.id.checkedProtectSite).isShown());
        tap(host, protect, R.id.disconnectProtectButton);
        // Disconnecting switches the screen to its no-link view at once; the cloud is checked only
        // after the screen closes.
        assertTrue(protect.findViewById(R.id.somfyProtectNoLinkView).isShown());
        close(protect);
        // Unlinking stores an empty id.
        until("SOMFY_PROTECT_ID", "");
        protect = open(R.id.somfyProtectCell, SomfyProtectActivity.class);
        assertFalse(protect.findViewById(R.id.somfyProtectLinkView).isShown());
    }

    @Test
    public void outsideHandleAndAutoRelockOfALock() throws IOException {
        // A lock with another serial. tap requires each cell to be shown and enabled, so its
        // details must offer the outside-handle and auto-relock cells.
        openDetails("1A00000000004321");
        // Opened and left unchanged once first, as in the leave-and-go test.
        close(open(R.id.outsideHandleCell, OutsideHandleActivity.class));
        OutsideHandleActivity handle = open(R.id.outsideHandleCell, OutsideHandleActivity.class);
        assertFalse(checked(handle, R.id.sc_outside_handle));
        // While the handle switch is off, the delay list is disabled.
        assertFalse(handle.findViewById(R.id.sp_outside_handle).isEnabled());
        // Switched on, the handle gets the delay the list shows (2 s).
        tap(host, handle, R.id.sc_outside_handle);
        // No spinner pick is made, so the stored delay is the one the list already shows.
        close(handle);
        until("_LOCK_KEEPOPEN_TIMEOUT", "2");
        handle = open(R.id.outsideHandleCell, OutsideHandleActivity.class);
        // Position 3 of the list is stored as 20.
        select(handle, R.id.sp_outside_handle, 3);
        close(handle);
        until("_LOCK_KEEPOPEN_TIMEOUT", "20");
        // The same save is expected to write _OUTSIDE_HANDLE as 0.
        assertEquals("0", lock().get("_OUTSIDE_HANDLE").getAsString());
        handle = open(R.id.outsideHandleCell, OutsideHandleActivity.class);
        assertTrue(checked(handle, R.id.sc_outside_handle));
        assertEquals(3, ((Spinner) handle.findViewById(R.id.sp_outside_handle)).getSelectedItemPosition());
        close(handle);

        AutoRelockActivity relock = open(R.id.autoRelockCell, AutoRelockActivity.class);
        // The switch is turned on and position 2 is picked; the saved auto-lock value is 20.
        tap(host, relock, R.id.autorelockSwitch);
        select(relock, R.id.spinnerAutorelock, 2);
        close(relock);
        until("ACTUATOR_AUTO_LOCK", "20");
        relock = open(R.id.autoRelockCell, AutoRelockActivity.class);
        assertTrue(checked(relock, R.id.autorelockSwitch));
        assertEquals(2, ((Spinner) relock.findViewById(R.id.spinnerAutorelock)).getSelectedItemPosition());
    }

    /** Signs in, a lock is added from another phone, the list is refreshed and the lock's details opened. */
    private void openDetails(String serial) throws IOException {
        // The main screen comes up signed in; its lock list fills mainContainer.
        MainActivity main = host.startSignedIn(EMAIL, PASSWORD);
        // The lock is added through the cloud's HTTP API, so the app only learns of it when the
        // lock list below is refreshed.
        lockId = Screens.addLock(host, "Front door", serial);
        ((LocksFragment) main.getSupportFragmentManager().findFragmentById(R.id.mainContainer)).onRefresh();
        NavigationView navigation = main.findViewById(R.id.navigationView);
        // The drawer's equipment item is polled until visible, and only then selected.
        host.until("the equipment section offered", () -> navigation.getMenu().findItem(R.id.nav_equipments).isVisible());
        main.onNavigationItemSelected(navigation.getMenu().findItem(R.id.nav_equipments));
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // With one lock on the account, exactly one row is expected.
        host.until("the lock listed", () -> list.getChildCount() == 1);
        tap(host, list.getChildAt(0).findViewById(R.id.cellLayout));
        details = host.await(LockDetailsActivity.class);
        // Lets the details screen run before its first cell is tapped.
        host.run(300);
    }

    private <T extends android.app.Activity> T open(int cell, Class<T> screen) {
        // After a settings screen closes, this waits for the details screen to be in front before
        // its cell is tapped.
        host.await(LockDetailsActivity.class);
        tap(host, details, cell);
        T activity = host.await(screen);
        // Lets the opened screen load the lock's values before the test reads or taps it.
        host.run(100);
        return activity;
    }

    private void close(android.app.Activity activity) {
        // Back is what saves a settings screen; the short run lets that save start.
        activity.onBackPressed();
        host.run(50);
    }

    private void until(String key, String value) {
        // The has check comes first, so a key the lock does not have yet counts as not matching;
        // the key and value together label the wait.
        host.until(key + " " + value, () -> lock().has(key) && value.equals(lock().get(key).getAsString()));
    }

    private JsonObject lock() {
        // Takes a fresh snapshot on each call, so polling sees the cloud's latest state; lockId
        // must already be set by openDetails.
        return host.cloud.snapshot().getAsJsonObject("locks").getAsJsonObject(lockId);
    }

    /** Picks an item of a spinner's list; the spinner reports it once laid out again. */
    private void select(android.app.Activity activity, int spinner, int position) {
        ((Spinner) activity.findViewById(spinner)).setSelection(position);
        host.run(100);
    }

    private void setTime(android.app.Activity activity, int picker, int hour, int minute) {
        TimePicker timePicker = activity.findViewById(picker);
        // Hour and minute are set on the picker directly, with no tap and no run afterwards.
        timePicker.setHour(hour);
        timePicker.setMinute(minute);
    }

    private static boolean checked(android.app.Activity activity, int id) {
        // Serves every switch here, since each is read as a CompoundButton.
        return ((CompoundButton) activity.findViewById(id)).isChecked();
    }

    private static String text(android.app.Activity activity, int id) {
        // btn_sp_option is also read through this helper, so it is a TextView too.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
