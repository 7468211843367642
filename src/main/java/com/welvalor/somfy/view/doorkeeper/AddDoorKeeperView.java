/*
 * Callbacks a presenter makes on the add-door-keeper view: lock-added results, pairing and request
 * acknowledgements, a polled actuator status list, the accessories found for the new door, and
 * content or error display.
 */
package com.welvalor.somfy.view.doorkeeper;

import com.welvalor.somfy.entities.response.ActuatorsListResponse;
import com.welvalor.somfy.entities.response.NewAccessoriesResponse;
import com.welvalor.somfy.mvp.BaseMVPLceView;

public interface AddDoorKeeperView extends BaseMVPLceView {
    void lockAdded(boolean isGateway, String sourceImage, String deviceName, String user, String doubleAuth, String optionalKeypad, String optionalSlimkey);
    void lockAddedError();
    void onPairingOrderSent();
    void onRequestSent();
    void checkStatus(ActuatorsListResponse response);
    void onNewAccessories(NewAccessoriesResponse response);
    void showContent();
    void showError(Throwable e, boolean pullToRefresh);
}
