/*
 * Binds an InvitationStep2Fragment's views to its fields and routes taps on the next button to
 * target.next(). unbind() undoes all of this. The constructor looks up every view by id in source
 * with the "required" lookups, so a layout without one of these ids fails at bind time rather than
 * later. unbind() is one-shot: it clears target first, so a second call throws.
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
import com.welvalor.somfy.utils.EditTextPaste;

public class InvitationStep2Fragment_ViewBinding implements Unbinder {
  private InvitationStep2Fragment target;

  /**
   * Kept only so unbind() can detach the click listener after the fragment's own reference to the
   * button has been nulled.
   */
  private View view7f0801b4;

  public InvitationStep2Fragment_ViewBinding(final InvitationStep2Fragment target, View source) {
    this.target = target;

    View view;
    target.subtitleConfirmationCodeText = Utils.findRequiredViewAsType(source, R.id.subtitleConfirmationCodeText, "field 'subtitleConfirmationCodeText'", TextView.class);
    target.codeText = Utils.findRequiredViewAsType(source, R.id.codeText, "field 'codeText'", EditTextPaste.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.nextButton, "field 'nextButton' and method 'next'");
    target.nextButton = Utils.castView(view, R.id.nextButton, "field 'nextButton'", Button.class);
    view7f0801b4 = view;
    // The debouncing listener drops rapid repeat taps, so a quick double tap triggers next() once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
  }

  @Override
  public void unbind() {
    InvitationStep2Fragment target = this.target;
    // The first unbind() sets target to null, so reaching here twice means the bindings were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.subtitleConfirmationCodeText = null;
    target.codeText = null;
    target.loadingLayout = null;
    target.nextButton = null;

    view7f0801b4.setOnClickListener(null);
    view7f0801b4 = null;
  }
}
