/*
 * Runs a four-page wizard that registers a reader and returns the outcome to the caller as an
 * activity result. Lock details come in as launch extras and stay in fields. The pages report back
 * through the OnStepN listener methods, which either move the pager or hand the serial and lock
 * details to AddReaderPresenter. The presenter answers through readerAdded: success jumps to the
 * last page and keeps the reader id, and failure finishes with result code 13 and a message. Once
 * a reader id exists, home ends through successFinishAddReader, as do back on the last page, that
 * page's later button and most results from the tag screen.
 */
package com.welvalor.somfy.view.readers;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnTouch;

import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.entities.ActuatorReader;
import com.welvalor.somfy.mvp.BaseMVPActivity;
import com.welvalor.somfy.utils.Log;
import com.welvalor.somfy.utils.StartActivityInterface;
import com.welvalor.somfy.utils.UtilsActivitys;
import com.welvalor.somfy.view.tags.addtag.AddTagActivity;

public class AddReaderActivity extends BaseMVPActivity<AddReaderView, AddReaderPresenter> implements AddReaderView, AddReaderStep1Fragment.OnStep1Listener, AddReaderStep2Fragment.OnStep2Listener, AddReaderStep3Fragment.OnStep3Listener, AddReaderStep4Fragment.OnStep4Listener {
    /**
     * Keys for the result extras written by successFinishAddReader, which the caller reads from
     * the returned intent.
     */
    public static String READERID_KEY;
    public static String READERKEYPAD_KEY;
    public static String READEROSCN_KEY;
    /**
     * Request code for AddTagActivity. onActivityResult only acts on results that carry it.
     */
    private static int ADDTAG_REQUEST;
    /**
     * Shared by the start overloads and onCreate, so the extras written at launch are the ones
     * read back.
     */
    private static String EXTRA_LOCKID, EXTRA_LOCKOSCN, EXTRA_LOCKNAME, EXTRA_LOCKGROUPNAME, EXTRA_LOCKTIMEZONE;

    static {
        READERID_KEY = "READERID_KEY";
        READERKEYPAD_KEY = "READERKEYPAD_KEY";
        READEROSCN_KEY = "READEROSCN_KEY";
        ADDTAG_REQUEST = 3001;
        EXTRA_LOCKID = "EXTRA_LOCKID";
        EXTRA_LOCKOSCN = "EXTRA_LOCKOSCN";
        EXTRA_LOCKNAME = "EXTRA_LOCKNAME";
        EXTRA_LOCKGROUPNAME = "EXTRA_LOCKGROUPNAME";
        EXTRA_LOCKTIMEZONE = "EXTRA_LOCKTIMEZONE";
    }

