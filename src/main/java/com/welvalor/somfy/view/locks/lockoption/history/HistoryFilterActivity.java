/*
 * Lets the user toggle which log categories the history shows, passing the choice in and out as an
 * int array. start() sends the current filters as an extra, and settingView reads them and shows a
 * chevron for each selected group. Each tap toggles a chevron and writes its group code or 7 into
 * the array. finish() returns the array with RESULT_OK. Slot 0 is access, 1 equipment and 2
 * security, the order HistoryAdapter.showOnlyLogs reads.
 */
package com.welvalor.somfy.view.locks.lockoption.history;

import android.content.Intent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.welvalor.somfy.R;
import com.welvalor.somfy.utils.StartActivityInterface;
import com.welvalor.somfy.view.BaseActivity;

public class HistoryFilterActivity extends BaseActivity {

    @BindView(R.id.toolbar) Toolbar toolbar;

    @BindView(R.id.accessChevron) ImageView accessChevron;
    @BindView(R.id.securityChevron) ImageView securityChevron;
    @BindView(R.id.equipmentChevron) ImageView equipmentChevron;

    /**
     * Replaced in settingView by the array from the intent; the select handlers write indexes 0 to
     * 2, so the incoming array must have at least three elements.
     */
    public int[] filters = new int[]{};

    private int[] allFilters = new int[]{R.string.access, R.string.equipment, R.string.security};

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_by_filter;
    }

    @Override
    public void settingView() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        getSupportActionBar().setTitle(R.string.order_by);

        //Init filters
        filters = getIntent().getIntArrayExtra(EXTRA_FILTER);
        // The extra must have been supplied through start(); codes 0, 1 and 2 show the matching
        // chevron, while 7 or any other value matches no case and leaves every chevron unchanged.
        for (int i = 0; i < filters.length ; i++) {
            int filter = filters[i];
            switch (filter) {
                case 0:
                    accessChevron.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    equipmentChevron.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    securityChevron.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    // Start Activity
    private static final String EXTRA_FILTER = "KEY_FILTER";
    /**
     * The request code is passed through so the caller can match the returned filters in its
     * activity-result handling.
     */
    public static void start(StartActivityInterface activityStarter, int[] filters, Integer requestCode) {
        Intent intent = new Intent(activityStarter.getContextSimple(), HistoryFilterActivity.class);
        intent.putExtra(EXTRA_FILTER, filters);
        activityStarter.startActivityForResultSimple(intent, requestCode);
    }

    @Override
    public void finish() {
        // Any exit that calls finish, including the menu action, returns the current array with
        // RESULT_OK, so the caller always receives the latest toggles.
        Intent intent = new Intent();
        intent.putExtra(EXTRA_FILTER, filters);

        setResult(RESULT_OK, intent);
        super.finish();
    }


    public void onSelectAccess(View view) {
        // Toggles visibility, then derives the slot from the new state: a hidden chevron stores 7
        // (group off) and a visible one stores 0.
        this.accessChevron.setVisibility(this.accessChevron.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        filters[0] = this.accessChevron.getVisibility() == View.GONE ? 7 : 0;
    }

    public void onSelectEquipment(View view) {
        this.equipmentChevron.setVisibility(this.equipmentChevron.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        filters[1] = this.equipmentChevron.getVisibility() == View.GONE ? 7 : 1;
    }

    public void onSelectSecurity(View view) {
        this.securityChevron.setVisibility(this.securityChevron.getVisibility() == View.GONE ? View.VISIBLE : View.GONE);
        filters[2] = this.securityChevron.getVisibility() == View.GONE ? 7 : 2;
    }

    private MenuItem menuItem;
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds a single always-visible OK action with id 0.
        menuItem = menu.add(Menu.NONE, 0, Menu.NONE, R.string.button_ok);
        menuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any selected item, the home arrow included, closes the screen and returns the filters.
        finish();
        return super.onOptionsItemSelected(item);
    }
}
