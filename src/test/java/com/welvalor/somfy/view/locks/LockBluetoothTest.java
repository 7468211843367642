/*
 * Tests run the signed-in app against a LockStandIn that it reaches over Bluetooth LE, with no
 * gateway. Each test first calls startBesideLock. That method sets the phone's Bluetooth and
 * permission, adds the lock through the repository and, if asked, marks it synced on the cloud. It
 * then starts the LockStandIn with the voltage in the battery field, keeps the current offline
 * keys, refreshes the list and waits for the single lock card. The tests then long-click the
 * card's lock and unlock buttons. They check the card's title and icons, the states the lock
 * logged, the cloud snapshot and the stored offline keys, polling with host.until because the app
 * answers asynchronously.
 */
package com.welvalor.somfy.view.locks;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.activeandroid.query.Select;
import com.google.gson.JsonObject;
import com.welvalor.somfy.AppHost;
import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.entities.ActuatorLog;
import com.welvalor.somfy.entities.OfflineUnlockKey;
import com.welvalor.somfy.entities.response.ActuatorGeneralResponse;
import com.welvalor.somfy.repository.SomfyRepository;
import com.welvalor.somfy.view.MainActivity;
import com.welvalor.somfy.view.locks.lockoption.LockOptionActivity;
import com.welvalor.somfy.view.locks.lockoption.history.HistoryFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import standin.lock.LockStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A lock the app reaches over Bluetooth LE (no gateway), from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class LockBluetoothTest {

    private static final String EMAIL = "ann@example.org";
    private static final String PASSWORD = "Secret123";
    /**
     * The same serial goes to addActuator and to the LockStandIn constructor, so both stand for
     * the same lock.
     */
    private static final String SERIAL = "0A1B2C3D4E5F6A70";

    private AppHost host;
    private MainActivity main;
    private LocksFragment fragment;
    private LockStandIn lock;
    private String lockId;
    /**
     * Read only inside startBesideLock, so a test that needs a low or critical battery must set it
     * before calling that method; 2500 shows the low-battery icon and 2300 has the lock refuse
     * keys.
     */
    private int battery = 3000;
    /** The offline unlock keys stored when the lock came into reach. */
    private List<String> keys;

    @Before
    public void setUp() throws Exception {
        // A new host per test, shut down in tearDown, so no app state or cloud records carry over
        // between tests.
        host = new AppHost();
    }

    @After
    public void tearDown() throws Exception {
        host.shutdown();
    }

    private SomfyRepository repository() {
        return SomfyApp.getApplicationComponent().dataRepository();
    }

    /**
     * Signs in with the phone's Bluetooth on or off, adds a lock (synced on the cloud or not) and
     * switches it on beside the phone, then waits for the list to show it.
     */
    private void startBesideLock(boolean bluetooth, boolean synced) {
        // Bluetooth LE scanning on Android needs fine location permission, so it is granted before
        // the app starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(bluetooth);
        main = host.startSignedIn(EMAIL, PASSWORD);
        fragment = (LocksFragment) main.getSupportFragmentManager().findFragmentById(R.id.mainContainer);
        // The lock is added only after the first load has shown an empty list, so the refresh
        // below is what brings the lock in.
        host.until("the empty lock list", () -> fragment.getView().findViewById(R.id.emptyList).getVisibility() == View.VISIBLE);
        ActuatorGeneralResponse added = repository().addActuator(EMAIL, PASSWORD, "Front door", "App",
                "Europe/Paris", null, 1, SERIAL, 0, null, 0).blockingFirst();
        lockId = added.getDeviceUID();
        // With synced false the cloud still marks the lock as never synced;
        // syncsANewLockAndReadsItsLogsIntoTheHistory relies on this so that the app syncs the lock
        // itself.
        if (synced) {
            repository().syncDone(EMAIL, PASSWORD, lockId).blockingFirst();
        }
        // The site id comes from the cloud record that addActuator just created.
        lock = new LockStandIn(SERIAL, lockId, stored(lockId).get("DEVICE_SITEID").getAsString());
        lock.setBatteryVoltage(battery);
        // Taken before the lock starts, so tests can later prove that the app replaced every one
        // of these keys (Collections.disjoint).
        keys = unlockKeys();
        lock.start();
        // The refresh runs after lock.start(), so the list can find the lock already in reach.
        fragment.onRefresh();
        host.until("the lock", () -> card() != null);
    }

    private JsonObject stored(String id) {
        return host.cloud.snapshot().getAsJsonObject("locks").getAsJsonObject(id);
    }

    private LocksAdapter.LockFullViewHolder card() {
        RecyclerView list = fragment.getView().findViewById(R.id.recyclerView);
        // Returns null until the adapter holds exactly one lock, which keeps host.until polling
        // while the list is empty; the holder itself is also null until the row is laid out.
        return list.getAdapter().getItemCount() == 1
                ? (LocksAdapter.LockFullViewHolder) list.findViewHolderForAdapterPosition(0) : null;
    }

    private String title() {
        return card().tvTitle.getText().toString();
    }

    private String text(int id) {
        return main.getString(id);
    }

    @Test
    public void readsTheStatusTheLockReports() {
        battery = 2500;
        startBesideLock(true, true);
        host.until("locked, as the lock reports", () -> title().equals(text(R.string.state_lock_help)));
        // At a voltage of 2500 the card shows the low-battery icon while the lock stays usable.
        assertEquals("low battery shown", View.VISIBLE, card().iconBattery.getVisibility());
        assertEquals(R.drawable.ic_bluetooth_connected, icon());
    }

    @Test
    public void unlocksAndLocksWithKeysFromTheCloud() {
        startBesideLock(true, true);
        host.until("locked", () -> title().equals(text(R.string.state_lock_help)));

        card().btnUnlock.performLongClick();
        host.until("unlocked", () -> title().equals(text(R.string.state_unlock_help)));
        assertFalse(lock.isLocked());
        // The status the lock reported after the key went up to the cloud.
        host.until("status uploaded", () -> stored(lockId).has("STATUS"));
        // Only the first four characters of the status string that the lock reported after
        // unlocking are compared.
        assertEquals("010A", stored(lockId).get("STATUS").getAsString().substring(0, 4));

        card().btnLock.performLongClick();
        host.until("locked again", () -> title().equals(text(R.string.state_lock_help)));
        assertTrue(lock.isLocked());
        // The lock logs each state change in order, so this also proves that no other action
        // reached it.
        assertEquals(Arrays.asList(LockStandIn.UNLOCKED, LockStandIn.LOCKED), lock.loggedStates());
    }

    @Test
    public void aKeyTheLockRefusesShowsTheAppsMessage() {
        battery = 2300;
        startBesideLock(true, true);
        host.until("locked", () -> title().equals(text(R.string.state_lock_help)));

        card().btnUnlock.performLongClick();
        AlertDialog refused = awaitDialog("refusal");
        // At 2300 volts the lock refuses the key, logs only CRITICAL_BATTERY and stays locked, and
        // the app shows its failure alert rather than a raw code.
        assertEquals(text(R.string.alert_lock_failed_8XXX), message(refused));
        assertTrue(lock.isLocked());
        assertEquals("the state the lock reported", text(R.string.state_lock_help), title());
        assertEquals(Arrays.asList(LockStandIn.CRITICAL_BATTERY), lock.loggedStates());
        // A refused key has the offline keys fetched anew.
        host.until("new offline keys", () -> unlockKeys().size() == 10 && Collections.disjoint(keys, unlockKeys()));
    }

    @Test
    public void syncsANewLockAndReadsItsLogsIntoTheHistory() {
        startBesideLock(true, false);
        // Found and never synced: the app syncs it, tells the cloud and renews its offline keys.
        host.until("synced", () -> stored(lockId).has("_LASTSYNCDONE"));
        // The app's sync is the only thing the lock logs before any key is used.
        assertEquals(Arrays.asList(LockStandIn.SYNCED), lock.loggedStates());
        host.until("new offline keys", () -> unlockKeys().size() == 10 && Collections.disjoint(keys, unlockKeys()));

        card().btnUnlock.performLongClick();
        host.until("unlocked", () -> !lock.isLocked() && title().equals(text(R.string.state_unlock_help)));

        card().iconMoreOptions.performClick();
        LockOptionActivity options = host.await(LockOptionActivity.class);
        ((ViewPager) options.findViewById(R.id.lockOptionViewPager)).setCurrentItem(1);
        // The pager creates the history tab lazily after setCurrentItem, so the test waits for
        // both the fragment and its view.
        host.until("history tab", () -> historyTab(options) != null && historyTab(options).getView() != null);
        RecyclerView history = historyTab(options).getView().findViewById(R.id.recyclerView);
        // Two logs are expected, the unlock and the earlier sync, listed newest first.
        host.until("the lock's logs", () -> rows(history, R.id.locksState).size() == 2);
        assertEquals(Arrays.asList(text(R.string.unlocking_success), text(R.string.alert_lock_updated)), rows(history, R.id.locksState));
        // The first row's name ends with the smartphone access label, so the unlock shows as done
        // from the phone.
        assertTrue(rows(history, R.id.logNameText).get(0).endsWith(" - " + text(R.string.smartphone_access_text)));
        // The logs read from the lock are also saved in the local ActuatorLog table.
        assertEquals(2, ActuatorLog.getAll(lockId).size());
    }

    @Test
    public void withBluetoothOffTheLockIsNotReached() {
        startBesideLock(false, true);
        // This gives the app three seconds to try; with Bluetooth off the lock must still see zero
        // connections.
        host.run(3000);
        assertEquals(text(R.string.lock_unavailable), card().tvSubtitle.getText().toString());
        assertEquals(R.drawable.ic_bluetooth_disconnected, icon());
        assertEquals(0, lock.connections());

        switchBluetooth(true);
        host.until("locked", () -> title().equals(text(R.string.state_lock_help)));
        // The count is saved after the lock is reached, so the final assertion shows that the key
        // made no new connection once Bluetooth was off.
        int connections = lock.connections();

        // Switched off again: the app is told Bluetooth is off, and a key no longer reaches the lock.
        switchBluetooth(false);
        card().btnUnlock.performLongClick();
        assertEquals(text(R.string.alert_lock_action_failed), message(awaitDialog("action failed")));
        assertEquals(connections, lock.connections());
        assertTrue(lock.isLocked());
    }

    /**
     * Setting the shadow adapter alone tells the app nothing, so the ACTION_STATE_CHANGED
     * broadcasts the system would send are replayed, intermediate state first.
     */
    private void switchBluetooth(boolean on) {
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(on);
        for (int state : on ? new int[]{BluetoothAdapter.STATE_TURNING_ON, BluetoothAdapter.STATE_ON}
                : new int[]{BluetoothAdapter.STATE_TURNING_OFF, BluetoothAdapter.STATE_OFF}) {
            RuntimeEnvironment.getApplication().sendBroadcast(
                    new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
        }
    }

    private int icon() {
        // The resource id the card's drawable was created from, compared with the Bluetooth
        // connected and disconnected drawables.
        return shadowOf(card().connectivityImageView.getDrawable()).getCreatedFromResId();
    }

    private static List<String> unlockKeys() {
        List<String> bins = new ArrayList<>();
        // Reads every OfflineUnlockKey row from the local database and keeps only its BIN.
        for (Object key : new Select().from(OfflineUnlockKey.class).execute()) {
            bins.add(((OfflineUnlockKey) key).getBIN());
        }
        return bins;
    }

    private AlertDialog awaitDialog(String what) {
        // The latest dialog may be an older one or may not be showing yet, so this waits until it
        // is an AlertDialog on screen.
        host.until(what, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog dialog) {
        // android.R.id.message is the message view inside an AlertDialog.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    private static HistoryFragment historyTab(LockOptionActivity options) {
        // Returns the first HistoryFragment among the activity's fragments, or null while the
        // pager has not created it.
        for (Fragment tab : options.getSupportFragmentManager().getFragments()) {
            if (tab instanceof HistoryFragment) {
                return (HistoryFragment) tab;
            }
        }
        return null;
    }

    /** The texts of one view of each history row on screen. */
    private static List<String> rows(RecyclerView history, int id) {
        List<String> texts = new ArrayList<>();
        // Only rows currently laid out as children are read, and a row without the view is
        // skipped, so the list's size counts the matching rows on screen.
        for (int i = 0; i < history.getChildCount(); i++) {
            TextView text = history.getChildAt(i).findViewById(id);
            if (text != null) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }
}
