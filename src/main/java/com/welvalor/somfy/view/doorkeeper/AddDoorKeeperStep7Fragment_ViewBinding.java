/*
 * Connects AddDoorKeeperStep7Fragment to its inflated layout. The constructor looks up tv_info and
 * btn_accessoires in the given root view, stores them in the fragment's fields, and routes button
 * clicks to onAccessoriesClick through a debouncing listener. unbind reverses all of this and may
 * run only once: a second call throws IllegalStateException.
 */
package com.welvalor.somfy.view.doorkeeper;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class AddDoorKeeperStep7Fragment_ViewBinding implements Unbinder {
  private AddDoorKeeperStep7Fragment target;

  /**
   * view7f0900b3 keeps the button so that unbind can still detach its click listener after the
   * fragment's field has been cleared.
   */
  private View view7f0900b3;

  @UiThread
  public AddDoorKeeperStep7Fragment_ViewBinding(final AddDoorKeeperStep7Fragment target,
      View source) {
    this.target = target;

    target.accessoriesDetected = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'accessoriesDetected'", TextView.class);
    View view;
    // A single required lookup serves both the field and the click method. A layout missing
    // btn_accessoires therefore fails here, at bind time.
    view = Utils.findRequiredView(source, R.id.btn_accessoires, "field 'accessoriesButton' and method 'onAccessoriesClick'");
    target.accessoriesButton = Utils.castView(view, R.id.btn_accessoires, "field 'accessoriesButton'", Button.class);
    view7f0900b3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onAccessoriesClick();
      }
    });
  }

  @Override
  public void unbind() {
    AddDoorKeeperStep7Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.accessoriesDetected = null;
    target.accessoriesButton = null;

    view7f0900b3.setOnClickListener(null);
    view7f0900b3 = null;
  }
}
