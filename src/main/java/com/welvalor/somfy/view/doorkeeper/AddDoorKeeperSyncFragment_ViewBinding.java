/*
 * Binds the sync fragment's progress bar, pager and tab strip from the root view into its fields.
 * Each lookup is required, so a layout lacking pb, vp or tabs fails at bind time. unbind nulls the
 * fields and may run only once: a second call throws IllegalStateException.
 */
package com.welvalor.somfy.view.doorkeeper;

import android.view.View;
import android.widget.ProgressBar;

import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.welvalor.somfy.R;

public class AddDoorKeeperSyncFragment_ViewBinding implements Unbinder {
  private AddDoorKeeperSyncFragment target;

  @UiThread
  public AddDoorKeeperSyncFragment_ViewBinding(AddDoorKeeperSyncFragment target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.pb, "field 'progressBar'", ProgressBar.class);
    target.mPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    AddDoorKeeperSyncFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind call hits the null check above.
    this.target = null;

    target.progressBar = null;
    target.mPager = null;
    target.mTabLayout = null;
  }
}
