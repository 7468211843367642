/*
 * Finds the activity's views by id, stores them in its fields and sends taps on the send button to
 * next. unbind clears those fields and the click listener. Construction throws if any of these
 * views is missing from the layout.
 */
package com.welvalor.somfy.view.validateotp;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.welvalor.somfy.R;
import com.welvalor.somfy.utils.EditTextPaste;

public class ValidateOTPActivity_ViewBinding implements Unbinder {
  private ValidateOTPActivity target;

  private View sendButtonView;

  @UiThread
  public ValidateOTPActivity_ViewBinding(ValidateOTPActivity target) {
    // Looks up views under the window's decor view, so the content layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ValidateOTPActivity_ViewBinding(final ValidateOTPActivity target, View source) {
    this.target = target;

    View view;
    target.otpText = Utils.findRequiredViewAsType(source, R.id.otpText, "field 'otpText'", EditTextPaste.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LinearLayout.class);
    // The send button is found once and used both as a field and as the click source; the error
    // text names both uses.
    view = Utils.findRequiredView(source, R.id.sendButton, "field 'sendButton' and method 'next'");
    target.sendButton = Utils.castView(view, R.id.sendButton, "field 'sendButton'", Button.class);
    sendButtonView = view;
    // The debouncing listener drops a quick repeat tap, so a double tap calls next only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.appBar = Utils.findRequiredViewAsType(source, R.id.appBarValidateOPT, "field 'appBar'", AppBarLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is copied into a local first, so its fields can still be cleared after
    // this.target is set to null.
    ValidateOTPActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.otpText = null;
    target.loadingLayout = null;
    target.sendButton = null;
    target.toolbar = null;
    target.appBar = null;

    // sendButtonView is kept separately, so the listener can still be removed after the activity's
    // own field is cleared.
    sendButtonView.setOnClickListener(null);
    sendButtonView = null;
  }
}
