/*
 * Connects the activity's views and click handlers. The constructor looks up each required view in
 * the source tree, assigns it to the matching activity field, and attaches debouncing click
 * listeners that call clickCreateAccount, clickLogin, temsConditionsClick and
 * privacyConditionsClick. unbind reverses this by nulling the fields and detaching the listeners.
 * It works once; a second call finds target null and throws.
 */
package com.welvalor.somfy.view.newaccount;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;
import com.hbb20.CountryCodePicker;

public class NewAccountStep2Activity_ViewBinding implements Unbinder {
  private NewAccountStep2Activity target;

  /**
   * The four clickable views are kept so that unbind can detach their listeners.
   */
  private View view2131296890;

  private View view2131297173;

  private View view2131297072;

  private View view2131297246;

  public NewAccountStep2Activity_ViewBinding(NewAccountStep2Activity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public NewAccountStep2Activity_ViewBinding(final NewAccountStep2Activity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, and names
    // the field in its message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.nameText = Utils.findRequiredViewAsType(source, R.id.nameText, "field 'nameText'", EditText.class);
    target.surnameText = Utils.findRequiredViewAsType(source, R.id.surnameText, "field 'surnameText'", EditText.class);
    target.phoneText = Utils.findRequiredViewAsType(source, R.id.phoneText, "field 'phoneText'", EditText.class);
    target.ccpInput = Utils.findRequiredViewAsType(source, R.id.ccpInput, "field 'ccpInput'", CountryCodePicker.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LinearLayout.class);
    // signupButton is both a field and a click target, so it is found once, cast for the field and
    // kept for unbinding.
    view = Utils.findRequiredView(source, R.id.signupButton, "field 'signupButton' and method 'clickCreateAccount'");
    target.signupButton = Utils.castView(view, R.id.signupButton, "field 'signupButton'", Button.class);
    view2131297173 = view;
    // The debouncing listener suppresses repeated clicks in quick succession, so a double tap does
    // not create the account twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickCreateAccount();
      }
    });
    target.temsCheckbox = Utils.findRequiredViewAsType(source, R.id.temsCheckbox, "field 'temsCheckbox'", CheckBox.class);
    target.privacyCheckbox = Utils.findRequiredViewAsType(source, R.id.privacyCheckbox, "field 'privacyCheckbox'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.loginButton, "method 'clickLogin'");
    view2131296890 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.temsButton, "method 'temsConditionsClick'");
    view2131297246 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.temsConditionsClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.privacyButton, "method 'privacyConditionsClick'");
    view2131297072 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.privacyConditionsClick();
      }
    });
  }

  @Override
  public void unbind() {
    NewAccountStep2Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the other steps makes any later unbind call throw.
    this.target = null;

    target.toolbar = null;
    target.nameText = null;
    target.surnameText = null;
    target.phoneText = null;
    target.ccpInput = null;
    target.loadingLayout = null;
    target.signupButton = null;
    target.temsCheckbox = null;
    target.privacyCheckbox = null;

    // Removing the listeners stops the views from holding references back to the activity.
    view2131297173.setOnClickListener(null);
    view2131297173 = null;
    view2131296890.setOnClickListener(null);
    view2131296890 = null;
    view2131297246.setOnClickListener(null);
    view2131297246 = null;
    view2131297072.setOnClickListener(null);
    view2131297072 = null;
  }
}
