/*
 * Extends the list view contract with a delete-result callback and a toggle for the separate
 * progress bar.
 */
package com.welvalor.somfy.view.gateways;

import com.welvalor.somfy.entities.Gateway;
import com.welvalor.somfy.mvp.BaseMVPLceView;

import java.util.List;

public interface GatewaysView extends BaseMVPLceView<List<Gateway>> {
  void onDeleteGateway(boolean success, String msg);
  void isLoadingProgress(boolean isLoading);
}
