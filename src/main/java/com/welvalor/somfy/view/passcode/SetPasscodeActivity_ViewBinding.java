/*
 * Connects SetPasscodeActivity's annotated fields to its layout and wires two handlers. Taps on
 * the no-PIN button go to noPinButtonTap, and every text change in the PIN field goes to
 * onPincodeTextChanged. The constructor looks up each required view by id, and unbind nulls the
 * fields and removes both handlers. The binding therefore has to be unbound once and only once.
 */
package com.welvalor.somfy.view.passcode;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.appbar.AppBarLayout;
import com.welvalor.somfy.R;

public class SetPasscodeActivity_ViewBinding implements Unbinder {
    private SetPasscodeActivity target;

    /**
     * The bound views and the watcher are kept here so unbind can detach the handlers after the
     * activity's fields are cleared.
     */
    private View nopinButtonView;
    private View pincodeTextView;
    private TextWatcher pincodeTextWatcher;

    /**
     * Uses the window's decor view as the root, so the content view must already be set.
     */
    public SetPasscodeActivity_ViewBinding(SetPasscodeActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public SetPasscodeActivity_ViewBinding(final SetPasscodeActivity target, View source) {
        this.target = target;

        // Fails with an error naming the field when the id is missing from the layout or the view
        // has another type.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.appBar = Utils.findRequiredViewAsType(source, R.id.setPasscodeAppbar, "field 'appBar'", AppBarLayout.class);
        View view = Utils.findRequiredView(source, R.id.nopinButton, "field 'nopinButton' and method 'noPinButtonTap'");
        target.nopinButton = Utils.castView(view, R.id.nopinButton, "field 'nopinButton'", Button.class);
        nopinButtonView = view;
        // The debouncing listener ignores rapid repeat taps, so one burst of taps cannot save
        // passcode-off and finish more than once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.noPinButtonTap();
            }
        });
        view = Utils.findRequiredView(source, R.id.pincodeText, "field 'pincodeText' and method 'onPincodeTextChanged'");
        target.pincodeText = Utils.castView(view, R.id.pincodeText, "field 'pincodeText'", EditText.class);
        pincodeTextView = view;
        // onTextChanged forwards its four arguments in order to the activity method.
        // beforeTextChanged and afterTextChanged are left empty, so only the new text matters.
        pincodeTextWatcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
                target.onPincodeTextChanged(p0, p1, p2, p3);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        ((TextView) view).addTextChangedListener(pincodeTextWatcher);
        target.setsecurityText = Utils.findRequiredViewAsType(source, R.id.setsecurityText, "field 'setsecurityText'", TextView.class);
        target.errorPincodeText = Utils.findRequiredViewAsType(source, R.id.errorPincodeText, "field 'errorPincodeText'", TextView.class);
    }

    @Override
    public void unbind() {
        SetPasscodeActivity target = this.target;
        // A second call throws because target was cleared by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.appBar = null;
        target.nopinButton = null;
        target.pincodeText = null;
        target.setsecurityText = null;
        target.errorPincodeText = null;

        // Removing the click listener and the text watcher stops the views from calling into the
        // activity once its fields are null.
        nopinButtonView.setOnClickListener(null);
        nopinButtonView = null;
        ((TextView) pincodeTextView).removeTextChangedListener(pincodeTextWatcher);
        pincodeTextWatcher = null;
        pincodeTextView = null;
    }
}
