/*
 * Wires an AddReaderStep2Fragment to its inflated layout. The constructor looks up the reader code
 * field and the camera and save buttons in source. It keeps the buttons so unbind can later detach
 * their click listeners, and sends each click to the fragment's openCamera or save method. unbind
 * must run once, after binding, and drops every reference it set.
 */
package com.welvalor.somfy.view.readers;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class AddReaderStep2Fragment_ViewBinding implements Unbinder {
  private AddReaderStep2Fragment target;

  private View view4a8a;

  private View view4c6b;

  public AddReaderStep2Fragment_ViewBinding(final AddReaderStep2Fragment target, View source) {
    this.target = target;

    View view;
    target.readerCodeText = Utils.findRequiredViewAsType(source, R.id.readerCodeText, "field 'readerCodeText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.buttonOpenCamera, "method 'openCamera'");
    view4a8a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.openCamera();
      }
    });
    view = Utils.findRequiredView(source, R.id.saveButton, "method 'save'");
    view4c6b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.save();
      }
    });
  }

  @Override
  public void unbind() {
    AddReaderStep2Fragment target = this.target;
    // A second unbind call fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.readerCodeText = null;

    view4a8a.setOnClickListener(null);
    view4a8a = null;
    view4c6b.setOnClickListener(null);
    view4c6b = null;
  }
}
