/*
 * Binds the add-tag and later buttons of an AddReaderStep4Fragment to its addTag and later
 * methods, holding both views so unbind can clear their listeners and release them; unbind throws
 * if the binding was already cleared.
 */
package com.welvalor.somfy.view.readers;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class AddReaderStep4Fragment_ViewBinding implements Unbinder {
  private AddReaderStep4Fragment target;

  private View view;

  private View view2;

  public AddReaderStep4Fragment_ViewBinding(final AddReaderStep4Fragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws an IllegalStateException naming the method if the layout lacks this
    // id, so a missing view fails at bind time instead of on click.
    view = Utils.findRequiredView(source, R.id.fabAddTag, "method 'addTag'");
    this.view = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addTag();
      }
    });
    view = Utils.findRequiredView(source, R.id.laterButton, "method 'later'");
    view2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.later();
      }
    });
  }

  @Override
  public void unbind() {
    AddReaderStep4Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view.setOnClickListener(null);
    view = null;
    view2.setOnClickListener(null);
    view2 = null;
  }
}
