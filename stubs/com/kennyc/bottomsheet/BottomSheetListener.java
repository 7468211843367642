// Stand-in for the BottomSheet library (com.kennyc.bottomsheet): told when a menu sheet shows,
// when one of its items is chosen and when it goes away. The Object is the sheet's tag object,
// which this app never sets, so it is always null.
package com.kennyc.bottomsheet;

import android.view.MenuItem;

public interface BottomSheetListener {

    /** dismissEvent when the sheet was closed without a choice (back, outside tap, swipe). */
    int DISMISS_EVENT_CANCELED = 0;

    /** dismissEvent when the sheet closed because an item was chosen. */
    int DISMISS_EVENT_ITEM_SELECTED = 1;

    void onSheetShown(BottomSheetMenuDialogFragment bottomSheet, Object object);

    void onSheetItemSelected(BottomSheetMenuDialogFragment bottomSheet, MenuItem item, Object object);

    void onSheetDismissed(BottomSheetMenuDialogFragment bottomSheet, Object object, int dismissEvent);
}
