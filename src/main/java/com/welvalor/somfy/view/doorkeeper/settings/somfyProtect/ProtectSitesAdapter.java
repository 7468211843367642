/*
 * Shows a list of Protect sites, one row per site with its name and a check mark that is visible
 * only for a selected site. The caller hands the whole list to setItems and must then notify the
 * adapter. A tap on a row shows that row's check at once and passes the site to the listener given
 * at construction, which in the settings screen resets every site's selection flag and redraws the
 * list.
 */
package com.welvalor.somfy.view.doorkeeper.settings.somfyProtect;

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
import com.welvalor.somfy.entities.ProtectSite;

import java.util.ArrayList;
import java.util.List;

public class ProtectSitesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    /**
     * Starts as an empty list so counting and binding work before setItems is called; setItems
     * replaces the reference rather than copying it.
     */
    List<ProtectSite> items = new ArrayList<>();
    private ProtectSiteClickedListener clickListener;


    public ProtectSitesAdapter(Context context, ProtectSiteClickedListener protectSiteClickedListener) {
        this.context = context;
        this.clickListener = protectSiteClickedListener;
    }


    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_protect_site, parent, false);

        return new ViewHolder(view);

    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates this ViewHolder type.
        final ViewHolder vh = ((ViewHolder) holder);
        final ProtectSite protectSite = items.get(position);
        // The listener is set again on every bind, so a recycled row reports the site it shows
        // now, not the one it was first bound to.
        vh.siteCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                vh.checkedProtectSite.setVisibility(View.VISIBLE);
                clickListener.OnProtectSiteClicked(protectSite);
            }
        });

        vh.protectSiteLabel.setText(protectSite.getName());
        // INVISIBLE rather than GONE keeps the check mark's space, so a row has the same layout
        // whether it is selected or not.
        vh.checkedProtectSite.setVisibility(protectSite.isSelected() ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public int getItemCount() {
        // setItems accepts any list, including null, which counts as zero rows.
        return items == null ? 0 : items.size();
    }

    /**
     * Does not notify the adapter; callers must call notifyDataSetChanged afterwards for the rows
     * to refresh.
     */
    public void setItems(List<ProtectSite> items) {
        this.items = items;
    }

    public interface ProtectSiteClickedListener {

        void OnProtectSiteClicked(ProtectSite protectSite);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final TextView protectSiteLabel;
        public final ImageView checkedProtectSite;
        public final ConstraintLayout siteCell;

        public ViewHolder(View view) {
            super(view);
            protectSiteLabel = view.findViewById(R.id.textView);
            siteCell = view.findViewById(R.id.siteCell);
            checkedProtectSite = view.findViewById(R.id.checkedProtectSite);
        }
    }
}
