/*
 * Runs the app's gateway flows against a test cloud and a test gateway, both started for each
 * test. signIn adds one lock through the app's repository and, for each MAC given, registers and
 * confirms a gateway, which makes the drawer offer the gateway and equipment sections. The add
 * flow goes through the three pager pages of the add screen, while the phone's Wi-Fi, location and
 * scan results are set through Robolectric shadows; once the app asks to join the gateway's
 * network, the test switches the phone onto it. Results are checked in the gateway's received
 * requests, the cloud's snapshot tables and the dialogs shown, and the update screen's minute
 * polls are driven by idling the main looper.
 */
package com.welvalor.somfy.view.gateways;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.runner.lifecycle.ActivityLifecycleCallback;
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry;
import androidx.test.runner.lifecycle.Stage;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welvalor.somfy.AppHost;
import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.repository.SomfyRepository;
import com.welvalor.somfy.view.MainActivity;
import com.welvalor.somfy.view.equipments.EquipmentsAdapter;
import com.welvalor.somfy.view.gateways.addgateway.AddGatewayActivity;
import com.welvalor.somfy.view.gateways.addgateway.DownloadUpdateActivity;
import com.welvalor.somfy.view.gateways.detailgateway.GatewayActivity;
import com.welvalor.somfy.view.update.SyncDeviceFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import standin.gateway.GatewayStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The gateway screens as the app starts them, against the cloud and gateway stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class GatewaysTest {

    private static final String EMAIL = "ann@example.org", PASSWORD = "Secret123";
    /**
     * The home key holds a space and quotes, so it only round-trips if the setup request escapes
     * it.
     */
    private static final String HOME = "HomeNet", HOME_KEY = "h0me \"key\"";
    /**
     * The two MACs differ only in their last digit; the test gateway answers as MAC.
     */
    private static final String MAC = "A4CF12B3C4D5", OTHER_MAC = "A4CF12B3C4D6";
    /**
     * Scan capability strings: the first advertises WPA2, while the second lists no security and
     * so marks an open network.
     */
    private static final String WPA2 = "[WPA2-PSK-CCMP][ESS]", OPEN = "[ESS]";

    private AppHost host;
    /**
     * Started in setUp with its MAC and the home network and key it expects; tearDown shuts it
     * down before the host.
     */
    private GatewayStandIn gateway;
    /**
     * Set by signIn; the screen helpers read the drawer and the fragments from it.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        gateway = new GatewayStandIn(MAC, HOME, HOME_KEY);
        gateway.start();
    }

    @After
    public void tearDown() throws Exception {
        gateway.shutdown();
        host.shutdown();
    }

    @Test
    public void listsTheAccountsGatewaysAndDeletesOneFromItsMenu() {
        // With two gateways on the account, the section opens with two rows.
        signIn(MAC, OTHER_MAC);
        RecyclerView list = openSection(R.id.nav_gateways, 2);
        GatewaysAdapter.ViewHolder first = (GatewaysAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0);
        assertEquals(MAC, first.gatewayText.getText().toString());
        // The account's one lock is within the gateway's reach.
        assertEquals(" 1", first.locksNumber.getText().toString());
        assertEquals(View.VISIBLE, first.locksNumber.getVisibility());

        // The row's option button opens a bottom sheet menu; its view is polled for, as the sheet
        // appears only after the main looper runs.
        first.gatewayOption.performClick();
        host.until("the gateway's menu", () -> sheet() != null && sheet().getView() != null);
        // The delete row is found by its label.
        rowWithText((ViewGroup) sheet().getView(), main.getString(R.string.delete_gateway_action_title)).performClick();
        AlertDialog confirm = awaitDialog("the delete confirmation");
        assertEquals(main.getString(R.string.delete_gateway_confirmation), message(confirm));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();

        // The list drops to one row and the cloud's table to one gateway, the one with the other
        // MAC.
        awaitRows(list, 1);
        assertEquals(OTHER_MAC, ((GatewaysAdapter.ViewHolder) list.findViewHolderForAdapterPosition(0)).gatewayText.getText().toString());
        assertEquals(1, gateways().size());
        assertTrue(host.visibleTexts().contains(main.getString(R.string.delete_gateway_success)));
    }

    @Test
    public void showsAGatewaysDetailsAndDeletesItThere() {
        signIn(MAC);
        // The equipment list: the lock, then the gateway.
        RecyclerView list = openSection(R.id.nav_equipments, 2);
        // Row 1 is the gateway, labelled with the generic gateway string rather than its MAC.
        EquipmentsAdapter.ViewHolder row = (EquipmentsAdapter.ViewHolder) list.findViewHolderForAdapterPosition(1);
        assertEquals(main.getString(R.string.internet_gateway), row.equipmentText.getText().toString());
        row.cellLayout.performClick();

        GatewayActivity details = host.await(GatewayActivity.class);
        assertEquals(MAC, ((TextView) details.findViewById(R.id.serialText)).getText().toString());
        // Deleting from the details returns to the main screen; the equipment list keeps only the
        // lock, and the cloud has no gateway left.
        details.findViewById(R.id.deleteGatewayButton).performClick();
        awaitDialog("the delete confirmation").getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.await(MainActivity.class);
        awaitRows(list, 1);
        assertEquals(0, gateways().size());
    }

    @Test
    public void addsAGatewayAndSetsUpItsWifi() {
        RecyclerView list = addGateway(HOME_KEY);
        // The gateway gets the home network and joins the account; no update is waiting for it.
        host.await(MainActivity.class);
        assertEquals(main.getString(R.string.gateway_added), message(awaitDialog("the gateway added alert")));
        awaitRows(list, 1);
        // The first request the gateway received is its setup; the home name and key arrive
        // unchanged, quotes included.
        JsonObject setup = JsonParser.parseString(gateway.received().get(0)).getAsJsonObject()
                .getAsJsonObject("Request").getAsJsonObject("Station").getAsJsonObject("Connect_Station");
        assertEquals(HOME, setup.get("ssid").getAsString());
        assertEquals(HOME_KEY, setup.get("password").getAsString());
        // The gateway joins the account with its own MAC as its serial.
        assertEquals(MAC, only(gateways()).get("DEVICE_OCSN").getAsString());
    }

    @Test
    public void updatesTheNewGatewayUntilItIsDone() {
        addGateway(HOME_KEY);
        host.until("the gateway joins the account", () -> gateways().size() == 1);
        // A firmware update is out for it: downloading it takes two polls of the list.
        host.cloud.offerGatewayUpdate(MAC, 2);

        // The update screen opens by itself after the add, because an update is now offered.
        DownloadUpdateActivity update = host.await(DownloadUpdateActivity.class);
        ProgressBar progress = update.findViewById(R.id.pb);
        // Each poll moves the bar by 10, so the first poll shows 10, and by then one action exists
        // in the cloud.
        host.until("the update started", () -> progress.getProgress() == 10
                && host.cloud.snapshot().getAsJsonObject("actions").size() == 1);
        JsonObject action = only(host.cloud.snapshot().getAsJsonObject("actions"));
        // The action carries type 6 and the new gateway's UID.
        assertEquals(6, action.get("ACTION_TYPE").getAsInt());
        assertEquals(only(gateways()).get("DEVICE_UID").getAsString(), action.get("DEVICE_UID").getAsString());
        assertEquals(main.getString(R.string.block_and_unblock), shownPage(update));

        // One minute later, the second poll shows 20 and the next page.
        minute();
        host.until("the second poll", () -> progress.getProgress() == 20);
        assertEquals(main.getString(R.string.leave_and_lock), shownPage(update));
        // With the two offered polls done, the next minute closes the screen at 100. The cloud
        // clears the gateway's update flag, the action reaches state 2, and the added alert
        // follows.
        minute();
        host.await(MainActivity.class);
        assertEquals(100, progress.getProgress());
        assertFalse(only(gateways()).get("DOWNLOAD_UPDATE").getAsBoolean());
        assertEquals(2, only(host.cloud.snapshot().getAsJsonObject("actions")).get("ACTION_STATE").getAsInt());
        assertEquals(main.getString(R.string.gateway_added), message(awaitDialog("the gateway added alert")));
    }

    @Test
    public void anUpdateEndsAtOnceWithoutOneAndAfterEightPollsWhenItLasts() {
        // No update is offered, so the screen closes on its own at 100 and creates no action.
        signIn(MAC);
        DownloadUpdateActivity update = startUpdate();
        ProgressBar progress = update.findViewById(R.id.pb);
        host.until("the update screen closes", () -> host.current() != update);
        assertEquals(100, progress.getProgress());
        assertEquals(0, host.cloud.snapshot().getAsJsonObject("actions").size());

        // An update lasting 20 polls outlasts the screen.
        host.cloud.offerGatewayUpdate(MAC, 20);
        DownloadUpdateActivity longUpdate = startUpdate();
        ProgressBar longProgress = longUpdate.findViewById(R.id.pb);
        // Poll n shows n x 10 percent, so the eighth poll shows 80; each minute then triggers the
        // next poll.
        for (int polls = 1; polls <= 8; polls++) {
            int percent = polls * 10;
            host.until(percent + "%", () -> longProgress.getProgress() == percent);
            minute();
        }
        // After the eighth poll's minute, the screen closes instead of showing 90. The bar ends at
        // 100 while the cloud still flags the update as pending.
        host.until("the update screen gives up", () -> host.current() != longUpdate);
        assertEquals(100, longProgress.getProgress());
        assertTrue(only(gateways()).get("DOWNLOAD_UPDATE").getAsBoolean());
    }

    @Test
    public void theSetupRequestCarriesTheHomeNetworkEscapedAndTheCloudAddress() {
        // Quotes and backslashes in the home network's name and key, and a quote in the
        // registration key, must all survive JSON escaping.
        String ssid = "Home \"5\" \\ net", key = "p\"w\\d";
        // Calls the repository directly, with no screen involved; blockingFirst waits for the
        // gateway's answer.
        assertFalse(SomfyApp.getApplicationComponent().gatewayDataRepository()
                .setupGateway(ssid, key, "k\"ey", null).blockingFirst().isErrors());
        JsonObject station = JsonParser.parseString(gateway.received().get(0)).getAsJsonObject()
                .getAsJsonObject("Request").getAsJsonObject("Station");
        assertEquals(ssid, station.getAsJsonObject("Connect_Station").get("ssid").getAsString());
        assertEquals(key, station.getAsJsonObject("Connect_Station").get("password").getAsString());
        // The registration key and the cloud's own URL are sent under User_id.
        assertEquals("k\"ey", station.getAsJsonObject("User_id").get("gtw_j").getAsString());
        assertEquals(host.cloud.url(), station.getAsJsonObject("User_id").get("url").getAsString());
    }

    @Test
    public void aSecuredGatewayNetworkIsRefusedWithoutItsPasswordAndAnOpenOneIsJoined() {
        // Three networks are in range: the home one on 2437 MHz, a secured gateway network and the
        // test gateway's open one.
        phone(ap(HOME, WPA2, 2437), ap("GATEWAY_A4CF12B3C4D7", WPA2, 2412), ap(gateway.ssid(), OPEN, 2412));
        signIn();
        AddGatewayActivity add = toGatewayStep(openSection(R.id.nav_gateways, 0), HOME_KEY);
        // Position 0 of the gateway list is the secured network; without a password it is refused
        // before any network is configured.
        selectGateway(add, 0);
        AlertDialog refused = awaitDialog("the password required alert");
        assertEquals(add.getString(R.string.wifi_password_is_required), message(refused));
        assertTrue(wifiManager().getConfiguredNetworks().isEmpty());
        refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The setting-up dialog is gone too: the user picks the other gateway.
        host.until("no dialog left", () -> ShadowDialog.getShownDialogs().stream().noneMatch(Dialog::isShowing));

        // Position 1 is the test gateway's open network, which the app configures and enables.
        selectGateway(add, 1);
        host.until("the app asks to join the open gateway network", () -> wifi().getLastEnabledNetwork() != null);
        WifiConfiguration joined = wifiManager().getConfiguredNetworks().get(0);
        // WifiConfiguration holds the SSID wrapped in double quotes.
        assertEquals("\"" + gateway.ssid() + "\"", joined.SSID);
        // An open network is configured with key management NONE.
        assertTrue(joined.allowedKeyManagement.get(WifiConfiguration.KeyMgmt.NONE));
    }

    @Test
    public void aGatewayGivenTheWrongHomePasswordIsNotAdded() {
        RecyclerView list = addGateway("wrong key");
        // The gateway cannot reach the cloud: after looking for it four times, the app gives up.
        host.await(MainActivity.class);
        assertEquals(main.getString(R.string.gateway_add_error), message(awaitDialog("the error alert")));
        assertEquals(0, gateways().size());
        assertEquals(0, list.getAdapter().getItemCount());
    }

    // --- the phone and its Wi-Fi ---

    /** The phone: location on and allowed for the app, on the home Wi-Fi, these access points in range. */
    private void phone(ScanResult... inRange) {
        Application app = RuntimeEnvironment.getApplication();
        // Both the location permission and high-accuracy location mode are set before the scan
        // results are given.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        // The phone starts on the home network.
        join(HOME);
        wifi().setScanResults(Arrays.asList(inRange));
    }

    private void join(String ssid) {
        // Sets the phone's current network through a shadow WifiInfo; addGateway calls this again
        // to move the phone onto the gateway's network.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        wifi().setConnectionInfo(info);
    }

    private static WifiManager wifiManager() {
        return (WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE);
    }

    private static ShadowWifiManager wifi() {
        return shadowOf(wifiManager());
    }

    private static ScanResult ap(String ssid, String capabilities, int mhz) {
        // Every access point shares one BSSID and a -50 dBm level; only the name, capabilities and
        // frequency differ.
        return ShadowScanResult.newInstance(ssid, "02:00:00:00:00:01", capabilities, -50, mhz);
    }

    // --- the cloud ---

    /**
     * The owner of a lock signs in, with these gateways already joined to the account (as the
     * gateways confirm their registration); once the app knows the user administers a lock, the
     * drawer offers the gateway and equipment sections.
     */
    private void signIn(String... macs) {
        main = host.startSignedIn(EMAIL, PASSWORD);
        SomfyRepository repository = SomfyApp.getApplicationComponent().dataRepository();
        // The lock is added through the app's repository rather than over HTTP; asserting no
        // errors stops the test here if the add fails.
        assertFalse(repository.addActuator(EMAIL, PASSWORD, null, "Front door", "App", null, 1,
                "0A1B2C3D4E5F6A70", 0, null, 0).blockingFirst().isErrors());
        for (String mac : macs) {
            // Each gateway is first registered for a GTW_J key, then confirmed with that key and
            // its MAC.
            String key = repository.gatewayRegister(EMAIL, PASSWORD).blockingFirst().getGTW_J();
            assertFalse(repository.gatewayConfirmRegister(EMAIL, PASSWORD, mac, key).blockingFirst().isErrors());
        }
        // With no MACs, only the lock is added; the wait still needs the gateway item to show.
        host.until("the admin's sections", () -> section(R.id.nav_gateways).isVisible());
    }

    private JsonObject gateways() {
        return host.cloud.snapshot().getAsJsonObject("gateways");
    }

    private static JsonObject only(JsonObject table) {
        // Fails unless the table holds exactly one entry, then returns that entry whatever its
        // key.
        assertEquals(1, table.size());
        return table.get(table.keySet().iterator().next()).getAsJsonObject();
    }

    // --- screens ---

    private MenuItem section(int id) {
        return ((NavigationView) main.findViewById(R.id.navigationView)).getMenu().findItem(id);
    }

    /** Opens a section of the drawer and waits for its first list. */
    private RecyclerView openSection(int id, int rows) {
        main.onNavigationItemSelected(section(id));
        // The list is looked up in whichever fragment now fills mainContainer.
        RecyclerView list = main.getSupportFragmentManager().findFragmentById(R.id.mainContainer).getView().findViewById(R.id.recyclerView);
        awaitRows(list, rows);
        return list;
    }

    /** Waits for the list to show this many rows (the empty list hides the list itself). */
    private void awaitRows(RecyclerView list, int rows) {
        // For 2 rows, this waits until the adapter counts 2 and position 1 has a bound view
        // holder; for 0 rows, it waits until the list is GONE.
        host.until(rows + " rows", () -> list.getAdapter().getItemCount() == rows && (rows == 0
                ? list.getVisibility() == View.GONE : list.findViewHolderForAdapterPosition(rows - 1) != null));
    }

    /**
     * Adds the gateway in range from the gateways section, giving this password for the home
     * network; the phone joins the gateway's Wi-Fi when the app asks it to.
     */
    private RecyclerView addGateway(String homeKey) {
        // Only the home network and the test gateway's open one are in range, so each network page
        // has one entry.
        phone(ap(HOME, WPA2, 2437), ap(gateway.ssid(), OPEN, 2412));
        // No MACs are given, so the account starts without gateways and the section opens empty.
        signIn();
        RecyclerView list = openSection(R.id.nav_gateways, 0);
        selectGateway(toGatewayStep(list, homeKey), 0);
        // After the app enables the gateway network, the test makes that network the phone's
        // current one itself.
        host.until("the app asks to join the gateway's Wi-Fi", () -> wifi().getLastEnabledNetwork() != null);
        join(gateway.ssid());
        return list;
    }

    /**
     * Adds a gateway: picks the home network on the first page and gives its password, goes past
     * the page asking to plug the gateway in, and waits for the gateway networks on the last page.
     */
    private AddGatewayActivity toGatewayStep(RecyclerView gatewayList, String homeKey) {
        ((View) gatewayList.getParent().getParent()).findViewById(R.id.fabAddGateway).performClick();
        AddGatewayActivity add = host.await(AddGatewayActivity.class);
        ListView homes = awaitNetworks(add, 0);
        // Only the home network is offered on this page, even when gateway networks are also in
        // range.
        assertEquals(1, homes.getAdapter().getCount());
        homes.performItemClick(homes.getAdapter().getView(0, null, homes), 0, 0);
        AlertDialog password = awaitDialog("the Wi-Fi password dialog");
        ((EditText) password.findViewById(R.id.setPassWifiText)).setText(homeKey);
        password.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // OK on the password dialog moves the pager to page 1.
        host.until("the page asking to plug the gateway in", () -> pager(add).getCurrentItem() == 1);
        page(add, 1).getView().findViewById(R.id.continueButton).performClick();
        // Page 2 lists the gateway networks; the wait ensures it holds at least one.
        awaitNetworks(add, 2);
        return add;
    }

    /** Taps a gateway network on the last page, then continue. */
    private void selectGateway(AddGatewayActivity add, int position) {
        ListView gateways = page(add, 2).getView().findViewById(R.id.wifiList);
        // The position is also passed as the row id.
        gateways.performItemClick(gateways.getAdapter().getView(position, null, gateways), position, position);
        page(add, 2).getView().findViewById(R.id.continueButton).performClick();
    }

    private static ViewPager pager(AddGatewayActivity add) {
        return add.findViewById(R.id.addGatewayViewPager);
    }

    private static Fragment page(AddGatewayActivity add, int position) {
        // Pager pages are found by the tag FragmentPagerAdapter gives them, made from the pager's
        // id and the position.
        return add.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.addGatewayViewPager + ":" + position);
    }

    private ListView awaitNetworks(AddGatewayActivity add, int position) {
        // page(add, position) stays null until the pager has made that page, so it is checked
        // before its list.
        host.until("the networks on page " + position, () -> pager(add).getCurrentItem() == position && page(add, position) != null
                && ((ListView) page(add, position).getView().findViewById(R.id.wifiList)).getAdapter().getCount() > 0);
        return page(add, position).getView().findViewById(R.id.wifiList);
    }

    /** Starts the update screen for the gateway, as AddGatewayActivity does once it has found it. */
    private DownloadUpdateActivity startUpdate() {
        // start returns no handle to the screen, so a lifecycle callback catches it at CREATED;
        // the one-element array lets the lambda store it.
        DownloadUpdateActivity[] created = {null};
        ActivityLifecycleCallback watch = (activity, stage) -> {
            if (activity instanceof DownloadUpdateActivity && stage == Stage.CREATED) {
                created[0] = (DownloadUpdateActivity) activity;
            }
        };
        ActivityLifecycleMonitorRegistry.getInstance().addLifecycleCallback(watch);
        DownloadUpdateActivity.start(main, MAC, 1000);
        host.until("the update screen", () -> created[0] != null);
        // The callback is removed once the screen is caught, so it does not outlive this call.
        ActivityLifecycleMonitorRegistry.getInstance().removeLifecycleCallback(watch);
        return created[0];
    }

    /** The title of the update screen's page on show. */
    private static String shownPage(DownloadUpdateActivity update) {
        for (Fragment page : update.getSupportFragmentManager().getFragments()) {
            // Several pager pages may be attached at once; the one marked menu-visible is the page
            // on show.
            if (page instanceof SyncDeviceFragment && page.isMenuVisible()) {
                return ((TextView) page.getView().findViewById(R.id.tv_title)).getText().toString();
            }
        }
        // Returns null when no page is on show.
        return null;
    }

    /** The update screen polls the gateway list once a minute. */
    private static void minute() {
        // Idling the main looper for 60 s moves the clock on, so the screen's next minute poll
        // runs.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS);
    }

    private DialogFragment sheet() {
        return (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("BottomSheetMenuDialogFragment");
    }

    private static View rowWithText(ViewGroup sheet, String text) {
        for (int i = 0; i < sheet.getChildCount(); i++) {
            View row = sheet.getChildAt(i);
            // A row matches when its last child is a TextView with exactly this text.
            if (row instanceof ViewGroup && ((ViewGroup) row).getChildAt(((ViewGroup) row).getChildCount() - 1) instanceof TextView
                    && text.equals(((TextView) ((ViewGroup) row).getChildAt(((ViewGroup) row).getChildCount() - 1)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    private AlertDialog awaitDialog(String what) {
        // The latest dialog must be an AlertDialog that is still showing, so a dismissed earlier
        // dialog does not count.
        host.until(what, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog dialog) {
        // Reads the dialog's message through the platform's message id.
        return ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
