/*
 * Binds the required toolbar view into AssignTagKeyringActivity and clears it again on unbind. The
 * one-argument constructor searches the window's decor view, and findRequiredViewAsType fails if
 * the id is missing or the view is not a Toolbar. A second unbind throws because target is already
 * null.
 */
package com.welvalor.somfy.view.tags.assignkeyring;

import android.view.View;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class AssignTagKeyringActivity_ViewBinding implements Unbinder {
    private AssignTagKeyringActivity target;

    public AssignTagKeyringActivity_ViewBinding(AssignTagKeyringActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AssignTagKeyringActivity_ViewBinding(AssignTagKeyringActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        AssignTagKeyringActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
    }
}
