/*
 * Hooks LandingActivity's login and sign-up buttons to goToLogin and goToSignup through debounced
 * click listeners. No activity fields are set, since it has no bound views. Both buttons are
 * required, so a layout without either one throws when bound.
 */
package com.welvalor.somfy.view.landing;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class LandingActivity_ViewBinding implements Unbinder {
  private LandingActivity target;

  private View viewLoginButton;

  private View viewSignupButton;

  public LandingActivity_ViewBinding(LandingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public LandingActivity_ViewBinding(final LandingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.loginButton, "method 'goToLogin'");
    viewLoginButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.signupButton, "method 'goToSignup'");
    viewSignupButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.goToSignup();
      }
    });
  }

  @Override
  public void unbind() {
    // Clearing target first makes a second call throw. Removing both listeners afterwards stops
    // the buttons from calling back into the activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;


    viewLoginButton.setOnClickListener(null);
    viewLoginButton = null;
    viewSignupButton.setOnClickListener(null);
    viewSignupButton = null;
  }
}
