/*
 * Binds KeyringsFragment's view fields to the views in its inflated layout and wires three click
 * targets to the fragment's add-tags, add-keyring and save methods. The constructor does all
 * lookups and listener setup. unbind reverses it by clearing each field and listener, so the
 * fragment keeps no references to the destroyed view hierarchy. unbind may run only once per
 * binding.
 */
package com.welvalor.somfy.view.keyrings;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welvalor.somfy.R;

public class KeyringsFragment_ViewBinding implements Unbinder {
  private KeyringsFragment target;

  /**
   * These fields keep the clickable views so that unbind can remove their listeners after the
   * target's fields are cleared.
   */
  private View view7f0a01f1;

  private View view7f0a01fb;

  private View view7f0a0211;

  @UiThread
  public KeyringsFragment_ViewBinding(final KeyringsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the layout or the view has another
    // type, so layout changes surface here.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyList = Utils.findRequiredViewAsType(source, R.id.emptyList, "field 'emptyList'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.addKeyringTags, "field 'addKeyringTags' and method 'addKeyringTags'");
    target.addKeyringTags = Utils.castView(view, R.id.addKeyringTags, "field 'addKeyringTags'", FloatingActionButton.class);
    view7f0a01f1 = view;
    // DebouncingOnClickListener drops clicks that arrive in quick succession, so a double tap does
    // not trigger the action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addKeyringTags();
      }
    });
    view = Utils.findRequiredView(source, R.id.addKeyringButton, "field 'addKeyringButton' and method 'addKeyring'");
    target.addKeyringButton = Utils.castView(view, R.id.addKeyringButton, "field 'addKeyringButton'", LinearLayout.class);
    view7f0a01fb = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addKeyring();
      }
    });
    target.newKeyringButtonText = Utils.findRequiredViewAsType(source, R.id.newKeyringButtonText, "field 'newKeyringButtonText'", TextView.class);
    target.keyringAssignHelp = Utils.findRequiredViewAsType(source, R.id.keyringAssignHelp, "field 'keyringAssignHelp'", TextView.class);
    // The save button's clicks go to saveKeyringAssignments, which commits the checked keyrings.
    view = Utils.findRequiredView(source, R.id.saveButton, "field 'saveButton' and method 'saveKeyringAssignments'");
    target.saveButton = Utils.castView(view, R.id.saveButton, "field 'saveButton'", Button.class);
    view7f0a0211 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.saveKeyringAssignments();
      }
    });
    target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LinearLayout.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    KeyringsFragment target = this.target;
    // A second unbind call fails here, because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyList = null;
    target.addKeyringTags = null;
    target.addKeyringButton = null;
    target.newKeyringButtonText = null;
    target.keyringAssignHelp = null;
    target.saveButton = null;
    target.loadingLayout = null;
    target.loadingView = null;

    // The listeners hold the fragment, so they are removed as well to break that reference.
    view7f0a01f1.setOnClickListener(null);
    view7f0a01f1 = null;
    view7f0a01fb.setOnClickListener(null);
    view7f0a01fb = null;
    view7f0a0211.setOnClickListener(null);
    view7f0a0211 = null;
  }
}
