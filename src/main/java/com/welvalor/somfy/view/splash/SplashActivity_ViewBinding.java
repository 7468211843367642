/*
 * ButterKnife binding that fills SplashActivity's progress bar from its layout and clears it in
 * unbind.
 */
package com.welvalor.somfy.view.splash;

import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class SplashActivity_ViewBinding implements Unbinder {
  private SplashActivity target;

  public SplashActivity_ViewBinding(SplashActivity target) {
    // The window's decor view is the search root, so setContentView must already have been called.
    this(target, target.getWindow().getDecorView());
  }

  public SplashActivity_ViewBinding(SplashActivity target, View source) {
    this.target = target;

    // Throws if the layout has no progressBarSplash view or if that view is not a ProgressBar.
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBarSplash, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SplashActivity target = this.target;
    // A second unbind() throws, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
  }
}
