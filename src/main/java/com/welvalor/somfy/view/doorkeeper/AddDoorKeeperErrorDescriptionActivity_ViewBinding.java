/*
 * Binds the toolbar, title, subtitle and image fields of AddDoorKeeperErrorDescriptionActivity and
 * sends try-again taps to onTryAgainClick, undoing both on unbind.
 */
package com.welvalor.somfy.view.doorkeeper;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class AddDoorKeeperErrorDescriptionActivity_ViewBinding implements Unbinder {
  private AddDoorKeeperErrorDescriptionActivity target;

  private View tryAgainButton;

  @UiThread
  public AddDoorKeeperErrorDescriptionActivity_ViewBinding(
      AddDoorKeeperErrorDescriptionActivity target) {
    // Views are looked up under the decor view, so this must run after the activity has set its
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddDoorKeeperErrorDescriptionActivity_ViewBinding(
      final AddDoorKeeperErrorDescriptionActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'title'", TextView.class);
    target.subtitle = Utils.findRequiredViewAsType(source, R.id.tv_subtitle, "field 'subtitle'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.img_error_add_dk, "field 'image'", ImageView.class);
    // A missing id or a wrong view type makes these lookups throw, naming the field or the method.
    view = Utils.findRequiredView(source, R.id.btn_try_again, "method 'onTryAgainClick'");
    tryAgainButton = view;
    // Debounced, so a tap that comes right after another one is dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onTryAgainClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Works only once: target is cleared first, so a second call throws. The listener is removed
    // so that the button stops calling into the activity, and the view fields are nulled.
    AddDoorKeeperErrorDescriptionActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.title = null;
    target.subtitle = null;
    target.image = null;

    tryAgainButton.setOnClickListener(null);
    tryAgainButton = null;
  }
}
