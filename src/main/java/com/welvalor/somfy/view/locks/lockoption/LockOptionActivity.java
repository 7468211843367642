/*
 * Screen for one lock, received as a Parcelable extra under EXTRA_LOCK, that shows the lock's name
 * and a status icon above a tabbed ViewPager with keyring and history pages. A toolbar button,
 * shown after moving onto the history tab, opens a date picker and passes the chosen yyyy-MM-dd
 * date to the registered SelectedBundle listener. Advanced-option and reader screens are started
 * for a result; their results update the stored lock and the lockEdited and readerUpdate flags,
 * and finish returns RESULT_OK when either flag is set. Page changes are held back while the
 * settings page reports unsaved changes through setDirtyLock.
 */
package com.welvalor.somfy.view.locks.lockoption;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.welvalor.somfy.R;
import com.welvalor.somfy.utils.Log;
import com.welvalor.somfy.utils.StartActivityInterface;
import com.welvalor.somfy.view.BaseActivity;
import com.welvalor.somfy.view.keyrings.KeyringDataView;
import com.welvalor.somfy.view.keyrings.KeyringsFragment;
import com.welvalor.somfy.view.locks.LockDataView;
import com.welvalor.somfy.view.locks.lockoption.advancedsettings.AdvancedOptionsLockActivity;
import com.welvalor.somfy.view.locks.lockoption.history.HistoryFragment;
import com.welvalor.somfy.view.locks.lockoption.settings.LockSettingsFragment;
import com.welvalor.somfy.view.locks.lockoption.settings.LockSettingsFragmentBuilder;
import com.welvalor.somfy.view.readers.AddReaderActivity;
import com.welvalor.somfy.view.readers.detailreader.ReaderActivity;

import java.util.TimeZone;

