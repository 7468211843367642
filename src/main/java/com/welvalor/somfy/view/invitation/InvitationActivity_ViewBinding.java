/*
 * Binds the app bar, toolbar and pager of InvitationActivity to views found in a source view,
 * which defaults to the window's decor view. Touches on the pager are forwarded to
 * InvitationActivity.onTouch. unbind clears the fields and detaches the listener, and a second
 * unbind throws IllegalStateException.
 */
package com.welvalor.somfy.view.invitation;

import android.view.MotionEvent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.welvalor.somfy.R;

public class InvitationActivity_ViewBinding implements Unbinder {
  private InvitationActivity target;

  /**
   * Kept apart from the target field so unbind can still remove the touch listener after the
   * target's fields are nulled.
   */
  private View invitationViewPagerView;

  public InvitationActivity_ViewBinding(InvitationActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public InvitationActivity_ViewBinding(final InvitationActivity target, View source) {
    this.target = target;

    target.appBar = Utils.findRequiredViewAsType(source, R.id.appBarInvitation, "field 'appBar'", AppBarLayout.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // A single lookup serves both the field and the touch handler, so a missing pager fails here
    // with a message naming both.
    View view = Utils.findRequiredView(source, R.id.invitationViewPager, "field 'invitationViewPager' and method 'onTouch'");
    target.invitationViewPager = Utils.castView(view, R.id.invitationViewPager, "field 'invitationViewPager'", ViewPager.class);
    invitationViewPagerView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // The activity always returns true, so the pager never sees the touch.
        return target.onTouch(v, event);
      }
    });
  }

  @Override
  public void unbind() {
    InvitationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appBar = null;
    target.toolbar = null;
    target.invitationViewPager = null;

    invitationViewPagerView.setOnTouchListener(null);
    invitationViewPagerView = null;
  }
}
