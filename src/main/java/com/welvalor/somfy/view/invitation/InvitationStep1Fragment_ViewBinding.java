/*
 * Connects InvitationStep1Fragment's annotated fields and handler methods to the views in its
 * layout. The constructor looks up each view by id; if a required view is missing or has the wrong
 * type, it throws with the field's name. It then installs click and checked-change listeners that
 * forward to the fragment. unbind clears every field and listener so the fragment no longer holds
 * its views, and it may run only once.
 */
package com.welvalor.somfy.view.invitation;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;
import com.hbb20.CountryCodePicker;

public class InvitationStep1Fragment_ViewBinding implements Unbinder {
  private InvitationStep1Fragment target;

  /**
   * Views that carry listeners are kept here so unbind can remove their listeners after the
   * fragment's fields are nulled.
   */
  private View nextButtonView;

  private View switchCurrentUserView;

  private View temsButtonView;

  private View privacyButtonView;

  public InvitationStep1Fragment_ViewBinding(final InvitationStep1Fragment target, View source) {
    this.target = target;

    View view;
    target.emailText = Utils.findRequiredViewAsType(source, R.id.emailText, "field 'emailText'", EditText.class);
    target.mobileText = Utils.findRequiredViewAsType(source, R.id.mobileText, "field 'mobileText'", EditText.class);
    target.invitationMethodRadioGroup = Utils.findRequiredViewAsType(source, R.id.invitationMethodRadioGroup, "field 'invitationMethodRadioGroup'", RadioGroup.class);
    target.emailInputLayout = Utils.findRequiredViewAsType(source, R.id.emailInputLayout, "field 'emailInputLayout'", RelativeLayout.class);
    target.mobileInputLayout = Utils.findRequiredViewAsType(source, R.id.mobileInputLayout, "field 'mobileInputLayout'", LinearLayout.class);
    target.ccpInput = Utils.findRequiredViewAsType(source, R.id.ccpInput, "field 'ccpInput'", CountryCodePicker.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.nextButton, "field 'nextButton' and method 'next'");
    target.nextButton = Utils.castView(view, R.id.nextButton, "field 'nextButton'", Button.class);
    nextButtonView = view;
    // DebouncingOnClickListener drops clicks that arrive before its pending re-enable runs on the
    // main thread, so a rapid double tap calls next only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.next();
      }
    });
    // The switch gets a plain checked-change listener, not a debounced one, so every toggle
    // reaches onCheckedChanged, including toggles made in code.
    view = Utils.findRequiredView(source, R.id.switchCurrentUser, "field 'switchCurrentUser' and method 'onCheckedChanged'");
    target.switchCurrentUser = Utils.castView(view, R.id.switchCurrentUser, "field 'switchCurrentUser'", SwitchCompat.class);
    switchCurrentUserView = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    target.temsCheckbox = Utils.findRequiredViewAsType(source, R.id.temsCheckbox, "field 'temsCheckbox'", CheckBox.class);
    target.privacyCheckbox = Utils.findRequiredViewAsType(source, R.id.privacyCheckbox, "field 'privacyCheckbox'", CheckBox.class);
    // The terms and privacy buttons have no fields on the fragment, only handlers, so they are
    // looked up only to attach listeners.
    view = Utils.findRequiredView(source, R.id.temsButton, "method 'temsConditionsClick'");
    temsButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.temsConditionsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.privacyButton, "method 'privacyConditionsClick'");
    privacyButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.privacyConditionsClick();
      }
    });
  }

  @Override
  public void unbind() {
    InvitationStep1Fragment target = this.target;
    // target is nulled at once, so a second unbind throws instead of running on cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.emailText = null;
    target.mobileText = null;
    target.invitationMethodRadioGroup = null;
    target.emailInputLayout = null;
    target.mobileInputLayout = null;
    target.ccpInput = null;
    target.loadingLayout = null;
    target.nextButton = null;
    target.switchCurrentUser = null;
    target.temsCheckbox = null;
    target.privacyCheckbox = null;

    // The stored view references let listeners be removed even after the fragment's own fields are
    // null.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
    ((CompoundButton) switchCurrentUserView).setOnCheckedChangeListener(null);
    switchCurrentUserView = null;
    temsButtonView.setOnClickListener(null);
    temsButtonView = null;
    privacyButtonView.setOnClickListener(null);
    privacyButtonView = null;
  }
}
