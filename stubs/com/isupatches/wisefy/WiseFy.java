// Stand-in for the WiseFy library (com.isupatches.wisefy): Wi-Fi helpers over Android's
// WifiManager. It scans for access points, reads their security from the scan capabilities,
// saves WPA2, WEP and open network configurations, connects to a saved network (enable it, then
// wait for the device to be on that SSID until a timeout), removes one, and tells whether the
// device is on a given SSID. Answers go to the callbacks passed in, on the calling thread; the
// wait for a connection polls on the main looper.
package com.isupatches.wisefy;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import com.isupatches.wisefy.callbacks.AddOpenNetworkCallbacks;
import com.isupatches.wisefy.callbacks.AddWEPNetworkCallbacks;
import com.isupatches.wisefy.callbacks.AddWPA2NetworkCallbacks;
import com.isupatches.wisefy.callbacks.ConnectToNetworkCallbacks;
import com.isupatches.wisefy.callbacks.GetNearbyAccessPointsCallbacks;
import com.isupatches.wisefy.callbacks.RemoveNetworkCallbacks;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

@SuppressWarnings("deprecation")
public class WiseFy {

    private static final String TAG = "WiseFy";

    /** WiseFyFailure codes. */
    private static final int MISSING_PARAMETER = -1000;
    private static final int NO_WIFI_MANAGER = -1001;
    private static final int NETWORK_ALREADY_CONFIGURED = -1002;

    private static final long CONNECTION_CHECK_INTERVAL_MS = 1000;

    private final WifiManager wifiManager;
    private final boolean logging;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private WiseFy(brains brains) {
        wifiManager = (WifiManager) brains.context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        logging = brains.logging;
    }

    public static class brains {
        private final Context context;
        private boolean logging;

        public brains(Context context) {
            this.context = context;
        }

        /** With logging on, each step is written to the Android log. */
        public brains logging(boolean logging) {
            this.logging = logging;
            return this;
        }

        public WiseFy getSmarts() {
            return new WiseFy(this);
        }
    }

    //region Scan
    /**
     * Starts a scan and answers with the access points the Wi-Fi service knows. With
     * filterDuplicates, each SSID appears once, as its strongest access point.
     */
    public void getNearbyAccessPoints(boolean filterDuplicates, GetNearbyAccessPointsCallbacks callbacks) {
        if (wifiManager == null) {
            callbacks.getNearbyAccessPointsWiseFyFailure(NO_WIFI_MANAGER);
            return;
        }
        wifiManager.startScan();
        List<ScanResult> results = wifiManager.getScanResults();
        if (results == null) {
            results = new ArrayList<>();
        }
        if (filterDuplicates) {
            Map<String, ScanResult> strongest = new LinkedHashMap<>();
            for (ScanResult result : results) {
                ScanResult kept = strongest.get(result.SSID);
                if (kept == null || result.level > kept.level) {
                    strongest.put(result.SSID, result);
                }
            }
            results = new ArrayList<>(strongest.values());
        }
        log("Nearby access points: " + results.size());
        callbacks.retrievedNearbyAccessPoints(results);
    }

    public boolean isNetworkSecure(ScanResult scanResult) {
        String capabilities = scanResult.capabilities != null ? scanResult.capabilities : "";
        return capabilities.contains("WEP") || capabilities.contains("WPA") || capabilities.contains("PSK")
                || capabilities.contains("EAP") || capabilities.contains("SAE");
    }

    public boolean isNetworkWEP(ScanResult scanResult) {
        return scanResult.capabilities != null && scanResult.capabilities.contains("WEP");
    }

    /** WPA (version 1) only: "[WPA-PSK-...]", not "[WPA2-...]". */
    public boolean isNetworkWPA(ScanResult scanResult) {
        return scanResult.capabilities != null && scanResult.capabilities.contains("WPA-");
    }

    public boolean isNetworkWPA2(ScanResult scanResult) {
        return scanResult.capabilities != null && scanResult.capabilities.contains("WPA2");
    }
    //endregion

    //region Saved networks
    public void addWPA2Network(String ssid, String password, AddWPA2NetworkCallbacks callbacks) {
        if (isEmpty(ssid) || isEmpty(password)) {
            callbacks.addWPA2NetworkWiseFyFailure(MISSING_PARAMETER);
        } else if (wifiManager == null) {
            callbacks.addWPA2NetworkWiseFyFailure(NO_WIFI_MANAGER);
        } else if (findSavedNetwork(ssid) != null) {
            callbacks.addWPA2NetworkWiseFyFailure(NETWORK_ALREADY_CONFIGURED);
        } else {
            WifiConfiguration config = newConfiguration(ssid);
            config.preSharedKey = quoted(password);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
            int networkId = save(config);
            if (networkId == -1) {
                callbacks.failureAddingWPA2Network(networkId);
            } else {
                callbacks.wpa2NetworkAdded(config);
            }
        }
    }

    public void addWEPNetwork(String ssid, String password, AddWEPNetworkCallbacks callbacks) {
        if (isEmpty(ssid) || isEmpty(password)) {
            callbacks.addWEPNetworkWiseFyFailure(MISSING_PARAMETER);
        } else if (wifiManager == null) {
            callbacks.addWEPNetworkWiseFyFailure(NO_WIFI_MANAGER);
        } else if (findSavedNetwork(ssid) != null) {
            callbacks.addWEPNetworkWiseFyFailure(NETWORK_ALREADY_CONFIGURED);
        } else {
            WifiConfiguration config = newConfiguration(ssid);
            config.wepKeys[0] = quoted(password);
            config.wepTxKeyIndex = 0;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
            config.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
            config.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
            int networkId = save(config);
            if (networkId == -1) {
                callbacks.failureAddingWEPNetwork(networkId);
            } else {
                callbacks.wepNetworkAdded(config);
            }
        }
    }

