/*
 * Looks up AddSmartphoneActivity's toolbar, the two inputs, radio group, layouts, country picker
 * and next button in a root view, stores them in the activity's fields, and sends next-button
 * clicks to addSmartphone(). The one-argument constructor uses the window's decor view as the
 * root, so it must run after the content view is set. Every lookup is required and throws when an
 * id is missing or has the wrong type. unbind() clears the fields and the listener, and throws if
 * called a second time.
 */
package com.welvalor.somfy.view.tags.addsmartphone;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;
import com.hbb20.CountryCodePicker;

public class AddSmartphoneActivity_ViewBinding implements Unbinder {
  private AddSmartphoneActivity target;

  /**
   * Kept beside target.nextButton so unbind() can still remove the listener after that field is
   * nulled.
   */
  private View nextButtonView;

  @UiThread
  public AddSmartphoneActivity_ViewBinding(AddSmartphoneActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddSmartphoneActivity_ViewBinding(final AddSmartphoneActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.emailText = Utils.findRequiredViewAsType(source, R.id.emailText, "field 'emailText'", EditText.class);
    target.mobileText = Utils.findRequiredViewAsType(source, R.id.mobileText, "field 'mobileText'", EditText.class);
    target.invitationMethodRadioGroup = Utils.findRequiredViewAsType(source, R.id.invitationMethodRadioGroup, "field 'invitationMethodRadioGroup'", RadioGroup.class);
    target.emailInputLayout = Utils.findRequiredViewAsType(source, R.id.emailInputLayout, "field 'emailInputLayout'", RelativeLayout.class);
    target.mobileInputLayout = Utils.findRequiredViewAsType(source, R.id.mobileInputLayout, "field 'mobileInputLayout'", LinearLayout.class);
    target.ccpInput = Utils.findRequiredViewAsType(source, R.id.ccpInput, "field 'ccpInput'", CountryCodePicker.class);
    // One lookup serves both the field and the click binding; the description names both so a
    // missing id reports both uses.
    view = Utils.findRequiredView(source, R.id.nextButton, "field 'nextButton' and method 'addSmartphone'");
    // Throws with the field's description if the view found is not a Button.
    target.nextButton = Utils.castView(view, R.id.nextButton, "field 'nextButton'", Button.class);
    nextButtonView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap submits once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addSmartphone();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddSmartphoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later unbind() fails the check above.
    this.target = null;

    target.toolbar = null;
    target.emailText = null;
    target.mobileText = null;
    target.invitationMethodRadioGroup = null;
    target.emailInputLayout = null;
    target.mobileInputLayout = null;
    target.ccpInput = null;
    target.nextButton = null;

    // Removing the listener releases the anonymous class's reference to the activity.
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
