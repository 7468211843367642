/*
 * Shows a short list of maintenance actions for one lock (sync, reset and, optionally, delete) and
 * hands each choice to the presenter. start packs the lock and a delete-row flag into the launch
 * intent, and onCreate reads them back. settingView builds the rows, and the click handler maps
 * row positions to presenter calls, asking for confirmation before reset or delete. The presenter
 * reports back through the view callbacks, which fill in default messages. A successful reset or
 * delete then returns RESULT_OK to the caller and closes; a sync result, or any failure, is shown
 * as an alert. The isLoading flag, set through isLoadingEnabled, stops a new sync from starting
 * while loading is shown.
 */
package com.welvalor.somfy.view.locks.lockoption.advancedsettings;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.entities.Equipment;
import com.welvalor.somfy.mvp.BaseMVPActivity;
import com.welvalor.somfy.utils.StartActivityInterface;
import com.welvalor.somfy.view.locks.LockDataView;

import java.util.Arrays;
import java.util.List;

public class AdvancedOptionsLockActivity extends BaseMVPActivity<AdvancedOptionsLockView, AdvancedOptionsLockPresenter> implements AdvancedOptionsLockView {

    private static final String KEY_LOCK = "KEY_LOCK";
    private static final String SHOW_DELETE_BUTTON = "SHOW_DELETE_BUTTON";
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    AdvancedOptionsLockComponent component;
    @BindView(R.id.listview)
    ListView listview;
    AdvancedOptionsAdapter adapter;
    @BindView(R.id.loadingView)
    ProgressBar loadingView;
    @BindView(R.id.actionLayoutSync)
    RelativeLayout actionLayoutSync;
    @BindView(R.id.loadingSyncViewOverlay)
    ProgressBar loadingSyncViewOverlay;
    boolean isLoading = false;
    private LockDataView lock;
    boolean showDeleteButton = true;

