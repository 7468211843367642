/*
 * Looks up the toolbar, pager and progress bar in the activity's window, assigns them to its
 * fields and forwards pager touches to AddReaderActivity.onTouch. A missing view makes
 * findRequiredView fail at bind time. unbind clears the fields and the touch listener. It can run
 * once, and a second call throws.
 */
package com.welvalor.somfy.view.readers;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class AddReaderActivity_ViewBinding implements Unbinder {
  private AddReaderActivity target;

  private View addReaderViewPagerView;

  public AddReaderActivity_ViewBinding(AddReaderActivity target) {
    // Uses the decor view, so the lookup covers the activity's whole window.
    this(target, target.getWindow().getDecorView());
  }

  public AddReaderActivity_ViewBinding(final AddReaderActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    View view = Utils.findRequiredView(source, R.id.addReaderViewPager, "field 'addReaderViewPager' and method 'onTouch'");
    target.addReaderViewPager = Utils.castView(view, R.id.addReaderViewPager, "field 'addReaderViewPager'", ViewPager.class);
    // Kept here so unbind can still remove the listener after the target's field is nulled.
    addReaderViewPagerView = view;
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
    AddReaderActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.addReaderViewPager = null;
    target.loadingProgress = null;

    addReaderViewPagerView.setOnTouchListener(null);
    addReaderViewPagerView = null;
  }
}
