/*
 * Binds ForgotPasswordActivity's views from the source view, by default the window's decor view,
 * and wires the send button to requestPasswordClick. The button is looked up once, cast into the
 * sendButton field and kept in sendButtonView so that unbind can remove its listener. unbind nulls
 * every bound field and the target, and a second call throws IllegalStateException.
 */
package com.welvalor.somfy.view.forgot;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class ForgotPasswordActivity_ViewBinding implements Unbinder {
    private ForgotPasswordActivity target;

    private View sendButtonView;

    public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public ForgotPasswordActivity_ViewBinding(ForgotPasswordActivity target, View source) {
        this.target = target;

        target.emailText = Utils.findRequiredViewAsType(source, R.id.emailText, "field 'emailText'", EditText.class);
        target.loadingLayout = Utils.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", LinearLayout.class);
        View view = Utils.findRequiredView(source, R.id.sendButton, "field 'sendButton' and method 'requestPasswordClick'");
        target.sendButton = Utils.castView(view, R.id.sendButton, "field 'sendButton'", Button.class);
        sendButtonView = view;
        // DebouncingOnClickListener drops clicks that arrive before the first has been processed
        // on the main thread, so a fast double tap calls requestPasswordClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.requestPasswordClick();
            }
        });
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        ForgotPasswordActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.emailText = null;
        target.loadingLayout = null;
        target.sendButton = null;
        target.toolbar = null;

        // Removing the listener also drops its reference to the target, along with the field.
        sendButtonView.setOnClickListener(null);
        sendButtonView = null;
    }
}
