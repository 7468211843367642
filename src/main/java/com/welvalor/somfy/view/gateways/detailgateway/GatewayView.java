/*
 * Screen contract that the presenter calls back with the delete outcome.
 */
package com.welvalor.somfy.view.gateways.detailgateway;

import com.welvalor.somfy.mvp.BaseView;

public interface GatewayView extends BaseView {
    void onDeleteGateway(boolean success, String message);
}
