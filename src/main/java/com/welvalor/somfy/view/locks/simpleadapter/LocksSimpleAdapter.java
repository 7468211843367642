/*
 * Shows locks in a list adapter, one row per Lock, with its name, a colour-tinted icon and a
 * checked state for the current user. Rows are reused when one is offered and tagged with their
 * Lock. When limitAdminSelection is set, rows for locks the user does not administer are dimmed
 * and their check box is hidden.
 */
package com.welvalor.somfy.view.locks.simpleadapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;

import com.welvalor.somfy.R;
import com.welvalor.somfy.entities.Lock;
import com.welvalor.somfy.widget.RelativeLayoutCheckable;

import java.util.List;

public class LocksSimpleAdapter extends ArrayAdapter<Lock> {
    private int layoutId;
    /**
     * The same list is given to the superclass; getView reads from it directly, so row positions
     * follow its order.
     */
    private List<Lock> objects;
    private boolean limitAdminSelection = false;
    public LocksSimpleAdapter(Context context, int resource, List<Lock> objects) {
        super(context, resource, objects);
        layoutId = resource;
        this.objects = objects;
    }

    public LocksSimpleAdapter(Context context, int resource, List<Lock> objects, boolean limitAdminSelection) {
        super(context, resource, objects);
        layoutId = resource;
        this.objects = objects;
        this.limitAdminSelection = limitAdminSelection;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Lock actuator = objects.get(position);

        if (convertView == null) {
            LayoutInflater l = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Inflating without a parent means the layout params declared on the row's root in XML
            // are not applied.
            convertView = l.inflate(layoutId, null);
        }

        // A null Lock leaves the row exactly as it was inflated or recycled.
        if (actuator != null) {

            TextView title = convertView.findViewById(R.id.lockName);
            AppCompatImageView icon = convertView.findViewById(R.id.iconLock);
            RelativeLayoutCheckable headerLockLayout = convertView.findViewById(R.id.headerLockLayout);

            title.setText(actuator.getName());
            // Color.parseColor throws IllegalArgumentException when the lock's colour is not in a
            // format it accepts, such as #RRGGBB.
            icon.setColorFilter(Color.parseColor(actuator.getColor()));
            headerLockLayout.setChecked(actuator.isAvailableCurrentUser());
            convertView.setTag(actuator);

            if(limitAdminSelection) {
                // Admin rows stay fully opaque and others are drawn at half opacity.
                convertView.setAlpha(actuator.isAdmin() ? 1.0f : 0.5f);
                headerLockLayout.setCheckBoxVisible(actuator.isAdmin());
            }
        }

        return convertView;
    }

    public void setChecked(boolean isChecked, View rowView) {
        // If the given row has no header layout, this does nothing.
        RelativeLayoutCheckable layout = rowView.findViewById(R.id.headerLockLayout);
        if (layout != null) {
            layout.setChecked(isChecked);
        }

    }

}
