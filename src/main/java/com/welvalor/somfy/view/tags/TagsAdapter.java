/*
 * Shows a list of Tag items in a RecyclerView, with one item_tag row per tag. Each row shows the
 * code text, an icon picked from the device and tag types, an optional "assigned to" line and an
 * options button. Taps on the row or on the button go to the TagsClickedListener given at
 * construction. The four-argument constructor's flags can hide the assignee line or the options
 * button. setItems only replaces the list reference, so the caller must notify the adapter
 * afterwards, as TagsFragment.setData does.
 */
package com.welvalor.somfy.view.tags;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.welvalor.somfy.R;
import com.welvalor.somfy.entities.Tag;

import java.util.ArrayList;
import java.util.FormatFlagsConversionMismatchException;
import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class TagsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Starts empty; setItems may replace it with null, which getItemCount reports as 0 rows.
     */
    private List<Tag> items = new ArrayList<>();
    private TagsAdapter.TagsClickedListener clickListener;
    /**
     * Both flags stay true when the two-argument constructor is used.
     */
    private boolean showOptionsTag = true;
    private boolean showAssign = true;

    public TagsAdapter(Context context, TagsClickedListener listener) {
        this.clickListener = listener;
        this.context = context;
    }

    public TagsAdapter(Context context, TagsClickedListener listener, boolean showOptionsTag, boolean showAssign) {
        this.clickListener = listener;
        this.showOptionsTag = showOptionsTag;
        this.showAssign = showAssign;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View item = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_tag, parent, false);
        return new ViewHolder(item);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever returns this adapter's ViewHolder.
        final ViewHolder vh = (ViewHolder) holder;
        final Tag tag = items.get(position);

        vh.tagText.setText(tag.getOscn());
        vh.cellLayout.setOnClickListener(v -> clickListener.OnOpenerClicked(v, tag));
        // Icon choice: device types 6 and 7 get the mobile icon and 8 the keypad icon. Type 4
        // picks by tag type, keeping tag_key for unlisted tag types such as 11. Any other device
        // type keeps tag_key.
        int resource = R.drawable.tag_key;

        if (tag.getDeviceType() == 6 || tag.getDeviceType() == 7)
            resource = R.drawable.tag_mobile;
        else if (tag.getDeviceType() == 8)//keypad
        {
            // A keypad code is masked by length, so an oscn of "1234" shows as "****", replacing
            // the text set above.
            resource = R.drawable.ic_keypad_code;
            vh.tagText.setText(StringUtils.repeat("*", tag.getOscn().length()));
        } else if (tag.getDeviceType() == 4)
            switch (tag.getTagType()) {
                case 10:
                    resource = R.drawable.tag_key_green;
                    break;
                case 12:
                    resource = R.drawable.tag_card;
                    break;
                case 14:
                    resource = R.drawable.tag_brand_green;
                    break;
                case 15:
                    resource = R.drawable.tag_brand_light_blue;
                    break;
                case 16:
                    resource = R.drawable.tag_brand_pink;
                    break;
                case 17:
                    resource = R.drawable.tag_brand_white;
                    break;
            }

        vh.tagKeyring.setVisibility(showAssign ? View.VISIBLE : View.GONE);
        // Only FormatFlagsConversionMismatchException from the assign_to format is caught, and it
        // blanks the line; other format errors still propagate. A null or empty user name gives ""
        // without formatting.
        try {
            vh.tagKeyring.setText(tag.getUserName() != null && tag.getUserName().length() > 0 ? String.format(context.getString(R.string.assign_to), tag.getUserName()) : "");
        } catch (java.util.FormatFlagsConversionMismatchException e)
        {
            vh.tagKeyring.setText("");
        }

        // Set after the branches above so the chosen resource, or the tag_key default, is applied
        // once per bind.
        vh.tagIcon.setImageResource(resource);
        vh.tagOption.setVisibility(showOptionsTag ? View.VISIBLE : View.GONE);
        // The lambda captures this bind's tag, so a recycled holder reports the tag it currently
        // shows.
        vh.tagOption.setOnClickListener(view -> {
            clickListener.OnOptionsTagClicked(tag);
        });
    }

    @Override
    public int getItemCount() {
        // Returns 0 for a null list, so the RecyclerView shows no rows instead of failing.
        return items == null ? 0 : items.size();
    }

    public void setItems(List<Tag> items) {
        this.items = items;
    }

    /**
     * Looks up the row's views once per inflated row, so binding does not call findViewById again.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {

        public final ConstraintLayout cellLayout;
        public final TextView tagText;
        public final TextView tagKeyring;
        public final ImageView tagIcon;
        public final ImageView tagOption;

        public ViewHolder(View view) {
            super(view);

            cellLayout = view.findViewById(R.id.cellLayout);
            tagText = view.findViewById(R.id.tagText);
            tagIcon = view.findViewById(R.id.tagIcon);
            tagOption = view.findViewById(R.id.tagOption);
            tagKeyring = view.findViewById(R.id.tagKeyring);
        }
    }

    public interface TagsClickedListener {
        void OnOpenerClicked(View sharedImage, Tag tag);
        void OnOptionsTagClicked(Tag tag);
    }
}
