package com.welvalor.somfy.view.gateways;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.welvalor.somfy.AppHost;
import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.repository.SomfyRepository;
import com.welvalor.somfy.view.MainActivity;
import com.welvalor.somfy.view.gateways.addgateway.AddGatewayActivity;
import com.welvalor.somfy.view.gateways.addgateway.DownloadUpdateActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.shadows.ShadowWifiManager;

import java.util.Arrays;

import standin.gateway.GatewayStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The gateway screens as the app starts them, against the cloud and gateway stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class GatewaysTest {

    private static final String EMAIL = "ann@example.org", PASSWORD = "Secret123";
    private static final String HOME = "HomeNet", HOME_KEY = "h0me \"key\"";
    private static final String MAC = "A4CF12B3C4D5";

    private AppHost host;
    private GatewayStandIn gateway;
    private MainActivity main;
    private GatewaysFragment list;

    @Before
    public void setUp() throws Exception {
        org.robolectric.shadows.ShadowLog.stream = System.out;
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
    public void addsAGatewayAndSetsUpItsWifi() {
        phone(ap(HOME, "[WPA2-PSK-CCMP][ESS]", 2437), ap(gateway.ssid(), "[ESS]", 2412));
        openGateways(0);
        AddGatewayActivity add = joinGateway(HOME_KEY);
        host.await(MainActivity.class);
        AlertDialog done = awaitDialog("the gateway added alert");
        assertEquals(main.getString(R.string.gateway_added), message(done));
        awaitRows(1);
    }

    // --- the phone and its Wi-Fi ---

    /** The phone: location on and allowed for the app, on the home Wi-Fi, these access points in range. */
    private void phone(ScanResult... inRange) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_HIGH_ACCURACY);
        join(HOME);
        wifi().setScanResults(Arrays.asList(inRange));
    }

    private void join(String ssid) {
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        wifi().setConnectionInfo(info);
    }

    private static ShadowWifiManager wifi() {
        return shadowOf((WifiManager) RuntimeEnvironment.getApplication().getSystemService(Context.WIFI_SERVICE));
    }

    private static int bssids = 0;

    private static ScanResult ap(String ssid, String capabilities, int mhz) {
        return ShadowScanResult.newInstance(ssid, String.format("02:00:00:00:00:%02x", ++bssids), capabilities, -50, mhz);
    }

    // --- screens ---

    /**
     * The owner of a lock signs in; once the app knows the user administers a lock, the drawer
     * offers the gateways section, which the user opens. Waits for its first list.
     */
    private void openGateways(int rows) {
        main = host.startSignedIn(EMAIL, PASSWORD);
        assertFalse(repository().addActuator(EMAIL, PASSWORD, null, "Front door", "App", null, 1,
                "0A1B2C3D4E5F6A70", 0, null, 0).blockingFirst().isErrors());
        MenuItem section = ((NavigationView) main.findViewById(R.id.navigationView)).getMenu().findItem(R.id.nav_gateways);
        host.until("the admin's sections", section::isVisible);
        main.onNavigationItemSelected(section);
        list = (GatewaysFragment) main.getSupportFragmentManager().findFragmentById(R.id.mainContainer);
        awaitRows(rows);
    }

    private static SomfyRepository repository() {
        return SomfyApp.getApplicationComponent().dataRepository();
    }

    private RecyclerView recycler() {
        return list.getView().findViewById(R.id.recyclerView);
    }

    private void awaitRows(int rows) {
        int before = host.cloud.requestCount();
        host.until(rows + " gateways", () -> host.cloud.requestCount() > before
                && recycler().getAdapter().getItemCount() == rows
                && (rows == 0 || recycler().findViewHolderForAdapterPosition(rows - 1) != null));
    }

    /** Adds a gateway up to sending it the home network: the home network's password is the one given. */
    private AddGatewayActivity joinGateway(String homeKey) {
        list.getView().findViewById(R.id.fabAddGateway).performClick();
        AddGatewayActivity add = host.await(AddGatewayActivity.class);
        ListView homes = awaitNetworks(add, 0, 1);
        homes.performItemClick(homes.getAdapter().getView(0, null, homes), 0, 0);
        AlertDialog password = awaitDialog("the Wi-Fi password dialog");
        ((EditText) password.findViewById(R.id.setPassWifiText)).setText(homeKey);
        password.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        host.until("the step that has the gateway plugged in", () -> pager(add) == 1);
        page(add, 1).getView().findViewById(R.id.continueButton).performClick();
        ListView gateways = awaitNetworks(add, 2, 1);
        gateways.performItemClick(gateways.getAdapter().getView(0, null, gateways), 0, 0);
        page(add, 2).getView().findViewById(R.id.continueButton).performClick();
        host.until("the app asks to join the gateway's Wi-Fi", () -> wifi().getLastEnabledNetwork() != null);
        join(gateway.ssid());
        return add;
    }

    private static int pager(AddGatewayActivity add) {
        return ((androidx.viewpager.widget.ViewPager) add.findViewById(R.id.addGatewayViewPager)).getCurrentItem();
    }

    private static Fragment page(AddGatewayActivity add, int position) {
        return add.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.addGatewayViewPager + ":" + position);
    }

    private ListView awaitNetworks(AddGatewayActivity add, int position, int count) {
        host.until(count + " networks on page " + position, () -> page(add, position) != null && pager(add) == position
                && ((ListView) page(add, position).getView().findViewById(R.id.wifiList)).getAdapter().getCount() == count);
        return page(add, position).getView().findViewById(R.id.wifiList);
    }

    private AlertDialog awaitDialog(String what) {
        host.until(what, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static String message(Dialog dialog) {
        return ((android.widget.TextView) dialog.findViewById(android.R.id.message)).getText().toString();
    }
}
