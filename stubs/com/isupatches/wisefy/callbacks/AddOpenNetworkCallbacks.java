// Stand-in for the WiseFy library (com.isupatches.wisefy): the answers to adding
// a Open network. addOpenNetworkWiseFyFailure gets a WiseFy code (missing parameter, no Wi-Fi
// service, network already saved); failureAddingOpenNetwork gets what WifiManager.addNetwork
// returned (-1).
package com.isupatches.wisefy.callbacks;

import android.net.wifi.WifiConfiguration;

public interface AddOpenNetworkCallbacks {

    void addOpenNetworkWiseFyFailure(Integer code);

    void failureAddingOpenNetwork(Integer code);

    void openNetworkAdded(WifiConfiguration openNetwork);
}
