/*
 * Binds the accessories screen's toolbar field and sends clicks on the finish button to
 * onFinishClick. The constructor throws if either view is missing from the layout. unbind clears
 * the toolbar field and detaches the listener, and may run only once.
 */
package com.welvalor.somfy.view.doorkeeper;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class AddDoorKeeperAccesoriesActivity_ViewBinding implements Unbinder {
    private AddDoorKeeperAccesoriesActivity target;

    /**
     * Held only so unbind can remove the click listener from the finish button.
     */
    private View view7f0900c0;

    public AddDoorKeeperAccesoriesActivity_ViewBinding(AddDoorKeeperAccesoriesActivity target) {
        // Looks views up in the window's decor view, so the activity's layout must be set before
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    public AddDoorKeeperAccesoriesActivity_ViewBinding(final AddDoorKeeperAccesoriesActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        view = Utils.findRequiredView(source, R.id.btn_finish, "method 'onFinishClick'");
        view7f0900c0 = view;
        // The debouncing listener drops a repeat click that arrives before the first is handled,
        // so one quick double tap runs onFinishClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onFinishClick();
            }
        });
    }

    @Override
    public void unbind() {
        AddDoorKeeperAccesoriesActivity target = this.target;
        // Calling unbind twice throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;

        view7f0900c0.setOnClickListener(null);
        view7f0900c0 = null;
    }
}
