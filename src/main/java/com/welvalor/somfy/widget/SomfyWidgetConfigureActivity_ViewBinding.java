/*
 * Connects the configure activity to its layout: the constructor finds the list, the empty-text
 * view and the add button by id, stores them in the activity's fields and routes add-button clicks
 * to addWidget, and unbind clears them again.
 */
package com.welvalor.somfy.widget;

import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class SomfyWidgetConfigureActivity_ViewBinding implements Unbinder {
    private SomfyWidgetConfigureActivity target;

    private View addButtonView;

    public SomfyWidgetConfigureActivity_ViewBinding(SomfyWidgetConfigureActivity target) {
        // Uses the window's decor view as the root, so the content view must already be set, as it
        // is when the activity binds in onContentChanged.
        this(target, target.getWindow().getDecorView());
    }

    public SomfyWidgetConfigureActivity_ViewBinding(final SomfyWidgetConfigureActivity target, View source) {
        this.target = target;

        View view;
        target.listLocks = Utils.findRequiredViewAsType(source, R.id.listLocks, "field 'listLocks'", ListView.class);
        target.emptyList = Utils.findRequiredViewAsType(source, R.id.emptyList, "field 'emptyList'", TextView.class);
        // The required lookups throw, naming the given field or method, when the id is absent.
        view = Utils.findRequiredView(source, R.id.add_button, "field 'addButton' and method 'addWidget'");
        target.addButton = Utils.castView(view, R.id.add_button, "field 'addButton'", Button.class);
        addButtonView = view;
        // DebouncingOnClickListener drops a click that follows another too closely, so addWidget
        // does not run twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.addWidget();
            }
        });
    }

    @Override
    public void unbind() {
        SomfyWidgetConfigureActivity target = this.target;
        // A second unbind fails here rather than touching the fields of a released activity.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.listLocks = null;
        target.emptyList = null;
        target.addButton = null;

        addButtonView.setOnClickListener(null);
        addButtonView = null;
    }
}
