/*
 * Shows a list of SiteDoor locks in a RecyclerView using one of two row layouts. A compact
 * swipeable row is used when several doors are listed, and a single full card with lock and unlock
 * buttons is used when exactly one door is listed. Binding reads each door's connectivity
 * (Bluetooth, or gateway via SomfyApp.isAccessGateway), its lock status and the shared protectSite
 * security level to choose icons, texts and enabled states. Taps, long presses and completed
 * swipes are forwarded to the owning fragment through LockAdapterListener. Integer payloads sent
 * with partial updates toggle an in-progress overlay or rebind only the connectivity icons. Swipe
 * state flags are shared by all rows.
 */
package com.welvalor.somfy.view.locks;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.swipe.SwipeLayout;
import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.entities.Equipment;
import com.welvalor.somfy.entities.ProtectSite;
import com.welvalor.somfy.entities.SiteDoor;
import com.welvalor.somfy.utils.DimensionUtils;
import com.welvalor.somfy.utils.Log;
import com.welvalor.somfy.view.locks.help.LockHelpFragment;
import com.welvalor.somfy.widget.CircleProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The adapter registers itself as the SwipeListener of every compact row. The swipe callbacks
 * below therefore receive events from all rows and find the row's door through the SwipeLayout id
 * that binding sets to the adapter position.
 */
public class LocksAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements SwipeLayout.SwipeListener {

    /**
     * Taken once from the fragment in the constructor. It is used for color lookups, for the
     * string comparison in bindActions and to build the battery dialogs.
     */
    private Context context;

    /**
     * Set to true as soon as any row starts opening and cleared in onClose. The compact row's tap
     * handler ignores taps while it is true, so a swipe is not also read as a tap.
     */
    private boolean isSwiping;

    /**
     * View type codes returned by getItemViewType. onCreateViewHolder compares against the
     * literals 0 and 1, which match these values.
     */
    public final int lock = 0;
    public final int lockFull = 1;

    /**
     * Site-wide protection state read by every full-card binding. An empty security level means
     * the per-lock isProtectArmed flag decides the text. "disarmed" shows the deactivated text and
     * grey shield, and any other value shows the activated text. The field is public so the owner
     * can replace it.
     */
    public ProtectSite protectSite = new ProtectSite();

    /**
     * Chooses between the Bluetooth-enabled icon and the disconnected icon when a lock is neither
     * connected over Bluetooth nor in gateway range. A change only shows at the next bind or
     * BLUETOOTH payload.
     */
    private boolean bluetoothEnable;
    /**
     * Becomes true once a row has opened and its action has been handled. While it is true,
     * onStartOpen snaps any new swipe shut and onOpen dispatches nothing, until onClose resets it.
     */
    private boolean isSwiped;
    private Fragment mFragment;
    private LockAdapterListener mLocksListener;

    /**
     * Backing list. setItems replaces the reference as given, and refreshItems changes the entries
     * in place.
     */
    List<SiteDoor> items = new ArrayList<>();

    /**
     * The fragment must implement LockAdapterListener, because the constructor casts it directly.
     * Otherwise the cast throws ClassCastException.
     */
    public LocksAdapter(Fragment fragment) {
        this.mFragment = fragment;
        this.context = fragment.getContext();
        this.mLocksListener = (LockAdapterListener) fragment;
    }

    @Override
    public int getItemViewType(int position) {
        // The layout depends on the list size, not on the position. Exactly one door gives the
        // full card. Two or more doors give compact rows, so with 3 doors every position returns
        // type 0.
        if (getItemCount() == 1) {
            return lockFull;
        } else {
            return lock;
        }
    }

