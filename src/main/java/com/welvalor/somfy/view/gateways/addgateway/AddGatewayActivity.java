/*
 * Runs a three-page wizard that adds a gateway device. It reads the phone's current Wi-Fi network
 * and its password, scans for access points whose SSID contains "GATEWAY", joins the chosen
 * gateway's open network, and hands the home network credentials to the presenter. WiseFy and
 * ConnectivityManager callbacks land on this activity and post UI work to the main looper. The
 * shared field mode (scan wifi, scan gateway, finish) decides how shared callbacks such as
 * connectedToNetwork and openNetworkAdded continue. Afterwards the presenter's gateway list is
 * polled by MAC: a match launches DownloadUpdateActivity, and a final miss finishes with result 13
 * and a "message" extra.
 */
package com.welvalor.somfy.view.gateways.addgateway;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.MacAddress;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnTouch;

import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.mvp.BaseMVPActivity;
import com.welvalor.somfy.utils.Log;
import com.welvalor.somfy.utils.PermissionUtil;
import com.welvalor.somfy.utils.StartActivityInterface;
import com.isupatches.wisefy.WiseFy;
import com.isupatches.wisefy.callbacks.AddOpenNetworkCallbacks;
import com.isupatches.wisefy.callbacks.AddWEPNetworkCallbacks;
import com.isupatches.wisefy.callbacks.AddWPA2NetworkCallbacks;
import com.isupatches.wisefy.callbacks.ConnectToNetworkCallbacks;
import com.isupatches.wisefy.callbacks.GetNearbyAccessPointsCallbacks;
import com.isupatches.wisefy.callbacks.RemoveNetworkCallbacks;

import java.util.ArrayList;
import java.util.List;

import javax.net.SocketFactory;

