/*
 * Connects LockOptionActivity's view fields to the layout: the constructors look up the toolbar,
 * pager, tabs, icon and name views by id under a root view, which is the window's decor view when
 * none is given. unbind sets those fields back to null and works only once.
 */
package com.welvalor.somfy.view.locks.lockoption;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.google.android.material.tabs.TabLayout;
import com.welvalor.somfy.R;

public class LockOptionActivity_ViewBinding implements Unbinder {
    private LockOptionActivity target;

    public LockOptionActivity_ViewBinding(LockOptionActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public LockOptionActivity_ViewBinding(LockOptionActivity target, View source) {
        this.target = target;

        // Each lookup throws if the id is missing or the view has a different type, and names the
        // field in the message.
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.lockOptionViewPager = Utils.findRequiredViewAsType(source, R.id.lockOptionViewPager, "field 'lockOptionViewPager'", ViewPager.class);
        target.tabs = Utils.findRequiredViewAsType(source, R.id.tabs, "field 'tabs'", TabLayout.class);
        target.iconLock = Utils.findRequiredViewAsType(source, R.id.iconLock, "field 'iconLock'", ImageView.class);
        target.nameLock = Utils.findRequiredViewAsType(source, R.id.nameLock, "field 'nameLock'", TextView.class);
    }

    @Override
    public void unbind() {
        LockOptionActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared first, so a second unbind call hits the IllegalStateException
        // above.
        this.target = null;

        target.toolbar = null;
        target.lockOptionViewPager = null;
        target.tabs = null;
        target.iconLock = null;
        target.nameLock = null;
    }
}