    @Override
    public int getItemCount() {
        // A null list, which setItems accepts, is reported as empty.
        return items == null ? 0 : items.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Each layout is inflated without attaching to the parent, because RecyclerView attaches
        // the row itself.
        if (viewType == 0) {
            View holder = LayoutInflater
                    .from(parent
                            .getContext())
                    .inflate(R.layout.item_lock, parent, false);
            return new LockViewHolder(holder);
        } else if (viewType == 1) {
            View holder = LayoutInflater
                    .from(parent
                            .getContext())
                    .inflate(R.layout.item_lock_full, parent, false);
            return new LockFullViewHolder(holder);
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Calls the matching overload of bindViewHolder based on the holder's runtime class.
        if (holder instanceof LockFullViewHolder) {
            bindViewHolder((LockFullViewHolder) holder, position);
        } else if (holder instanceof LockViewHolder) {
            bindViewHolder((LockViewHolder) holder, position);
        }
    }

    /**
     * Recycled holders keep whatever the previous door set. For that reason every view property is
     * written on each bind rather than only the ones that differ from the layout defaults.
     */
    public void bindViewHolder(LockViewHolder holder, int position) {
        final SiteDoor door = items.get(position);

        // The listener is rebuilt each bind so that it captures this position's door, not the door
        // the holder showed before.
        holder.itemView.setOnClickListener(v -> {
            if (!isSwiping) {
                mLocksListener.onLockClicked(door);
            }
        });

        holder.iconMoreOptions.setImageResource(R.drawable.ic_right_arrow);
        holder.iconMoreOptions.setOnClickListener(v -> mLocksListener.onLockOptionsClicked(door));
        // The options arrow is shown only to admins or sub-admins, and only while
        // SomfyApp.backendUpAndFine is true.
        holder.iconMoreOptions.setVisibility((door.isAdmin() || door.isSubAdmin()) && SomfyApp.backendUpAndFine ? View.VISIBLE : View.GONE);

        Log.i("LocksAdapter", "Status lock = " + door.getDEVICEUID() + " - " + door.getStatus());

        holder.swipeLayout.setShowMode(SwipeLayout.ShowMode.LayDown);

        // Check if the Id is in fact set.
        // If the ID is set, we suppose that this position has previously been initialized
        // by the addDrag() methods (note: listeners are dealt will correctly)
        if (holder.swipeLayout.getId() != position) {
            Log.i("LocksAdapter", "DRAG EMPTY INITIALIZE");
            // A right-edge drag reveals bottomWrapperRight and a left-edge drag reveals
            // bottomWrapperLeft. onOpen maps the Left edge to unlock and any other edge to lock.
            holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Right, holder.bottomWrapperRight);
            holder.swipeLayout.addDrag(SwipeLayout.DragEdge.Left, holder.bottomWrapperLeft);
        }

        // The SwipeLayout's view id is overwritten with the adapter position. canLockUnlock and
        // onOpen read it back as an index into items, so binding position 2 makes a later swipe on
        // that row act on items.get(2).
        holder.swipeLayout.setId(position);
        // Swiping is possible only for a connected door. The connection test passes the site's
        // access-gateway flag, the same test used for alpha, icons and hints below.
        holder.swipeLayout.setSwipeEnabled(door.isConnected(SomfyApp.isAccessGateway(door.getDeviceSiteId())));

        // Removing before adding stops a recycled holder from collecting several registrations of
        // this adapter, which would fire each swipe callback more than once.
        holder.swipeLayout.removeSwipeListener(this);
        holder.swipeLayout.addSwipeListener(this);

        holder.lockNameText.setText(door.getACTUATORNAME());

        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, and that
        // exception propagates out of the bind.
        final int color = Color.parseColor(door.getColor());

        holder.lockColorBackground.setBackgroundColor(color);
        // Disconnected doors are drawn at half opacity.
        holder.lockItemLayout.setAlpha(door.isConnected(SomfyApp.isAccessGateway(door.getDeviceSiteId())) ? 1.0f : 0.5f);

        // A connected door with status 32 gets the green unlocked icon, and status 16 gets the red
        // locked icon. Any other status, or a disconnected door, gets the unknown icon with a
        // transparent filter.
        if (door.isConnected(SomfyApp.isAccessGateway(door.getDeviceSiteId())) && door.getStatus() == 32) {
            holder.iconLock.setImageResource(R.drawable.ic_unlocked);
            holder.iconLock.setColorFilter(ContextCompat.getColor(context, R.color.green));
        } else if (door.isConnected(SomfyApp.isAccessGateway(door.getDeviceSiteId())) && door.getStatus() == 16) {
            holder.iconLock.setImageResource(R.drawable.ic_locked);
            holder.iconLock.setColorFilter(ContextCompat.getColor(context, R.color.redLock));
        } else {
            holder.iconLock.setImageResource(R.drawable.ic_lock_unknown);
            holder.iconLock.setColorFilter(ContextCompat.getColor(context, R.color.transparent));
        }

        // Sets which of the compact row's Bluetooth or gateway icons is visible; see
        // bindConnectivity.
        bindConnectivity(door, holder);

        holder.timeShiftText.setVisibility(View.GONE);

        // INVISIBLE rather than GONE keeps the space of the swipe hints, so connected and
        // disconnected rows have the same layout.
        if (door.isConnected(SomfyApp.isAccessGateway(door.getDeviceSiteId()))) {
            holder.lockText.setVisibility(View.VISIBLE);
            holder.unlockText.setVisibility(View.VISIBLE);
            holder.arrowLockImage.setVisibility(View.VISIBLE);
            holder.arrowUnlockImage.setVisibility(View.VISIBLE);
        } else {
            holder.lockText.setVisibility(View.INVISIBLE);
            holder.unlockText.setVisibility(View.INVISIBLE);
            holder.arrowLockImage.setVisibility(View.INVISIBLE);
            holder.arrowUnlockImage.setVisibility(View.INVISIBLE);
        }

        // Restores the default arrow and unlock label before the LOCKV2 override. Without this, a
        // recycled row could keep the door-open drawable or label from another door.
        holder.arrowLockImage.setImageResource(R.drawable.ic_right_arrow);
        holder.unlockText.setText(R.string.unlock_action);

        if (door.getType() == Equipment.EquipmentType.LOCKV2) {
            // The name test compares against the text set just above, so it passes whenever the
            // actuator name's text is unchanged. The override applies only while the lock is
            // connected through the gateway.
            if (door != null && door.getACTUATORNAME().equals(holder.lockNameText.getText()) && door.isConnectedGTW()) {
                // Door state 2 means the door is open
                holder.arrowUnlockImage.setVisibility(door.getDoorState() == 2 ? View.INVISIBLE : View.VISIBLE);
                holder.arrowLockImage.setImageResource(door.getDoorState() == 2 ? R.drawable.door_open : R.drawable.ic_right_arrow);
                holder.lockText.setVisibility(door.getDoorState() == 2 ? View.INVISIBLE : View.VISIBLE);
                holder.unlockText.setText(door.getDoorState() == 2 ? R.string.open_door : R.string.lock_state_unlock);
            }

        }

        final Boolean syncRequired = door.isSyncRequired();

        // The sync icon appears only when the door needs a sync and is connected. Its click passes
        // the door and the bind-time position to the listener.
        holder.iconSyncNeeded.setVisibility((door.isSyncRequired() && door.isConnected(SomfyApp.isAccessGateway(door.getDeviceSiteId()))) ? View.VISIBLE : View.GONE);
        holder.iconSyncNeeded.setOnClickListener(v -> mLocksListener.onSyncNeededLock(door, position));
    }

