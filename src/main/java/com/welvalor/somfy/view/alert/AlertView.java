/*
 * View contract for the alert screen; it adds no methods to BaseMVPLceView.
 */
package com.welvalor.somfy.view.alert;

import com.welvalor.somfy.mvp.BaseMVPLceView;

public interface AlertView extends BaseMVPLceView {

}
