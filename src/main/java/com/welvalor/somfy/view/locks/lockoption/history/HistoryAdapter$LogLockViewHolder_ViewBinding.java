/*
 * Looks up the five views of one history row by id in the inflated row and assigns them to the
 * holder's fields: the icon, the user name, the state text and two time texts. unbind() clears the
 * same fields. Every lookup is required, so a row layout lacking any of these ids throws at bind
 * time, naming the field in the message.
 */
package com.welvalor.somfy.view.locks.lockoption.history;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class HistoryAdapter$LogLockViewHolder_ViewBinding implements Unbinder {
  private HistoryAdapter.LogLockViewHolder target;

  public HistoryAdapter$LogLockViewHolder_ViewBinding(HistoryAdapter.LogLockViewHolder target,
      View source) {
    this.target = target;

    target.lockIcon = Utils.findRequiredViewAsType(source, R.id.lockIcon, "field 'lockIcon'", ImageView.class);
    target.logNameText = Utils.findRequiredViewAsType(source, R.id.logNameText, "field 'logNameText'", TextView.class);
    target.locksState = Utils.findRequiredViewAsType(source, R.id.locksState, "field 'locksState'", TextView.class);
    target.hourLogText = Utils.findRequiredViewAsType(source, R.id.hourLogText, "field 'hourLogText'", TextView.class);
    target.dayLogText = Utils.findRequiredViewAsType(source, R.id.dayLogText, "field 'dayLogText'", TextView.class);
  }

  @Override
  public void unbind() {
    HistoryAdapter.LogLockViewHolder target = this.target;
    // Guards against unbinding twice: the target is dropped after the first call, so a repeat
    // throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lockIcon = null;
    target.logNameText = null;
    target.locksState = null;
    target.hourLogText = null;
    target.dayLogText = null;
  }
}
