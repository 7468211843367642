/*
 * Binds the tutorial activity's views to its fields by id and routes nextButton clicks to
 * nextSlide; unbind undoes both. The target and the button view are kept so they can be detached
 * later.
 */
package com.welvalor.somfy.view.tutorialv2;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class TutorialBaseActivity_ViewBinding implements Unbinder {
  private TutorialBaseActivity target;

  private View view7f0902e0;

  @UiThread
  public TutorialBaseActivity_ViewBinding(TutorialBaseActivity target) {
    // Uses the window's decor view as the root for all the id lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TutorialBaseActivity_ViewBinding(final TutorialBaseActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if the id is absent from the layout or has the wrong type. Every layout
    // returned by a subclass's getLayoutId must therefore contain all six views.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.tutorialViewPager = Utils.findRequiredViewAsType(source, R.id.tutorialViewPager, "field 'tutorialViewPager'", ViewPager.class);
    target.progressTutorial = Utils.findRequiredViewAsType(source, R.id.progressTutorial, "field 'progressTutorial'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.nextButton, "field 'nextButton' and method 'nextSlide'");
    target.nextButton = Utils.castView(view, R.id.nextButton, "field 'nextButton'", Button.class);
    view7f0902e0 = view;
    // The debouncing listener drops clicks that come in quick succession. target.nextSlide()
    // dispatches virtually, so a subclass override such as the doorkeeper one receives the click.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.nextSlide();
      }
    });
    target.footerTutorial = Utils.findRequiredViewAsType(source, R.id.footerTutorial, "field 'footerTutorial'", LinearLayout.class);
    target.titleTutorial = Utils.findRequiredViewAsType(source, R.id.titleTutorial, "field 'titleTutorial'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TutorialBaseActivity target = this.target;
    // A second call to unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.tutorialViewPager = null;
    target.progressTutorial = null;
    target.nextButton = null;
    target.footerTutorial = null;
    target.titleTutorial = null;

    // The listener is removed through the stored view, because the activity's nextButton field has
    // already been set to null.
    view7f0902e0.setOnClickListener(null);
    view7f0902e0 = null;
  }
}
