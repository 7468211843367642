// Stand-in for the WiseFy library (com.isupatches.wisefy): the answers to adding
// a WPA2 network. addWPA2NetworkWiseFyFailure gets a WiseFy code (missing parameter, no Wi-Fi
// service, network already saved); failureAddingWPA2Network gets what WifiManager.addNetwork
// returned (-1).
package com.isupatches.wisefy.callbacks;

import android.net.wifi.WifiConfiguration;

public interface AddWPA2NetworkCallbacks {

    void addWPA2NetworkWiseFyFailure(Integer code);

    void failureAddingWPA2Network(Integer code);

    void wpa2NetworkAdded(WifiConfiguration wpa2Network);
}
