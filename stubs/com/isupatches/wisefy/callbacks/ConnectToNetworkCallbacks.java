// Stand-in for the WiseFy library (com.isupatches.wisefy): the answers to
// connecting to a saved network.
package com.isupatches.wisefy.callbacks;

public interface ConnectToNetworkCallbacks {

    void connectToNetworkWiseFyFailure(Integer code);

    void connectedToNetwork();

    /** The network was enabled but the device was not on it before the timeout. */
    void failureConnectingToNetwork();

    /** No saved network has that SSID. */
    void networkNotFoundToConnectTo();
}
