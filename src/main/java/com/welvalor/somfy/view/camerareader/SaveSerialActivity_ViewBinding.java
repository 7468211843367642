/*
 * Connects SaveSerialActivity's toolbar and serial field to views in its layout, and routes the
 * open-camera and save buttons to openCamera and save. The constructor looks each view up by id,
 * and unbind reverses every step so the activity and its buttons drop their references to each
 * other.
 */
package com.welvalor.somfy.view.camerareader;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class SaveSerialActivity_ViewBinding implements Unbinder {
    private SaveSerialActivity target;

    /**
     * The two buttons are kept only so unbind can detach their click listeners later.
     */
    private View view7f0900cf;
    private View view7f09035a;

    public SaveSerialActivity_ViewBinding(SaveSerialActivity target) {
        // Searches the whole window's decor view, so the activity's content view must already be
        // set before this constructor runs.
        this(target, target.getWindow().getDecorView());
    }

    public SaveSerialActivity_ViewBinding(final SaveSerialActivity target, View source) {
        this.target = target;

        View view;
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        // Each lookup throws if the id is absent or the view has another type, and the quoted
        // field or method name appears in the error.
        target.lockCodeText = Utils.findRequiredViewAsType(source, R.id.lockCodeText, "field 'lockCodeText'", EditText.class);
        view = Utils.findRequiredView(source, R.id.buttonOpenCamera, "method 'openCamera'");
        view7f0900cf = view;
        // The debouncing listener ignores a second click that arrives before the first has been
        // handled, so a quick double tap cannot open the camera twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.openCamera();
            }
        });
        view = Utils.findRequiredView(source, R.id.saveButton, "method 'save'");
        view7f09035a = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.save();
            }
        });
    }

    @Override
    public void unbind() {
        SaveSerialActivity target = this.target;
        // A second unbind throws instead of passing silently, because the first call cleared
        // target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.lockCodeText = null;

        view7f0900cf.setOnClickListener(null);
        view7f0900cf = null;
        view7f09035a.setOnClickListener(null);
        view7f09035a = null;
    }
}
