/*
 * Butter Knife binding for NewAccountStep1Activity. The constructor finds the toolbar, the three
 * text fields and the three buttons in the given root view, and wires each button to its activity
 * method through a debouncing click listener. unbind() reverses this by nulling the activity's
 * view fields and removing the listeners, and it may run only once.
 */
package com.welvalor.somfy.view.newaccount;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class NewAccountStep1Activity_ViewBinding implements Unbinder {
  private NewAccountStep1Activity target;

  private View loginButtonView;

  private View invitationButtonView;

  private View nextButtonView;

  public NewAccountStep1Activity_ViewBinding(NewAccountStep1Activity target) {
    // With no explicit root, lookups run against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public NewAccountStep1Activity_ViewBinding(final NewAccountStep1Activity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type, and the
    // quoted name appears in that error.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.emailText = Utils.findRequiredViewAsType(source, R.id.emailText, "field 'emailText'", EditText.class);
    target.pass1Text = Utils.findRequiredViewAsType(source, R.id.pass1Text, "field 'pass1Text'", EditText.class);
    target.pass2Text = Utils.findRequiredViewAsType(source, R.id.pass2Text, "field 'pass2Text'", EditText.class);
    view = Utils.findRequiredView(source, R.id.loginButton, "method 'goToLogin'");
    // Kept so unbind() can remove this listener later.
    loginButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.invitationButton, "method 'goToInvitation'");
    invitationButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goToInvitation();
      }
    });
    view = Utils.findRequiredView(source, R.id.nextButton, "method 'nextStep'");
    nextButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.nextStep();
      }
    });
  }

  @Override
  public void unbind() {
    NewAccountStep1Activity target = this.target;
    // A second unbind() throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.emailText = null;
    target.pass1Text = null;
    target.pass2Text = null;

    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    invitationButtonView.setOnClickListener(null);
    invitationButtonView = null;
    nextButtonView.setOnClickListener(null);
    nextButtonView = null;
  }
}
