/*
 * Binds the four views of one advanced-option list row into a ViewHolder, and releases them. The
 * constructor looks up each field by id under the row view. Each lookup requires the view to exist
 * with the stated type. unbind nulls those fields and forgets the holder.
 */
package com.welvalor.somfy.view.locks.lockoption.advancedsettings;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class AdvancedOptionsLockActivity$ViewHolder_ViewBinding implements Unbinder {
  private AdvancedOptionsLockActivity.ViewHolder target;

  public AdvancedOptionsLockActivity$ViewHolder_ViewBinding(AdvancedOptionsLockActivity.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, so the row layout must
    // contain all four ids.
    target.titleOptionText = Utils.findRequiredViewAsType(source, R.id.titleOptionText, "field 'titleOptionText'", TextView.class);
    target.helpOptionText = Utils.findRequiredViewAsType(source, R.id.helpOptionText, "field 'helpOptionText'", TextView.class);
    target.optionIcon = Utils.findRequiredViewAsType(source, R.id.optionIcon, "field 'optionIcon'", ImageView.class);
    target.optionLayout = Utils.findRequiredViewAsType(source, R.id.optionLayout, "field 'optionLayout'", ConstraintLayout.class);
  }

  @Override
  public void unbind() {
    AdvancedOptionsLockActivity.ViewHolder target = this.target;
    // A second unbind call fails here, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleOptionText = null;
    target.helpOptionText = null;
    target.optionIcon = null;
    target.optionLayout = null;
  }
}
