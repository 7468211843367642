/*
 * Connects ReaderActivity's annotated fields to views in its layout and routes deleteReaderButton
 * clicks to deleteReaderAction. The constructor looks up every view by id under a source view,
 * which by default is the window's decor view. It fails at once if a view is missing or has the
 * wrong type. unbind() clears all the fields and the click listener, and it may run only once.
 */
package com.welvalor.somfy.view.readers.detailreader;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class ReaderActivity_ViewBinding implements Unbinder {
  private ReaderActivity target;

  private View deleteReaderButtonView;

  public ReaderActivity_ViewBinding(ReaderActivity target) {
    // The one-argument form searches the whole window, so the activity's content view must already
    // be set.
    this(target, target.getWindow().getDecorView());
  }

  public ReaderActivity_ViewBinding(final ReaderActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.serialText = Utils.findRequiredViewAsType(source, R.id.serialText, "field 'serialText'", TextView.class);
    target.iconReader = Utils.findRequiredViewAsType(source, R.id.iconReader, "field 'iconReader'", ImageView.class);
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LinearLayout.class);
    // The description names both the field and the method, so an error about a missing view
    // mentions both.
    View view = Utils.findRequiredView(source, R.id.deleteReaderButton, "field 'deleteReaderButton' and method 'deleteReaderAction'");
    target.deleteReaderButton = Utils.castView(view, R.id.deleteReaderButton, "field 'deleteReaderButton'", Button.class);
    deleteReaderButtonView = view;
    // DebouncingOnClickListener lets one click through and ignores further clicks until it
    // re-enables itself on the next main-thread pass, so a double tap opens only one confirmation
    // dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.deleteReaderAction();
      }
    });
    target.keypadLayout = Utils.findRequiredViewAsType(source, R.id.keypadLayout, "field 'keypadLayout'", RelativeLayout.class);
    target.keypadSwitch = Utils.findRequiredViewAsType(source, R.id.keypadSwitch, "field 'keypadSwitch'", SwitchCompat.class);
    target.keypadLoading = Utils.findRequiredViewAsType(source, R.id.keypadLoading, "field 'keypadLoading'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    ReaderActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.serialText = null;
    target.iconReader = null;
    target.loadingLayout = null;
    target.deleteReaderButton = null;
    target.keypadLayout = null;
    target.keypadSwitch = null;
    target.keypadLoading = null;

    // The listener is removed through the saved view reference, because target.deleteReaderButton
    // has just been set to null.
    deleteReaderButtonView.setOnClickListener(null);
    deleteReaderButtonView = null;
  }
}
