/*
 * Looks up the list view and the empty-text view in the inflated layout by id and stores them in
 * the fragment's fields; a missing or wrongly typed view makes the lookup fail.
 */
package com.welvalor.somfy.view.keyrings.detailkeyring.locks;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class KeyringLocksFragment_ViewBinding implements Unbinder {
  private KeyringLocksFragment target;

  public KeyringLocksFragment_ViewBinding(KeyringLocksFragment target, View source) {
    this.target = target;

    target.listLocks = Utils.findRequiredViewAsType(source, R.id.listLocks, "field 'listLocks'", ListView.class);
    target.emptyList = Utils.findRequiredViewAsType(source, R.id.emptyList, "field 'emptyList'", TextView.class);
  }

  @Override
  public void unbind() {
    KeyringLocksFragment target = this.target;
    // A second unbind throws, since the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.listLocks = null;
    target.emptyList = null;
  }
}
