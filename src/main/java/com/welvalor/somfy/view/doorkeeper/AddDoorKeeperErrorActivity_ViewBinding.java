/*
 * Binds the toolbar field of AddDoorKeeperErrorActivity and routes taps on its try-again button
 * and four error-check buttons to the matching activity methods, then undoes all of this on
 * unbind. The single-argument constructor looks views up under the window's decor view, so the
 * activity's content must already be set when it runs.
 */
package com.welvalor.somfy.view.doorkeeper;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class AddDoorKeeperErrorActivity_ViewBinding implements Unbinder {
  private AddDoorKeeperErrorActivity target;

  /**
   * The button views are kept only so that unbind can remove their listeners.
   */
  private View tryAgainButton;

  private View errorOneButton;

  private View errorTwoButton;

  private View errorThreeButton;

  private View errorFourButton;

  @UiThread
  public AddDoorKeeperErrorActivity_ViewBinding(AddDoorKeeperErrorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDoorKeeperErrorActivity_ViewBinding(final AddDoorKeeperErrorActivity target,
      View source) {
    this.target = target;

    // Each listener is a DebouncingOnClickListener, which drops a click that comes right after
    // another one, so a rapid double tap does not call the activity method twice.
    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    // Every view is required: a missing id makes the lookup throw, with the method name in its
    // message.
    view = Utils.findRequiredView(source, R.id.btn_try_again, "method 'onTryAgainClick'");
    tryAgainButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTryAgainClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_error_verif_one, "method 'onClickErrorOne'");
    errorOneButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickErrorOne();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_error_verif_two, "method 'onClickErrorTwo'");
    errorTwoButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickErrorTwo();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_error_verif_three, "method 'onClickErrorThree'");
    errorThreeButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickErrorThree();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_error_verif_four, "method 'onClickErrorFour'");
    errorFourButton = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClickErrorFour();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // target is cleared first, so a second unbind throws. Listeners are removed before the
    // references are dropped, so the buttons no longer call into the activity.
    AddDoorKeeperErrorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;

    tryAgainButton.setOnClickListener(null);
    tryAgainButton = null;
    errorOneButton.setOnClickListener(null);
    errorOneButton = null;
    errorTwoButton.setOnClickListener(null);
    errorTwoButton = null;
    errorThreeButton.setOnClickListener(null);
    errorThreeButton = null;
    errorFourButton.setOnClickListener(null);
    errorFourButton = null;
  }
}
