/*
 * Looks up the toolbar and the list by id in the source view, by default the window's decor view,
 * and stores them in the activity's bound fields. unbind nulls those fields and the target, so a
 * second unbind throws IllegalStateException.
 */
package com.welvalor.somfy.view.equipments.addequipment;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.welvalor.somfy.R;

public class AddEquipmentListActivity_ViewBinding implements Unbinder {
    private AddEquipmentListActivity target;

    public AddEquipmentListActivity_ViewBinding(AddEquipmentListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AddEquipmentListActivity_ViewBinding(AddEquipmentListActivity target, View source) {
        this.target = target;

        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.listAddEquipment = Utils.findRequiredViewAsType(source, R.id.listAddEquipment, "field 'listAddEquipment'", ListView.class);
    }

    @Override
    public void unbind() {
        AddEquipmentListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.toolbar = null;
        target.listAddEquipment = null;
    }
}
