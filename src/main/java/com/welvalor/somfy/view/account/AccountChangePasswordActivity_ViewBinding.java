/*
 * Binds the activity's annotated view fields and click handlers using Butter Knife. The
 * constructor looks up every required view under a root view, assigns it to the activity's fields,
 * and wires the two clickable views to showPass and changePasswordLink. unbind nulls those fields
 * and detaches the listeners, and may be called only once.
 */
package com.welvalor.somfy.view.account;

import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class AccountChangePasswordActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null on unbind and doubles as the marker that bindings were already cleared.
   */
  private AccountChangePasswordActivity target;

  /**
   * Clickable views are kept so unbind can remove their listeners.
   */
  private View radioShowPassView;

  private View linkChangePassView;

  public AccountChangePasswordActivity_ViewBinding(AccountChangePasswordActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public AccountChangePasswordActivity_ViewBinding(final AccountChangePasswordActivity target,
      View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.currentPassLayout = Utils.findRequiredViewAsType(source, R.id.currentPassLayout, "field 'currentPassLayout'", RelativeLayout.class);
    target.currentPassText = Utils.findRequiredViewAsType(source, R.id.currentPassText, "field 'currentPassText'", TextView.class);
    target.newPass1Layout = Utils.findRequiredViewAsType(source, R.id.newPass1Layout, "field 'newPass1Layout'", RelativeLayout.class);
    target.newPass1Text = Utils.findRequiredViewAsType(source, R.id.newPass1Text, "field 'newPass1Text'", TextView.class);
    target.newPass2Layout = Utils.findRequiredViewAsType(source, R.id.newPass2Layout, "field 'newPass2Layout'", RelativeLayout.class);
    target.newPass2Text = Utils.findRequiredViewAsType(source, R.id.newPass2Text, "field 'newPass2Text'", TextView.class);
    // A missing view makes findRequiredView throw, with the method name in the message.
    view = Utils.findRequiredView(source, R.id.radioShowPass, "method 'showPass'");
    radioShowPassView = view;
    // The debouncing listener drops rapid repeat clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        // The clicked view is cast to CheckBox, so the radioShowPass view must be a CheckBox.
        target.showPass(Utils.castParam(clickedView, "doClick", 0, "showPass", 0, CheckBox.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.linkChangePass, "method 'changePasswordLink'");
    linkChangePassView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.changePasswordLink();
      }
    });
  }

  @Override
  public void unbind() {
    AccountChangePasswordActivity target = this.target;
    // A second unbind fails here instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.currentPassLayout = null;
    target.currentPassText = null;
    target.newPass1Layout = null;
    target.newPass1Text = null;
    target.newPass2Layout = null;
    target.newPass2Text = null;

    // Removing the listeners drops their references to the activity.
    radioShowPassView.setOnClickListener(null);
    radioShowPassView = null;
    linkChangePassView.setOnClickListener(null);
    linkChangePassView = null;
  }
}
