/*
 * Assigns AddDoorKeeperActivity's toolbar, pager and two progress bars from its layout by id, and
 * throws if any of them is missing or has another type. No click handlers are bound. unbind clears
 * those four fields and may run only once.
 */
package com.welvalor.somfy.view.doorkeeper;

import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class AddDoorKeeperActivity_ViewBinding implements Unbinder {
    private AddDoorKeeperActivity target;

    public AddDoorKeeperActivity_ViewBinding(AddDoorKeeperActivity target) {
        // Uses the window's decor view, so the activity's content view must be set before this
        // runs.
        this(target, target.getWindow().getDecorView());
    }

    public AddDoorKeeperActivity_ViewBinding(AddDoorKeeperActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.addLockViewPager, "field 'mViewPager'", ViewPager.class);
        target.loadingProgress = Utils.findRequiredViewAsType(source, R.id.loadingProgress, "field 'loadingProgress'", ProgressBar.class);
        target.mStepsProgressBar = Utils.findRequiredViewAsType(source, R.id.pb, "field 'mStepsProgressBar'", ProgressBar.class);
    }

    @Override
    public void unbind() {
        AddDoorKeeperActivity target = this.target;
        // A second unbind throws, because the first call clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.mViewPager = null;
        target.loadingProgress = null;
        // After this the activity's view fields are null, so onBackPressed and onNext, which use
        // mViewPager and mStepsProgressBar, must not run afterwards.
        target.mStepsProgressBar = null;
    }
}
