/*
 * Binds InvitationStep3Fragment's loading layout, continue button and two password fields, and
 * routes continue-button taps to target.finish(). Every view is looked up as required, so a
 * missing id fails at bind time. unbind() nulls the fragment's fields and detaches the listener.
 * It may run only once, because target is cleared at its start.
 */
package com.welvalor.somfy.view.invitation;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class InvitationStep3Fragment_ViewBinding implements Unbinder {
  private InvitationStep3Fragment target;

  /**
   * Holds the continue button so its click listener can still be removed after the fragment's
   * field is nulled.
   */
  private View view7f080111;

  public InvitationStep3Fragment_ViewBinding(final InvitationStep3Fragment target, View source) {
    this.target = target;

    View view;
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.continueButton, "field 'continueButton' and method 'finish'");
    target.continueButton = Utils.castView(view, R.id.continueButton, "field 'continueButton'", Button.class);
    view7f080111 = view;
    // Taps are debounced, so a fast double tap calls finish() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finish();
      }
    });
    target.pass1Text = Utils.findRequiredViewAsType(source, R.id.pass1Text, "field 'pass1Text'", TextView.class);
    target.pass2Text = Utils.findRequiredViewAsType(source, R.id.pass2Text, "field 'pass2Text'", TextView.class);
  }

  @Override
  public void unbind() {
    InvitationStep3Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.loadingLayout = null;
    target.continueButton = null;
    target.pass1Text = null;
    target.pass2Text = null;

    // Removing the listener releases the anonymous class's hold on the fragment captured in the
    // constructor.
    view7f080111.setOnClickListener(null);
    view7f080111 = null;
  }
}
