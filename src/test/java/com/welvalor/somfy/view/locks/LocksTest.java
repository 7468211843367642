/*
 * Robolectric tests that run the lock screens inside an AppHost and check the results both on
 * screen and in the JSON tables that host.cloud.snapshot() returns ("locks", "actions", "sites",
 * "gateways"). Each test signs in, then adds locks and gateways directly through the app's
 * repository. It then clicks views and waits with host.until for the UI to catch up. The helpers
 * view, list, row and card read the fragment field, so they work only after start(). gatewayLock()
 * bundles start() with one gateway and one LOCKV2 lock, and most gateway tests begin with it.
 */
package com.welvalor.somfy.view.locks;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.codetroopers.betterpickers.timezonepicker.TimeZoneInfo;
import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.welvalor.somfy.AppHost;
import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.entities.response.ActuatorGeneralResponse;
import com.welvalor.somfy.repository.SomfyRepository;
import com.welvalor.somfy.utils.CodeMessage;
import com.welvalor.somfy.view.MainActivity;
import com.welvalor.somfy.view.alert.AlertActivity;
import com.welvalor.somfy.view.equipments.EquipmentsFragment;
import com.welvalor.somfy.view.locks.lockdetails.LockDetailsActivity;
import com.welvalor.somfy.view.locks.lockoption.LockOptionActivity;
import com.welvalor.somfy.view.locks.lockoption.advancedsettings.AdvancedOptionsLockActivity;
import com.welvalor.somfy.view.locks.lockoption.history.HistoryFilterActivity;
import com.welvalor.somfy.view.locks.lockoption.history.HistoryFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The lock screens as the app starts them, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LocksTest {

    private static final String EMAIL = "ann@example.org";
    private static final String PASSWORD = "Secret123";
    // Serials starting with 3 or 4 are door keepers (LOCKV2), others LOCKV1.
    private static final String V1_SERIAL = "0A1B2C3D4E5F6A70", V1_SERIAL_2 = "0A1B2C3D4E5F6A71";
    /**
     * Used only by gatewayLock, so every gateway-driven test works on a LOCKV2 lock.
     */
    private static final String V2_SERIAL = "3A1B2C3D4E5F6A72";

    /**
     * Created fresh in setUp and shut down in tearDown for each test.
     */
    private AppHost host;
    private MainActivity main;
    /**
     * Set by start(); it stays null until then, so the view helpers cannot be used earlier.
     */
    private LocksFragment fragment;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() throws Exception {
        host.shutdown();
    }

    /** Signs in and waits for the first load of the lock list, which finds none. */
    private void start() {
        // A returning user who let the app use the location (which Bluetooth scanning needs).
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        main = host.startSignedIn(EMAIL, PASSWORD);
        // Right after sign-in the locks screen sits in mainContainer; the cast fails if another
        // fragment is shown there.
        fragment = (LocksFragment) main.getSupportFragmentManager().findFragmentById(R.id.mainContainer);
        // The empty-list view appearing marks the end of the first load, which finds no locks yet.
        // pullToRefresh relies on that load having set the adapter's items.
        host.until("the empty lock list", () -> view(R.id.emptyList).getVisibility() == View.VISIBLE);
    }

    private SomfyRepository repository() {
        // Fetched from the application component on each call rather than kept in a field.
        return SomfyApp.getApplicationComponent().dataRepository();
    }

    /** Adds a lock to the account as the add-lock screens do (actuator/add). */
    private String addLock(String name, String serial) {
        // The arguments are name, group "App", time zone, serial, and a final 0 that is the
        // auto-lock delay (see the 30 used later). blockingFirst waits for the first answer.
        ActuatorGeneralResponse added = repository().addActuator(EMAIL, PASSWORD, name, "App",
                "Europe/Paris", null, 1, serial, 0, null, 0).blockingFirst();
        // Fails the test at once if the answer reports errors, instead of later when the row is
        // missing.
        assertFalse(added.isErrors());
        // This UID is the key of the lock in the "locks" table that stored() reads.
        return added.getDeviceUID();
    }

    /** Registers a gateway on the account's site as the add-gateway screens do. */
    private void addGateway(String mac) {
        // The key returned by registration has to be passed with the MAC to the confirm call, so
        // the two calls must run in this order.
        String key = repository().gatewayRegister(EMAIL, PASSWORD).blockingFirst().getGTW_J();
        repository().gatewayConfirmRegister(EMAIL, PASSWORD, mac, key).blockingFirst();
    }

    /** Pulls the list to refresh it and waits for this many rows. */
    private void pullToRefresh(int count) {
        // Kept so the wait below can tell a new load from the list already shown.
        Object before = ((LocksAdapter) list().getAdapter()).getItems();
        fragment.onRefresh();
        // All three conditions are needed: a new items object (not the old one), the expected
        // count, and the last row laid out. For example, with count 2 it waits until position 1
        // has a view holder, so row(1) is usable right after.
        host.until(count + " locks", () -> ((LocksAdapter) list().getAdapter()).getItems() != before
                && list().getAdapter().getItemCount() == count && list().findViewHolderForAdapterPosition(count - 1) != null);
    }

    private View view(int id) {
        return fragment.getView().findViewById(id);
    }

    private RecyclerView list() {
        return (RecyclerView) view(R.id.recyclerView);
    }

    private LocksAdapter.LockViewHolder row(int position) {
        // Returns null for a position that is not laid out; the cast fails when the list is in
        // single-lock mode.
        return (LocksAdapter.LockViewHolder) list().findViewHolderForAdapterPosition(position);
    }

    private LocksAdapter.LockFullViewHolder card() {
        // In single-lock mode the only position is 0 and it holds the full card.
        return (LocksAdapter.LockFullViewHolder) list().findViewHolderForAdapterPosition(0);
    }

    private String text(int id) {
        return main.getString(id);
    }

    private JsonObject stored(String table, String id) {
        // Returns null when the table has no entry under that id.
        return host.cloud.snapshot().getAsJsonObject(table).getAsJsonObject(id);
    }

    private JsonObject onlyAction() {
        JsonObject actions = host.cloud.snapshot().getAsJsonObject("actions");
        // Reads the first entry of "actions", so it is meaningful only while a single action is
        // stored; on an empty table the iterator throws.
        return actions.get(actions.keySet().iterator().next()).getAsJsonObject();
    }

    private AlertDialog awaitDialog(String what) {
        // The latest dialog may be an older one that is still showing, so callers dismiss earlier
        // dialogs first.
        host.until(what, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog dialog) {
        // android.R.id.message is the text view in which AlertDialog shows its message.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }

    @Test
    public void listShowsTheLocksReloadsOnPullAndOpensOneAsASingleLock() {
        start();
        assertTrue(host.visibleTexts().contains(text(R.string.locks_empty_text)));

        addLock("Front door", V1_SERIAL);
        addLock("Back door", V1_SERIAL_2);
        pullToRefresh(2);
        assertEquals(View.GONE, view(R.id.emptyList).getVisibility());
        assertEquals("Front door", row(0).lockNameText.getText().toString());
        assertEquals("Back door", row(1).lockNameText.getText().toString());
        // With no gateway, both rows are drawn at half opacity.
        assertEquals("out of reach: dimmed", 0.5f, row(1).lockItemLayout.getAlpha(), 0.01);

        // A tap on a row shows that lock alone, with a back arrow in the toolbar.
        row(1).itemView.performClick();
        // A click switches the same list into single-lock mode: one item, bound as the full card.
        host.until("single lock", () -> list().getAdapter().getItemCount() == 1 && card() != null);
        assertEquals("Back door", main.getSupportActionBar().getTitle().toString());
        // No gateway is registered in this test, so the card reads unavailable and the unlock
        // button stays disabled.
        assertEquals(text(R.string.lock_unavailable), card().tvSubtitle.getText().toString());
        assertFalse(card().btnUnlock.isEnabled());

        // The lock is out of reach: its help sheet explains why.
        card().moreInfoBtn.performClick();
        // The help sheet is added under the fragment's child manager with this tag; closing it
        // removes the tag, which is what the wait after the OK click checks.
        host.until("help sheet", () -> fragment.getChildFragmentManager().findFragmentByTag("LockHelpFragment") != null);
        DialogFragment help = (DialogFragment) fragment.getChildFragmentManager().findFragmentByTag("LockHelpFragment");
        assertTrue(help.getDialog().isShowing());
        help.getDialog().findViewById(R.id.btn_ok).performClick();
        host.until("help closed", () -> fragment.getChildFragmentManager().findFragmentByTag("LockHelpFragment") == null);

        navigationButton().performClick();
        // Back restores both rows and the list title.
        host.until("back to the list", () -> list().getAdapter().getItemCount() == 2);
        assertEquals(text(R.string.locks_title), main.getSupportActionBar().getTitle().toString());
    }

    private ImageButton navigationButton() {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // Toolbar puts its navigation icon in an ImageButton child, so the first ImageButton found
        // is the back arrow.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                return (ImageButton) toolbar.getChildAt(i);
            }
        }
        throw new AssertionError("no navigation button");
    }

    /** One door keeper joined to the account's gateway, shown as the single lock. */
    private String gatewayLock() {
        start();
        // The gateway is registered before the lock is added, so the lock loads already reachable
        // through it.
        addGateway("AA:BB:CC:DD:EE:01");
        String lockId = addLock("Front door", V2_SERIAL);
        // With a single lock the list opens straight in single-lock mode, which is why the toolbar
        // title is the lock's name.
        pullToRefresh(1);
        assertEquals("Front door", main.getSupportActionBar().getTitle().toString());
        return lockId;
    }

    @Test
    public void unlocksAndLocksThroughTheGateway() {
        String lockId = gatewayLock();
        // Enabled here, unlike in the first test, because the account now has a gateway.
        assertTrue(card().btnUnlock.isEnabled());

        // The lock buttons act on a long click.
        card().btnUnlock.performLongClick();
        host.until("unlocked", () -> card().tvTitle.getText().toString().equals(text(R.string.state_unlock_help)));
        JsonObject action = onlyAction();
        assertEquals(lockId, action.get("DEVICE_UID").getAsString());
        assertEquals("unlock", 1, action.get("ACTION_TYPE").getAsInt());
        assertEquals("done", 2, action.get("ACTION_STATE").getAsInt());
        // Masking with 48 keeps only the bits 16 and 32; after an unlock the stored state has 32
        // set and 16 clear, and after a lock it is the other way round.
        assertEquals(32, stored("locks", lockId).get("ACTUATOR_STATE").getAsInt() & 48);

        card().btnLock.performLongClick();
        host.until("locked", () -> card().tvTitle.getText().toString().equals(text(R.string.state_lock_help)));
        assertEquals(16, stored("locks", lockId).get("ACTUATOR_STATE").getAsInt() & 48);
    }

    @Test
    public void gatewayActionsThatDoNotEndWellShowTheAppsErrors() {
        String lockId = gatewayLock();

        // The gateway is unplugged: the action stays pending through five polls, then fails.
        host.cloud.setGatewaysOnline(EMAIL, false);
        card().btnUnlock.performLongClick();
        AlertDialog dialog = awaitDialog("pending action given up");
        assertEquals(text(R.string.general_error_gateway_action), message(dialog));
        // "~polls" counts the app's status requests for the action. The dialog appears after the
        // fifth one, while the action is still in state 1.
        assertEquals(5, onlyAction().get("~polls").getAsInt());
        assertEquals(1, onlyAction().get("ACTION_STATE").getAsInt());
        dialog.dismiss();

        // The gateway is gone: the action is stored as failed, which the first poll reports.
        repository().deleteGateway(EMAIL, PASSWORD, gateway()).blockingFirst();
        card().btnLock.performLongClick();
        // Compares against the dismissed dialog so that only a new one ends the wait.
        host.until("failed action", () -> ShadowDialog.getLatestDialog() != dialog && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(text(R.string.general_error_gateway_action), message(ShadowDialog.getLatestDialog()));
        ShadowDialog.getLatestDialog().dismiss();

        // The lock was deleted meanwhile: the stand-in's error answer shows as the app's message.
        Dialog before = ShadowDialog.getLatestDialog();
        repository().deleteActuator(EMAIL, PASSWORD, lockId).blockingFirst();
        card().btnUnlock.performLongClick();
        host.until("error answer", () -> ShadowDialog.getLatestDialog() != before);
        // CodeMessage turns the error code in the answer into the text the dialog shows.
        assertEquals(CodeMessage.getMessage("_CORE_LANG_ERROR_NOT_FOUND"), message(ShadowDialog.getLatestDialog()));
    }

    private String gateway() {
        // Takes the first gateway key; these tests register only one.
        return host.cloud.snapshot().getAsJsonObject("gateways").keySet().iterator().next();
    }

    @Test
    public void lockOptionsShowTheHistoryFilteredThroughTheFilterScreen() {
        String lockId = gatewayLock();
        card().btnUnlock.performLongClick();
        host.until("unlocked", () -> card().tvTitle.getText().toString().equals(text(R.string.state_unlock_help)));
        // Marks a sync on the lock, which adds a second entry to its history.
        repository().syncDone(EMAIL, PASSWORD, lockId).blockingFirst();

        card().iconMoreOptions.performClick();
        LockOptionActivity options = host.await(LockOptionActivity.class);
        assertEquals("Front door", ((TextView) options.findViewById(R.id.nameLock)).getText().toString());
        ((ViewPager) options.findViewById(R.id.lockOptionViewPager)).setCurrentItem(1);
        // The pager creates the tab and its view some time after the page change, so both are
        // checked.
        host.until("history tab", () -> historyTab(options) != null && historyTab(options).getView() != null);
        View tab = historyTab(options).getView();
        RecyclerView history = tab.findViewById(R.id.recyclerView);
        host.until("history", () -> logStates(history).size() == 2);
        // The sync was done after the unlock and shows in the first row.
        assertEquals(Arrays.asList(text(R.string.alert_lock_updated), text(R.string.unlocking_success)), logStates(history));

        // Without access events only the sync (an equipment event) is left.
        tab.findViewById(R.id.orderByButton).performClick();
        HistoryFilterActivity filter = host.await(HistoryFilterActivity.class);
        assertEquals(View.VISIBLE, filter.findViewById(R.id.accessChevron).getVisibility());
        ((View) filter.findViewById(R.id.accessChevron).getParent()).performClick();
        assertEquals(View.GONE, filter.findViewById(R.id.accessChevron).getVisibility());
        // Finishing the filter screen returns to the options screen, whose history then reloads
        // with the filter applied.
        filter.finish();
        host.await(LockOptionActivity.class);
        host.until("filtered history", () -> logStates(history).equals(Arrays.asList(text(R.string.alert_lock_updated))));
        // The selected-filter label joins the remaining categories with ", ".
        assertEquals(text(R.string.equipment) + ", " + text(R.string.security),
                ((TextView) tab.findViewById(R.id.orderBySelectedText)).getText().toString());
    }

    /** The state texts of the history rows on screen. */
    private static List<String> logStates(RecyclerView history) {
        List<String> states = new ArrayList<>();
        // Only children attached to the RecyclerView are read, so rows scrolled out of view are
        // missed; children without a locksState view are skipped.
        for (int i = 0; i < history.getChildCount(); i++) {
            TextView state = history.getChildAt(i).findViewById(R.id.locksState);
            if (state != null) {
                states.add(state.getText().toString());
            }
        }
        return states;
    }

    private static HistoryFragment historyTab(LockOptionActivity options) {
        // Returns null until the pager has created the history page.
        for (Fragment tab : options.getSupportFragmentManager().getFragments()) {
            if (tab instanceof HistoryFragment) {
                return (HistoryFragment) tab;
            }
        }
        return null;
    }

    @Test
    public void lockDetailsSaveTheNameAndTimeZoneAndResetThroughAdvancedOptions() {
        start();
        // The lock relocks by itself after 30 s (ACTUATOR_AUTO_LOCK, the last field).
        String lockId = repository().addActuator(EMAIL, PASSWORD, "Front door", "App", "Europe/Paris", null, 1,
                V1_SERIAL, 0, null, 30).blockingFirst().getDeviceUID();
        // Sets _LASTSYNCDONE on the lock, so the reset below has something to clear.
        repository().syncDone(EMAIL, PASSWORD, lockId).blockingFirst();
        pullToRefresh(1);

        NavigationView navigation = main.findViewById(R.id.navigationView);
        // Calls the drawer's selection handler directly rather than opening the drawer.
        main.onNavigationItemSelected(navigation.getMenu().findItem(R.id.nav_equipments));
        EquipmentsFragment equipments = (EquipmentsFragment) main.getSupportFragmentManager().findFragmentById(R.id.mainContainer);
        RecyclerView items = equipments.getView().findViewById(R.id.recyclerView);
        host.until("equipment", () -> items.getAdapter() != null && items.getAdapter().getItemCount() > 0
                && items.findViewHolderForAdapterPosition(0) != null);
        items.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cellLayout).performClick();
        LockDetailsActivity details = host.await(LockDetailsActivity.class);

        ((TextView) details.findViewById(R.id.nameLockText)).setText("Garage");
        details.findViewById(R.id.timezonePicker).performClick();
        host.until("time zone picker", () -> details.getSupportFragmentManager().findFragmentByTag("FRAG_TAG_TIME_ZONE_PICKER") != null);
        DialogFragment picker = (DialogFragment) details.getSupportFragmentManager().findFragmentByTag("FRAG_TAG_TIME_ZONE_PICKER");
        // Search "Japan", tap the suggestion, then the zone in the results.
        AutoCompleteTextView search = picker.getDialog().findViewById(com.codetroopers.betterpickers.R.id.searchBox);
        search.setText("Japan");
        host.until("suggestions", () -> search.getAdapter().getCount() > 0);
        // Calls the suggestion listener directly with the first suggestion's view at position 0.
        search.getOnItemClickListener().onItemClick(null, search.getAdapter().getView(0, null, (ViewGroup) search.getParent()), 0, 0);
        ListView zones = picker.getDialog().findViewById(com.codetroopers.betterpickers.R.id.timezonelist);
        host.until("zones", () -> zones.getAdapter().getCount() > 0);
        // For "Japan" the first zone listed is Asia/Tokyo, and clicking it fills the time zone
        // field.
        assertEquals("Asia/Tokyo", ((TimeZoneInfo) zones.getAdapter().getItem(0)).mTzId);
        zones.performItemClick(zones.getAdapter().getView(0, null, zones), 0, 0);
        assertEquals("Asia/Tokyo", ((TextView) details.findViewById(R.id.timeZoneValue)).getText().toString());

        // Up saves the edits on the stand-in, then closes the screen.
        details.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        // Either flag shows that the screen has left, which happens after the save answer.
        host.until("saved", () -> details.isFinishing() || host.current() != details);
        assertEquals("Garage", stored("locks", lockId).get("ACTUATOR_NAME").getAsString());
        assertEquals("Asia/Tokyo", stored("locks", lockId).get("ACTUATOR_TZ").getAsString());
        // Saving the name and zone stores "0" in this field, checked here as a string.
        assertEquals("outside handle kept", "0", stored("locks", lockId).get("_LOCK_KEEPOPEN_TIMEOUT").getAsString());

        // Advanced options reset the lock on the stand-in.
        host.await(MainActivity.class);
        // The equipment list reloads when the screen is shown again; waiting for the new name
        // proves the reload came from the saved data.
        host.until("equipment reloaded", () -> items.findViewHolderForAdapterPosition(0) != null && "Garage".equals(
                ((TextView) items.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.equipmentText)).getText().toString()));
        items.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.cellLayout).performClick();
        LockDetailsActivity again = host.await(LockDetailsActivity.class);
        assertEquals("Garage", ((TextView) again.findViewById(R.id.nameLockText)).getText().toString());
        again.findViewById(R.id.advancedOptionsLayout).performClick();
        AdvancedOptionsLockActivity advanced = host.await(AdvancedOptionsLockActivity.class);
        ListView options = advanced.findViewById(R.id.listview);
        // Position 1 of the advanced options list is the reset entry, which asks for confirmation.
        options.performItemClick(null, 1, 1);
        // Checked before confirming, so the later check shows that the reset removed it.
        assertTrue(stored("locks", lockId).has("_LASTSYNCDONE"));
        awaitDialog("reset question").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.await(LockDetailsActivity.class);
        assertFalse("sync forgotten", stored("locks", lockId).has("_LASTSYNCDONE"));
        assertEquals(text(R.string.lock_reset_success), message(awaitDialog("reset done")));

        // Back saves an edit too, and leaves the lock's auto-lock as it was.
        ((TextView) again.findViewById(R.id.nameLockText)).setText("Shed");
        // Back saves like Up does; the auto-lock set to 30 when the lock was added is still stored
        // as "30".
        again.onBackPressed();
        host.until("saved on Back", () -> stored("locks", lockId).get("ACTUATOR_NAME").getAsString().equals("Shed"));
        assertEquals("30", stored("locks", lockId).get("ACTUATOR_AUTO_LOCK").getAsString());
    }

    /** Links the lock to the site's Protect alarm, as the door keeper's Protect screen saves it. */
    private String linkProtect(String lockId) {
        // The account's first site, whose id goes into the lock's Protect link.
        String site = repository().getSites(EMAIL).blockingFirst().getItems().get(0).getSite_id();
        // All other fields are null; only the site id and the two trailing 1s are sent.
        repository().editActuator(EMAIL, PASSWORD, lockId, null, null, null, null, null, null, null, null, null,
                null, null, null, null, null, null, null, null, null, site, 1, 1, null).blockingFirst();
        return site;
    }

    @Test
    public void lockingArmsAndUnlockingDisarmsTheSitesProtectAlarm() {
        String lockId = gatewayLock();
        String site = linkProtect(lockId);
        // A reload so that the card shows the new Protect link.
        pullToRefresh(1);

        card().btnLock.performLongClick();
        // tvTitle2 shows the site's Protect state, which the lock action has just changed.
        host.until("protect shown armed", () -> card().tvTitle2.getText().toString().equals(text(R.string.protect_activated)));
        assertEquals("armed", stored("sites", site).get("security_level").getAsString());

        // Closing an alert leaves the link's auto-arm and auto-disarm on, after a reload too.
        host.cloud.reportDoorState(lockId, AlertActivity.AlertType.PORTE_LAISSEE_OUVERTE);
        host.await(AlertActivity.class).findViewById(R.id.btn_close).performClick();
        host.await(MainActivity.class);
        host.until("alarm removed", () -> !stored("locks", lockId).has("ACTUATOR_DOOR_STATE"));
        pullToRefresh(1);

        // Unlocking still disarms after the alert and the reload, which shows that closing the
        // alert did not turn the link off.
        card().btnUnlock.performLongClick();
        host.until("protect shown disarmed", () -> card().tvTitle2.getText().toString().equals(text(R.string.protect_deactivated)));
        assertEquals("disarmed", stored("sites", site).get("security_level").getAsString());
    }

    @Test
    public void alertsSecureTheLockTriggerTheAlarmAndRemoveIt() {
        String lockId = gatewayLock();
        String site = linkProtect(lockId);
        pullToRefresh(1);

        // A break-in attempt reported by the door: the status poll opens the alert.
        host.cloud.reportDoorState(lockId, AlertActivity.AlertType.TENTATIVE_DEFFRACTION);
        AlertActivity alert = host.await(AlertActivity.class);
        assertTrue(host.visibleTexts().contains(text(R.string.attempted_break_in)));
        alert.findViewById(R.id.btn_action).performClick();
        // Waits for exactly one action that has reached state 2, the same done state as in the
        // gateway tests.
        host.until("secured", () -> host.cloud.snapshot().getAsJsonObject("actions").size() == 1
                && onlyAction().get("ACTION_STATE").getAsInt() == 2);
        assertEquals("lock", 2, onlyAction().get("ACTION_TYPE").getAsInt());
        assertEquals(16, stored("locks", lockId).get("ACTUATOR_STATE").getAsInt() & 48);

        alert.findViewById(R.id.btn_close).performClick();
        host.await(MainActivity.class);
        host.until("alarm removed", () -> !stored("locks", lockId).has("ACTUATOR_DOOR_STATE"));
        // The cloud stores this value when the alert is closed; it is compared as a string.
        assertEquals("5", stored("locks", lockId).get("ACTUATOR_ALARM_CANCEL").getAsString());

        // An intrusion on a lock linked to Protect: the alert can trigger the site's alarm.
        host.cloud.reportDoorState(lockId, AlertActivity.AlertType.INTRUSION);
        AlertActivity intrusion = host.await(AlertActivity.class);
        intrusion.findViewById(R.id.btn_action).performClick();
        // "~alarms" counts the alarms triggered on the site; it is absent until the first one.
        host.until("alarm triggered", () -> stored("sites", site).has("~alarms"));
        assertEquals(1, stored("sites", site).get("~alarms").getAsInt());
    }

    @Test
    public void anAlertWhoseGatewayIsOutShowsThatSecuringFailed() {
        String lockId = gatewayLock();
        host.cloud.reportDoorState(lockId, AlertActivity.AlertType.TENTATIVE_DEFFRACTION);
        AlertActivity alert = host.await(AlertActivity.class);
        // The gateways go offline only after the alert is open, so the failure comes from the
        // securing action itself.
        host.cloud.setGatewaysOnline(EMAIL, false);
        alert.findViewById(R.id.btn_action).performClick();
        host.until("failure shown", () -> host.visibleTexts().contains(text(R.string.general_error_gateway_action)));
    }
}
