/*
 * Renders a list of Equipment as rows of icon plus label in a RecyclerView and reports row taps
 * through EquipmentClickedListener. The owner replaces the list with setItems and must then notify
 * the adapter itself, because setItems does not. Binding picks each row's icon and label from the
 * equipment's type.
 */
package com.welvalor.somfy.view.equipments;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.welvalor.somfy.R;
import com.welvalor.somfy.entities.Equipment;

import java.util.ArrayList;
import java.util.List;

public class EquipmentsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private EquipmentClickedListener clickListener;

    // Equipments shown in the list
    List<Equipment> items = new ArrayList<>();

    /**
     * Swaps only the backing list reference and sends no change notification, so the caller must
     * follow with notifyDataSetChanged or the rows stay stale. A null list is allowed and counts
     * as zero rows.
     */
    public void setItems(List<Equipment> items) {
        this.items = items;
    }

    // Adapter context
    Context context;

    public EquipmentsAdapter(Context context, EquipmentClickedListener clickListener) {
        this.context = context;
        this.clickListener = clickListener;
    }

    public interface EquipmentClickedListener {
        void OnEquipmentClicked(Equipment equipmentt);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_equipment, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Get the current ViewHolder
        ViewHolder vh = (ViewHolder) holder;

        // Get the current equipment
        Equipment equipment = items.get(position);
        // The listener captures this row's equipment, so a tap reports the item bound at this
        // position, not whatever a recycled view showed before.
        vh.cellLayout.setOnClickListener(v -> clickListener.OnEquipmentClicked(equipment));

        // Locks show their own name, a gateway shows a fixed localized label, and a reader shows
        // its label followed by its linked lock's name. For a reader linked to a lock named Hall
        // the text is the reader label followed by " - Hall"; with no linked lock it ends in " -
        // ".
        switch (equipment.getType()){
            case LOCKV1:
                vh.equipmentIcon.setImageResource(R.mipmap.equipment_doorlock);
                vh.equipmentText.setText(equipment.getName());
                break;
            case LOCKV2:
                vh.equipmentIcon.setImageResource(R.mipmap.equipment_doorkeeper);
                vh.equipmentText.setText(equipment.getName());
                break;
            case GATEWAY:
                vh.equipmentIcon.setImageResource(R.mipmap.equipment_gateway);
                vh.equipmentText.setText(context.getResources().getString(R.string.internet_gateway));
                break;
            case READER:
                vh.equipmentIcon.setImageResource(R.mipmap.equipment_reader);
                vh.equipmentText.setText(context.getResources().getString(R.string.more_options_reader)
                        + " - "
                        + (equipment.getLinkedLock() !=null?equipment.getLinkedLock().getName():""));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return items==null?0:items.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView equipmentText;
        public final ConstraintLayout cellLayout;
        public final ImageView equipmentIcon;

        public ViewHolder(View v) {
            super(v);
            equipmentText = v.findViewById(R.id.equipmentText);
            cellLayout = v.findViewById(R.id.cellLayout);
            equipmentIcon = v.findViewById(R.id.equipmentIcon);
        }
    }
}