    /**
     * Resets the card's texts, buttons, tints and overlay to neutral values. It then applies one
     * state binder, the connectivity binding, the battery indicator and the options button, in
     * that order, so later steps override earlier ones.
     */
    public void bindViewHolder(LockFullViewHolder holder, int position) {
        final SiteDoor lock = items.get(position);
        holder.tvTitle.setText("");
        holder.tvSubtitle.setText("");
        holder.moreInfoBtn.setVisibility(View.GONE);

        holder.btnLock.setAlpha(1.0f);
        holder.btnLock.setEnabled(true);
        holder.btnUnlock.setAlpha(1.0f);
        holder.btnUnlock.setEnabled(true);

        //Cancel filtering
        ImageViewCompat.setImageTintList(holder.btnLock, null);
        ImageViewCompat.setImageTintList(holder.btnUnlock, null);

        // The working overlay is always hidden on a full bind. Only the payload path in
        // onBindViewHolder(holder, position, payloads) shows it.
        holder.pbState.setVisibility(View.VISIBLE);
        holder.iconBattery.setVisibility(View.GONE);
        holder.workingForeground.setVisibility(View.GONE);
        holder.workingProgressBar.setVisibility(View.GONE);
        holder.stateTextView.setVisibility(View.GONE);
        holder.tvTitle2.setVisibility(protectSite.getSecurity_level().equals("") ? View.GONE : View.VISIBLE);

        // With an empty site level, the text follows the lock's own isProtectArmed flag.
        // Otherwise, "armed" or any value other than "disarmed" gives protect_activated.
        if (protectSite.getSecurity_level().equals(""))
            holder.tvTitle2.setText(lock.isProtectArmed() ? R.string.protect_activated : R.string.protect_deactivated);
        else
            holder.tvTitle2.setText(protectSite.getSecurity_level().equals("disarmed") ? R.string.protect_deactivated : R.string.protect_activated);
        // The blue shield needs both an armed state and an admin user. A non-admin always sees the
        // plain shield.
        if (protectSite.getSecurity_level().equals(""))
            holder.protectButton.setImageResource(lock.isProtectArmed() && lock.isAdmin() ? R.drawable.ic_shield_blue : R.drawable.ic_shield);
        else
            holder.protectButton.setImageResource(protectSite.getSecurity_level().equals("disarmed") || !lock.isAdmin() ? R.drawable.ic_shield : R.drawable.ic_shield_blue);
        // The protect button is hidden only when the site level is empty and the user is an admin,
        // so non-admins always see it.
        holder.protectButton.setVisibility(protectSite.getSecurity_level().equals("") && lock.isAdmin() ? View.GONE : View.VISIBLE);
        holder.protectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // The cast applies before the multiplication. A conversion result of 240.7 is truncated to
        // 240, giving a square of 720 pixels for the working spinner.
        int sizeInPx = (int) DimensionUtils.convertDpToPixel(120, context) * 3;
        holder.workingProgressBar.getLayoutParams().width = sizeInPx;
        holder.workingProgressBar.getLayoutParams().height = sizeInPx;

        // Applied first as a baseline. A lock that is still connecting skips the branch below and
        // keeps this undefined look, with both buttons enabled.
        bindAsUndefined(lock, holder);

        // A disconnected lock disables the buttons through bindAsNotConnected. A connected lock is
        // shown as locked, unlocked, or undefined when neither flag is set.
        if (!lock.isConnecting()) {
            if (lock.isConnected(SomfyApp.isAccessGateway(lock.getDeviceSiteId()))) {
                if (lock.isLocked()) {
                    bindAsLocked(lock, holder);
                } else if (lock.isUnlocked()) {
                    bindAsUnlocked(lock, holder);
                } else {
                    bindAsUndefined(lock, holder);
                }
            } else {
                bindAsNotConnected(holder);
            }
        }

        // Runs after the state binders so that the door-open alarm text and background in
        // bindConnectivity replace the state texts.
        bindConnectivity(lock, holder);

        // Battery level indicator (2 = critical, 1 = low)
        holder.iconBattery.setVisibility((lock.getBatteryLevelStatus() == 2 || lock.getBatteryLevelStatus() == 1) ? View.VISIBLE : View.GONE);
        // LOCKV2 locks at level 2 get the critical V2 dialog, other LOCKV2 levels get the V2
        // alert, and every other lock type gets the generic alert. The listener is attached even
        // while the icon is hidden.
        holder.iconBattery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lock.getType() == Equipment.EquipmentType.LOCKV2) {
                    if (lock.getBatteryLevelStatus() == 2) {
                        (new AlertDialog.Builder(context)
                                .setView(R.layout.dialog_battery_critique_alert_v2)
                                .setPositiveButton(R.string.button_ok, (dialog, which) -> dialog.dismiss()))
                                .show();
                    } else {
                        (new AlertDialog.Builder(context)
                                .setView(R.layout.dialog_battery_alert_v2)
                                .setPositiveButton(R.string.button_ok, (dialog, which) -> dialog.dismiss()))
                                .show();
                    }
                } else {
                    (new AlertDialog.Builder(context)
                            .setView(R.layout.dialog_battery_alert)
                            .setPositiveButton(R.string.button_ok, (dialog, which) -> dialog.dismiss()))
                            .show();
                }


            }
        });


        // Same visibility rule as the compact row's options arrow.
        holder.iconMoreOptions.setOnClickListener(v -> mLocksListener.onLockOptionsClicked(lock));
        holder.iconMoreOptions.setVisibility((lock.isAdmin() || lock.isSubAdmin()) && SomfyApp.backendUpAndFine ? View.VISIBLE : View.GONE);
    }

    /**
     * Used by both holder types and by the BLUETOOTH payload. LOCKV1 locks prefer the Bluetooth
     * icon over the gateway icon, and every other type prefers the gateway. For example, a LOCKV2
     * lock that is both in gateway range and connected over Bluetooth shows the gateway icon.
     */
    private void bindConnectivity(SiteDoor lock1, RecyclerView.ViewHolder holder) {
        if (holder instanceof LockFullViewHolder) {
            final LockFullViewHolder holder2 = (LockFullViewHolder) holder;
            if (lock1.getType() == Equipment.EquipmentType.LOCKV1) {
                if (lock1.isConnectedBLE()) {
                    holder2.connectivityImageView.setImageResource(R.drawable.ic_bluetooth_connected);
                } else if (lock1.isInGatewayRange(SomfyApp.isAccessGateway(lock1.getDeviceSiteId()))) {
                    holder2.connectivityImageView.setImageResource(R.drawable.ic_gateway_connected);
                } else {
                    // Fallback when no link is active; the icon depends on the adapter-wide
                    // bluetoothEnable flag.
                    int drawableId = bluetoothEnable ? R.drawable.ic_bluetooth_ennabled : R.drawable.ic_bluetooth_disconnected;
                    holder2.connectivityImageView.setImageResource(drawableId);
                }
            } else {
                // Resets the door-open image, the button layout and the turquoise title color on
                // every bind, so the red alarm color from an earlier bind does not carry over.
                holder2.openDoorImageView.setVisibility(View.GONE);
                holder2.lockUnlockLayout.setVisibility(View.VISIBLE);
                holder2.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.turquoise));

                // For non-V1 cards the connectivity icon is made INVISIBLE, keeping its space,
                // even though its drawable is still chosen below.
                holder2.connectivityImageView.setVisibility(View.INVISIBLE);
                holder2.pbState.setVisibility(View.VISIBLE);
                if (lock1.isInGatewayRange(SomfyApp.isAccessGateway(lock1.getDeviceSiteId()))) {
                    holder2.connectivityImageView.setImageResource(R.drawable.ic_gateway_connected);
                } else if (lock1.isConnectedBLE()) {
                    holder2.connectivityImageView.setImageResource(R.drawable.ic_bluetooth_connected);
                } else {
                    int drawableId = bluetoothEnable ? R.drawable.ic_bluetooth_ennabled : R.drawable.ic_bluetooth_disconnected;
                    holder2.connectivityImageView.setImageResource(drawableId);
                }

                holder2.tvTitle2.setVisibility(protectSite.getSecurity_level().equals("") ? View.GONE : View.VISIBLE);

                if (!protectSite.getSecurity_level().equals(""))
                    holder2.tvTitle2.setText(protectSite.getSecurity_level().equals("disarmed") ? R.string.protect_deactivated : R.string.protect_activated);
                if (!protectSite.getSecurity_level().equals(""))
                    holder2.protectButton.setImageResource(protectSite.getSecurity_level().equals("disarmed") || !lock1.isAdmin() ? R.drawable.ic_shield : R.drawable.ic_shield_blue);
                holder2.protectButton.setVisibility(protectSite.getSecurity_level().equals("") && lock1.isAdmin() ? View.GONE : View.VISIBLE);
                // Sets the normal background first; the door-open branch below may switch it to
                // the alarm variant.
                holder2.lockUnlockLayout.setBackgroundResource(R.drawable.bg_lock_selected);
                // Door open (state 2) while unlocked through the gateway: show the alarm
                if (lock1.getDoorState() == 2 && lock1.isConnectedGTW() && lock1.isUnlocked()) {

                    // The alarm replaces the title and subtitle chosen by the state binder and
                    // hides the state ring.
                    holder2.tvTitle.setText(R.string.attention);
                    holder2.tvTitle.setTextColor(ContextCompat.getColor(context, R.color.red_alarm));
                    holder2.tvSubtitle.setText(R.string.alerts_porte_ouverte_description);
                    holder2.lockUnlockLayout.setBackgroundResource(R.drawable.bg_lock_selected_alarm);
                    holder2.pbState.setVisibility(View.INVISIBLE);

                    holder2.tvTitle2.setVisibility(protectSite.getSecurity_level().equals("") ? View.GONE : View.VISIBLE);

                    if (!protectSite.getSecurity_level().equals(""))
                        holder2.tvTitle2.setText(protectSite.getSecurity_level().equals("disarmed") ? R.string.protect_deactivated : R.string.protect_activated);
                    if (!protectSite.getSecurity_level().equals(""))
                        holder2.protectButton.setImageResource(protectSite.getSecurity_level().equals("disarmed") || !lock1.isAdmin() ? R.drawable.ic_shield : R.drawable.ic_shield_blue);
                    holder2.protectButton.setVisibility(protectSite.getSecurity_level().equals("") && lock1.isAdmin() ? View.GONE : View.VISIBLE);
                }


            }

        } else {
            // Only the two holder classes reach this method, so anything that is not a full card
            // is a compact row.
            final LockViewHolder holder2 = (LockViewHolder) holder;
            if (lock1.getType() == Equipment.EquipmentType.LOCKV1) {
                if (lock1.isConnectedBLE()) {
                    // Each branch sets the visibility of both icons, so a recycled row never shows
                    // both icons or a stale icon.
                    holder2.iconBluetooth.setVisibility(View.VISIBLE);
                    holder2.iconBluetooth.setImageResource(R.drawable.ic_bluetooth_connected);
                    holder2.iconGateway.setVisibility(View.GONE);
                } else if (lock1.isInGatewayRange(SomfyApp.isAccessGateway(lock1.getDeviceSiteId()))) {
                    holder2.iconGateway.setVisibility(View.VISIBLE);
                    holder2.iconBluetooth.setVisibility(View.GONE);
                } else {
                    holder2.iconGateway.setVisibility(View.GONE);
                    int drawableId = bluetoothEnable ? R.drawable.ic_bluetooth_ennabled : R.drawable.ic_bluetooth_disconnected;
                    holder2.iconBluetooth.setImageResource(drawableId);
                    holder2.iconBluetooth.setVisibility(View.VISIBLE);
                }
            } else {
                if (lock1.isInGatewayRange(SomfyApp.isAccessGateway(lock1.getDeviceSiteId()))) {
                    holder2.iconGateway.setVisibility(View.VISIBLE);
                    holder2.iconBluetooth.setVisibility(View.GONE);
                } else if (lock1.isConnectedBLE()) {
                    holder2.iconBluetooth.setVisibility(View.VISIBLE);
                    holder2.iconBluetooth.setImageResource(R.drawable.ic_bluetooth_connected);
                    holder2.iconGateway.setVisibility(View.GONE);
                } else {
                    holder2.iconGateway.setVisibility(View.GONE);
                    int drawableId = bluetoothEnable ? R.drawable.ic_bluetooth_ennabled : R.drawable.ic_bluetooth_disconnected;
                    holder2.iconBluetooth.setImageResource(drawableId);
                    holder2.iconBluetooth.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    /**
     * Shows the unavailable message with a help button that opens LockHelpFragment over the owning
     * fragment. moreInfoBtn is reset to GONE at the start of every full bind, so it only appears
     * in this state.
     */
    private void bindAsNotConnected(LockFullViewHolder holder) {
        Log.i("LocksAdapter", "bindAsNotConnected");
        holder.tvTitle.setText("");
        holder.tvSubtitle.setText(R.string.lock_unavailable);
        holder.moreInfoBtn.setVisibility(View.VISIBLE);
        holder.moreInfoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LockHelpFragment.show(mFragment);
            }
        });

        // This binder does not call bindActions; the buttons are disabled and dimmed instead, so
        // taps and long presses do nothing.
        holder.btnLock.setEnabled(false);
        holder.btnLock.setAlpha(0.5f);
        holder.btnUnlock.setEnabled(false);
        holder.btnUnlock.setAlpha(0.5f);
    }

    /**
     * Unlocked state: help text, "all ok" subtitle, and a tint on the unlock button to mark it as
     * the current state.
     */
    private void bindAsUnlocked(final SiteDoor lock, final LockFullViewHolder holder) {
        Log.i("LocksAdapter", "bindAsUnlocked " + lock.toString());

        holder.tvTitle.setText(R.string.state_unlock_help);
        holder.tvSubtitle.setText(R.string.lock_all_ok);
        // The ring's rotation encodes the state: 0 for unlocked, -180 for locked and -90 for
        // undefined. Each binder sets it, so the value from a recycled card is always overwritten.
        holder.pbState.setRotation(0);
        holder.tvTitle2.setVisibility(protectSite.getSecurity_level().equals("") ? View.GONE : View.VISIBLE);
        holder.protectButton.setVisibility(protectSite.getSecurity_level().equals("") && lock.isAdmin() ? View.GONE : View.VISIBLE);
        if (lock.isAutoDisarmed()) {
            if (protectSite.getSecurity_level().equals("disarmed")) {
                holder.tvTitle2.setText(R.string.protect_deactivated);
                holder.protectButton.setImageResource(R.drawable.ic_shield);
            }

        }

        // This tint is cleared with a null tint list at the start of each full bind, so only the
        // current state's button stays tinted.
        ImageViewCompat.setImageTintList(holder.btnUnlock, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.lockDefault1)));
        holder.tvTitle2.setVisibility(protectSite.getSecurity_level().equals("") ? View.GONE : View.VISIBLE);

        if (!protectSite.getSecurity_level().equals(""))
            holder.tvTitle2.setText(protectSite.getSecurity_level().equals("disarmed") ? R.string.protect_deactivated : R.string.protect_activated);
        if (!protectSite.getSecurity_level().equals(""))
            holder.protectButton.setImageResource(protectSite.getSecurity_level().equals("disarmed") || !lock.isAdmin() ? R.drawable.ic_shield : R.drawable.ic_shield_blue);
        holder.protectButton.setVisibility(protectSite.getSecurity_level().equals("") && lock.isAdmin() ? View.GONE : View.VISIBLE);

        bindActions(lock, holder);
    }

    /**
     * Mirrors bindAsUnlocked, but tints the lock button and rotates the ring to -180.
     */
    private void bindAsLocked(SiteDoor lock, final LockFullViewHolder holder) {
        Log.i("LocksAdapter", "bindAsLocked " + lock.toString());

        holder.tvTitle.setText(R.string.state_lock_help);
        holder.tvSubtitle.setText(R.string.lock_all_ok);
        holder.tvTitle2.setVisibility(protectSite.getSecurity_level().equals("") ? View.GONE : View.VISIBLE);
        holder.protectButton.setVisibility(protectSite.getSecurity_level().equals("") && lock.isAdmin() ? View.GONE : View.VISIBLE);
        if (lock.isAutoArmed()) {
            if (protectSite.getSecurity_level().equals("armed")) {
                holder.tvTitle2.setText(R.string.protect_activated);
                holder.protectButton.setImageResource(R.drawable.ic_shield_blue);
            }

        }
        holder.pbState.setRotation(-180);
        ImageViewCompat.setImageTintList(holder.btnLock, ColorStateList.valueOf(ContextCompat.getColor(context, R.color.lockDefault1)));
        holder.tvTitle2.setVisibility(protectSite.getSecurity_level().equals("") ? View.GONE : View.VISIBLE);

        if (!protectSite.getSecurity_level().equals(""))
            holder.tvTitle2.setText(protectSite.getSecurity_level().equals("disarmed") ? R.string.protect_deactivated : R.string.protect_activated);
        if (!protectSite.getSecurity_level().equals(""))
            holder.protectButton.setImageResource(protectSite.getSecurity_level().equals("disarmed") || !lock.isAdmin() ? R.drawable.ic_shield : R.drawable.ic_shield_blue);
        holder.protectButton.setVisibility(protectSite.getSecurity_level().equals("") && lock.isAdmin() ? View.GONE : View.VISIBLE);

        bindActions(lock, holder);
    }

    /**
     * Baseline state with an empty title. bindActions compares the subtitle against this exact
     * string to decide whether to append or replace its hint.
     */
    private void bindAsUndefined(SiteDoor lock, final LockFullViewHolder holder) {
        Log.i("LocksAdapter", "bindAsUndefined " + lock.toString());

        holder.tvTitle.setText("");
        holder.tvSubtitle.setText(R.string.lock_connected_state_undefined);
        holder.pbState.setRotation(-90);
        holder.tvTitle2.setVisibility(protectSite.getSecurity_level().equals("") ? View.GONE : View.VISIBLE);
        if (!protectSite.getSecurity_level().equals(""))
            holder.tvTitle2.setText(protectSite.getSecurity_level().equals("disarmed") ? R.string.protect_deactivated : R.string.protect_activated);
        if (!protectSite.getSecurity_level().equals(""))
            holder.protectButton.setImageResource(protectSite.getSecurity_level().equals("disarmed") || !lock.isAdmin() ? R.drawable.ic_shield : R.drawable.ic_shield_blue);
        holder.protectButton.setVisibility(protectSite.getSecurity_level().equals("") && lock.isAdmin() ? View.GONE : View.VISIBLE);

        bindActions(lock, holder);
    }

    /**
     * A single tap only shows a hint asking for a long press. A long press calls the listener with
     * the holder's current adapter position, which RecyclerView reports as NO_POSITION (-1) once
     * the holder is no longer bound.
     */
    private void bindActions(final SiteDoor lock, final LockFullViewHolder viewHolder) {
        viewHolder.btnLock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: with the subtitle equal to the undefined text U, a tap gives "U\n"
                // followed by the long-press hint. A second tap no longer matches U, so the
                // subtitle becomes the hint alone.
                final String text = viewHolder.tvSubtitle.getText().toString();

                if (text.equals(context.getString(R.string.lock_connected_state_undefined))) {
                    viewHolder.tvSubtitle.setText(text + "\n" + context.getString(R.string.lock_long_press_need));
                } else {
                    viewHolder.tvSubtitle.setText(R.string.lock_long_press_need);
                }
            }
        });
        viewHolder.btnLock.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mLocksListener.onLockSmartLock(lock, viewHolder.getAdapterPosition());
                // Returning true consumes the long press, so the click listener does not also fire
                // when the finger lifts.
                return true;
            }
        });


        // Unlike the lock button, a tap here always replaces the subtitle with the hint.
        viewHolder.btnUnlock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                viewHolder.tvSubtitle.setText(R.string.lock_long_press_need);

            }
        });
        viewHolder.btnUnlock.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                mLocksListener.onUnlockSmartLock(lock, viewHolder.getAdapterPosition());
                return true;
            }
        });
    }

    /**
     * For each incoming lock, copies the door state and actuator state onto every current item
     * with the same device id. Items with no match keep their values, and incoming locks with no
     * matching item are ignored. No notify call is made here.
     */
    public void refreshItems(List<SiteDoor> locks) {
        for (SiteDoor sL : locks) {
            for (SiteDoor lock : items) {
                if (lock.getDeviceId().equals(sL.getDeviceId())) {
                    lock.setDoorState(sL.getDoorState());
                    lock.setACTUATORSTATE(sL.getActuatorState());
                }
            }
        }
        setItems(items);
    }

    /**
     * Caches the views of the compact item_lock row.
     */
    public static class LockViewHolder extends RecyclerView.ViewHolder {
        public final TextView lockNameText;
        public final ConstraintLayout lockColorBackground;
        public final SwipeLayout swipeLayout;
        public final LinearLayout bottomWrapperRight;
        public final LinearLayout bottomWrapperLeft;
        public final TextView lockText;
        public final ImageView arrowUnlockImage;
        public final TextView unlockText;
        public final ImageView arrowLockImage;
        public final LinearLayout lockItemLayout;
        public final TextView timeShiftText;
        public final LinearLayout headerLockLayout;
        public final ImageView iconLock;
        public final ImageView iconBluetooth;
        public final ImageView iconSyncNeeded;
        public final ImageView iconMoreOptions;
        public final ImageView iconGateway;

        public LockViewHolder(@NonNull View itemView) {
            super(itemView);
            lockNameText = itemView.findViewById(R.id.lockNameText);
            lockColorBackground = itemView.findViewById(R.id.lockColorBackground);
            swipeLayout = itemView.findViewById(R.id.swipeLayout);
            bottomWrapperRight = itemView.findViewById(R.id.bottomWrapperRight);
            bottomWrapperLeft = itemView.findViewById(R.id.bottomWrapperLeft);
            lockText = itemView.findViewById(R.id.lockText);
            arrowUnlockImage = itemView.findViewById(R.id.arrowUnlockImage);
            unlockText = itemView.findViewById(R.id.unlockText);
            arrowLockImage = itemView.findViewById(R.id.arrowLockImage);
            lockItemLayout = itemView.findViewById(R.id.lockItemLayout);
            timeShiftText = itemView.findViewById(R.id.timeShiftText);
            headerLockLayout = itemView.findViewById(R.id.headerLockLayout);
            iconLock = itemView.findViewById(R.id.iconLock);
            iconBluetooth = itemView.findViewById(R.id.iconBluetooth);
            iconSyncNeeded = itemView.findViewById(R.id.iconSyncNeeded);
            iconMoreOptions = itemView.findViewById(R.id.iconMoreOptions);
            iconGateway = itemView.findViewById(R.id.iconGateway);
        }

    }

    /**
     * Caches the views of the item_lock_full card. Here iconMoreOptions is a Button, whereas in
     * the compact row it is an ImageView.
     */
    public static class LockFullViewHolder extends RecyclerView.ViewHolder {

        public final TextView tvTitle;
        public final TextView tvTitle2;
        public final TextView tvSubtitle;
        public final TextView stateTextView;
        public final CircleProgressBar pbState;
        public final ImageButton btnLock;
        public final ImageButton btnUnlock;
        public final Button iconMoreOptions;
        public final ImageView connectivityImageView;
        public final ImageView openDoorImageView;
        public final ImageView iconBattery;
        public final Button moreInfoBtn;
        public final LinearLayout lockUnlockLayout;
        public final ImageButton protectButton;

        public final FrameLayout workingForeground;
        public final ProgressBar workingProgressBar;

        public LockFullViewHolder(@NonNull View itemView) {
            super(itemView);
            tvTitle = itemView.findViewById(R.id.tv_title);
            tvTitle2 = itemView.findViewById(R.id.tv_title2);
            tvSubtitle = itemView.findViewById(R.id.tv_subtitle);
            moreInfoBtn = itemView.findViewById(R.id.btn_more_info);
            pbState = itemView.findViewById(R.id.pb_state);
            btnLock = itemView.findViewById(R.id.btn_lock);
            btnUnlock = itemView.findViewById(R.id.btn_unlock);
            iconMoreOptions = itemView.findViewById(R.id.moreOptionsButton);
            connectivityImageView = itemView.findViewById(R.id.iv_connectivity);
            openDoorImageView = itemView.findViewById(R.id.iv_type);
            lockUnlockLayout = itemView.findViewById(R.id.lock_unlock_layout);
            iconBattery = itemView.findViewById(R.id.iconBattery);
            stateTextView = itemView.findViewById(R.id.tv_state);

            workingProgressBar = itemView.findViewById(R.id.pb_working);
            workingForeground = itemView.findViewById(R.id.fr_foreground);
            protectButton = itemView.findViewById(R.id.protectButton);
        }
    }

    /**
     * Payload codes for partial updates of the full card. NONE hides the working overlay. OPENING,
     * SYNC and CONNECTING show the overlay with a label, CLOSING does too, and BLUETOOTH rebinds
     * only the connectivity views.
     */
    public static interface Payload {
        int NONE = 0;
        int OPENING = 1;
        int CLOSING = 2;
        int SYNC = 3;
        int CONNECTING = 4;
        int BLUETOOTH = 8;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        /**
         * Here we will receive all the events notification, if any
         */
        if (holder instanceof LockFullViewHolder) {
            try {
                // Only the first payload is read; any others in the list are ignored.
                if (payloads.size() > 0) {
                    Object payload = payloads.get(0);
                    if (payload instanceof Integer) {
                        final LockFullViewHolder holder2 = (LockFullViewHolder) holder;
                        // For an Integer payload, parsing its text gives back the same int. Codes
                        // not listed in Payload match no case and leave the card unchanged.
                        int state = Integer.parseInt(payload.toString());
                        switch (state) {
                            case Payload.NONE: {
                                holder2.workingForeground.setVisibility(View.GONE);
                                holder2.workingProgressBar.setVisibility(View.GONE);
                                holder2.stateTextView.setVisibility(View.GONE);
                                break;
                            }

                            case Payload.OPENING: {
                                holder2.workingForeground.setVisibility(View.VISIBLE);
                                holder2.workingProgressBar.setVisibility(View.VISIBLE);
                                holder2.stateTextView.setVisibility(View.VISIBLE);
                                holder2.stateTextView.setText(R.string.unlocking_progress_c);
                                break;
                            }

                            case Payload.CLOSING: {
                                holder2.workingForeground.setVisibility(View.VISIBLE);
                                holder2.workingProgressBar.setVisibility(View.VISIBLE);
                                holder2.stateTextView.setVisibility(View.VISIBLE);
                                holder2.stateTextView.setText(R.string.locking_progress_c);
                                break;
                            }

                            case Payload.SYNC: {
                                holder2.workingForeground.setVisibility(View.VISIBLE);
                                holder2.workingProgressBar.setVisibility(View.VISIBLE);
                                holder2.stateTextView.setVisibility(View.VISIBLE);
                                holder2.stateTextView.setText(R.string.synchronizing_bold);
                                break;
                            }

                            case Payload.CONNECTING: {
                                holder2.workingForeground.setVisibility(View.VISIBLE);
                                holder2.workingProgressBar.setVisibility(View.VISIBLE);
                                holder2.stateTextView.setVisibility(View.VISIBLE);
                                holder2.stateTextView.setText("Connecting");
                                break;
                            }

                            case Payload.BLUETOOTH: {
                                // Reads the door at the bound position so that the Bluetooth or
                                // gateway icons follow the latest bluetoothEnable value and link
                                // state.
                                final SiteDoor lock1 = ((SiteDoor) getItems().get(position));
                                bindConnectivity(lock1, holder2);
                                break;
                            }
                        }

                    }
                    // Returns after any non-empty payload list on a full card, even when the
                    // payload is not an Integer. In that case the card is neither changed nor
                    // fully rebound.
                    return;
                }
            } catch (Exception e) {
                // After an exception, control falls through to the super call, which performs a
                // full rebind of the row.
                e.printStackTrace();
            }

        }
        // Reached for compact rows, for an empty payload list and after an exception.
        // RecyclerView's default implementation delegates to the two-argument onBindViewHolder,
        // which does a full bind.
        super.onBindViewHolder(holder, position, payloads);
    }


    /**
     * Uses the SwipeLayout id, set to the position during binding, as an index. An id beyond the
     * list, such as 4 with 3 items, returns false instead of throwing.
     */
    private boolean canLockUnlock(SwipeLayout swipeLayout) {
        if (swipeLayout.getId() < getItems().size()) {
            final SiteDoor lock = getItems().get(swipeLayout.getId());
            return lock.isConnected(SomfyApp.isAccessGateway(lock.getDeviceSiteId()));
        } else {
            return false;
        }
    }

    /**
     * ========================================================
     * == Swipe Listener ======================================
     * ========================================================
     */
    @Override
    public void onStartClose(SwipeLayout swipeLayout) {
    }

    @Override
    public void onClose(SwipeLayout swipeLayout) {
        // Reopening a row is allowed again only after this reset of both flags.
        isSwiping = false;
        isSwiped = false;
    }

    @Override
    public void onUpdate(SwipeLayout swipeLayout, int i, int i1) {
    }

    @Override
    public void onStartOpen(SwipeLayout swipeLayout) {
        // Snaps the row shut without animation when its door is disconnected or an action was
        // already handled. isSwiping is still set to true and stays true until onClose.
        if (!canLockUnlock(swipeLayout) || isSwiped) {
            swipeLayout.close(false);
        }
        isSwiping = true;
    }

    @Override
    public void onOpen(SwipeLayout swipeLayout) {
        // The position comes from the id written in bindViewHolder, not from the holder.
        final int position = swipeLayout.getId();

        if (position < getItems().size()) {
            final SiteDoor lock = getItems().get(swipeLayout.getId());

            // A disconnected door returns here without setting isSwiped and without closing the
            // row.
            if (!canLockUnlock(swipeLayout)) {
                return;
            }

            Log.i("LOCKCELL", "onOpen " + swipeLayout.getDragEdge().toString() + " lock: " + lock.toString() + " position: " + position);
            // A connected, not-connecting door dispatches once per open: the Left edge unlocks and
            // any other edge locks. A connecting door dispatches nothing, but the row still closes
            // below.
            if (!isSwiped && lock.isConnected(SomfyApp.isAccessGateway(lock.getDeviceSiteId())) && !lock.isConnecting()) {
                if (swipeLayout.getDragEdge() == SwipeLayout.DragEdge.Left) {
                    mLocksListener.onUnlockSmartLock(lock, position);
                } else {
                    mLocksListener.onLockSmartLock(lock, position);
                }
            }

            // Marks the action as handled before the animated close. onClose then clears the flag
            // so the next swipe can act.
            isSwiped = true;
            swipeLayout.close(true);
        }
    }

    @Override
    public void onHandRelease(SwipeLayout swipeLayout, float v, float v1) {

    }

    /**
     * Stores the given list reference without copying and without notifying the RecyclerView.
     */
    public void setItems(List<SiteDoor> items) {
        this.items = items;
    }

    public List<SiteDoor> getItems() {
        return items;
    }

    /**
     * Callbacks the fragment implements. The position arguments come from the bind-time position,
     * the SwipeLayout id or the holder's adapter position, depending on the caller.
     */
    public interface LockAdapterListener {
        void onSyncNeededLock(SiteDoor mLock, int position);

        void onLockOptionsClicked(SiteDoor mLock);

        void onLockClicked(SiteDoor mLock);

        void onLockSmartLock(SiteDoor mLock, int position);

        void onUnlockSmartLock(SiteDoor mLock, int position);
    }

    /**
     * Only changes the flag. The icons update at the next full bind or BLUETOOTH payload.
     */
    public void setBluetoothEnable(boolean b) {
        bluetoothEnable = b;
    }
}
