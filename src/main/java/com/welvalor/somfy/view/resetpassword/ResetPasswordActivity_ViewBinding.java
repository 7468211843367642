/*
 * Connects ResetPasswordActivity's annotated fields to the views in its layout and sends
 * reset-button clicks to resetButtonClick(). The constructor looks up each required view under the
 * given root and fails if one is missing or has the wrong type. It keeps the button so that
 * unbind() can later remove the click listener. unbind() clears the activity's view fields and
 * that listener, and it can succeed only once.
 */
package com.welvalor.somfy.view.resetpassword;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class ResetPasswordActivity_ViewBinding implements Unbinder {
  private ResetPasswordActivity target;

  private View view7f09034c;

  public ResetPasswordActivity_ViewBinding(ResetPasswordActivity target) {
    // Uses the window's decor view as the root, so the lookups search the whole activity window.
    this(target, target.getWindow().getDecorView());
  }

  public ResetPasswordActivity_ViewBinding(final ResetPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.pass1Text = Utils.findRequiredViewAsType(source, R.id.pass1Text, "field 'pass1Text'", TextView.class);
    target.pass2Text = Utils.findRequiredViewAsType(source, R.id.pass2Text, "field 'pass2Text'", TextView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.resetButton, "field 'resetButton' and method 'resetButtonClick'");
    target.resetButton = Utils.castView(view, R.id.resetButton, "field 'resetButton'", Button.class);
    view7f09034c = view;
    // The debouncing listener drops a second tap that arrives before the first has been handled,
    // so a quick double tap submits the form only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.resetButtonClick();
      }
    });
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    ResetPasswordActivity target = this.target;
    // A second unbind() throws here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pass1Text = null;
    target.pass2Text = null;
    target.loadingLayout = null;
    target.resetButton = null;
    target.toolbar = null;

    view7f09034c.setOnClickListener(null);
    view7f09034c = null;
  }
}
