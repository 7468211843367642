/*
 * Binds spinnerTimeout in AddLockStep4Fragment and routes continue button clicks through a
 * debounced listener to continueSave(). unbind() clears the field and the listener, and throws if
 * run twice.
 */
package com.welvalor.somfy.view.locks.addlock;

import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class AddLockStep4Fragment_ViewBinding implements Unbinder {
    private AddLockStep4Fragment target;
    private View view2131296533;

    public AddLockStep4Fragment_ViewBinding(final AddLockStep4Fragment target, View source) {
        this.target = target;

        View view;
        // Throws if the layout lacks spinnerTimeout or the view is not a Spinner, so a broken
        // layout fails at binding time.
        target.spinnerTimeout = Utils.findRequiredViewAsType(source, R.id.spinnerTimeout, "field 'spinnerTimeout'", Spinner.class);
        view = Utils.findRequiredView(source, R.id.continueButton, "method 'continueSave'");
        view2131296533 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.continueSave();
            }
        });
    }

    @Override
    public void unbind() {
        AddLockStep4Fragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.spinnerTimeout = null;

        // Detaching the listener stops later clicks from reaching a fragment whose spinner field
        // is now null.
        view2131296533.setOnClickListener(null);
        view2131296533 = null;
    }
}
