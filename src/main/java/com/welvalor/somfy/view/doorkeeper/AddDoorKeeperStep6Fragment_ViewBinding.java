/*
 * Connects the step 6 layout to AddDoorKeeperStep6Fragment. It fills the timeZoneValue and
 * buttonNext fields and attaches debounced click listeners that call onTimeZoneClick and onClick.
 * It also adds a TextWatcher on edt_name that forwards each change to checkName. unbind() undoes
 * each step: it clears the fragment fields and removes the listeners and the watcher, and it
 * throws if called twice.
 */
package com.welvalor.somfy.view.doorkeeper;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class AddDoorKeeperStep6Fragment_ViewBinding implements Unbinder {
  private AddDoorKeeperStep6Fragment target;

  private View timeZoneValueView;

  private View btnOkView;

  private View edtNameView;

  private TextWatcher edtNameTextWatcher;

  public AddDoorKeeperStep6Fragment_ViewBinding(AddDoorKeeperStep6Fragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_timezone, "field 'timeZoneValue' and method 'onTimeZoneClick'");
    // castView fails with an error naming the field if btn_timezone is not a Button.
    target.timeZoneValue = Utils.castView(view, R.id.btn_timezone, "field 'timeZoneValue'", Button.class);
    timeZoneValueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTimeZoneClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_ok, "field 'buttonNext' and method 'onClick'");
    target.buttonNext = Utils.castView(view, R.id.btn_ok, "field 'buttonNext'", Button.class);
    btnOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on; onClick reads its data from the activity rather than from
        // this argument.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.edt_name, "method 'checkName'");
    edtNameView = view;
    // Only onTextChanged forwards to the fragment, since checkName needs just the new text; the
    // before and after callbacks stay empty.
    edtNameTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.checkName(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(edtNameTextWatcher);
  }

  @Override
  public void unbind() {
    // A local copy lets the fragment fields be cleared after this.target has been set to null.
    AddDoorKeeperStep6Fragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.timeZoneValue = null;
    target.buttonNext = null;

    timeZoneValueView.setOnClickListener(null);
    timeZoneValueView = null;
    btnOkView.setOnClickListener(null);
    btnOkView = null;
    ((TextView) edtNameView).removeTextChangedListener(edtNameTextWatcher);
    // The watcher is kept in a field so the same object can be removed; a newly created watcher
    // would not match the registered one.
    edtNameTextWatcher = null;
    edtNameView = null;
  }
}
