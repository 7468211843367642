/*
 * Adapter observer that shows either a list or a placeholder view, depending on whether the
 * adapter has items. Change, insert and remove notifications each call checkIfEmpty, which reads
 * the current item count and shows exactly one of the two views.
 */
package com.welvalor.somfy.utils;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RVEmptyObserver extends RecyclerView.AdapterDataObserver {

    private View emptyView;
    private RecyclerView recyclerView;

    public RVEmptyObserver(RecyclerView recyclerView, View emptyView) {
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
    }

    @Override
    public void onChanged() {
        super.onChanged();
        checkIfEmpty();
    }

    @Override
    public void onItemRangeInserted(int positionStart, int itemCount) {
        super.onItemRangeInserted(positionStart, itemCount);
        checkIfEmpty();
    }

    @Override
    public void onItemRangeRemoved(int positionStart, int itemCount) {
        super.onItemRangeRemoved(positionStart, itemCount);
        checkIfEmpty();
    }

    private void checkIfEmpty() {
        // Skipped when no placeholder was given or no adapter is attached yet. A count of 0 shows
        // the placeholder and hides the list; any other count does the reverse.
        if (emptyView != null && recyclerView.getAdapter() != null) {
            boolean emptyViewVisible = recyclerView.getAdapter().getItemCount() == 0;
            emptyView.setVisibility(emptyViewVisible ? View.VISIBLE : View.GONE);
            recyclerView.setVisibility(emptyViewVisible ? View.GONE : View.VISIBLE);
        }
    }
}