public class LockOptionActivity extends BaseActivity  implements KeyringsFragment.KeyringsSelectedListener,
        LockSettingsFragment.OnLockSettingListener, ViewPager.OnPageChangeListener, DatePickerDialog.OnDateSetListener {


    /**
     * Registers the single listener for picked dates; onPageSelected and onDateSet call it without
     * a null check, so it must be set before the user changes tab or picks a date.
     */
    public void setOnBundleSelected(SelectedBundle selectedBundle){
        this.selectedBundle = selectedBundle;
    }

    /**
     * Receives the picked date string; an empty string is sent to clear the selection when the
     * user leaves the history tab.
     */
    public interface SelectedBundle{
        void onDateSelect(String date);
    }


    public static final String EXTRA_LOCK = "EXTRA_LOCK";
    /**
     * These request codes tell the three child screens apart in onActivityResult.
     */
    private static final int ADVANCEDOPTIONS_REQUEST = 2001;
    private static final int ADDREADER_REQUEST = 3001;
    private static final int READER_REQUEST = 3002;
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.lockOptionViewPager)
    ViewPager lockOptionViewPager;
    @BindView(R.id.tabs)
    TabLayout tabs;
    LockOptionPagerAdapter adapterViewPager;
    private LockDataView lock;
    SelectedBundle selectedBundle;

    @BindView(R.id.iconLock)
    ImageView iconLock;
    @BindView(R.id.nameLock)
    TextView nameLock;
    private String date;
    /**
     * Starts true, so the date button stays hidden on the first tab until onPageSelected shows it.
     */
    boolean hideRightBarButton = true;
    /**
     * Both this flag and readerUpdate make finish report RESULT_OK to the caller.
     */
    boolean lockEdited = false;
    boolean readerUpdate = false;
    /**
     * True while the settings page reports unsaved changes; onPageSelected then blocks leaving tab
     * 2.
     */
    private boolean isDirtyLock = false;
    /**
     * Index of the tab selected before the current page change; onPageSelected reads it before
     * updating it.
     */
    private int currentTab = 0;



    @Override
    public int getLayoutId() {
        return R.layout.activity_lock_option;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The lock is read before super.onCreate, so it is already set if the base class runs view
        // setup such as settingView from there.
        this.lock = getIntent().getParcelableExtra(EXTRA_LOCK);
        super.onCreate(savedInstanceState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.right_bar_button_item, menu);
        // The menu is rebuilt on each invalidateOptionsMenu call, so this flag decides the
        // button's visibility each time.
        if(hideRightBarButton){
            for (int i = 0; i < menu.size(); ++i) {
                MenuItem item = menu.getItem(i);
                item.setVisible(false);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if(item.getItemId() == R.id.right_bar_button){
            final java.util.Calendar now = java.util.Calendar.getInstance(TimeZone.getDefault());
            // DatePickerDialog takes a zero-based month, as Calendar.MONTH gives, and reports the
            // pick back to onDateSet on this activity.
            DatePickerDialog datePickerDialog = new DatePickerDialog(this, this,
                    now.get(java.util.Calendar.YEAR),
                    now.get(java.util.Calendar.MONTH),
                    now.get(java.util.Calendar.DAY_OF_MONTH));

            datePickerDialog.show();

            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Started for a result, so that finish's RESULT_OK can tell the caller the lock or its reader
     * changed.
     */
    public static void start(StartActivityInterface c, LockDataView lock, Integer requestCode) {
        Intent intent = new Intent(c.getContextSimple(), LockOptionActivity.class);
        intent.putExtra(EXTRA_LOCK, lock);
        c.startActivityForResultSimple(intent, requestCode);
    }


    @Override
    public void settingView() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);
        adapterViewPager = new LockOptionPagerAdapter(getSupportFragmentManager());
        lockOptionViewPager.setAdapter(adapterViewPager);
        tabs.setupWithViewPager(lockOptionViewPager);
        this.nameLock.setText(this.lock.getName());
        // 32: unlocked, 16: locked
        if(this.lock.getStatus() == 32) {
            this.iconLock.setImageResource(R.drawable.ic_unlocked);
            this.iconLock.setColorFilter(ContextCompat.getColor(this, R.color.green));
        }
        else if(this.lock.getStatus() == 16) {
            this.iconLock.setImageResource(R.drawable.ic_locked);
            this.iconLock.setColorFilter(ContextCompat.getColor(this, R.color.redLock));
        }
        else {
            this.iconLock.setImageResource(R.drawable.ic_lock_unknown);
            this.iconLock.setColorFilter(ContextCompat.getColor(this, R.color.transparent));
        }
        // The listener is added only after the adapter is in place.
        lockOptionViewPager.addOnPageChangeListener(this);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Leaving the settings tab with unsaved changes snaps the pager back to tab 2 and asks the
        // settings fragment to offer saving, passing the wanted position. currentTab stays 2, and
        // continueToTab later clears the dirty flag and moves on.
        if (currentTab != position && currentTab == 2 && isDirtyLock) {
            lockOptionViewPager.setCurrentItem(2);
            Fragment currentFragment = adapterViewPager.getCurrentFragment();
            if(currentFragment != null && currentFragment instanceof LockSettingsFragment)
            ((LockSettingsFragment) currentFragment).showAlertSaveLock(true, position);
        }
        else{
            // The test is on the previous tab: leaving tab 1 hides the date button and sends an
            // empty date to clear it, while leaving any other tab shows the button. With two tabs,
            // going from 0 to 1 shows it and going from 1 to 0 hides it.
            if(currentTab == 1){
                hideRightBarButton = true;
                selectedBundle.onDateSelect("");
                invalidateOptionsMenu();
            }
            else {
                hideRightBarButton = false;
                invalidateOptionsMenu();
            }
            currentTab = position;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void finish() {
        Log.i("LockOptionActivity", "finish");

        // The result is set only when something changed, so a plain back press leaves the caller's
        // default result.
        if(lockEdited || readerUpdate){
            Log.i("LockOptionActivity", "finish set result");

            setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    public void onKeyringSelected(KeyringDataView keyringDataView, String receiverType) {
        // Picking a keyring counts as an edit for the caller's result; the arguments are not used.
        lockEdited = true;
    }

    @Override
    public void openAdvancedOptions(String protect) {
        AdvancedOptionsLockActivity.start(this, this.lock, true, ADVANCEDOPTIONS_REQUEST);
    }

    @Override
    public void openReader() {
        // An attached reader opens its detail screen; otherwise the add-reader flow starts with
        // the lock's id, serial, name, group and timezone.
        if(this.lock.isReaderAttached()) {
            ReaderActivity.start(this, this.lock.getReaderId(), this.lock.getReaderSerial(), this.lock, READER_REQUEST);
        }
        else {
            AddReaderActivity.start(this, ADDREADER_REQUEST, this.lock.getLockId(), this.lock.getSerial(),
                    this.lock.getName(), this.lock.getGroupName(), this.lock.getTimezone());
        }
    }

    @Override
    public void setDirtyLock(boolean isDirty) {
        this.isDirtyLock = isDirty;
    }

    @Override
    public void continueToTab(int position) {

        // Cleared before setCurrentItem, because the page change calls onPageSelected, which would
        // otherwise block the move again.
        isDirtyLock = false;
        if(lockOptionViewPager != null)
            lockOptionViewPager.setCurrentItem(position);
    }

    @Override
    public void onLockEdited() {
        lockEdited = true;
        isDirtyLock = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(requestCode == ADVANCEDOPTIONS_REQUEST && resultCode==RESULT_OK){
            // No data, or a "close" extra, closes this screen too, forwarding the child's result
            // and data. super.finish skips this class's finish, which would otherwise replace them
            // with a bare RESULT_OK when a flag is set.
            if((data == null) || (data != null && data.hasExtra("close"))){
                setResult(resultCode, data);
                super.finish();
            }
            else {
                // Otherwise the change counts as an edit, and an optional "message" extra is shown
                // as a success alert.
                lockEdited = true;
                if(data != null && data.hasExtra("message")){
                    showAlert(this, getString(R.string.success), data.getStringExtra("message"));
                }
            }
        }else if(requestCode == ADDREADER_REQUEST) {
            // Get detail Alert
            String detailAlert = null;
            // An error detail from the add-reader screen, prefixed with "Add Reader: ", replaces
            // the default success or failure text in either outcome.
            if(data != null && data.hasExtra("messageError")){
                detailAlert = "Add Reader: " + data.getStringExtra("messageError");
            }
            if (resultCode == RESULT_OK) {

                showMessage(detailAlert == null ? getString(R.string.add_reader_success) : detailAlert);
                readerUpdate = true;
                // Reader id, serial and keypad flag are copied into the lock only when both id and
                // serial came back; the keypad flag defaults to false.
                if(data != null && data.hasExtra(AddReaderActivity.READERID_KEY) && data.hasExtra(AddReaderActivity.READEROSCN_KEY)){
                    lock.setReaderId(data.getStringExtra(AddReaderActivity.READERID_KEY));
                    lock.setReaderSerial(data.getStringExtra(AddReaderActivity.READEROSCN_KEY));
                    lock.setKeypad(data.getBooleanExtra(AddReaderActivity.READERKEYPAD_KEY, false));
                }
            } else if (resultCode == 13) {

                // Result code 13 is the only non-OK code that shows an alert; any other code is
                // ignored.
                showAlert(this,
                        "Error",
                        detailAlert == null ? getString(R.string.add_reader_no_success) : detailAlert);

            }
        }else if(requestCode == READER_REQUEST && resultCode==RESULT_OK && data != null){
            readerUpdate = true;
            // A delete extra takes precedence over a keypad extra, and deletion clears the reader
            // id and serial to empty strings.
            if(data.hasExtra("EXTRA_IS_DELETE")){
                this.lock.setReaderId("");
                this.lock.setReaderSerial("");
            }
            else if(data.hasExtra("EXTRA_IS_KEYPAD")){
                this.lock.setKeypad(data.getBooleanExtra("EXTRA_IS_KEYPAD", false));
            }
        }
        // Called for every request code, so the base activity's result handling, including
        // fragment forwarding, still runs.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDateSet(DatePicker dateDialog, int year, int month, int day) {
        // The picker's month is zero-based, so 1 is added; one-digit month and day are
        // zero-padded, so month index 2 and day 5 become "03" and "05" in the yyyy-MM-dd string.
        month = month + 1;
        String years = "" + year;
        String months = "" + month;
        String days = "" + day;

        if (months.length() == 1)
            months = "0" + months;
        if (days.length() == 1)
            days = "0" + days;
        this.date = years + "-" + months + "-" + days;

        selectedBundle.onDateSelect(date);
    }

    private class LockOptionPagerAdapter extends FragmentPagerAdapter {
        /**
         * The initial 3 is replaced by 2 in the constructor, matching the two tab titles, so only
         * positions 0 and 1 are requested.
         */
        private int NUM_ITEMS = 3;
        private String [] tabTitles = null;
        public LockOptionPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
            this.NUM_ITEMS = 2;
            this.tabTitles = new String[]{getString(R.string.keyrings_title), getString(R.string.history_title)};
        }

        // Returns total number of pages
        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        // Returns the fragment to display for that page
        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:
                    // Building the keyring page also resets the activity's stored date to empty.
                    LockOptionActivity.this.date = "";
                    return KeyringsFragment.newInstance(1, lock.getLockId(), lock.getUserIdList(), null, lock);
                case 1:
                    // A MAC taken from the lock id is passed only for a BLE-connected lock,
                    // otherwise null.
                    return HistoryFragment.newInstance(1, lock.getLockId(), (lock.isConnectedBLE() ? lock.getMACFromID() : null), lock.isGatewayRange());
                case 2:
                    return new LockSettingsFragmentBuilder(LockOptionActivity.this.lock).build();
                default:
                    return null;
            }
        }

        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            return tabTitles[position];
        }

        private Fragment mCurrentFragment;

        public Fragment getCurrentFragment() {
            return mCurrentFragment;
        }

        @Override
        @SuppressWarnings("ReferenceEquality")
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Tracks, by reference, the fragment the pager currently shows, so onPageSelected can
            // reach the settings fragment.
            if (getCurrentFragment() != object) {
                mCurrentFragment = ((Fragment) object);
            }
            super.setPrimaryItem(container, position, object);
        }

    }


}
