/*
 * Wires the views of an inflated layout to the fields and handler methods of
 * KeyringScheduleFragment, and later undoes that wiring. The constructor looks up each view by id
 * in source. Where the fragment keeps a field for a view, it casts the view and stores it there.
 * It then attaches listeners that forward checked-change and click events to fragment methods.
 * Views that received a listener are also kept in this object, so unbind can detach those
 * listeners after clearing the fragment's fields. The constructor runs once and unbind runs once;
 * calling unbind a second time throws IllegalStateException.
 */
package com.welvalor.somfy.view.keyrings.detailkeyring.schedule;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

/**
 * Holds the fragment plus every view that was given a listener. Views bound only as fields
 * (layouts, plain texts, the radio group) are not kept here, because they have no listener to
 * remove.
 */
public class KeyringScheduleFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind. unbind sets it to null and treats an already-null
   * value as a second call.
   */
  private KeyringScheduleFragment target;

  /**
   * Same object as target.timeLimitedSwitch. It is kept here so its two listeners can still be
   * removed after the fragment field has been set to null.
   */
  private View timeLimitedSwitchView;

  /**
   * Each of the seven day toggles held in dayDate0View to dayDate6View carries both a
   * checked-change and a click listener, and unbind removes both from each.
   */
  private View dayDate0View;

  private View dayDate1View;

  private View dayDate2View;

  private View dayDate3View;

  private View dayDate4View;

  private View dayDate5View;

  private View dayDate6View;

  /**
   * This switch only has a checked-change listener, so unbind clears only that one.
   */
  private View daySelectedSwitchView;

  private View timeFromTextView;

  private View timeToTextView;

  private View dateStartLayoutView;

  private View dateEndLayoutView;

  /**
   * The two timing radio buttons are held only here; the fragment gets no field for them, only for
   * their enclosing radio group.
   */
  private View timingOnOffRadioView;

  private View timingShiftingRadioView;

  /**
   * source must contain every id looked up below. findRequiredView fails on the first one that is
   * absent, and the description string it receives names the field and methods that needed the
   * view, for the failure message.
   */
  public KeyringScheduleFragment_ViewBinding(final KeyringScheduleFragment target, View source) {
    this.target = target;

    View view;
    // Binds one view to a field and two handlers. On a user tap, CompoundButton toggles its state
    // before running the click listener, so showTimeLimited runs first and timeLimitedChange
    // second. A setChecked call from code fires only showTimeLimited.
    view = Utils.findRequiredView(source, R.id.timeLimitedSwitch, "field 'timeLimitedSwitch', method 'showTimeLimited', and method 'timeLimitedChange'");
    target.timeLimitedSwitch = Utils.castView(view, R.id.timeLimitedSwitch, "field 'timeLimitedSwitch'", SwitchCompat.class);
    timeLimitedSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.showTimeLimited(buttonView, isChecked);
      }
    });
    // The debouncing listener lets a click through only if the previous one has been processed, so
    // a rapid double tap does not run timeLimitedChange twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.timeLimitedChange();
      }
    });
    // Plain field bindings with no listeners. findRequiredViewAsType looks the view up and casts
    // it in one step, and unbind only nulls these fields on the fragment.
    target.timeLimitedLayout = Utils.findRequiredViewAsType(source, R.id.timeLimitedLayout, "field 'timeLimitedLayout'", LinearLayout.class);
    target.dateStartText = Utils.findRequiredViewAsType(source, R.id.dateStartText, "field 'dateStartText'", TextView.class);
    target.dateEndText = Utils.findRequiredViewAsType(source, R.id.dateEndText, "field 'dateEndText'", TextView.class);
    target.timingOnOffLayout = Utils.findRequiredViewAsType(source, R.id.timingOnOffLayout, "field 'timingOnOffLayout'", LinearLayout.class);
    target.timingShiftingLayout = Utils.findRequiredViewAsType(source, R.id.timingShiftingLayout, "field 'timingShiftingLayout'", LinearLayout.class);
    target.timingModalityRadioGroup = Utils.findRequiredViewAsType(source, R.id.timingModalityRadioGroup, "field 'timingModalityRadioGroup'", RadioGroup.class);
    // Both timing radio buttons call the same no-argument timingModalityChange. The handler
    // therefore receives no indication of which button was clicked.
    view = Utils.findRequiredView(source, R.id.timingOnOffRadio, "method 'timingModalityChange'");
    timingOnOffRadioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.timingModalityChange();
      }
    });
    view = Utils.findRequiredView(source, R.id.timingShiftingRadio, "method 'timingModalityChange'");
    timingShiftingRadioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.timingModalityChange();
      }
    });
    // castParam recasts the listener's CompoundButton or View argument to ToggleButton, so
    // selectDay and dayClicked receive the exact toggle. This lets one pair of handlers serve all
    // seven days.
    view = Utils.findRequiredView(source, R.id.dayDate0, "field 'dayDate0', method 'selectDay', and method 'dayClicked'");
    target.dayDate0 = Utils.castView(view, R.id.dayDate0, "field 'dayDate0'", ToggleButton.class);
    dayDate0View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The method names and the two zero indices passed to castParam only describe the call in
        // the error raised if the cast fails; they do not affect the value returned.
        target.selectDay(Utils.castParam(buttonView, "onCheckedChanged", 0, "selectDay", 0, ToggleButton.class), isChecked);
      }
    });
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.dayClicked(Utils.castParam(clickedView, "doClick", 0, "dayClicked", 0, ToggleButton.class));
      }
    });
    // Days 1 to 6 repeat the dayDate0 pattern exactly. A new day toggle needs the same three steps
    // here: cast into the field, store the view in this object, attach both listeners. It also
    // needs matching cleanup in unbind.
    view = Utils.findRequiredView(source, R.id.dayDate1, "field 'dayDate1', method 'selectDay', and method 'dayClicked'");
    target.dayDate1 = Utils.castView(view, R.id.dayDate1, "field 'dayDate1'", ToggleButton.class);
    dayDate1View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.selectDay(Utils.castParam(buttonView, "onCheckedChanged", 0, "selectDay", 0, ToggleButton.class), isChecked);
      }
    });
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.dayClicked(Utils.castParam(clickedView, "doClick", 0, "dayClicked", 0, ToggleButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.dayDate2, "field 'dayDate2', method 'selectDay', and method 'dayClicked'");
    target.dayDate2 = Utils.castView(view, R.id.dayDate2, "field 'dayDate2'", ToggleButton.class);
    dayDate2View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.selectDay(Utils.castParam(buttonView, "onCheckedChanged", 0, "selectDay", 0, ToggleButton.class), isChecked);
      }
    });
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.dayClicked(Utils.castParam(clickedView, "doClick", 0, "dayClicked", 0, ToggleButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.dayDate3, "field 'dayDate3', method 'selectDay', and method 'dayClicked'");
    target.dayDate3 = Utils.castView(view, R.id.dayDate3, "field 'dayDate3'", ToggleButton.class);
    dayDate3View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.selectDay(Utils.castParam(buttonView, "onCheckedChanged", 0, "selectDay", 0, ToggleButton.class), isChecked);
      }
    });
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.dayClicked(Utils.castParam(clickedView, "doClick", 0, "dayClicked", 0, ToggleButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.dayDate4, "field 'dayDate4', method 'selectDay', and method 'dayClicked'");
    target.dayDate4 = Utils.castView(view, R.id.dayDate4, "field 'dayDate4'", ToggleButton.class);
    dayDate4View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.selectDay(Utils.castParam(buttonView, "onCheckedChanged", 0, "selectDay", 0, ToggleButton.class), isChecked);
      }
    });
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.dayClicked(Utils.castParam(clickedView, "doClick", 0, "dayClicked", 0, ToggleButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.dayDate5, "field 'dayDate5', method 'selectDay', and method 'dayClicked'");
    target.dayDate5 = Utils.castView(view, R.id.dayDate5, "field 'dayDate5'", ToggleButton.class);
    dayDate5View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.selectDay(Utils.castParam(buttonView, "onCheckedChanged", 0, "selectDay", 0, ToggleButton.class), isChecked);
      }
    });
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.dayClicked(Utils.castParam(clickedView, "doClick", 0, "dayClicked", 0, ToggleButton.class));
      }
    });
    view = Utils.findRequiredView(source, R.id.dayDate6, "field 'dayDate6', method 'selectDay', and method 'dayClicked'");
    target.dayDate6 = Utils.castView(view, R.id.dayDate6, "field 'dayDate6'", ToggleButton.class);
    dayDate6View = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.selectDay(Utils.castParam(buttonView, "onCheckedChanged", 0, "selectDay", 0, ToggleButton.class), isChecked);
      }
    });
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.dayClicked(Utils.castParam(clickedView, "doClick", 0, "dayClicked", 0, ToggleButton.class));
      }
    });
    // Plain field bindings for the day-details area. No listeners are attached, so nothing is
    // stored in this object for them.
    target.timeDaysLayout = Utils.findRequiredViewAsType(source, R.id.timeDaysLayout, "field 'timeDaysLayout'", LinearLayout.class);
    target.daySelectedText = Utils.findRequiredViewAsType(source, R.id.daySelectedText, "field 'daySelectedText'", TextView.class);
    // Only a checked-change listener is attached. dayEnable therefore also runs when code calls
    // setChecked on this switch, not just on user taps.
    view = Utils.findRequiredView(source, R.id.daySelectedSwitch, "field 'daySelectedSwitch' and method 'dayEnable'");
    target.daySelectedSwitch = Utils.castView(view, R.id.daySelectedSwitch, "field 'daySelectedSwitch'", SwitchCompat.class);
    daySelectedSwitchView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        target.dayEnable(Utils.castParam(buttonView, "onCheckedChanged", 0, "dayEnable", 0, SwitchCompat.class), isChecked);
      }
    });
    // The time texts are both fields and click targets. A click calls selectTimeFrom or
    // selectTimeTo with no arguments, debounced like the other clicks.
    view = Utils.findRequiredView(source, R.id.timeFromText, "field 'timeFromText' and method 'selectTimeFrom'");
    target.timeFromText = Utils.castView(view, R.id.timeFromText, "field 'timeFromText'", TextView.class);
    timeFromTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.selectTimeFrom();
      }
    });
    view = Utils.findRequiredView(source, R.id.timeToText, "field 'timeToText' and method 'selectTimeTo'");
    target.timeToText = Utils.castView(view, R.id.timeToText, "field 'timeToText'", TextView.class);
    timeToTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.selectTimeTo();
      }
    });
    // Only a click handler is bound to the date layouts. The fragment's dateStartText and
    // dateEndText fields come from different ids bound earlier.
    view = Utils.findRequiredView(source, R.id.dateStartLayout, "method 'selectDateStart'");
    dateStartLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.selectDateStart();
      }
    });
    view = Utils.findRequiredView(source, R.id.dateEndLayout, "method 'selectDateEnd'");
    dateEndLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.selectDateEnd();
      }
    });
  }

  @Override
  public void unbind() {
    KeyringScheduleFragment target = this.target;
    // A second call finds target already null and throws rather than working on views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this block, fragment code that reads these fields gets null instead of a view from the
    // unbound layout.
    target.timeLimitedSwitch = null;
    target.timeLimitedLayout = null;
    target.dateStartText = null;
    target.dateEndText = null;
    target.timingOnOffLayout = null;
    target.timingShiftingLayout = null;
    target.timingModalityRadioGroup = null;
    target.dayDate0 = null;
    target.dayDate1 = null;
    target.dayDate2 = null;
    target.dayDate3 = null;
    target.dayDate4 = null;
    target.dayDate5 = null;
    target.dayDate6 = null;
    target.timeDaysLayout = null;
    target.daySelectedText = null;
    target.daySelectedSwitch = null;
    target.timeFromText = null;
    target.timeToText = null;

    ((CompoundButton) timeLimitedSwitchView).setOnCheckedChangeListener(null);
    timeLimitedSwitchView.setOnClickListener(null);
    timeLimitedSwitchView = null;
    ((CompoundButton) dayDate0View).setOnCheckedChangeListener(null);
    dayDate0View.setOnClickListener(null);
    dayDate0View = null;
    ((CompoundButton) dayDate1View).setOnCheckedChangeListener(null);
    dayDate1View.setOnClickListener(null);
    dayDate1View = null;
    ((CompoundButton) dayDate2View).setOnCheckedChangeListener(null);
    dayDate2View.setOnClickListener(null);
    dayDate2View = null;
    ((CompoundButton) dayDate3View).setOnCheckedChangeListener(null);
    dayDate3View.setOnClickListener(null);
    dayDate3View = null;
    ((CompoundButton) dayDate4View).setOnCheckedChangeListener(null);
    dayDate4View.setOnClickListener(null);
    dayDate4View = null;
    ((CompoundButton) dayDate5View).setOnCheckedChangeListener(null);
    dayDate5View.setOnClickListener(null);
    dayDate5View = null;
    ((CompoundButton) dayDate6View).setOnCheckedChangeListener(null);
    dayDate6View.setOnClickListener(null);
    dayDate6View = null;
    ((CompoundButton) daySelectedSwitchView).setOnCheckedChangeListener(null);
    daySelectedSwitchView = null;
    timeFromTextView.setOnClickListener(null);
    timeFromTextView = null;
    timeToTextView.setOnClickListener(null);
    timeToTextView = null;
    dateStartLayoutView.setOnClickListener(null);
    dateStartLayoutView = null;
    dateEndLayoutView.setOnClickListener(null);
    dateEndLayoutView = null;
    // The radio buttons only had click listeners, so clearing those and dropping the stored
    // references finishes the cleanup.
    timingOnOffRadioView.setOnClickListener(null);
    timingOnOffRadioView = null;
    timingShiftingRadioView.setOnClickListener(null);
    timingShiftingRadioView = null;
  }
}
