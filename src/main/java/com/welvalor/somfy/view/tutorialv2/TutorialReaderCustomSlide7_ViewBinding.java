/*
 * Connects the finish button in the slide's view to TutorialReaderCustomSlide7.finishTutorial, and
 * removes that connection on unbind.
 */
package com.welvalor.somfy.view.tutorialv2;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class TutorialReaderCustomSlide7_ViewBinding implements Unbinder {
  private TutorialReaderCustomSlide7 target;

  private View finishButtonView;

  @UiThread
  public TutorialReaderCustomSlide7_ViewBinding(final TutorialReaderCustomSlide7 target, View source) {
    this.target = target;

    View view;
    // This throws if the view has no finishButton; the message names the method that needed it.
    view = Utils.findRequiredView(source, R.id.finishButton, "method 'finishTutorial'");
    finishButtonView = view;
    // The debouncing listener drops a quick repeat tap, so a double tap calls finishTutorial only
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.finishTutorial();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // The listener is removed so the button no longer holds a reference to the slide.
    finishButtonView.setOnClickListener(null);
    finishButtonView = null;
  }
}
