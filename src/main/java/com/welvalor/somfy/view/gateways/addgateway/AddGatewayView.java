/*
 * Callbacks through which the add-gateway presenter reports each stage of gateway work to a
 * screen: found, added, registered, Wi-Fi set up and updating.
 */
package com.welvalor.somfy.view.gateways.addgateway;

import com.welvalor.somfy.mvp.BaseView;

public interface AddGatewayView extends BaseView {
    void gatewayFound(boolean gatewayFound);
    void gatewayAdded(boolean gateWayFound, String gatewayId, String gatewayMac);
    void gatewayRegister(boolean gateWayWifiSetuped, String gatewayId, String gatewayMacWifi);
    void gatewaySetup(boolean gateWayWifiSetuped, String gatewayMacWifi);
    void gatewayUpdating(boolean gateWayWifiSetuped);
}
