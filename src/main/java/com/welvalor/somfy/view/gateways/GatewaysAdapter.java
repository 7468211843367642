/*
 * Shows a list of Gateway entries in a RecyclerView, inflating each row from item_gateway and
 * filling it in onBindViewHolder from the list given to setItems. Taps are passed to a
 * GatewaysClickedListener along with the row's Gateway. The parentActivity string switches rows
 * into a plainer mode where the whole cell is the tap target. setItems only swaps the reference,
 * so the caller must notify the adapter afterwards.
 */
package com.welvalor.somfy.view.gateways;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.welvalor.somfy.R;
import com.welvalor.somfy.entities.Gateway;

import java.util.ArrayList;
import java.util.List;

public class GatewaysAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private String parentActivity;
    private List<Gateway> items = new ArrayList<>();
    private GatewaysClickedListener clickListener = null;

    public GatewaysAdapter(Context context, GatewaysClickedListener listener) {
        // An empty parentActivity never equals "addDoorKeeper", so these rows keep the option icon
        // and the lock count.
        this(context, listener, "");
    }

    public GatewaysAdapter(Context context, GatewaysClickedListener listener, String parentActivity) {
        super();
        this.parentActivity = parentActivity;
        this.clickListener = listener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gateway, parent, false);
        return new GatewaysAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        Gateway data = items.get(position);

        viewHolder.gatewayOption.setOnClickListener(v -> clickListener.OnGatewayClicked(data));

        // The OCSN is written first and replaced only when a name is present, so a gateway whose
        // GTW_NAME is null shows its OCSN.
        viewHolder.gatewayText.setText(data.getDEVICE_OCSN());
        if (data.getGTW_NAME() != null) viewHolder.gatewayText.setText(data.getGTW_NAME());

        if (data.getLocksNumbers() > 0) {
            // A count of 3 is shown as " 3". A count of zero or less hides the view, so a recycled
            // row never keeps an earlier row's count.
            viewHolder.locksNumber.setText(" " + data.getLocksNumbers());
            viewHolder.locksNumber.setVisibility(View.VISIBLE);
        } else {
            viewHolder.locksNumber.setVisibility(View.GONE);
        }

        // In addDoorKeeper mode the icon and count are hidden and the whole cell reports the tap
        // instead.
        if(parentActivity.equals("addDoorKeeper")){
            viewHolder.gatewayOption.setVisibility(View.GONE);
            viewHolder.locksNumber.setVisibility(View.GONE);
            viewHolder.cellLayout.setOnClickListener(v -> clickListener.OnGatewayClicked(data));
        }
    }

    @Override
    public int getItemCount() {
        // A null list passed to setItems counts as empty rather than throwing.
        return items == null ? 0 : items.size();
    }

    public void setItems(List<Gateway> list) {
        this.items = list;
    }

    public interface GatewaysClickedListener {
        void OnGatewayClicked(Gateway target);
    }
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView gatewayText;
        public final TextView locksNumber;
        public final ConstraintLayout cellLayout;
        public final ImageView gatewayOption;

        public ViewHolder(View view) {
            super(view);
            gatewayText = view.findViewById(R.id.gatewayText);
            locksNumber = view.findViewById(R.id.locksNumber);
            cellLayout = view.findViewById(R.id.cellLayout);
            gatewayOption = view.findViewById(R.id.gatewayOption);
        }
    }

}
