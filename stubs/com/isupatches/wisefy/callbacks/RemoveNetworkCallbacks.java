// Stand-in for the WiseFy library (com.isupatches.wisefy): the answers to
// removing a saved network.
package com.isupatches.wisefy.callbacks;

public interface RemoveNetworkCallbacks {

    void removeNetworkWiseFyFailure(Integer code);

    void failureRemovingNetwork();

    void networkNotFoundToRemove();

    void networkRemoved();
}