    /**
     * The caller gets the outcome through requestCode. On success the result intent carries a
     * "message" extra, and after a delete it also carries "close".
     */
    public static void start (StartActivityInterface startActivityInterface, LockDataView lock, boolean showDeleteButton, int requestCode) {
        Intent intent = new Intent(startActivityInterface.getContextSimple(), AdvancedOptionsLockActivity.class);

        intent.putExtra(KEY_LOCK, lock);
        intent.putExtra(SHOW_DELETE_BUTTON, showDeleteButton);

        startActivityInterface.startActivityForResultSimple(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        Intent intent = getIntent();
        // The extras are read before the base onCreate runs, so lock and showDeleteButton are set
        // before anything in that call can use them. Only noAutoLearning checks lock for null.
        lock = intent.getParcelableExtra(KEY_LOCK);
        showDeleteButton = intent.getBooleanExtra(SHOW_DELETE_BUTTON, true);

        super.onCreate(savedInstanceState);
    }

    @Override
    public AdvancedOptionsLockPresenter createPresenter() {
        // Reads component, so initializeDependencyInjector must have run before the presenter is
        // created.
        return component.presenter();
    }

    @Override
    protected void initializeDependencyInjector() {
        component = DaggerAdvancedOptionsLockComponent.builder()
                .applicationComponent(SomfyApp.getApplicationComponent())
                .build();
    }

    /**
     * Does nothing while loading is flagged, so repeated taps during a running operation don't
     * start a second sync.
     */
    public void syncro () {
        if (!isLoading) {

            if (lock.isSyncReaderNeeded()) {
                presenter.doSync(lock);
            } else {
                presenter.doSync(lock);
            }

        }

    }

    @Override
    public void settingView() {

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Bluetooth is initialised before the rows are built. The first row's enabled state
        // depends on lock.isConnectedBLE().
        presenter.initBluetooth();

        List<AdvancedOption> items;

        if (showDeleteButton) {
            // Rows keep a fixed order: 0 sync, 1 reset, 2 delete. The click switch below relies on
            // this order. Sync is enabled only when the lock is connected over BLE; reset and
            // delete are always enabled. Each description gets a trailing newline.
            items = Arrays.asList(new AdvancedOption(getString(R.string.advanced_option_title_0), getString(R.string.advanced_option_description_0) + "\n", R.drawable.ic_sync_needed, lock.isConnectedBLE()),
                    new AdvancedOption(getString(R.string.advanced_option_title_1), getString(R.string.advanced_option_description_1) + "\n", R.drawable.ic_reset, true),
                    new AdvancedOption(getString(R.string.advanced_option_title_2), getString(R.string.advanced_option_description_2) + "\n", R.drawable.ic_delete, true));
        } else {
            // Without the delete row the list has two entries, so position 2 never reaches the
            // click handler.
            items = Arrays.asList(new AdvancedOption(getString(R.string.advanced_option_title_0), getString(R.string.advanced_option_description_0) + "\n", R.drawable.ic_sync_needed, lock.isConnectedBLE()),
                    new AdvancedOption(getString(R.string.advanced_option_title_1), getString(R.string.advanced_option_description_1) + "\n", R.drawable.ic_reset, true));
        }

        adapter = new AdvancedOptionsAdapter(items);

        listview.setAdapter(adapter);
        // Only the sync row checks its enable flag here. A disabled sync row (lock not connected)
        // still receives the click but does nothing.
        listview.setOnItemClickListener((adapterView, view, position, l) -> {
            switch (position) {
                case 0:
                    if (adapter.getItem(position).enable) {
                        syncro();
                    }
                    break;
                case 1:

                    new AlertDialog.Builder(this)
                            .setMessage(getString(R.string.advanced_options_reset_advise))
                            .setTitle(getString(R.string.advanced_option_title_1))
                            .setPositiveButton(getString(R.string.button_yes), (dialog, which) -> {
                                // A reset needs the lock's id, serial, name, group and timezone. A
                                // delete needs only the id.
                                presenter.doReset(lock.getLockId(),
                                        lock.getSerial(),
                                        lock.getName(),
                                        lock.getGroupName(),
                                        lock.getTimezone());
                                dialog.dismiss();
                            })
                            .setNegativeButton(getString(R.string.button_no), null)
                            .create().show();

                    break;
                case 2:

                    new AlertDialog.Builder(this)
                            .setMessage(getString(R.string.advanced_options_delete_lock))
                            .setTitle(getString(R.string.advanced_option_title_2))
                            .setPositiveButton(getString(R.string.button_yes), (dialog, which) -> {
                                presenter.doDelete(lock.getLockId());
                                dialog.dismiss();
                            })
                            .setNegativeButton(getString(R.string.button_no), null)
                            .create().show();
                    break;
            }
        });

    }

    @Override
    public void showAlert(String title, String message) {
        super.showAlert(this, title, message);
    }

    @Override
    public void isLoadingEnabled(boolean bool) {
        this.isLoading = bool;
        loadingView.setVisibility(bool ? View.VISIBLE : View.GONE);
        if (!bool) actionLayoutSync.setVisibility(View.GONE);
    }

    @Override
    public void syncStarted() {
        // Hidden again by lockSynchronized or by isLoadingEnabled(false).
        actionLayoutSync.setVisibility(View.VISIBLE);
    }

    /**
     * On success it returns RESULT_OK with the extras and closes the screen. On failure it stays
     * open and shows an error alert. The callbacks always pass a non-null message, so failures
     * always show an alert.
     */
    private void finishAction (String message, boolean result, boolean delete) {
        if (result) {
            Intent intent = new Intent();
            if (message != null) {
                intent.putExtra("message", message);
            }
            if (delete) {
                intent.putExtra("close", true);
            }
            setResult(Activity.RESULT_OK, intent);
            finish();
        } else if (message != null) {
            showAlert(getString(R.string.error), message);
        }
    }

    @Override
    public void lockDeleted(String message, boolean result) {
        // A missing message is replaced by a default chosen by result. For example, null with
        // result false becomes the lock_delete_error string.
        if (message == null) {
            message = getString(result ?
                    R.string.lock_delete_success : R.string.lock_delete_error);
        }
        finishAction(message, result, true);
    }

    @Override
    public void lockReseted(String message, boolean result) {
        if (message == null) {
            message = getString(result ?
                    R.string.lock_reset_success : R.string.lock_reset_error);
        }
        finishAction(message, result, false);
    }

    @Override
    public void lockSynchronized(String message, boolean result) {
        if (message == null) {
            message = getString(result ?
                    R.string.lock_sync_success : R.string.lock_sync_error);
        }
        String title = result ? getString(R.string.success) : getString(R.string.error);
        showAlert(title, message);
        actionLayoutSync.setVisibility(View.GONE);
    }

    @Override
    public void resetRequired() {
        // An LOCKV2 lock gets the delete-required text, and any other type gets the init-required
        // text. The lock's name is formatted into the chosen text.
        showAlert(this, getString(R.string.advanced_option_title_1), String.format(getString(
                lock.getType() == Equipment.EquipmentType.LOCKV2 ?
                        R.string.alert_lock_delete_required_needed : R.string.alert_lock_init_required_needed
        ) ,lock.getName()));
    }

    @Override
    public void noAutoLearning() {
        if (lock != null) {
            showAlert(this, getString(R.string.advanced_option_title_1), String.format(getString(
                    R.string.alert_lock_auto_learned_needed)
                    ,lock.getName()));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_advanced_options_lock;
    }

    private class AdvancedOptionsAdapter extends BaseAdapter {

        final List<AdvancedOption> items;

        public AdvancedOptionsAdapter(List<AdvancedOption> list) {
            items = list;
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public AdvancedOption getItem(int i) {
            return items.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The id is simply the position, which matches the fixed row order.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {

            ViewHolder holder;
            AdvancedOption item = items.get(i);

            // A recycled row already carries its ViewHolder as tag, so the views are not looked up
            // again.
            if (view != null) {
                holder = (ViewHolder) view.getTag();

            } else {

                LayoutInflater inflater = AdvancedOptionsLockActivity.this.getLayoutInflater();
                view = inflater.inflate(R.layout.item_advanced_option, viewGroup, false);
                holder = new ViewHolder(view);

                view.setTag(holder);
            }
            // Every property is set on each call, because a recycled view still holds the previous
            // row's state. A disabled row is drawn at 30% opacity (0.3) and made non-clickable.
            holder.optionLayout.setAlpha(item.enable ? 1f : 0.3f);
            holder.optionLayout.setEnabled(item.enable);
            holder.optionLayout.setClickable(item.enable);
            holder.titleOptionText.setText(item.title);
            holder.helpOptionText.setText(item.subtitle);
            holder.optionIcon.setImageResource(item.iconResource);

            return view;
        }
    }

    /**
     * Its four fields are filled by the ButterKnife bind call in the constructor and must be set
     * before getView uses them.
     */
    static class ViewHolder {

        @BindView(R.id.titleOptionText)
        TextView titleOptionText;
        @BindView(R.id.helpOptionText)
        TextView helpOptionText;
        @BindView(R.id.optionIcon)
        ImageView optionIcon;
        @BindView(R.id.optionLayout)
        ConstraintLayout optionLayout;

        public ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    /**
     * Holds the display data for one row. The enable flag controls both the row's look and whether
     * the sync click acts.
     */
    private class AdvancedOption {
        String title;
        String subtitle;
        int iconResource;
        boolean enable;

        public AdvancedOption(String title, String subtitle, int iconResource, boolean enable) {
            this.title = title;
            this.subtitle = subtitle;
            this.iconResource = iconResource;
            this.enable = enable;
        }
    }
}
