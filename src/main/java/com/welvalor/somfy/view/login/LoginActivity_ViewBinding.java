/*
 * Connects LoginActivity's annotated view fields and click handlers to the views in its layout,
 * and unbind() reverses that. The single-argument constructor searches the window's decor view, so
 * the content view must already be set. Every lookup is required: a missing id or the wrong view
 * type throws, and the message names the field or method. Clicks go through
 * DebouncingOnClickListener.
 */
package com.welvalor.somfy.view.login;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  /**
   * Clickable views are kept so unbind() can remove their listeners.
   */
  private View view7f09027a;

  private View view7f090395;

  private View view7f0901b3;

  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LinearLayout.class);
    // A single lookup serves both the signupButton field and its click handler.
    view = Utils.findRequiredView(source, R.id.signupButton, "field 'signupButton' and method 'signup'");
    target.signupButton = Utils.castView(view, R.id.signupButton, "field 'signupButton'", TextView.class);
    view7f090395 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.signup();
      }
    });
    view = Utils.findRequiredView(source, R.id.loginButton, "field 'loginButton' and method 'login'");
    target.loginButton = Utils.castView(view, R.id.loginButton, "field 'loginButton'", Button.class);
    view7f09027a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.login();
      }
    });
    target.emailText = Utils.findRequiredViewAsType(source, R.id.emailText, "field 'emailText'", TextView.class);
    target.passText = Utils.findRequiredViewAsType(source, R.id.passText, "field 'passText'", TextView.class);
    // forgotButton has no field, so it is looked up only to attach the forgot() handler.
    view = Utils.findRequiredView(source, R.id.forgotButton, "method 'forgot'");
    view7f0901b3 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgot();
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second unbind() throws, because target is cleared to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.loadingLayout = null;
    target.signupButton = null;
    target.loginButton = null;
    target.emailText = null;
    target.passText = null;

    // Removing the listeners drops the anonymous classes that hold a reference to the activity.
    view7f090395.setOnClickListener(null);
    view7f090395 = null;
    view7f09027a.setOnClickListener(null);
    view7f09027a = null;
    view7f0901b3.setOnClickListener(null);
    view7f0901b3 = null;
  }
}
