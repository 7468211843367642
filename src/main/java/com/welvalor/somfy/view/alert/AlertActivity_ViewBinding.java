/*
 * Wires btn_state clicks to AlertActivity.onArrowClick through ButterKnife's debouncing listener
 * and undoes that on unbind.
 */
package com.welvalor.somfy.view.alert;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class AlertActivity_ViewBinding implements Unbinder {
  private AlertActivity target;

  private View view2131296456;

  public AlertActivity_ViewBinding(AlertActivity target) {
    // Uses the window's decor view as the root when looking up btn_state.
    this(target, target.getWindow().getDecorView());
  }

  public AlertActivity_ViewBinding(final AlertActivity target, View source) {
    this.target = target;

    View view;
    // Throws if btn_state is absent from the layout, naming the bound method in the message.
    view = Utils.findRequiredView(source, R.id.btn_state, "method 'onArrowClick'");
    view2131296456 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onArrowClick();
      }
    });
  }

  @Override
  public void unbind() {
    AlertActivity target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131296456.setOnClickListener(null);
    view2131296456 = null;
  }
}
