/*
 * Binds the download-update screen's views to fields of its activity and sends clicks on the next
 * button to onNext(), then undoes all of it in unbind(). The constructor looks up each view by id
 * and throws if one is missing or has the wrong type. unbind() clears the fields and the click
 * listener, and can run only once.
 */
package com.welvalor.somfy.view.gateways.addgateway;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.welvalor.somfy.R;

public class DownloadUpdateActivity_ViewBinding implements Unbinder {
  private DownloadUpdateActivity target;

  /**
   * Kept so that unbind() removes the click listener from the same view it was set on.
   */
  private View view7f0900c3;

  public DownloadUpdateActivity_ViewBinding(DownloadUpdateActivity target) {
    // Searches ids from the window's decor view, so the activity's content view must already be
    // set or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  public DownloadUpdateActivity_ViewBinding(final DownloadUpdateActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.progress = Utils.findRequiredViewAsType(source, R.id.pb, "field 'progress'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.btn_next, "field 'button' and method 'onNext'");
    target.button = Utils.castView(view, R.id.btn_next, "field 'button'", Button.class);
    view7f0900c3 = view;
    // Debounced listener, so a second tap that arrives before the first is handled does not call
    // onNext() again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onNext();
      }
    });
    target.mPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    DownloadUpdateActivity target = this.target;
    // Nulling target first makes a second unbind() fail here instead of clearing fields that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.progress = null;
    target.button = null;
    target.mPager = null;
    target.mTabLayout = null;

    view7f0900c3.setOnClickListener(null);
    view7f0900c3 = null;
  }
}