public class AddGatewayActivity extends BaseMVPActivity<AddGatewayView, AddGatewayPresenter>
        implements AddGatewayView,
        AddGatewayStep1Fragment.AddGatewayStep1Listener,
        AddGatewayStep2Fragment.AddGatewayStep2Listener,
        AddGatewayStep3Fragment.AddGatewayStep3Listener,
        AddWEPNetworkCallbacks, AddWPA2NetworkCallbacks, AddOpenNetworkCallbacks,
        GetNearbyAccessPointsCallbacks, ConnectToNetworkCallbacks, RemoveNetworkCallbacks {

    private static final String TAG = AddGatewayActivity.class.getSimpleName();
    /**
     * Same value as the 1000 passed to DownloadUpdateActivity.start in gatewayFound, so
     * onActivityResult recognises that activity's return.
     */
    private static final int REQUEST = 1000;
    /**
     * Request code for the ACCESS_FINE_LOCATION request made through checkForPermissions;
     * onRequestPermissionsResult switches on it.
     */
    private static final int PERMISSIONS_REQUEST_CODE_ACCESS_COARSE_LOCATION = 1001;
    /**
     * Gateway scans repeat until an SSID containing PREFIX_GATEWAY appears or retryGateway reaches
     * this count. At that count the step-2 fragment is told that retries are exhausted.
     */
    private static final int MAX_RETRY_SCAN_GATEWAY = 10;
    private static final int MAX_RETRY_ADD_WIFI = 2;
    /**
     * Matched with contains, not startsWith, so the text may appear anywhere in the SSID. Matching
     * results count as gateways, and the rest are candidates for the home network.
     */
    private static final String PREFIX_GATEWAY = "GATEWAY";
    /**
     * Values of mode, also passed to AddGatewayStep2Fragment.newInstance to choose its page.
     * MODE_FINISH is set only when gatewaySetup succeeds, and it sends connectedToNetwork into its
     * verify-and-poll branch.
     */
    public static final int MODE_SCAN_WIFI = 1;
    public static final int MODE_SCAN_GATEWAY = 2;
    public static final int MODE_FINISH = 3;
    private AddGatewayComponent component;
    private PermissionUtil mPermissionUtil = PermissionUtil.getInstance();
    /**
     * Cleared and refilled on every gateway-mode scan callback, and replayed by step2IsVisible.
     */
    private List<ScanResult> gatewayResult = new ArrayList<>();
    /**
     * Replaced with a new list on every scan callback, in either mode, so in gateway mode it ends
     * up empty.
     */
    private List<ScanResult> wifisResult = new ArrayList<>();
    /**
     * Home network picked in step 2 and set by setPasswordForWifi; setupGateway does nothing while
     * it is null, and its SSID drives the WEP/WPA2 connects and the final reconnect.
     */
    private ScanResult wifiSelected = null;
    private ScanResult gatewaySelected = null;
    /**
     * Value delivered by gatewayRegister and forwarded unchanged to presenter.setupGateway.
     */
    private String gtw_j = null;
    /**
     * Parsed from the gateway SSID in gatewaySelected. It stays at its previous value, initially
     * null, when that parsing throws.
     */
    private String gatewayMAC = null;
    private int mode = MODE_SCAN_WIFI;
    /**
     * Counts gateway-mode scan callbacks; only noGatewayDetected resets it.
     */
    private int retryGateway = 0;
    /**
     * Counts the extra gateway-list polls on API 29 and above; nothing in this activity resets it,
     * so at most three extra polls happen per activity instance.
     */
    private int retryQ = 0;
    /**
     * True while the non-cancellable setup dialog is up; it lets isLoadingEnabledMainThread(false)
     * dismiss that dialog too.
     */
    private boolean settingGatewayActive = false;
    /**
     * Refreshed by isPermissionGranted; when false, the fragment receives a flag saying location
     * is off.
     */
    private boolean isLocationEnable = true;
    AddGatewayPagerAdapter adapterViewPager;
    WiseFy mWiseFy;
    @BindView(R.id.addGatewayViewPager)
    ViewPager addGatewayViewPager;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.loadingProgress)
    ProgressBar loadingProgress;

    /**
     * Non-cancellable, so hideDialogSettingGateway is the only thing that closes it.
     */
    AlertDialog settingGatewayDialog;

    //newAPI for Q
    private ConnectivityManager mConnectivityManager;
    /**
     * Non-null only from requestNetwork in failureAddingOpenNetwork until releaseGatewayNetwork;
     * the null check there keeps repeated releases from unregistering twice.
     */
    private ConnectivityManager.NetworkCallback mNetworkCallback;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Clearing any process-wide network binding starts this session on the system default
        // network; below API 23 the older static call does the same.
        mConnectivityManager = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE));
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            mConnectivityManager.bindProcessToNetwork(null);
        } else {
            ConnectivityManager.setProcessDefaultNetwork(null);
        }
        // WiseFy is built once here and used for every scan, add, remove and connect below, with
        // its logging off.
        mWiseFy = new WiseFy.brains(this).logging(false).getSmarts();
    }

    public static void start(StartActivityInterface startActivityInterface) {
        Intent intent = new Intent(startActivityInterface.getContextSimple(), AddGatewayActivity.class);
        startActivityInterface.startActivitySimple(intent);
    }

    /**
     * Variant that returns a result to the caller: RESULT_OK on success, 13 with an optional
     * "message" extra on failure, and 16 when the user closes or backs out.
     */
    public static void start(StartActivityInterface startActivityInterface, int request) {
        Intent intent = new Intent(startActivityInterface.getContextSimple(), AddGatewayActivity.class);
        startActivityInterface.startActivityForResultSimple(intent, request);
    }

    @Override
    public AddGatewayPresenter createPresenter() {
        // Depends on component having been built by initializeDependencyInjector first.
        return (component.presenter());
    }

    @Override
    protected void initializeDependencyInjector() {
        component = DaggerAddGatewayComponent.builder()
                .applicationComponent(SomfyApp.getApplicationComponent())
                .build();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_gateway;
    }

    @Override
    public void settingView() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_black_24dp);
        adapterViewPager = new AddGatewayPagerAdapter(getSupportFragmentManager());
        addGatewayViewPager.setAdapter(adapterViewPager);
        // Registration starts as soon as the pager exists; its answer comes to gatewayRegister,
        // which stores gtw_j for the later setupGateway call.
        presenter.registerGateway();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The close icon exits with result code 16, the same code used by back navigation
                // and by the registration failure dialog.
                setResult(16);
                finish();
                return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            // Any return from DownloadUpdateActivity, whatever its result code, closes this wizard
            // with RESULT_OK.
            case REQUEST: {
                setResult(Activity.RESULT_OK);
                finish();
            }
            break;
        }
    }

    @Override
    public void onBackPressed() {
        int currentPosition = addGatewayViewPager.getCurrentItem();
        // The condition holds only at position 2. So the gateway scan page steps back to page 1,
        // while pages 0 and 1 exit with result 16.
        if (currentPosition > 0 && (currentPosition < 1 || currentPosition == 2)) {
            addGatewayViewPager.setCurrentItem(currentPosition - 1);
        } else {
            setResult(16);
            super.onBackPressed();
        }
    }

    // Consumes touches on the loading overlay
    @OnTouch(R.id.loadingProgress)
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }

    private void showDialogSettingGateway() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dialog_setting_gateway, null);
        ImageView loading = dialogView.findViewById(R.id.loadingSomfy);
        // The spinner rotates about its own centre once every 4000 ms and repeats forever.
        RotateAnimation rotate = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotate.setDuration(4000);
        rotate.setRepeatCount(RotateAnimation.INFINITE);
        loading.setAnimation(rotate);
        builder.setView(dialogView);
        builder.setCancelable(false);
        settingGatewayDialog = builder.create();
        settingGatewayDialog.show();
        settingGatewayActive = true;
    }

    private void hideDialogSettingGateway() {
        if (settingGatewayDialog != null) {
            // The dismiss is skipped while the activity is finishing or the dialog is already
            // hidden, and the reference is kept in those cases. The flag below is cleared either
            // way.
            if (!isFinishing()) {
                if (settingGatewayDialog.isShowing()) {
                    settingGatewayDialog.dismiss();
                    settingGatewayDialog = null;
                }
            }
        }
        settingGatewayActive = false;
    }

    @Override
    public void showAlert(String title, String message) {
        super.showAlert(this, title, message);
    }

    @Override
    public void isLoadingEnabled(boolean value) {
        loadingProgress.setVisibility(value ? View.VISIBLE : View.GONE);
    }

    /**
     * Both UI changes are posted to the main looper, so WiseFy callbacks on other threads can call
     * this. settingGatewayActive is read at call time on the caller's thread, and hiding the
     * loader is how Wi-Fi errors also end the setup dialog.
     */
    private void isLoadingEnabledMainThread(boolean value) {
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> isLoadingEnabled(value));
        if (!value) {
            if (settingGatewayActive) {
                Handler handlerHideDialog = new Handler(Looper.getMainLooper());
                handlerHideDialog.post(() -> hideDialogSettingGateway());
            }
        }
    }

    @Override
    public void gatewayAdded(boolean value, String error, String gatewayId) {
        // Only sets the result and does not finish. The "message" extra is added only when error
        // is non-null.
        hideDialogSettingGateway();
        if (value) {
            setResult(Activity.RESULT_OK);
        } else {
            Intent intent = new Intent();
            if (error != null) {
                intent.putExtra("message", error);
            }
            setResult(13, intent);
        }
    }

    @Override
    public void gatewayUpdating(boolean value) {

    }

    @Override
    public void gatewayFound(boolean found) {
        // A match sets RESULT_OK and opens DownloadUpdateActivity with request 1000, whose return
        // then finishes this activity via onActivityResult.
        if (found) {
            hideDialogSettingGateway();
            setResult(Activity.RESULT_OK);
            DownloadUpdateActivity.start(this, gatewayMAC, 1000);
        } else {
            // On API 29 and above a miss re-polls after FIVE_SEC while retryQ is under 3. With the
            // first poll from gatewaySetup, that gives up to four polls, and the fourth miss falls
            // through to the error finish. Below API 29 the first miss fails at once.
            if (Build.VERSION.SDK_INT >= 29) {
                if (retryQ < 3) {
                    ++retryQ;
                    Handler tryGatewayHandler = new Handler(Looper.getMainLooper());
                    tryGatewayHandler.postDelayed(() -> presenter.gatwaysList(gatewayMAC), SomfyApp.FIVE_SEC);
                    return;
                }
            }
            hideDialogSettingGateway();
            Intent intent = new Intent();
            intent.putExtra("message", getString(R.string.gateway_add_error));
            setResult(13, intent);
            finish();
        }
    }

    @Override
    public void gatewayRegister(boolean value, String error, String gateway) {
        // Registration succeeds only with value true and a non-null gateway. Otherwise a
        // non-cancellable alert appears whose OK button is the only exit, finishing with result
        // 16.
        if (value && gateway != null) {
            gtw_j = gateway;
            Log.i(TAG, "gatewayRegister " + gateway);
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.error_no_connection_server))
                    .setTitle("Error")
                    .setPositiveButton("Ok", (dialog, which) -> {
                        dialog.dismiss();
                        setResult(16);
                        finish();
                    })
                    .setCancelable(false)
                    .create().show();
        }
    }

    @Override
    public void gatewaySetup(boolean value, String msg) {
        // A false value releases the gateway network, hides the setup dialog and shows the error.
        if (!value) {
            releaseGatewayNetwork();
            isLoadingEnabled(false);
            hideDialogSettingGateway();
            showAlert("Error", msg != null ? msg : getString(R.string.gateway_add_error));
        }
        if (value) {
            // Switches shared callbacks to the finish path, so the next connectedToNetwork checks
            // for the home SSID and polls the gateway list.
            this.mode = MODE_FINISH;
            isLoadingEnabled(true);
            if (Build.VERSION.SDK_INT >= 29) {
                // On API 29 and above, dropping the binding and the request returns traffic to
                // the phone's normal network before the gateway list is queried.
                releaseGatewayNetwork();
                Handler gatewayHandler = new Handler(Looper.getMainLooper());
                // The gateway is looked up by the MAC parsed in gatewaySelected, after
                // FIFTEEN_SEC.
                gatewayHandler.postDelayed(() -> presenter.gatwaysList(gatewayMAC), SomfyApp.FIFTEEN_SEC);
            } else {
                // Below API 29 WiseFy leaves the gateway network and, after FIVE_SEC, rejoins the
                // home SSID with a 60000 ms timeout. connectedToNetwork in MODE_FINISH carries on
                // from there.
                mWiseFy.disconnectFromCurrentNetwork();
                Handler wifiHandler = new Handler(Looper.getMainLooper());
                wifiHandler.postDelayed(() -> mWiseFy.connectToNetwork(wifiSelected.SSID, 60000, this), SomfyApp.FIVE_SEC);
            }
        }
    }

    private void releaseGatewayNetwork() {
        // Acts only on API 29 and above with a registered callback. Unbinding first sends process
        // sockets back to the default network before the request is dropped. An exception, for
        // example from an already-unregistered callback, is only logged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && mNetworkCallback != null) {
            try {
                mConnectivityManager.bindProcessToNetwork(null);
                mConnectivityManager.unregisterNetworkCallback(mNetworkCallback);
            } catch (Exception e) {
                Log.d(TAG, "Connectivity Manager is already unregistered");
            }
            // Nulling the field makes later calls from onDestroy or error paths do nothing.
            mNetworkCallback = null;
        }
    }

    @Override
    protected void onDestroy() {
        // Keeps the request for the gateway network and the process binding from outliving the
        // activity.
        releaseGatewayNetwork();
        super.onDestroy();
    }

    @Override
    public void goToStep2() {
        // checkForPermissions returns false while the permission is missing; in that case the scan
        // starts from onRequestPermissionsResult instead.
        boolean gPS = checkForPermissions();
        if (gPS) {
            Handler scanHandler = new Handler(Looper.getMainLooper());
            scanHandler.postDelayed(() -> getNearbyAccessPoints(), SomfyApp.ONE_HALF_SEC);
        }
    }

    @Override
    public void step2IsVisible() {
        Log.i(TAG, "Step2 is visible");
        // Replays the last cached list for the current mode, so a Step2 fragment that becomes
        // current after a scan still gets results.
        if (mode == MODE_SCAN_WIFI) {
            OnNearbyPointReceived(wifisResult);
        } else {
            OnNearbyPointReceived(gatewayResult);
        }
    }

    /**
     * Home network password, possibly null; sent with the SSID to presenter.setupGateway.
     */
    private String passWifiSelected = null;

    @Override
    public void setPasswordForWifi(ScanResult wifi, String password) {
        Log.i(TAG, "Password set for WIFI: " + wifi.SSID);
        passWifiSelected = password;
        wifiSelected = wifi;
        // On API 23 and above nothing is joined here: wifisResult lists only the phone's current
        // SSID, so connectedToNetwork is called directly and, in MODE_SCAN_WIFI, moves to page 1.
        // Below API 23 the network is added and joined through WiseFy.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            connectedToNetwork();
        } else {
            connectToWifi(wifiSelected, passWifiSelected);
        }
    }

    @Override
    public void gatewaySelected(ScanResult scanResult) {
        Log.i(TAG, "Gateway selected: " + scanResult.SSID);
        showDialogSettingGateway();
        gatewaySelected = scanResult;
        try {
            // The SSID is split on underscores: names containing DOORKEEPER use field 2, others
            // use field 1. For example, A_DOORKEEPER_X1 gives X1 and GATEWAY_Y2 gives Y2. An SSID
            // with too few fields throws, and the exception is ignored.
            if (gatewaySelected.SSID.contains("DOORKEEPER")) {
                gatewayMAC = gatewaySelected.SSID.split("_")[2];
            } else {
                gatewayMAC = gatewaySelected.SSID.split("_")[1];
            }
        } catch (Exception ee) {
        }
        // A null password sends the gateway down the open-network path; a secured gateway produces
        // the password alert and closes the setup dialog.
        connectToWifi(gatewaySelected, null);
    }

    @Override
    public void noGatewayDetected() {
        // Resets the retry count so a fresh series of up to MAX_RETRY_SCAN_GATEWAY scans can run
        // on page 2.
        retryGateway = 0;
        addGatewayViewPager.setCurrentItem(2);
    }

    @Override
    public void retryScanWifi() {
        // Same permission check and delayed rescan as goToStep2.
        boolean gPS = checkForPermissions();
        if (gPS) {
            Handler retryHandler = new Handler(Looper.getMainLooper());
            retryHandler.postDelayed(() -> getNearbyAccessPoints(), SomfyApp.ONE_HALF_SEC);
        }
    }

    @Override
    public void goToStep3() {
        Handler delayGoToStep3 = new Handler(Looper.getMainLooper());
        // Step numbers are one ahead of page indices: step 2 is page 0, step 3 is page 1
        // (AddGatewayStep3Fragment), and step 4 is page 2.
        delayGoToStep3.postDelayed(() -> addGatewayViewPager.setCurrentItem(1), SomfyApp.ONE_HALF_SEC);
    }

    @Override
    public void goToStep4() {
        // The page switch comes before the delayed scan so mode can become MODE_SCAN_GATEWAY.
        // getItem sets it when page 2 is first created, and scan results are filtered by mode.
        addGatewayViewPager.setCurrentItem(2);
        Handler delayGoToStep3 = new Handler(Looper.getMainLooper());
        delayGoToStep3.postDelayed(() -> getNearbyAccessPoints(), SomfyApp.ONE_HALF_SEC);
    }


    //-------------------------API 23 location ----------------------------------------------------
    // Handle location permission dialog
    private static int getLocationMode(Context context) {
        // Reads the system location mode, treating a missing setting as LOCATION_MODE_OFF.
        return Settings.Secure.getInt(context.getContentResolver(),
                Settings.Secure.LOCATION_MODE, Settings.Secure.LOCATION_MODE_OFF);
    }

    public static boolean isLocationEnabled(Context context) {
        return getLocationMode(context) != Settings.Secure.LOCATION_MODE_OFF;
    }

    private boolean checkForPermissions() {
        return isPermissionGranted(Manifest.permission.ACCESS_FINE_LOCATION,
                PERMISSIONS_REQUEST_CODE_ACCESS_COARSE_LOCATION,
                PERMISSIONS_REQUEST_CODE_ACCESS_COARSE_LOCATION);
    }

    /**
     * Returns false whenever the permission is missing, after requesting it with requestCode2;
     * only the no-rationale branch adds a help alert. When granted, it refreshes isLocationEnable
     * and warns if location is off, but still returns true so the scan runs.
     */
    public boolean isPermissionGranted(String className, int requestCode, int requestCode2) {
        // Request the permission if it has not been granted yet.
        if (mPermissionUtil.permissionNotGranted(this, className)) {
            if (mPermissionUtil.shouldShowPermissionRationale(this, className)) {
                mPermissionUtil.requestPermissions(this,
                        new String[]{className},
                        requestCode2);
            } else {
                mPermissionUtil.requestPermissions(this,
                        new String[]{className},
                        requestCode2);
                showAlert(this, getString(R.string.permission_location),
                        getString(R.string.permission_location_no_remember_help));
            }
            return false;
        }
        isLocationEnable = isLocationEnabled(this);
        if (!isLocationEnable) {
            showAlert(this, getString(R.string.permission_location),
                    getString(R.string.location_needed));
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSIONS_REQUEST_CODE_ACCESS_COARSE_LOCATION:
                // A grant starts the scan at once, without the delay used elsewhere.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    Log.d(TAG, "Access course location permission granted");
                    getNearbyAccessPoints();
                } else {
                    Log.e(TAG, "Access course location permission denied");
                    showAlert(this, getString(R.string.permission_location),
                            getString(R.string.permission_location_deneid_help_wifi));
                }
                break;
            default:
                Log.i(TAG, "Weird permission requested, not handled");
                break;
        }
    }
    //--------------------------------------------------------------

    //----------------------Pager Adapter-------------------------
    private class AddGatewayPagerAdapter extends FragmentPagerAdapter {

        /**
         * Three pages: the Wi-Fi list (page 0), step 3 (page 1) and the gateway list (page 2).
         */
        private int NUM_ITEMS = 3;
        private Fragment mCurrentFragment;

        public Fragment getCurrentFragment() {
            return mCurrentFragment;
        }

        public AddGatewayPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        // Returns total number of pages
        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        // Returns the fragment to display for a particular page.
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // FragmentPagerAdapter calls getItem when it creates a page, not each time the
                    // page is shown. So these writes to mode, and the scan started for page 0,
                    // happen at creation.
                    mode = MODE_SCAN_WIFI;
                    boolean gPS = checkForPermissions();
                    if (gPS) {
                        Handler retryHandler = new Handler(Looper.getMainLooper());
                        retryHandler.postDelayed(() -> getNearbyAccessPoints(), SomfyApp.ONE_HALF_SEC);
                    }
                    return (AddGatewayStep2Fragment.newInstance(MODE_SCAN_WIFI));
                case 1:
                    return (AddGatewayStep3Fragment.newInstance());
                case 2:
                    mode = MODE_SCAN_GATEWAY;
                    return (AddGatewayStep2Fragment.newInstance(MODE_SCAN_GATEWAY));
                default:
                    return null;
            }
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {

            // Tracks the fragment that is currently primary, which is the only one
            // OnNearbyPointReceived delivers lists to.
            if (getCurrentFragment() != object) {
                mCurrentFragment = ((Fragment) object);
            }
            super.setPrimaryItem(container, position, object);
        }

        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            return "Page " + position;
        }
    }
    //-------------------------------------------------------------

    // --------------------  Wifi Functions --------------------------------------------------------
    private void getNearbyAccessPoints() {
        // Results arrive through retrievedNearbyAccessPoints or
        // getNearbyAccessPointsWiseFyFailure, not through a return value.
        mWiseFy.getNearbyAccessPoints(true, this);
    }

    private void OnNearbyPointReceived(List<ScanResult> list) {
        // Lists are dropped when the current page is not a Step2 fragment, such as page 1. The
        // second flag is true in Wi-Fi mode or when gateway retries hit the limit, and the third
        // is true when location is off.
        Fragment fragment = ((AddGatewayPagerAdapter) addGatewayViewPager.getAdapter()).getCurrentFragment();
        if (fragment instanceof AddGatewayStep2Fragment) {
            ((AddGatewayStep2Fragment) fragment).onGetNearbyAccess(list, retryGateway == MAX_RETRY_SCAN_GATEWAY || mode == MODE_SCAN_WIFI, !isLocationEnable);
        }
    }

    private void connectToWifi(ScanResult wifi, String wifiPassword) {
        if (wifi != null) {
            String ssid;
            // On API 23 and above the SSID passed to WiseFy is wrapped in double quotes, so Home
            // becomes "Home"; below that it is passed as scanned.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                ssid = String.format("\"%s\"", wifi.SSID);
            } else {
                ssid = wifi.SSID;
            }
            // With a password, WPA and WPA2 networks go through addWPA2Network and WEP through
            // addWEPNetwork; any other security type starts no add and shows no loader.
            if (wifiPassword != null && wifiPassword.length() > 0) {
                Log.i(TAG, "Connect to  " + wifi.SSID);
                if (mWiseFy.isNetworkWPA2(wifi) || mWiseFy.isNetworkWPA(wifi)) {
                    isLoadingEnabled(true);
                    mWiseFy.addWPA2Network(ssid, wifiPassword, this);
                } else {
                    if (mWiseFy.isNetworkWEP(wifi)) {
                        isLoadingEnabled(true);
                        mWiseFy.addWEPNetwork(ssid, wifiPassword, this);
                    }
                }
            } else {
                // Without a password only an open network can be added; a secured one raises the
                // password-required alert and ends loading and the setup dialog.
                if (!mWiseFy.isNetworkSecure(wifi)) {
                    isLoadingEnabled(true);
                    mWiseFy.addOpenNetwork(ssid, this);
                } else {
                    showAlert(this, "", getString(R.string.wifi_password_is_required));
                    // Also hides the gateway setting dialog, which cannot be cancelled.
                    isLoadingEnabledMainThread(false);
                }
            }
        } else {
            // A null network only hides the loader.
            isLoadingEnabled(false);
        }
    }

    //-------------------------------------------------------
    //WifiFy
    //GetNearbyAccessPointsCallbacks
    @Override
    public void getNearbyAccessPointsWiseFyFailure(Integer code) {
        // A scan failure is shown to the fragment as an empty list, not as an error.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(() -> OnNearbyPointReceived(new ArrayList<ScanResult>()));
    }

    @Override
    public void retrievedNearbyAccessPoints(List<ScanResult> nearbyAccessPoints) {
        Log.d(TAG, "List: " + nearbyAccessPoints.toString());
        wifisResult = new ArrayList<>();
        String currentSSID;
        if (mode == MODE_SCAN_GATEWAY) {
            // Each gateway-mode callback counts as one try. If tries 1 to 9 find nothing, another
            // scan follows after FOUR_SEC. On try 10 the empty list is delivered with the
            // retries-exhausted flag set; a gateway found earlier is delivered at once.
            retryGateway++;
            gatewayResult.clear();
            for (ScanResult result : nearbyAccessPoints) {
                if (result.SSID.contains(PREFIX_GATEWAY)) {
                    gatewayResult.add(result);
                }
            }
            if (gatewayResult.size() == 0 && retryGateway < MAX_RETRY_SCAN_GATEWAY) {
                Handler gatewayHandler = new Handler(Looper.getMainLooper());
                gatewayHandler.postDelayed(() -> {
                    getNearbyAccessPoints();
                }, SomfyApp.FOUR_SEC);
            } else {
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(() -> OnNearbyPointReceived(gatewayResult));
            }
        } else {
            WifiManager manager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
            WifiInfo info = manager.getConnectionInfo();
            // getSSID returns the current network name in quotes, so stripping them turns "Home"
            // into Home. Only non-gateway results with exactly that name are kept, possibly
            // several with different BSSIDs.
            currentSSID = info.getSSID().replaceAll("\"", "");
            for (ScanResult result : nearbyAccessPoints) {
                if (!result.SSID.contains(PREFIX_GATEWAY)) {
                    if (result.SSID.equals(currentSSID)) {
                        wifisResult.add(result);
                    }
                }
            }
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(() -> OnNearbyPointReceived(wifisResult));
        }
    }
    //-----------------------------------------------------------------
    //WifiFy
    //AddWEPNetworkCallbacks
    @Override
    public void addWEPNetworkWiseFyFailure(Integer code) {
        Log.e(TAG, "addWEPNetworkWiseFyFailure " + code);
        // Code -1002 removes the saved home network; networkRemoved then adds it again in Wi-Fi
        // mode. Any other code ends loading and the setup dialog and shows the password error.
        if (code == -1002) {
            Log.i(TAG, "RED CONOCIDA ELIMINAMOS");
            mWiseFy.removeNetwork(wifiSelected.SSID, this);
        } else {
            isLoadingEnabledMainThread(false);
            Handler handler2 = new Handler(Looper.getMainLooper());
            handler2.post(() -> showAlert("Error", getString(R.string.error_wifi_password)));
        }
    }

    @Override
    public void failureAddingWEPNetwork(Integer code) {
        // No retry here: loading and the setup dialog end, and the password error is shown.
        Log.e(TAG, "failureAddingWEPNetwork " + code);
        isLoadingEnabledMainThread(false);
        Handler handler2 = new Handler(Looper.getMainLooper());
        handler2.post(() -> showAlert("Error", getString(R.string.error_wifi_password)));
    }

    @Override
    public void wepNetworkAdded(WifiConfiguration wepNetwork) {
        Log.e(TAG, "wepNetworkAdded " + wepNetwork.toString());
        // Only the home network reaches WEP or WPA2 adds, because gateways are added with a null
        // password. So the connect targets wifiSelected, with a 30000 ms timeout.
        mWiseFy.connectToNetwork(wifiSelected.SSID, 30000, this);
    }

    //-----------------------------------------------------------------
    //WifiFy
    //AddWPA2NetworkCallbacks
    @Override
    public void addWPA2NetworkWiseFyFailure(Integer code) {
        Log.e(TAG, "addWPA2NetworkWiseFyFailure " + code);
        // Same handling as the WEP case: -1002 removes and then re-adds, and other codes show the
        // password error.
        if (code == -1002) {
            Log.i(TAG, "RED CONOCIDA ELIMINAMOS");
            mWiseFy.removeNetwork(wifiSelected.SSID, this);
        } else {
            isLoadingEnabledMainThread(false);
            Handler handler2 = new Handler(Looper.getMainLooper());
            handler2.post(() -> showAlert("Error", getString(R.string.error_wifi_password)));
        }
    }

    @Override
    public void failureAddingWPA2Network(Integer code) {
        // Same outcome as failureAddingWEPNetwork.
        Log.e(TAG, "failureAddingWPA2Network " + code);
        isLoadingEnabledMainThread(false);
        Handler handler2 = new Handler(Looper.getMainLooper());
        handler2.post(() -> showAlert("Error", getString(R.string.error_wifi_password)));
    }

    @Override
    public void wpa2NetworkAdded(WifiConfiguration wpa2Network) {
        Log.e(TAG, "wpa2NetworkAdded: " + wpa2Network.toString());
        // Same connect as for WEP; the outcome arrives through the ConnectToNetworkCallbacks
        // methods.
        mWiseFy.connectToNetwork(wifiSelected.SSID, 30000, this);
    }

    //-----------------------------------------------------------------
    //WifiFy
    //AddOpenNetworkCallbacks
    @Override
    public void addOpenNetworkWiseFyFailure(Integer code) {
        Log.e(TAG, "addOpenNetworkWiseFyFailure " + code);
        // Here -1002 leads straight to a connect without any removal: the home network in Wi-Fi
        // mode with 40000 ms, and otherwise the selected gateway with 20000 ms.
        if (code == -1002) {
            Log.i(TAG, "RED CONOCIDA CONECTAMOS");
            if (mode == MODE_SCAN_WIFI) {
                mWiseFy.connectToNetwork(wifiSelected.SSID, 40000, this);
            } else {
                mWiseFy.connectToNetwork(gatewaySelected.SSID, 20000, this);
            }
        } else {
            isLoadingEnabledMainThread(false);
            Handler handler4 = new Handler(Looper.getMainLooper());
            handler4.post(() -> showAlert("Error", getString(R.string.error_wifi_general)));
        }
    }

    @Override
    public void failureAddingOpenNetwork(Integer code) {
        Log.e(TAG, "failureAddingOpenNetwork " + code);
        // Code -1 on API 29 and above switches to a ConnectivityManager request for a Wi-Fi
        // network with the gateway's BSSID. Any earlier binding and callback are dropped first,
        // and an exception from that is only logged.
        if (code == -1 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            try {
                mConnectivityManager.bindProcessToNetwork(null);
                mConnectivityManager.unregisterNetworkCallback(mNetworkCallback);
            } catch (Exception e) {
                Log.d(TAG, "Connectivity Manager is already unregistered");
            }
            WifiNetworkSpecifier.Builder wifiNetworkSpecifierBuilder = new WifiNetworkSpecifier.Builder();
            wifiNetworkSpecifierBuilder.setBssid(MacAddress.fromString(gatewaySelected.BSSID));
            WifiNetworkSpecifier wifiNetworkSpecifier = wifiNetworkSpecifierBuilder.build();
            NetworkRequest.Builder networkRequestBuilder = new NetworkRequest.Builder();
            networkRequestBuilder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            networkRequestBuilder.setNetworkSpecifier(wifiNetworkSpecifier);
            NetworkRequest networkRequest = networkRequestBuilder.build();
            mNetworkCallback = new ConnectivityManager.NetworkCallback() {
                @Override
                public void onAvailable(Network network) {
                    super.onAvailable(network);
                    // onAvailable binds the whole process to the gateway network. Only if the
                    // binding succeeds is setupGateway posted to the main looper after THREE_SEC.
                    if (mConnectivityManager.bindProcessToNetwork(network)) {
                        Handler gatewayHandler = new Handler(Looper.getMainLooper());
                        gatewayHandler.postDelayed(() -> setupGateway(), SomfyApp.THREE_SEC);
                    }
                }

            };
            // The callback stays in mNetworkCallback until releaseGatewayNetwork, which
            // gatewaySetup and onDestroy both call.
            mConnectivityManager.requestNetwork(networkRequest, mNetworkCallback);
        } else {
            isLoadingEnabledMainThread(false);
            Handler handler4 = new Handler(Looper.getMainLooper());
            handler4.post(() -> showAlert("Error", getString(R.string.error_wifi_general)));
        }

    }

    @Override
    public void openNetworkAdded(WifiConfiguration openNetwork) {
        Log.e(TAG, "openNetworkAdded " + openNetwork.toString());
        // Uses the same mode split and timeouts as the -1002 branch of
        // addOpenNetworkWiseFyFailure.
        if (mode == MODE_SCAN_WIFI) {
            mWiseFy.connectToNetwork(wifiSelected.SSID, 40000, this);
        } else {
            mWiseFy.connectToNetwork(gatewaySelected.SSID, 20000, this);
        }
    }

    //-----------------------------------------------------------------
    //WifiFy
    //ConnectToNetworkCallbacks

    @Override
    public void connectedToNetwork() {
        Log.e(TAG, "connectedToNetwork ");
        // Also called directly by setPasswordForWifi and failureRemovingNetwork on API 23 and
        // above. In Wi-Fi mode it ends loading and moves to page 1; on the gateway it runs
        // setupGateway after THREE_SEC. In MODE_FINISH it polls the gateway list only if the phone
        // is back on the home SSID, and otherwise just stops loading.
        if (mode == MODE_SCAN_WIFI) {
            isLoadingEnabledMainThread(false);
            Handler goToStep3 = new Handler(Looper.getMainLooper());
            goToStep3.postDelayed(() -> goToStep3(), SomfyApp.ONE_HALF_SEC);
        } else {
            if (mode == MODE_SCAN_GATEWAY) {
                Handler gatewayHandler = new Handler(Looper.getMainLooper());
                gatewayHandler.postDelayed(() -> setupGateway(), SomfyApp.THREE_SEC);
            } else {
                if (mWiseFy.isDeviceConnectedToSSID(wifiSelected.SSID)) {
                    Handler gatewayHandler = new Handler(Looper.getMainLooper());
                    gatewayHandler.postDelayed(() -> presenter.gatwaysList(gatewayMAC), SomfyApp.FIFTEEN_SEC);
                } else {
                    isLoadingEnabledMainThread(false);
                }
            }
        }
    }

    private void setupGateway() {
        if (wifiSelected != null) {
            SocketFactory mSocketFactory = null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Scans every network and keeps the socket factory of the last connected Wi-Fi one
                // in getAllNetworks order. It stays null when none is connected or below API 21.
                for (Network net : mConnectivityManager.getAllNetworks()) {
                    NetworkInfo netInfo = mConnectivityManager.getNetworkInfo(net);
                    if (netInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        if (netInfo.getState() == NetworkInfo.State.CONNECTED) {
                            mSocketFactory = net.getSocketFactory();
                        }
                    }
                }
            }
            // Sends the home SSID, its password (possibly null), gtw_j and the chosen socket
            // factory; the presenter reports back through gatewaySetup.
            presenter.setupGateway(wifiSelected.SSID, passWifiSelected, gtw_j, mSocketFactory);
        }
    }

    @Override
    public void connectToNetworkWiseFyFailure(Integer code) {
        Log.e(TAG, "connectToNetworkWiseFyFailure " + code);
        // Ends loading and the setup dialog, then shows the password error on the main thread.
        isLoadingEnabledMainThread(false);
        Handler handler3 = new Handler(Looper.getMainLooper());
        handler3.post(() -> showAlert("Error", getString(R.string.error_wifi_password)));
    }

    @Override
    public void failureConnectingToNetwork() {
        // Same outcome as connectToNetworkWiseFyFailure.
        Log.e(TAG, "failureConnectingToNetwork ");
        isLoadingEnabledMainThread(false);
        Handler handler4 = new Handler(Looper.getMainLooper());
        handler4.post(() -> showAlert("Error", getString(R.string.error_wifi_password)));
    }

    @Override
    public void networkNotFoundToConnectTo() {
        // Same as the other connect failures, but shows the general Wi-Fi error instead of the
        // password one.
        Log.e(TAG, "networkNotFoundToConnectTo ");
        isLoadingEnabledMainThread(false);
        Handler handler5 = new Handler(Looper.getMainLooper());
        handler5.post(() -> showAlert("Error", getString(R.string.error_wifi_general)));
    }


    //-----------------------------------------------------------------
    //WifiFy
    //RemoveNetworkCallbacks
    @Override
    public void failureRemovingNetwork() {
        Log.e(TAG, "failureRemovingNetwork ");
        // On API 23 and above a failed removal carries on as if connected, and only then hides the
        // loader; below API 23 it just stops.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            connectedToNetwork();
        }
        isLoadingEnabledMainThread(false);
    }

    @Override
    public void networkNotFoundToRemove() {
        Log.e(TAG, "networkNotFoundToRemove ");
        // Nothing to remove; loading and the setup dialog end without an alert.
        isLoadingEnabledMainThread(false);
    }

    @Override
    public void networkRemoved() {
        Log.e(TAG, "networkRemoved ");
        // In Wi-Fi mode the add is retried after ONE_SEC with the same network and password;
        // otherwise the flow just stops loading.
        if (mode == MODE_SCAN_WIFI) {
            Handler removeHandler = new Handler(Looper.getMainLooper());
            removeHandler.postDelayed(() -> connectToWifi(wifiSelected, passWifiSelected), SomfyApp.ONE_SEC);
        } else {
            isLoadingEnabledMainThread(false);
        }
    }

    @Override
    public void removeNetworkWiseFyFailure(Integer code) {
        // Ends loading and the setup dialog without an alert.
        Log.e(TAG, "removeNetworkWiseFyFailure " + code);
        isLoadingEnabledMainThread(false);
    }

}
