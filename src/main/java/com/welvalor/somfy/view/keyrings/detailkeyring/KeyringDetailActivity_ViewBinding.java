/*
 * Connects a KeyringDetailActivity to its layout. The constructor looks up each required view by
 * id under a root view, casts it and stores it in the activity's fields, and routes touches on the
 * option pager to the activity's onTouch. unbind() undoes this once by nulling every field and
 * removing the touch listener.
 */
package com.welvalor.somfy.view.keyrings.detailkeyring;

import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.welvalor.somfy.R;

public class KeyringDetailActivity_ViewBinding implements Unbinder {
  private KeyringDetailActivity target;

  private View view7f09023a;

  public KeyringDetailActivity_ViewBinding(KeyringDetailActivity target) {
    // Uses the window's decor view as the root, so the activity's content view must already be set
    // or the required lookups below fail.
    this(target, target.getWindow().getDecorView());
  }

  public KeyringDetailActivity_ViewBinding(final KeyringDetailActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    View view;
    // A missing id throws at once; the quoted description names both the field and the onTouch
    // method in that error message.
    view = Utils.findRequiredView(source, R.id.keyringOptionViewPager, "field 'keyringOptionViewPager' and method 'onTouch'");
    target.keyringOptionViewPager = Utils.castView(view, R.id.keyringOptionViewPager, "field 'keyringOptionViewPager'", ViewPager.class);
    // Kept so that unbind() can still reach the pager and detach its listener after the activity
    // fields are nulled.
    view7f09023a = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touchedView, MotionEvent event) {
        // The activity's return value is passed back to Android. Returning true marks the event as
        // consumed, and the pager's own touch handling then does not run for it.
        return target.onTouch(touchedView, event);
      }
    });
    target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
    target.mobileAccessIcon = Utils.findRequiredViewAsType(source, R.id.mobileAccessIcon, "field 'mobileAccessIcon'", ImageView.class);
    target.keyringIcon = Utils.findRequiredViewAsType(source, R.id.keyringIcon, "field 'keyringIcon'", CardView.class);
    target.keyringIconAvatar = Utils.findRequiredViewAsType(source, R.id.keyringIconAvatar, "field 'keyringIconAvatar'", ImageView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.disableScheduleLayoutContent = Utils.findRequiredViewAsType(source, R.id.disableScheduleLayoutContent, "field 'disableScheduleLayoutContent'", LinearLayout.class);
    target.disableScheduleLayout = Utils.findRequiredViewAsType(source, R.id.disableScheduleLayout, "field 'disableScheduleLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    KeyringDetailActivity target = this.target;
    // target also works as the bound flag: a second unbind() finds it null and throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.keyringOptionViewPager = null;
    target.tabs = null;
    target.mobileAccessIcon = null;
    target.keyringIcon = null;
    target.keyringIconAvatar = null;
    target.progressBar = null;
    target.disableScheduleLayoutContent = null;
    target.disableScheduleLayout = null;

    // Removing the listener releases the anonymous class and, through it, its reference to the
    // activity.
    view7f09023a.setOnTouchListener(null);
    view7f09023a = null;
  }
}
