/*
 * Binds the fragment's annotated view fields to views found in the inflated layout, and sends
 * clicks on the order-by button to onOrderBy through a debouncing listener. unbind sets those
 * fields back to null and removes the click listener, and a second call throws
 * IllegalStateException.
 */
package com.welvalor.somfy.view.locks.lockoption.history;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class HistoryFragment_ViewBinding implements Unbinder {
  private HistoryFragment target;

  /**
   * Kept so that unbind can remove the click listener from the same button.
   */
  private View view7f090308;

  @UiThread
  public HistoryFragment_ViewBinding(final HistoryFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from the layout or has a different view
    // type, so the layout has to provide every id listed here.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyList = Utils.findRequiredViewAsType(source, R.id.emptyList, "field 'emptyList'", LinearLayout.class);
    target.emptyListIcon = Utils.findRequiredViewAsType(source, R.id.emptyListIcon, "field 'emptyListIcon'", ImageView.class);
    target.emptyListText = Utils.findRequiredViewAsType(source, R.id.emptyListText, "field 'emptyListText'", TextView.class);
    target.tutorialLink = Utils.findRequiredViewAsType(source, R.id.tutorialLink, "field 'tutorialLink'", TextView.class);
    view = Utils.findRequiredView(source, R.id.orderByButton, "field 'orderByButton' and method 'onOrderBy'");
    target.orderByButton = Utils.castView(view, R.id.orderByButton, "field 'orderByButton'", RelativeLayout.class);
    view7f090308 = view;
    // DebouncingOnClickListener ignores rapid repeated clicks, so a double tap does not open the
    // filter screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOrderBy();
      }
    });
    target.orderBySelectedText = Utils.findRequiredViewAsType(source, R.id.orderBySelectedText, "field 'orderBySelectedText'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HistoryFragment target = this.target;
    // A null target marks the binding as already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyList = null;
    target.emptyListIcon = null;
    target.emptyListText = null;
    target.tutorialLink = null;
    target.orderByButton = null;
    target.orderBySelectedText = null;

    view7f090308.setOnClickListener(null);
    view7f090308 = null;
  }
}
