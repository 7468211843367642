// Stand-in for the WiseFy library (com.isupatches.wisefy): the answers to adding
// a WEP network. addWEPNetworkWiseFyFailure gets a WiseFy code (missing parameter, no Wi-Fi
// service, network already saved); failureAddingWEPNetwork gets what WifiManager.addNetwork
// returned (-1).
package com.isupatches.wisefy.callbacks;

import android.net.wifi.WifiConfiguration;

public interface AddWEPNetworkCallbacks {

    void addWEPNetworkWiseFyFailure(Integer code);

    void failureAddingWEPNetwork(Integer code);

    void wepNetworkAdded(WifiConfiguration wepNetwork);
}
