/*
 * Looks up the TagsFragment's list, empty-state, tutorial-link and loading views in a root view,
 * stores them in the fragment's fields, and sends taps on the add-tag button to target.addTag().
 * unbind() undoes all of this. Every lookup is required and throws if an id is missing or has the
 * wrong type, so the constructor needs the inflated layout and must run on the UI thread. unbind()
 * may run once only.
 */
package com.welvalor.somfy.view.tags;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class TagsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(); a null value marks the bindings as cleared.
   */
  private TagsFragment target;

  /**
   * Kept here because the fragment has no field for this button, and unbind() still needs it to
   * remove the listener.
   */
  private View fabAddTagView;

  @UiThread
  public TagsFragment_ViewBinding(final TagsFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyList = Utils.findRequiredViewAsType(source, R.id.emptyList, "field 'emptyList'", LinearLayout.class);
    target.emptyListIcon = Utils.findRequiredViewAsType(source, R.id.emptyListIcon, "field 'emptyListIcon'", ImageView.class);
    target.emptyListText = Utils.findRequiredViewAsType(source, R.id.emptyListText, "field 'emptyListText'", TextView.class);
    target.tutorialLink = Utils.findRequiredViewAsType(source, R.id.tutorialLink, "field 'tutorialLink'", TextView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressBar.class);
    view = Utils.findRequiredView(source, R.id.fabAddTag, "method 'addTag'");
    fabAddTagView = view;
    // The debouncing listener drops rapid repeat clicks, so one tap leads to one addTag() call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addTag();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TagsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second unbind() call fails the check above instead of
    // clearing them again.
    this.target = null;

    target.recyclerView = null;
    target.emptyList = null;
    target.emptyListIcon = null;
    target.emptyListText = null;
    target.tutorialLink = null;
    target.loadingView = null;

    // Removing the listener releases the anonymous class's reference to the fragment.
    fabAddTagView.setOnClickListener(null);
    fabAddTagView = null;
  }
}
