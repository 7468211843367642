/*
 * Shows lock log entries in a RecyclerView, with a footer row that offers either a load-more
 * button or a progress bar. The list holds ActuatorLog objects followed by a null entry that marks
 * the footer; getItemViewType maps that null to the footer layout. onBindViewHolder picks an icon,
 * tint and message from each log's state code. addItems inserts new pages ahead of the footer, a
 * tap on the footer is forwarded to the registered OnLoadMoreListener, and noMoreItems drops the
 * footer. showOnlyLogs regroups the loaded logs by category using a filter array from the filter
 * screen.
 */
package com.welvalor.somfy.view.locks.lockoption.history;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvalor.somfy.R;
import com.welvalor.somfy.entities.ActuatorLog;
import com.welvalor.somfy.utils.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{

    /**
     * View type codes returned by getItemViewType and checked in onCreateViewHolder: a log row
     * uses 0 and the null footer uses 1.
     */
    private final int VIEW_TYPE_ITEM = 0;
    private final int VIEW_TYPE_LOADING = 1;

    /**
     * Shared by every method; once filled, its last element is the null footer, so real logs sit
     * at indexes 0 to size-2.
     */
    List<ActuatorLog> items = new ArrayList<>();

    private Context context;
    private LayoutInflater inflater;

    private OnLoadMoreListener mOnLoadMoreListener;

    /**
     * When true, the footer shows the progress bar instead of the button; loadMore sets it and
     * addItems clears it.
     */
    private boolean isLoading = false;

    public HistoryAdapter(Context context, LayoutInflater inflater) {
        this.inflater = inflater;
        this.context = context;
    }

    // listener triggered by the load more button of the footer
    public void setOnLoadMoreListener(OnLoadMoreListener mOnLoadMoreListener) {
        this.mOnLoadMoreListener = mOnLoadMoreListener;
    }

    @Override
    public int getItemViewType(int position) {
        // a null element stands for the loading footer
        return items.get(position) == null ? VIEW_TYPE_LOADING : VIEW_TYPE_ITEM;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        if (viewType == VIEW_TYPE_ITEM) {
            view = inflater.inflate(R.layout.item_history, parent, false);
            return new LogLockViewHolder(view);
        } else if (viewType == VIEW_TYPE_LOADING) {
            view = inflater.inflate(R.layout.layout_loading_item, parent, false);
            return new LoadingViewHolder(view);
        }
        // Only reached for a view type other than 0 or 1, which getItemViewType never returns.
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof LogLockViewHolder) {
            LogLockViewHolder logHolder = (LogLockViewHolder)holder;
            // bind log
            ActuatorLog log = items.get(position);

            logHolder.logNameText.setText(log.getUserName());
            logHolder.hourLogText.setText(log.getDay());
            // subSequence(0, 5) keeps the first five characters, so a value such as "14:32:07"
            // becomes "14:32"; the hour string must have at least five characters or this throws
            // StringIndexOutOfBoundsException.
            logHolder.dayLogText.setText(log.getHour().subSequence(0, 5));

            // The chain compares the state code against ActuatorLog constants in order, and the
            // first match chooses icon, tint and message. A code matching none of them falls to
            // the error branch. getState() must not be null, since intValue() is called on it.
            if (log.getState().intValue() == ActuatorLog.LOG_STATE_LOCKED){
                logHolder.lockIcon.setImageResource(R.drawable.ic_locked);
                logHolder.lockIcon.setColorFilter(ContextCompat.getColor(context, R.color.redLock));
                logHolder.locksState.setText(context.getString(R.string.locking_success));
            } else if (log.getState().intValue() == ActuatorLog.LOG_STATE_UNLOCKED){
                logHolder.lockIcon.setImageResource(R.drawable.ic_unlocked);
                logHolder.lockIcon.setColorFilter(ContextCompat.getColor(context, R.color.green));
                logHolder.locksState.setText(context.getString(R.string.unlocking_success));
            } else if (log.getState().intValue() == ActuatorLog.LOG_STATE_SYNC || log.getState().intValue() == ActuatorLog.LOG_STATE_SYNC2){
                logHolder.lockIcon.setImageResource(R.drawable.ic_sync_black_24dp);
                logHolder.lockIcon.setColorFilter(ContextCompat.getColor(context, R.color.tealBlue));
                logHolder.locksState.setText(context.getString(R.string.alert_lock_updated));
            } else if (log.getState().intValue() == ActuatorLog.LOG_STATE_MANUAL){
                logHolder.lockIcon.setImageResource(R.drawable.ic_locked);
                logHolder.lockIcon.setColorFilter(ContextCompat.getColor(context, R.color.stateGrey));
                logHolder.locksState.setText(context.getString(R.string.lock_state_manually));
            } else if (log.getState().intValue() == ActuatorLog.LOG_STATE_SECURITY_DOOR_OPEN){
                logHolder.lockIcon.setImageResource(R.drawable.ic_door_open);
                logHolder.lockIcon.setColorFilter(ContextCompat.getColor(context, R.color.tealBlue));
                logHolder.locksState.setText(context.getString(R.string.open_door));
            } else if (log.getState().intValue() == ActuatorLog.LOG_STATE_SECURITY_LOCK_PICKING){
                logHolder.lockIcon.setImageResource(R.mipmap.break_in_attempt_detection);
                logHolder.lockIcon.setColorFilter(ContextCompat.getColor(context, R.color.tealBlue));
                logHolder.locksState.setText(context.getString(R.string.attempted_break_in));
            } else if (log.getState().intValue() == ActuatorLog.LOG_STATE_SECURITY_BREAK_IN){
                logHolder.lockIcon.setImageResource(R.mipmap.motion_detection);
                logHolder.lockIcon.setColorFilter(ContextCompat.getColor(context, R.color.tealBlue));
                logHolder.locksState.setText(context.getString(R.string.intrusion));
            } else if (log.getState().intValue() == ActuatorLog.LOG_STATE_ADD_TAG){
                logHolder.lockIcon.setImageResource(R.drawable.ic_add_keyring);
                logHolder.lockIcon.setColorFilter(ContextCompat.getColor(context, R.color.tealBlue));
                logHolder.locksState.setText(context.getString(R.string.tag_added));
            }
            // Errors
            else {
                // All unmatched codes share the key icon tinted black; only the two known error
                // codes get specific messages, and every other code shows the unknown-state text.
                logHolder.lockIcon.setImageResource(R.drawable.ic_key_keyring);
                logHolder.lockIcon.setColorFilter(ContextCompat.getColor(context, R.color.black));
                if (log.getState().intValue() == ActuatorLog.LOG_STATE_SEQUENCEMISMATCH)
                    logHolder.locksState.setText(context.getString(R.string.lock_state_error8002));
                else if (log.getState().intValue() == ActuatorLog.LOG_STATE_TIMESHIFT_OUT)
                    logHolder.locksState.setText(context.getString(R.string.lock_state_error8003));
                else
                    logHolder.locksState.setText(context.getString(R.string.lock_state_unknow));
            }
        } else if (holder instanceof LoadingViewHolder) {
            // bind footer
            LoadingViewHolder loadingHolder = (LoadingViewHolder)holder;
            // The adapter itself handles the click, which reaches onClick below.
            loadingHolder.loadMoreButton.setOnClickListener(this);

            // Toggles between spinner and button so exactly one of them is visible.
            if (isLoading){
                loadingHolder.progressBar.setVisibility(View.VISIBLE);
                loadingHolder.loadMoreButton.setVisibility(View.GONE);
            } else {
                loadingHolder.progressBar.setVisibility(View.GONE);
                loadingHolder.loadMoreButton.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // Counts the footer entry as well, so a page of 20 logs plus its footer gives 21.
        return items == null ? 0 : items.size();
    }

    /**
     * Called only for the first page: appends the logs and then the null footer, so the footer
     * ends up last.
     */
    private void setItems(List<ActuatorLog> items) {
        this.items.addAll(items);
        this.items.add(null);
        notifyItemInserted(this.items.size() - 1);
    }

    /**
     * Adds the items before the footer; null or empty lists are ignored.
     * @param items
     */
    public void addItems(List<ActuatorLog> items) {
        // reset loading var
        isLoading = false;
        if (items != null && items.size() > 0) {
            // An empty list has no footer yet, so the first page goes through setItems. Later
            // pages are inserted at size-1, just before the footer. For example, with 10 logs plus
            // footer (size 11), a new page is inserted from index 10 and the footer moves to the
            // end.
            if (this.items.size() == 0){
                this.setItems(items);
            } else {
                this.items.addAll(this.items.size()-1, items);
            }
            // Full refresh after either path, which also rebinds the footer whose state changed
            // when isLoading was reset.
            notifyDataSetChanged();
        }
    }

    /**
     * Switch to loading state and clear the list
     */
    public void loadMore(){
        // After this call the list is empty, so the next addItems resets the flag and, finding no
        // footer, rebuilds one through setItems.
        isLoading = true;
        clearItems();
        notifyItemChanged(this.items.size()-1);
    }

    /**
     * Remove element at the end of the list
     */
    public void noMoreItems(){
        // Removes the last element, which is the footer when the list was built through addItems,
        // so the load-more row disappears; on an empty list nothing happens.
        if (this.items.size() > 0){
            this.items.remove(this.items.size() - 1);
            // After the removal, size() equals the old footer index, which is the position
            // reported as removed.
            notifyItemRemoved(this.items.size());
        }
    }

    public void clearItems() {
        // Removes the footer too, so the next addItems starts over through setItems.
        items.clear();
        notifyDataSetChanged();
    }

    // holder for object items
    static class LogLockViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.lockIcon) ImageView lockIcon;
        @BindView(R.id.logNameText) TextView logNameText;
        @BindView(R.id.locksState) TextView locksState;
        @BindView(R.id.hourLogText) TextView hourLogText;
        @BindView(R.id.dayLogText) TextView dayLogText;

        public LogLockViewHolder(View view) {
            super(view);
            // ButterKnife.bind fills the @BindView fields through the matching binding class; a
            // layout missing one of the ids throws here.
            ButterKnife.bind(this, view);
        }
    }

    // loading holder
    static class LoadingViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.progressBar1) ProgressBar progressBar;
        @BindView(R.id.loadMoreButton) TextView loadMoreButton;

        public LoadingViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public void onClick(View v) {
        // trigger the action on Load more button
        if (mOnLoadMoreListener!=null) {
            // Taps are ignored when no listener was set.
            mOnLoadMoreListener.onLoadMore();
        }
    }


    /**
     * types is read by slot: 0 for access (locked, unlocked, manual), 1 for equipment (sync) and 2
     * for security; a value of 7 hides that group. The array needs at least three elements.
     */
    public void showOnlyLogs(int[] types){
        ArrayList<ActuatorLog> locksLogs = new ArrayList<>();
        ArrayList<ActuatorLog> syncLogs = new ArrayList<>();
        ArrayList<ActuatorLog> security = new ArrayList<>();

        // Each log is checked against three disjoint groups; states in none of them, such as added
        // tags and error codes, are left out of the rebuilt list.
        for (ActuatorLog log : items){
            // The footer entry is null and belongs to no group.
            if (log == null) continue;
            // Order by access
            if (log.getState()==ActuatorLog.LOG_STATE_LOCKED ||
                    log.getState()==ActuatorLog.LOG_STATE_UNLOCKED ||
                    log.getState()==ActuatorLog.LOG_STATE_MANUAL){
                locksLogs.add(log);
            }
            // Order by security
            if ( log.getState()==ActuatorLog.LOG_STATE_SECURITY_BREAK_IN
                    || log.getState()==ActuatorLog.LOG_STATE_SECURITY_LOCK_PICKING
                    || log.getState()==ActuatorLog.LOG_STATE_SECURITY_DOOR_OPEN){
                security.add(log);
            }
            // Order by equipment
            if ( log.getState()==ActuatorLog.LOG_STATE_SYNC || log.getState()==ActuatorLog.LOG_STATE_SYNC2){
                syncLogs.add(log);
            }
        }

        // Clearing empties the list and its footer, then each addItems call appends one group, the
        // first non-empty one recreating the footer. The result orders access logs first, then
        // equipment, then security. For example, types {0, 7, 2} keeps lock and security logs and
        // drops sync logs. If every kept group is empty, no footer is added.
        clearItems();
        if (types[0] != 7){ addItems(locksLogs); }
        if (types[1] != 7){ addItems(syncLogs); }
        if (types[2] != 7){ addItems(security); }
    }

    private boolean hideAccess =  false;
    private boolean hideEquipment =  false;
    private boolean hideSecurity =  false;



}
