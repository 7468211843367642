/*
 * Shows Tag entities in an ArrayAdapter, one row per tag, using the layout passed in. A row is
 * inflated only when no convertView is offered for reuse.
 */
package com.welvalor.somfy.view.tags.simpleadapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvalor.somfy.R;
import com.welvalor.somfy.entities.Tag;

import java.util.List;

public class TagSimpleAdapter extends ArrayAdapter<Tag> {
    private int layoutId;
    private List<Tag> objects;

    public TagSimpleAdapter(Context context, int layoutResourceId, List<Tag> objects) {
        super(context, layoutResourceId, objects);
        this.layoutId = layoutResourceId;
        this.objects = objects;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(layoutId, null);
        }
        // Reads from the list kept in objects; the row layout must contain a TextView with id
        // lockName.
        Tag tag = objects.get(position);
        // For a null entry the row comes back untouched, so a reused view keeps the text and view
        // tag of the tag it last showed.
        if (tag != null) {
            TextView nameTagLabel = convertView.findViewById(R.id.lockName);
            ImageView iconTagImage = convertView.findViewById(R.id.iconLock);
            nameTagLabel.setText(tag.getOscn());
            // Stores the Tag on the row so it can be read back later with getTag.
            convertView.setTag(tag);
        }
        return convertView;
    }
}
