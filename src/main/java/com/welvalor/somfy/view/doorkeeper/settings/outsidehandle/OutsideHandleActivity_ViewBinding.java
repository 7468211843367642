/*
 * Binds OutsideHandleActivity's annotated fields to views in the layout. It wires a click on the
 * switch to setSwitchAutoRelock and a spinner selection to onItemSelected. The constructor does
 * all lookups and fails if a required view id is absent. It keeps the two listened views so unbind
 * can detach their listeners, and unbind may run only once.
 */
package com.welvalor.somfy.view.doorkeeper.settings.outsidehandle;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.Spinner;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class OutsideHandleActivity_ViewBinding implements Unbinder {
  private OutsideHandleActivity target;

  private View autoRelockSwitchView;

  private View spinnerAutoRelockView;

  public OutsideHandleActivity_ViewBinding(OutsideHandleActivity target) {
    // Looks views up under the window's decor view, so the content view must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public OutsideHandleActivity_ViewBinding(final OutsideHandleActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.sc_outside_handle, "field 'autoRelockSwitch' and method 'setSwitchAutoRelock'");
    target.autoRelockSwitch = Utils.castView(view, R.id.sc_outside_handle, "field 'autoRelockSwitch'", SwitchCompat.class);
    // Kept so unbind can still reach the view after the target's field has been nulled.
    autoRelockSwitchView = view;
    // The debouncing listener drops a repeat tap while an earlier one is still pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.setSwitchAutoRelock();
      }
    });
    view = Utils.findRequiredView(source, R.id.sp_outside_handle, "field 'spinnerAutoRelock' and method 'onItemSelected'");
    target.spinnerAutoRelock = Utils.castView(view, R.id.sp_outside_handle, "field 'spinnerAutoRelock'", Spinner.class);
    spinnerAutoRelockView = view;
    ((AdapterView<?>) view).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
      @Override
      public void onItemSelected(AdapterView<?> p0, View p1, int p2, long p3) {
        target.onItemSelected();
      }

      @Override
      public void onNothingSelected(AdapterView<?> p0) {
        
      }
    });
    target.mAutoRelockBtn = Utils.findRequiredViewAsType(source, R.id.btn_outside_handle, "field 'mAutoRelockBtn'", Button.class);
  }

  @Override
  public void unbind() {
    OutsideHandleActivity target = this.target;
    // A second call fails here, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.autoRelockSwitch = null;
    target.spinnerAutoRelock = null;
    target.mAutoRelockBtn = null;

    // Listeners are removed through the saved views, since the target fields were cleared just
    // above.
    autoRelockSwitchView.setOnClickListener(null);
    autoRelockSwitchView = null;
    ((AdapterView<?>) spinnerAutoRelockView).setOnItemSelectedListener(null);
    spinnerAutoRelockView = null;
  }
}
