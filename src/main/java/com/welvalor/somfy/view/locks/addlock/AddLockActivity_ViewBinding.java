/*
 * Binds AddLockActivity's toolbar, pager and progress bar from the layout with ButterKnife and
 * forwards every touch on the pager to the activity's onTouch, whose return value decides whether
 * the pager still gets the event. Each lookup is required, so a missing view id fails during
 * binding rather than later.
 */
package com.welvalor.somfy.view.locks.addlock;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class AddLockActivity_ViewBinding implements Unbinder {
  private AddLockActivity target;

  private View addLockViewPagerView;

  public AddLockActivity_ViewBinding(AddLockActivity target) {
    // Uses the window's decor view as root, so it must run after the activity's content view is
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public AddLockActivity_ViewBinding(final AddLockActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.addLockViewPager, "field 'addLockViewPager' and method 'onTouch'");
    target.addLockViewPager = Utils.castView(view, R.id.addLockViewPager, "field 'addLockViewPager'", ViewPager.class);
    addLockViewPagerView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touchedView, MotionEvent event) {
        return target.onTouch(touchedView, event);
      }
    });
    target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loadingProgress, "field 'loadingProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    AddLockActivity target = this.target;
    // unbind works once: a second call throws, and removing the listener stops the pager referring
    // to the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.addLockViewPager = null;
    target.loadingProgress = null;

    addLockViewPagerView.setOnTouchListener(null);
    addLockViewPagerView = null;
  }
}