    /**
     * Built in initializeDependencyInjector and read by createPresenter, so that method must run
     * first or component is still null.
     */
    AddReaderComponent component;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.loadingProgress)
    ProgressBar loadingProgress;
    @BindView(R.id.addReaderViewPager)
    ViewPager addReaderViewPager;
    FragmentPagerAdapter adapterViewPager;

    /**
     * Lock details from the launch intent, passed unchanged to the presenter. Any the chosen start
     * overload did not supply stay null: the one-argument start leaves all five null, and the
     * lockId overload sets only lockId.
     */
    private String lockId = null;
    private String lockOSCN = null;
    private String lockName = null;
    private String lockGroupName = null;
    private String locksTimeZone = null;
    /**
     * Serial accepted on page 1. It is read again when a page-2 answer triggers the presenter
     * call, and it is returned as READEROSCN_KEY.
     */
    private String readerOSCN = null;
    /**
     * Set only by a successful readerAdded with a non-null result. Being non-null is what makes
     * the home button exit as a success.
     */
    private String readerId = null;
    private boolean isKeypad = false;

    public static void start(StartActivityInterface startActivityInterface) {
        final Intent intent = new Intent (startActivityInterface.getContextSimple(), AddReaderActivity.class);
        startActivityInterface.startActivitySimple(intent);
    }

    /**
     * Supplies only the lock id. The given request code identifies the result on return.
     */
    public static void start(StartActivityInterface startActivityInterface, int idAddReaderRequest, String lockId) {
        final Intent intent = new Intent(startActivityInterface.getContextSimple(), AddReaderActivity.class);
        intent.putExtra(EXTRA_LOCKID, lockId);
        startActivityInterface.startActivityForResultSimple(intent, idAddReaderRequest);
    }

    public static void start(StartActivityInterface startActivityInterface, int idAddReaderRequest, String lockId, String lockOSCN, String lockName, String lockGroupName, String locksTimeZone) {
        final Intent intent = new Intent (startActivityInterface.getContextSimple(), AddReaderActivity.class);
        intent.putExtra(EXTRA_LOCKID, lockId);
        intent.putExtra(EXTRA_LOCKOSCN, lockOSCN);
        intent.putExtra(EXTRA_LOCKNAME, lockName);
        intent.putExtra(EXTRA_LOCKGROUPNAME, lockGroupName);
        intent.putExtra(EXTRA_LOCKTIMEZONE, locksTimeZone);
        startActivityInterface.startActivityForResultSimple(intent, idAddReaderRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The extras are read before super.onCreate, so the fields are already filled while the
        // base class's creation runs.
        lockId = getIntent().getStringExtra(EXTRA_LOCKID);
        lockOSCN = getIntent().getStringExtra(EXTRA_LOCKOSCN);
        lockName = getIntent().getStringExtra(EXTRA_LOCKNAME);
        lockGroupName = getIntent().getStringExtra(EXTRA_LOCKGROUPNAME);
        locksTimeZone = getIntent().getStringExtra(EXTRA_LOCKTIMEZONE);
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_reader;
    }

    @Override
    public AddReaderPresenter createPresenter() {
        return component.presenter();
    }

    @Override
    protected void initializeDependencyInjector() {
        component = DaggerAddReaderComponent.builder().applicationComponent(SomfyApp.getApplicationComponent()).build();
    }

    @Override
    public void settingView() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The up arrow is shown as a close icon. Its click arrives as android.R.id.home in
        // onOptionsItemSelected.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_black_24dp);

        // The adapter creates the four step fragments, which attach to this activity as their
        // listener.
        adapterViewPager = new AddReaderPagerAdapter(getSupportFragmentManager());
        addReaderViewPager.setAdapter(adapterViewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch(item.getItemId()) {
            case android.R.id.home:
                // With a reader already registered, closing still reports success. Otherwise the
                // activity finishes with result code 16 and no intent.
                if (readerId != null) {
                    successFinishAddReader();
                } else {
                    setResult(16);
                    finish();
                }
                return true;
            default:
                return false;
        }

    }

    @Override
    public void onBackPressed() {
        // Example: on page 2, back goes to page 1. On page 3, reached only after success, back
        // finishes with RESULT_OK. On page 0 it sets result 16 and closes.
        int item = addReaderViewPager.getCurrentItem();
        if (item > 0 && item < 3) {
            addReaderViewPager.setCurrentItem(item-1);
        } else if (item >= 3) {
            successFinishAddReader();
        } else {
            setResult(16);
            super.onBackPressed();
        }
    }

    @Override
    public void showAlert(String title, String message) {
        super.showAlert(AddReaderActivity.this, title, message);
    }

    @Override
    public void isLoadingEnabled(boolean enabled) {
        loadingProgress.setVisibility( enabled ? View.VISIBLE : View.GONE );
    }

    @Override
    public void readerAdded(boolean success, String message, ActuatorReader result, boolean isKeypad) {
        // On success the keypad flag is stored for the result intent, and the pager moves to page
        // 3, the add-tag step.
        if (success) {
            this.isKeypad = isKeypad;
            addReaderViewPager.setCurrentItem(3);
            if (result != null) readerId = result.getDEVICEUID();
        } else {
            Intent resultSerial = new Intent();
            // success is false in this branch, so the key is always messageError. A null message
            // falls back to the add_reader_no_success string.
            resultSerial.putExtra( success ? "message" : "messageError", (message == null) ? AddReaderActivity.this.getString(R.string.add_reader_no_success) : message );
            setResult(13, resultSerial);
            finish();
        }
    }

    @Override
    public void onStep1Next() {
        addReaderViewPager.setCurrentItem(1);

    }

    public void showAlertScanSerial() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(getString(R.string.reader_save_serial_alert)).setTitle("");

        builder.setNegativeButton(getString(R.string.button_ok), (dialog, id) -> {
            dialog.dismiss();
        });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    @Override
    public void onStep1Cancel() {
        // Finishes without calling setResult, unlike the home and back paths, which set 16.
        this.finish();
    }

    @Override
    public void onStep2Next(String code) {
        readerOSCN = code;
        // Serials whose first character is 6 get the keypad question on page 2. Any other serial
        // skips it and is submitted straight away with the keypad flag false.
        if (readerOSCN.startsWith("6")) { //TECLADO
            addReaderViewPager.setCurrentItem(2);
        } else {
            onStep3NoKeypad();
        }
        // Runs after the page change or the presenter call, so the keyboard from the serial field
        // is dismissed either way.
        UtilsActivitys.hideKeyboard(this);
    }

    @Override
    public void onStep3YesKeypad() {
        // Both page-2 answers send the same stored serial and lock details, differing only in the
        // keypad flag.
        presenter.addReader(readerOSCN, lockId, lockOSCN, lockName, lockGroupName, locksTimeZone, true);
    }

    @Override
    public void onStep3NoKeypad() {
        presenter.addReader(readerOSCN, lockId, lockOSCN, lockName, lockGroupName, locksTimeZone, false);
    }

    @Override
    public void onStep4AddTag() {
        // The outcome returns to onActivityResult under ADDTAG_REQUEST.
        AddTagActivity.start(this, ADDTAG_REQUEST);
    }

    @Override
    public void onStep4Later() {
        successFinishAddReader();
    }

    private void successFinishAddReader() {
        // Null values are simply left out. The keypad flag is always present and is false unless a
        // successful readerAdded set it.
        Intent resultIntent = new Intent();
        if (readerId != null) resultIntent.putExtra(READERID_KEY, readerId);
        if (readerOSCN != null) resultIntent.putExtra(READEROSCN_KEY, readerOSCN);
        resultIntent.putExtra(READERKEYPAD_KEY, isKeypad);

        setResult(Activity.RESULT_OK, resultIntent);
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.d("AddReaderActivity", "onActivityResult: requestCode=" + requestCode + " resultCode=" + resultCode + " intent " + intent);
        if (requestCode == ADDTAG_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                successFinishAddReader();
            } else if (resultCode == 13) {
                if (intent != null) {
                    String message = null;
                    if (intent.hasExtra("message")) {
                        message = intent.getStringExtra("message");
                    }
                    showAlert(this, "Error", message != null ? message : getString(R.string.error_add_tag) );
                }
            } else {
                // Any other code, for example a cancel, still ends as a success because the reader
                // is already registered.
                successFinishAddReader();
            }
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Returning true consumes every touch, so pages change only through setCurrentItem calls in
     * this class.
     */
    @OnTouch(R.id.addReaderViewPager)
    public boolean onTouch(View v, MotionEvent event) {
        // Disables the pager touch swipe
        return true;
    }

    public static class AddReaderPagerAdapter extends FragmentPagerAdapter {
        /**
         * Page count. Indexes 0 to 3 are the positions passed to setCurrentItem above.
         */
        private static int NUM_ITEMS = 4;

        public AddReaderPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        // Returns total number of pages
        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0: return AddReaderStep1Fragment.newInstance();
                case 1: return AddReaderStep2Fragment.newInstance();
                case 2: return AddReaderStep3Fragment.newInstance();
                case 3: return AddReaderStep4Fragment.newInstance();
                // Never reached through the pager, since getCount limits positions to 0 to 3.
                default: return null;
            }
        }

        // Returns the page title for the top indicator
        @Override
        public CharSequence getPageTitle(int position) {
            return "Page " + position;
        }
    }
}
