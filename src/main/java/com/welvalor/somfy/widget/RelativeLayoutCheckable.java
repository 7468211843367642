/*
 * Lets a RelativeLayout row act as Checkable by forwarding its check state to the child CheckBox
 * cellCheckBox, so a single-choice ListView can mark the row.
 */
package com.welvalor.somfy.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.RelativeLayout;

import com.welvalor.somfy.R;

public class RelativeLayoutCheckable extends RelativeLayout implements Checkable {

    private CheckBox checkBox;
    private boolean checked = false;

    public RelativeLayoutCheckable(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RelativeLayoutCheckable(Context context) {
        super(context);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs after the children are inflated; until then, or if the layout has no cellCheckBox,
        // checkBox is null and every Checkable call would throw.
        checkBox = findViewById(R.id.cellCheckBox);
    }

    @Override
    public boolean isChecked() {
        return checkBox.isChecked();
    }

    @Override
    public void setChecked(boolean isChecked) {
        checked = isChecked;
        checkBox.setChecked(isChecked);
    }

    @Override
    public void toggle() {
        checkBox.toggle();
    }

    public void setCheckBoxVisible(boolean visible) {
        // INVISIBLE rather than GONE keeps the box's space, so the row layout does not shift.
        checkBox.setVisibility(visible ?
                View.VISIBLE :
                View.INVISIBLE);
    }
}