    public void addOpenNetwork(String ssid, AddOpenNetworkCallbacks callbacks) {
        if (isEmpty(ssid)) {
            callbacks.addOpenNetworkWiseFyFailure(MISSING_PARAMETER);
        } else if (wifiManager == null) {
            callbacks.addOpenNetworkWiseFyFailure(NO_WIFI_MANAGER);
        } else if (findSavedNetwork(ssid) != null) {
            callbacks.addOpenNetworkWiseFyFailure(NETWORK_ALREADY_CONFIGURED);
        } else {
            WifiConfiguration config = newConfiguration(ssid);
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
            int networkId = save(config);
            if (networkId == -1) {
                callbacks.failureAddingOpenNetwork(networkId);
            } else {
                callbacks.openNetworkAdded(config);
            }
        }
    }

    public void removeNetwork(String ssid, RemoveNetworkCallbacks callbacks) {
        if (isEmpty(ssid)) {
            callbacks.removeNetworkWiseFyFailure(MISSING_PARAMETER);
            return;
        }
        if (wifiManager == null) {
            callbacks.removeNetworkWiseFyFailure(NO_WIFI_MANAGER);
            return;
        }
        WifiConfiguration config = findSavedNetwork(ssid);
        if (config == null) {
            callbacks.networkNotFoundToRemove();
        } else if (wifiManager.removeNetwork(config.networkId)) {
            wifiManager.saveConfiguration();
            log("Removed " + ssid);
            callbacks.networkRemoved();
        } else {
            callbacks.failureRemovingNetwork();
        }
    }
    //endregion

    //region Connection
    /**
     * Enables the saved network with that SSID, disabling the others, then checks every second
     * whether the device is on it, until timeoutInMillis has passed.
     */
    public void connectToNetwork(String ssid, int timeoutInMillis, ConnectToNetworkCallbacks callbacks) {
        if (isEmpty(ssid)) {
            callbacks.connectToNetworkWiseFyFailure(MISSING_PARAMETER);
            return;
        }
        if (wifiManager == null) {
            callbacks.connectToNetworkWiseFyFailure(NO_WIFI_MANAGER);
            return;
        }
        WifiConfiguration config = findSavedNetwork(ssid);
        if (config == null) {
            callbacks.networkNotFoundToConnectTo();
            return;
        }
        wifiManager.disconnect();
        wifiManager.enableNetwork(config.networkId, true);
        wifiManager.reconnect();
        log("Connecting to " + ssid);
        waitForConnection(ssid, SystemClock.uptimeMillis() + timeoutInMillis, callbacks);
    }

    private void waitForConnection(String ssid, long deadline, ConnectToNetworkCallbacks callbacks) {
        if (isDeviceConnectedToSSID(ssid)) {
            log("Connected to " + ssid);
            callbacks.connectedToNetwork();
        } else if (SystemClock.uptimeMillis() >= deadline) {
            log("Timed out connecting to " + ssid);
            callbacks.failureConnectingToNetwork();
        } else {
            handler.postDelayed(() -> waitForConnection(ssid, deadline, callbacks), CONNECTION_CHECK_INTERVAL_MS);
        }
    }

    public boolean disconnectFromCurrentNetwork() {
        return wifiManager != null && wifiManager.disconnect();
    }

    /** Quotes around either SSID are ignored. */
    public boolean isDeviceConnectedToSSID(String ssid) {
        if (wifiManager == null || isEmpty(ssid)) {
            return false;
        }
        WifiInfo info = wifiManager.getConnectionInfo();
        return info != null && info.getSSID() != null && unquoted(info.getSSID()).equals(unquoted(ssid));
    }
    //endregion

    private WifiConfiguration findSavedNetwork(String ssid) {
        List<WifiConfiguration> configs = wifiManager.getConfiguredNetworks();
        if (configs != null) {
            for (WifiConfiguration config : configs) {
                if (config.SSID != null && unquoted(config.SSID).equals(unquoted(ssid))) {
                    return config;
                }
            }
        }
        return null;
    }

    private static WifiConfiguration newConfiguration(String ssid) {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = quoted(unquoted(ssid));
        return config;
    }

    /** Returns the new network id, or -1 when the Wi-Fi service refused the configuration. */
    private int save(WifiConfiguration config) {
        int networkId = wifiManager.addNetwork(config);
        if (networkId != -1) {
            config.networkId = networkId;
            wifiManager.saveConfiguration();
            log("Saved " + config.SSID + " as " + networkId);
        }
        return networkId;
    }

    private static boolean isEmpty(String value) {
        return value == null || value.isEmpty();
    }

    private static String quoted(String value) {
        return "\"" + value + "\"";
    }

    private static String unquoted(String value) {
        if (value.length() >= 2 && value.startsWith("\"") && value.endsWith("\"")) {
            return value.substring(1, value.length() - 1);
        }
        return value;
    }

    private void log(String message) {
        if (logging) {
            Log.d(TAG, message);
        }
    }
}
