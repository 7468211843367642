/*
 * Hooks the yes and no buttons of AddLockStep3Fragment's layout to its continueNextStep and cancel
 * methods through debounced click listeners, and removes both listeners on unbind.
 */
package com.welvalor.somfy.view.locks.addlock;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class AddLockStep3Fragment_ViewBinding implements Unbinder {
    private AddLockStep3Fragment target;

    /**
     * Kept only so unbind() can detach the listeners.
     */
    private View view2131297426;
    private View view2131296995;

    public AddLockStep3Fragment_ViewBinding(final AddLockStep3Fragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.yesButton, "method 'continueNextStep'");
        view2131297426 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.continueNextStep();
            }
        });
        view = Utils.findRequiredView(source, R.id.noButton, "method 'cancel'");
        view2131296995 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.cancel();
            }
        });
    }

    @Override
    public void unbind() {
        AddLockStep3Fragment target = this.target;
        // No fragment fields are bound here, so unbind only clears the two listeners; calling it a
        // second time throws IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;


        view2131297426.setOnClickListener(null);
        view2131297426 = null;
        view2131296995.setOnClickListener(null);
        view2131296995 = null;
    }
}
