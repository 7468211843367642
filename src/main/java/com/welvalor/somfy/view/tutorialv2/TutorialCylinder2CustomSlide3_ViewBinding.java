/*
 * Connects the two option buttons of TutorialCylinder2CustomSlide3 to option1 and option2, and
 * removes those click listeners on unbind.
 */
package com.welvalor.somfy.view.tutorialv2;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class TutorialCylinder2CustomSlide3_ViewBinding implements Unbinder {
  private TutorialCylinder2CustomSlide3 target;

  private View cylinderOption1Button;

  private View cylinderOption2Button;

  public TutorialCylinder2CustomSlide3_ViewBinding(final TutorialCylinder2CustomSlide3 target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout has no view with this id, so the slide layout must
    // contain both buttons.
    view = Utils.findRequiredView(source, R.id.cylinderOption1Button, "method 'option1'");
    cylinderOption1Button = view;
    // The debouncing wrapper drops a repeated click delivered before the first one is processed.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.option1();
      }
    });
    view = Utils.findRequiredView(source, R.id.cylinderOption2Button, "method 'option2'");
    cylinderOption2Button = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.option2();
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target first makes any second unbind throw before it touches the already-nulled
    // button fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    cylinderOption1Button.setOnClickListener(null);
    cylinderOption1Button = null;
    cylinderOption2Button.setOnClickListener(null);
    cylinderOption2Button = null;
  }
}
