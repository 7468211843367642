/*
 * Connects EquipmentsFragment's view fields to views found by id in the layout, and routes taps on
 * the add button to addEquipment. The constructor does all lookups at once. unbind reverses this
 * by clearing those fields and detaching the click listener, and it may be called only once.
 */
package com.welvalor.somfy.view.equipments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class EquipmentsFragment_ViewBinding implements Unbinder {
  private EquipmentsFragment target;

  private View addEquipmentButtonView;

  public EquipmentsFragment_ViewBinding(EquipmentsFragment target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field if the id is missing from the layout or the
    // view has a different type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.emptyList = Utils.findRequiredViewAsType(source, R.id.emptyList, "field 'emptyList'", LinearLayout.class);
    target.emptyListIcon = Utils.findRequiredViewAsType(source, R.id.emptyListIcon, "field 'emptyListIcon'", ImageView.class);
    target.emptyListText = Utils.findRequiredViewAsType(source, R.id.emptyListText, "field 'emptyListText'", TextView.class);
    target.tutorialLink = Utils.findRequiredViewAsType(source, R.id.tutorialLink, "field 'tutorialLink'", TextView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loadingView, "field 'loadingView'", ProgressBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.addEquipmentButton, "field 'addEquipmentButton' and method 'addEquipment'");
    target.addEquipmentButton = Utils.castView(view, R.id.addEquipmentButton, "field 'addEquipmentButton'", LinearLayout.class);
    // The raw view is kept so unbind can remove its click listener later.
    // DebouncingOnClickListener drops taps that arrive in quick succession, so addEquipment is not
    // started twice by a double tap.
    addEquipmentButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.addEquipment();
      }
    });
  }

  @Override
  public void unbind() {
    EquipmentsFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyList = null;
    target.emptyListIcon = null;
    target.emptyListText = null;
    target.tutorialLink = null;
    target.loadingView = null;
    target.addEquipmentButton = null;

    addEquipmentButtonView.setOnClickListener(null);
    addEquipmentButtonView = null;
  }
}
