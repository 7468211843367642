/*
 * Binds the pager and tab strip of TutorialCalibrationDoorkeeperCustomSlide2 to their views, and
 * clears them again on unbind.
 */
package com.welvalor.somfy.view.tutorialv2;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.welvalor.somfy.R;

public class TutorialCalibrationDoorkeeperCustomSlide2_ViewBinding implements Unbinder {
  private TutorialCalibrationDoorkeeperCustomSlide2 target;

  public TutorialCalibrationDoorkeeperCustomSlide2_ViewBinding(
      TutorialCalibrationDoorkeeperCustomSlide2 target, View source) {
    this.target = target;

    // Throws if the view with this id is absent or of another type, naming the field in the
    // message.
    target.mPager = Utils.findRequiredViewAsType(source, R.id.vp, "field 'mPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", TabLayout.class);
  }

  @Override
  public void unbind() {
    TutorialCalibrationDoorkeeperCustomSlide2 target = this.target;
    // A second unbind call throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPager = null;
    target.mTabLayout = null;
  }
}
