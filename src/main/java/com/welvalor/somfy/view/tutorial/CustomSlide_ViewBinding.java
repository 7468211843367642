/*
 * Connects CustomSlide's views to its fields and wires the optional action button to
 * onClickButtonAction. The title, text and image views are required and fail fast if absent.
 * buttonSlide is looked up with findViewById and may be null, in which case no listener is
 * attached. unbind nulls every field, detaches the click listener and may run only once.
 */
package com.welvalor.somfy.view.tutorial;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class CustomSlide_ViewBinding implements Unbinder {
  private CustomSlide target;

  private View buttonSlideView;

  public CustomSlide_ViewBinding(final CustomSlide target, View source) {
    this.target = target;

    target.titleSlideTutorial = Utils.findRequiredViewAsType(source, R.id.titleSlideTutorial, "field 'titleSlideTutorial'", TextView.class);
    target.textSlideTutorial = Utils.findRequiredViewAsType(source, R.id.textSlideTutorial, "field 'textSlideTutorial'", TextView.class);
    target.imageSlideTutorial = Utils.findRequiredViewAsType(source, R.id.imageSlideTutorial, "field 'imageSlideTutorial'", ImageView.class);
    View view;
    view = source.findViewById(R.id.buttonSlide);
    target.buttonSlide = Utils.castView(view, R.id.buttonSlide, "field 'buttonSlide'", Button.class);
    // The button view is remembered only when the layout has one, and unbind uses that reference
    // to remove the listener.
    if (view != null) {
      buttonSlideView = view;
      // The debouncing listener drops a click that arrives right after another, so a quick double
      // tap reaches onClickButtonAction once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClickButtonAction();
        }
      });
    }
  }

  @Override
  public void unbind() {
    CustomSlide target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleSlideTutorial = null;
    target.textSlideTutorial = null;
    target.imageSlideTutorial = null;
    target.buttonSlide = null;

    if (buttonSlideView != null) {
      buttonSlideView.setOnClickListener(null);
      buttonSlideView = null;
    }
  }
}
