/*
 * Shows a list of keyrings as item_keyring rows with a name, a colored card, an owner, sub-admin
 * or plain avatar, lock and opener counts, and either a checkbox or a push-notification icon. Rows
 * are filled in onBindViewHolder. Checked rows live in positionsSelected in multi-select mode or
 * in positionSelected in single-select mode. onCheckedChanged keeps that state current and reports
 * each change to the KeyringsClickedListener. updateUserListDefault rebuilds the multi-select
 * state from a list of user ids, so setItems must run before any binding for the preselection to
 * match the rows.
 */
package com.welvalor.somfy.view.keyrings;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.utils.Log;

import java.util.ArrayList;
import java.util.List;

public class KeyringsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements CompoundButton.OnCheckedChangeListener {

    private KeyringsClickedListener clickListener;
    /**
     * isCheckable chooses checkbox rows over notification-icon rows, multiChecked chooses list
     * selection over single selection, and showLocksNumber gates the lock count.
     */
    private boolean isCheckable = false, multiChecked = true, showLocksNumber = false;
    private List<KeyringDataView> items = new ArrayList<>();
    /**
     * Positions checked in multi-select mode; updateUserListDefault always seeds it with 0, the
     * owner row.
     */
    private List<Integer> positionsSelected = new ArrayList<>();
    /**
     * User ids whose rows start out checked; while it is null, updateUserListDefault leaves the
     * selection untouched.
     */
    private List<String> userListLock = null;
    /**
     * The single checked row in single-select mode, or null when no row is checked.
     */
    private Integer positionSelected = null;

    public final int lock = 0;

    /**
     * Callbacks for a row tap, a checkbox change with its adapter position, and a tap on the row's
     * option icon.
     */
    public interface KeyringsClickedListener {
        void onKeyringClicked(View view, KeyringDataView data);
        void onKeyringChecked(KeyringDataView data, boolean add, int position);
        void onKeyringOptionClick(KeyringDataView data);
    }

    public KeyringsAdapter(Context context, KeyringsClickedListener clickListener, boolean isCheckable, boolean multiChecked, List<String> userListLock) {
        this.clickListener = clickListener;
        this.isCheckable = isCheckable;
        this.multiChecked = multiChecked;
        this.userListLock = userListLock;
    }

