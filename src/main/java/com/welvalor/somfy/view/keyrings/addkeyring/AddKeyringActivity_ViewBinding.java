/*
 * Connects AddKeyringActivity's views by id, either under the window's decor view or under a
 * supplied root, and throws on a missing or wrongly typed view. Only the save button gets a
 * listener, and that view is kept so unbind() can remove the listener later.
 */
package com.welvalor.somfy.view.keyrings.addkeyring;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

/**
 * Binds AddKeyringActivity's views into its fields and routes save button clicks to save().
 */
public class AddKeyringActivity_ViewBinding implements Unbinder {
  private AddKeyringActivity target;

  private View saveButtonView;

  public AddKeyringActivity_ViewBinding(AddKeyringActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public AddKeyringActivity_ViewBinding(final AddKeyringActivity target, View source) {
    this.target = target;

    View view;
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.keyringNameText = Utils.findRequiredViewAsType(source, R.id.keyringNameText, "field 'keyringNameText'", EditText.class);
    view = Utils.findRequiredView(source, R.id.saveButton, "field 'saveButton' and method 'save'");
    target.saveButton = Utils.castView(view, R.id.saveButton, "field 'saveButton'", Button.class);
    saveButtonView = view;
    // The debouncing listener ignores further taps until the main thread next runs. This backs up
    // the isLoading guard in save() against double submission.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.save();
      }
    });
    target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loadingProgress, "field 'loadingProgress'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    AddKeyringActivity target = this.target;
    // Calling unbind() twice throws. After unbind, the activity's view fields are null, so any
    // later use of them fails.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.keyringNameText = null;
    target.saveButton = null;
    target.loadingProgress = null;

    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
  }
}
