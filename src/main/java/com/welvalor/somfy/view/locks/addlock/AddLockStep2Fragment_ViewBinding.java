/*
 * Connects AddLockStep2Fragment to its inflated layout. The constructor finds each required view
 * in source, stores it in the fragment's fields, and attaches click listeners that call the
 * fragment's handlers. The views that get listeners are kept in this object so unbind() can detach
 * them later. The constructor must run after the layout exists and before any handler fires, and
 * unbind() may run only once, since a second call throws IllegalStateException.
 */
package com.welvalor.somfy.view.locks.addlock;

import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;
import com.welvalor.somfy.utils.SimpleViewAnimator;

public class AddLockStep2Fragment_ViewBinding implements Unbinder {
    /**
     * The fragment whose fields are filled; unbind() sets it to null to mark the bindings as
     * cleared.
     */
    private AddLockStep2Fragment target;
    /**
     * Views that hold click listeners, kept only so unbind() can remove each listener.
     */
    private View view2131296463;
    private View view2131297114;
    private View view2131297337;
    private View view2131296870;
    private View view2131296871;
    private View view2131296872;
    private View view2131296873;
    private View view2131296874;
    private View view2131296518;

    public AddLockStep2Fragment_ViewBinding(final AddLockStep2Fragment target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing from source or the view has another
        // type, so a layout change shows up when the view is bound rather than later as a null
        // field.
        target.lockCodeText = Utils.findRequiredViewAsType(source, R.id.lockCodeText, "field 'lockCodeText'", EditText.class);
        target.lockNameText = Utils.findRequiredViewAsType(source, R.id.lockNameText, "field 'lockNameText'", EditText.class);
        target.lockTZText = Utils.findRequiredViewAsType(source, R.id.lockTZText, "field 'lockTZText'", EditText.class);
        target.timeZoneValue = Utils.findRequiredViewAsType(source, R.id.timeZoneValue, "field 'timeZoneValue'", TextView.class);
        target.colorLockSelected = Utils.findRequiredViewAsType(source, R.id.colorLockSelected, "field 'colorLockSelected'", FrameLayout.class);
        target.colorPickerLayout = Utils.findRequiredViewAsType(source, R.id.colorPickerLayout, "field 'colorPickerLayout'", SimpleViewAnimator.class);
        // colorLayout is both a bound field and a click target, so it is found once, cast
        // separately, and then given the selectColor listener.
        view = Utils.findRequiredView(source, R.id.colorLayout, "field 'colorLayout' and method 'selectColor'");
        target.colorLayout = Utils.castView(view, R.id.colorLayout, "field 'colorLayout'", RelativeLayout.class);
        view2131296518 = view;
        // DebouncingOnClickListener drops a click that comes right after another one, so a quick
        // double tap does not run the handler twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.selectColor();
            }
        });
        target.spinnerAutorelock = Utils.findRequiredViewAsType(source, R.id.spinnerAutorelock, "field 'spinnerAutorelock'", Spinner.class);
        target.autoRelockLayout = Utils.findRequiredViewAsType(source, R.id.autoRelockLayout, "field 'autoRelockLayout'", RelativeLayout.class);
        target.autorelockSwitch = Utils.findRequiredViewAsType(source, R.id.autorelockSwitch, "field 'autorelockSwitch'", SwitchCompat.class);
        view = Utils.findRequiredView(source, R.id.buttonOpenCamera, "method 'openCamera'");
        view2131296463 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.openCamera();
            }
        });
        view = Utils.findRequiredView(source, R.id.saveButton, "method 'save'");
        view2131297114 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.save();
            }
        });
        view = Utils.findRequiredView(source, R.id.timezonePicker, "method 'showTimeZonePicker'");
        view2131297337 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showTimeZonePicker();
            }
        });
        // All five swatches call the same handler and pass the clicked view as p0, which is how
        // setDefaultColor1 knows which background and tag to use.
        view = Utils.findRequiredView(source, R.id.lockDefault1, "method 'setDefaultColor1'");
        view2131296870 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setDefaultColor1(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lockDefault2, "method 'setDefaultColor1'");
        view2131296871 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setDefaultColor1(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lockDefault3, "method 'setDefaultColor1'");
        view2131296872 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setDefaultColor1(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lockDefault4, "method 'setDefaultColor1'");
        view2131296873 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setDefaultColor1(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lockDefault5, "method 'setDefaultColor1'");
        view2131296874 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.setDefaultColor1(p0);
            }
        });
    }

    @Override
    public void unbind() {
        AddLockStep2Fragment target = this.target;
        // A null target means unbind() already ran; this check stops the bindings from being
        // cleared twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields lets the old views be released once the fragment's view is gone;
        // handlers that touch these fields must not run after this point.
        target.lockCodeText = null;
        target.lockNameText = null;
        target.lockTZText = null;
        target.timeZoneValue = null;
        target.colorLockSelected = null;
        target.colorPickerLayout = null;
        target.colorLayout = null;
        target.spinnerAutorelock = null;
        target.autoRelockLayout = null;
        target.autorelockSwitch = null;

        // Each listener is removed before its reference is dropped, so the views no longer call
        // into the fragment.
        view2131296518.setOnClickListener(null);
        view2131296518 = null;
        view2131296463.setOnClickListener(null);
        view2131296463 = null;
        view2131297114.setOnClickListener(null);
        view2131297114 = null;
        view2131297337.setOnClickListener(null);
        view2131297337 = null;
        view2131296870.setOnClickListener(null);
        view2131296870 = null;
        view2131296871.setOnClickListener(null);
        view2131296871 = null;
        view2131296872.setOnClickListener(null);
        view2131296872 = null;
        view2131296873.setOnClickListener(null);
        view2131296873 = null;
        view2131296874.setOnClickListener(null);
        view2131296874 = null;
    }
}