    /**
     * Same as the shorter constructor, plus the lock-count flag; the other constructor leaves that
     * flag false.
     */
    public KeyringsAdapter(Context context, KeyringsClickedListener clickListener, boolean isCheckable, boolean multiChecked, List<String> userListLock, boolean showLocksNumber) {
        this.clickListener = clickListener;
        this.isCheckable = isCheckable;
        this.multiChecked = multiChecked;
        this.userListLock = userListLock;
        this.showLocksNumber = showLocksNumber;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_keyring,
                viewGroup,
                false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        ViewHolder viewHolder = (ViewHolder) holder;
        KeyringDataView keyring = items.get(i);

        // The lambda captures this bind's keyring, so a recycled row reports the item it currently
        // shows.
        viewHolder.cellLayout.setOnClickListener(view -> clickListener.onKeyringClicked(view, keyring));
        viewHolder.keyringText.setText(keyring.getUserName());
        // Color.parseColor throws IllegalArgumentException when the keyring's color string is not
        // a color it can parse.
        viewHolder.keyringIcon.setCardBackgroundColor(Color.parseColor(keyring.getColor()));
        viewHolder.keyringCheckBox.setEnabled(true);
        // Row 0 always gets the owner icon, whatever its data says; other rows choose between the
        // admin and plain icons by getSubAdmin.
        viewHolder.keyringIconAvatar.setImageResource(i == 0 ? R.drawable.ic_keyring_owner : keyring.getSubAdmin() ? R.drawable.ic_keyring_admin : R.drawable.ic_keyring);
        // In multi-select mode the owner row's checkbox is disabled, so the owner's always-present
        // position 0 cannot be unchecked.
        if (i == 0 && multiChecked) {
            viewHolder.keyringCheckBox.setEnabled(false);
            if (SomfyApp.getModeApp() == 7) {
                viewHolder.keyringOption.setVisibility(View.GONE);
            } else {
                viewHolder.keyringOption.setVisibility(View.VISIBLE);
                viewHolder.keyringOption.setOnClickListener(view -> clickListener.onKeyringOptionClick(keyring));
            }
        } else if (!isCheckable || multiChecked) {
            viewHolder.keyringOption.setVisibility(View.VISIBLE);
            viewHolder.keyringOption.setOnClickListener(view -> clickListener.onKeyringOptionClick(keyring));
        }
        // The count is shown only when the flag is on and above zero, with a leading space, e.g. 3
        // displays as " 3".
        if (keyring.getLocksNumbers() > 0 && showLocksNumber) {
            viewHolder.locksNumber.setText(" " + keyring.getLocksNumbers());
            viewHolder.locksNumber.setVisibility(View.VISIBLE);
        } else {
            viewHolder.locksNumber.setVisibility(View.GONE);
        }

        if (keyring.getOpenersNumber() > 0) {
            viewHolder.openersNumber.setText(" " + keyring.getOpenersNumber());
            viewHolder.openersNumber.setVisibility(View.VISIBLE);
        } else {
            viewHolder.openersNumber.setVisibility(View.GONE);
        }

        // The tag carries the adapter position, which onCheckedChanged reads to learn which row
        // changed.
        viewHolder.keyringCheckBox.setTag(i);
        if (isCheckable) {
            // The listener is detached first so that restoring the saved state with setChecked
            // does not fire onCheckedChanged and change the selection or call the listener.
            viewHolder.keyringCheckBox.setOnCheckedChangeListener(null);
            if (multiChecked) {
                viewHolder.keyringCheckBox.setChecked(positionsSelected.contains(i));
            } else {
                // With positionSelected at 2, only row 2 binds as checked; with it null, every row
                // binds unchecked.
                viewHolder.keyringCheckBox.setChecked(positionSelected == null ? false : i == positionSelected);
            }
            viewHolder.keyringCheckBox.setVisibility(View.VISIBLE);
            viewHolder.keyringCheckBox.setOnCheckedChangeListener(this);

            viewHolder.notificationPush.setVisibility(View.GONE);
        } else {
            viewHolder.keyringCheckBox.setVisibility(View.GONE);

            viewHolder.notificationPush.setVisibility(View.VISIBLE);
            viewHolder.notificationPush.setImageResource(keyring.isNotificationPush() ? R.drawable.ic_notifications_active_black_24dp : R.drawable.ic_notifications_off_black_24dp);
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
        // This is the position stored by onBindViewHolder when the row was last bound.
        Integer pos = (Integer) compoundButton.getTag();
        Log.i("KeyringsAdapter", (checked ? "Select " : "Unselect ") + pos);
        if (multiChecked) {
            // The contains checks keep the list free of duplicates when the same state is reported
            // twice.
            if (checked && !positionsSelected.contains(pos)) {
                positionsSelected.add(pos);
            } else if (!checked && positionsSelected.contains(pos)){
                // pos is an Integer, so this is List.remove(Object) and removes the value pos, not
                // the element at index pos.
                positionsSelected.remove(pos);
            }
        } else {
            // Rebinds the previously checked row so that its checkbox redraws from the new
            // positionSelected, unchecking it.
            if (positionSelected != null) {
                notifyItemChanged(positionSelected);
            }
            positionSelected = checked ? pos : null;
        }

        // A position past the end is pulled back by one, e.g. with 3 items a tag of 3 becomes 2.
        pos = pos >= items.size() ? pos - 1 : pos;

        clickListener.onKeyringChecked(items.get(pos), checked, pos);
    }

    @Override
    public int getItemCount() {
        // Guards against a null list, since setItems stores whatever list it receives.
        return items == null ? 0 : items.size();
    }

    /**
     * Stores the given list and reapplies the preselection from the last userListLock.
     */
    public void setItems(List<KeyringDataView> items) {
        this.items = items;
        updateUserListDefault(userListLock, null);
    }

    /**
     * Replaces the multi-select state with position 0 plus the position of each item whose user id
     * is in userListLock. For example, items [owner, a, b] and list [b] give [0, 2]; if the
     * owner's id is also listed, 0 appears twice. A non-null position is then refreshed, and a
     * null list changes nothing.
     */
    public void updateUserListDefault(List<String> userListLock, Integer position) {
        if ( userListLock != null ) {
            this.userListLock = userListLock;
            positionsSelected.clear();
            positionSelected = null;
            positionsSelected.add(0); //Add owner position
            int position2 = 0;
            if (userListLock != null) {
                for (KeyringDataView item : items) {
                    if (userListLock.contains(item.getUserId())) {
                        positionsSelected.add(position2);
                    }
                    position2++;
                }
            }

            if (position != null) {
                notifyItemChanged(position);
            }
        }
    }

    /**
     * Looks up each child view once per inflated row, so binding does no findViewById calls.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        public final ConstraintLayout cellLayout;
        public final TextView keyringText, locksNumber, openersNumber;
        public final ImageView keyringIconAvatar, keyringOption, notificationPush;
        public final CardView keyringIcon;
        public final CheckBox keyringCheckBox;

        public ViewHolder(View itemView) {
            super(itemView);
            cellLayout = itemView.findViewById(R.id.cellLayout);
            keyringText = itemView.findViewById(R.id.keyringText);
            keyringIcon = itemView.findViewById(R.id.keyringIcon);
            keyringIconAvatar = itemView.findViewById(R.id.keyringIconAvatar);
            locksNumber = itemView.findViewById(R.id.locksNumber);
            openersNumber = itemView.findViewById(R.id.openersNumber);
            keyringCheckBox = itemView.findViewById(R.id.keyringCheckBox);
            keyringOption = itemView.findViewById(R.id.keyringOption);
            notificationPush = itemView.findViewById(R.id.notificationPush);
        }
    }
}
