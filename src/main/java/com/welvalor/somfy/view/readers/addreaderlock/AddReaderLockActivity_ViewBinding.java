/*
 * Looks up the toolbar and lock list in the layout of an AddReaderLockActivity and assigns them to
 * its fields, and unbind clears both once.
 */
package com.welvalor.somfy.view.readers.addreaderlock;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class AddReaderLockActivity_ViewBinding implements Unbinder {
  private AddReaderLockActivity target;

  public AddReaderLockActivity_ViewBinding(AddReaderLockActivity target) {
    // Without an explicit root, the window's decor view is searched, so the content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  public AddReaderLockActivity_ViewBinding(AddReaderLockActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.listSelectLock = Utils.findRequiredViewAsType(source, R.id.listSelectLock, "field 'listSelectLock'", ListView.class);
  }

  @Override
  public void unbind() {
    AddReaderLockActivity target = this.target;
    // A repeated unbind throws here instead of clearing the fields a second time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.listSelectLock = null;
  }
}
