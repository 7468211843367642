/*
 * Binds AddGatewayActivity's toolbar, view pager and progress bar from a view tree, and sends
 * touches on the pager to the activity's onTouch. unbind reverses this. The one-argument
 * constructor searches the activity window's decor view. All three views are required, so a layout
 * missing any of them fails while binding. unbind may run only once: a second call finds the
 * target already cleared and throws.
 */
package com.welvalor.somfy.view.gateways.addgateway;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class AddGatewayActivity_ViewBinding implements Unbinder {
  private AddGatewayActivity target;

  private View view7f0801fc;

  public AddGatewayActivity_ViewBinding(AddGatewayActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddGatewayActivity_ViewBinding(final AddGatewayActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.addGatewayViewPager, "field 'addGatewayViewPager' and method 'onTouch'");
    target.addGatewayViewPager = Utils.castView(view, R.id.addGatewayViewPager, "field 'addGatewayViewPager'", ViewPager.class);
    // The pager is kept here because unbind must still reach it after the activity's fields have
    // been set to null.
    view7f0801fc = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View touchedView, MotionEvent event) {
        // The activity's return value decides whether this touch is consumed, which the pager then
        // sees.
        return target.onTouch(touchedView, event);
      }
    });
    target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loadingProgress, "field 'loadingProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    AddGatewayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.addGatewayViewPager = null;
    target.loadingProgress = null;

    view7f0801fc.setOnTouchListener(null);
    view7f0801fc = null;
  }
}
