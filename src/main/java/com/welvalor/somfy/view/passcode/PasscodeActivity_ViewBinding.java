/*
 * Connects PasscodeActivity's annotated fields to views in its layout and routes taps on the "are
 * not you" text to goToLogin. The constructor looks up each required view by id and assigns it to
 * the activity, and unbind later clears the same fields and detaches the click listener.
 */
package com.welvalor.somfy.view.passcode;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;
import com.kevalpatel.passcodeview.PinView;

public class PasscodeActivity_ViewBinding implements Unbinder {
    private PasscodeActivity target;

    private View arenotyouView;

    /**
     * Uses the window's decor view as the root, so the activity's content view must already be set
     * before this runs.
     */
    public PasscodeActivity_ViewBinding(PasscodeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public PasscodeActivity_ViewBinding(final PasscodeActivity target, View source) {
        this.target = target;

        // Fails with an error naming the field if the layout has no view with this id or the view
        // is of another type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.pinView = Utils.findRequiredViewAsType(source, R.id.pinView, "field 'pinView'", PinView.class);
        target.fingerprintIcon = Utils.findRequiredViewAsType(source, R.id.fingerprintIcon, "field 'fingerprintIcon'", ImageView.class);
        target.nameText = Utils.findRequiredViewAsType(source, R.id.nameText, "field 'nameText'", TextView.class);
        // This id is looked up once and used both to fill the field and to receive the click
        // listener.
        View view = Utils.findRequiredView(source, R.id.arenotyouText, "field 'arenotyouText' and method 'goToLogin'");
        target.arenotyouText = Utils.castView(view, R.id.arenotyouText, "field 'arenotyouText'", TextView.class);
        // Kept separately so unbind can still detach the listener after the activity's fields are
        // nulled.
        arenotyouView = view;
        // The debouncing listener drops rapid repeat taps, so goToLogin is not started several
        // times by one burst of clicks.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.goToLogin();
            }
        });
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBarPassCode, "field 'progressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        PasscodeActivity target = this.target;
        // A second call throws because target was already cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.pinView = null;
        target.fingerprintIcon = null;
        target.nameText = null;
        target.arenotyouText = null;
        target.progressBar = null;

        arenotyouView.setOnClickListener(null);
        arenotyouView = null;
    }
}
