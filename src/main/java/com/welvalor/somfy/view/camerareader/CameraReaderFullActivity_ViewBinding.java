/*
 * Gives CameraReaderFullActivity the toolbar that settingView installs as its action bar, and
 * clears that reference on unbind.
 */
package com.welvalor.somfy.view.camerareader;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

/**
 * Binds CameraReaderFullActivity's toolbar. It has no click handlers.
 */
public class CameraReaderFullActivity_ViewBinding implements Unbinder {
  private CameraReaderFullActivity target;

  public CameraReaderFullActivity_ViewBinding(CameraReaderFullActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CameraReaderFullActivity_ViewBinding(CameraReaderFullActivity target, View source) {
    this.target = target;

    // Fails with an error naming the field if R.id.toolbar is absent or is not an androidx
    // Toolbar.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    CameraReaderFullActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // A second unbind throws because target is cleared here.
    this.target = null;

    target.toolbar = null;
  }
}
