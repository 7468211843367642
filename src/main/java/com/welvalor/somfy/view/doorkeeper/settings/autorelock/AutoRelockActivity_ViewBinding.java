/*
 * Wires AutoRelockActivity's four views for it. The two-argument constructor looks each one up
 * under the given root, and the one-argument form uses the window's decor view as that root. Every
 * lookup is required, so a missing id or a view of the wrong type throws at bind time, naming the
 * field. The spinner is also kept in its own field so that unbind() can still reach it and detach
 * its listener.
 */
package com.welvalor.somfy.view.doorkeeper.settings.autorelock;

import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

/**
 * Binds the activity's views into its fields and wires the spinner selection to onItemSelected.
 * unbind() reverses both.
 */
public class AutoRelockActivity_ViewBinding implements Unbinder {
  private AutoRelockActivity target;

  private View spinnerAutoRelockView;

  public AutoRelockActivity_ViewBinding(AutoRelockActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AutoRelockActivity_ViewBinding(final AutoRelockActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.autoRelockSwitch = Utils.findRequiredViewAsType(source, R.id.autorelockSwitch, "field 'autoRelockSwitch'", SwitchCompat.class);
    // The spinner is first fetched as a plain View, because it serves both as a field and as the
    // listener's source.
    view = Utils.findRequiredView(source, R.id.spinnerAutorelock, "field 'spinnerAutoRelock' and method 'onItemSelected'");
    target.spinnerAutoRelock = Utils.castView(view, R.id.spinnerAutorelock, "field 'spinnerAutoRelock'", Spinner.class);
    spinnerAutoRelockView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        // The position and id are dropped, because the activity reads the spinner's selected
        // position itself.
        target.onItemSelected();
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
      }
    });
    target.autoRelockLayout = Utils.findRequiredViewAsType(source, R.id.autoRelockLayout, "field 'autoRelockLayout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AutoRelockActivity target = this.target;
    // A second unbind() throws. The target reference is cleared before the activity's fields are
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.autoRelockSwitch = null;
    target.spinnerAutoRelock = null;
    target.autoRelockLayout = null;

    ((AdapterView<?>) spinnerAutoRelockView).setOnItemSelectedListener(null);
    spinnerAutoRelockView = null;
  }
}
