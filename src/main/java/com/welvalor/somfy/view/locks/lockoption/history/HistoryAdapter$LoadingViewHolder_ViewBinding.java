/*
 * Connects the footer holder of the history list to its progress bar and load-more text view in an
 * inflated layout, and clears those references again on unbind. Both lookups are required, so a
 * layout missing either id fails as soon as the binding is created.
 */
package com.welvalor.somfy.view.locks.lockoption.history;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class HistoryAdapter$LoadingViewHolder_ViewBinding implements Unbinder {
  private HistoryAdapter.LoadingViewHolder target;

  public HistoryAdapter$LoadingViewHolder_ViewBinding(HistoryAdapter.LoadingViewHolder target,
      View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar1, "field 'progressBar'", ProgressBar.class);
    target.loadMoreButton = Utils.findRequiredViewAsType(source, R.id.loadMoreButton, "field 'loadMoreButton'", TextView.class);
  }

  @Override
  public void unbind() {
    HistoryAdapter.LoadingViewHolder target = this.target;
    // A second unbind call fails here, since the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.progressBar = null;
    target.loadMoreButton = null;
  }
}
