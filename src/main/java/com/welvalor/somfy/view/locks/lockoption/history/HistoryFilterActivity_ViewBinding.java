/*
 * Wires the filter screen's toolbar and three chevron image views to the activity's fields, and
 * nulls them again on unbind. The views are found either in the window's decor view or in a given
 * root view. Each lookup is required, so the layout must contain all four ids or construction
 * throws with the field name in the message.
 */
package com.welvalor.somfy.view.locks.lockoption.history;

import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class HistoryFilterActivity_ViewBinding implements Unbinder {
  private HistoryFilterActivity target;

  public HistoryFilterActivity_ViewBinding(HistoryFilterActivity target) {
    // The one-argument form searches the whole window through its decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public HistoryFilterActivity_ViewBinding(HistoryFilterActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.accessChevron = Utils.findRequiredViewAsType(source, R.id.accessChevron, "field 'accessChevron'", ImageView.class);
    target.securityChevron = Utils.findRequiredViewAsType(source, R.id.securityChevron, "field 'securityChevron'", ImageView.class);
    target.equipmentChevron = Utils.findRequiredViewAsType(source, R.id.equipmentChevron, "field 'equipmentChevron'", ImageView.class);
  }

  @Override
  public void unbind() {
    HistoryFilterActivity target = this.target;
    // Unbinding twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.accessChevron = null;
    target.securityChevron = null;
    target.equipmentChevron = null;
  }
}
