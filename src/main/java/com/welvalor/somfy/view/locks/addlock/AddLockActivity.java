/*
 * Runs the add-lock wizard: a four-page ViewPager collects name, time zone, deviceOSCN, colour,
 * auto-lock, outside-handle and keep-open values through the step fragments' listener callbacks,
 * then asks AddLockPresenter to create the lock. Pages change only from code, and the collected
 * values sit in fields shared between callbacks until addLock is sent. A successful add hands off
 * to AddReaderActivity, whose result ends this activity with RESULT_OK; failures end it with
 * RESULT_FIRST_USER + 12, and closing or backing out of page 0 ends it with RESULT_FIRST_USER +
 * 15.
 */
package com.welvalor.somfy.view.locks.addlock;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnTouch;

import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.mvp.BaseMVPActivity;
import com.welvalor.somfy.utils.Log;
import com.welvalor.somfy.utils.StartActivityInterface;
import com.welvalor.somfy.view.camerareader.SaveSerialActivity;
import com.welvalor.somfy.view.readers.AddReaderActivity;
import com.welvalor.somfy.view.tutorialv2.TutorialAddLockActivity;

public class AddLockActivity extends BaseMVPActivity<AddLockView, AddLockPresenter> implements AddLockView,
        AddLockStep1Fragment.OnFragmentInteractionListener,
        AddLockStep2Fragment.OnFragmentInteractionListener,
        AddLockStep3Fragment.OnFragmentInteractionListener,
        AddLockStep4Fragment.OnFragmentInteractionListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.addLockViewPager)
    ViewPager addLockViewPager;
    @BindView(R.id.loadingProgress)
    ProgressBar loadingProgress;


    AddLockPagerAdapter adapterViewPager;
    private AddLockComponent addLockComponent;
    /**
     * Request codes that onActivityResult routes on: reader setup, serial capture and tutorial.
     */
    private final static int ADDREADER_REQUEST = 2001;
    private final static int ADDTAG_REQUEST = 2002;
    private final static int SAVE_SERIAL_REQUEST = 2003;
    private final static int TUTORIAL_REQUEST = 2004;

    /**
     * Wizard state filled in by the step callbacks and sent as a whole by addLock; the defaults
     * (group "App", color 1, outside handle 0, keep-open 0, auto-lock 0) apply to any value no
     * callback has set yet.
     */
    private String name;
    private String timeZone;
    private String groupName = "App";
    private String deviceOSCN;
    private Integer color = 1;
    private Integer outsideHandle = 0;
    private Integer lockKeepopenTimeup = 0;
    private Integer actuatorAutoLock = 0;
    /**
     * Set only when the presenter reports a successful add; returned as the DEVICEID extra once
     * the reader step finishes.
     */
    private String deviceIdAdded = null;


    public static void start(StartActivityInterface sai) {
        Intent intent = new Intent(sai.getContextSimple(), AddLockActivity.class);
        sai.startActivitySimple(intent);
    }

    public static void start(StartActivityInterface sai, int requestCodeStartActivity) {
        Intent intent = new Intent(sai.getContextSimple(), AddLockActivity.class);
        sai.startActivityForResultSimple(intent, requestCodeStartActivity);
    }

    @Override
    public AddLockPresenter createPresenter() {
        // Relies on initializeDependencyInjector having built addLockComponent first; otherwise
        // this dereferences null.
        return addLockComponent.presenter();
    }

    @Override
    protected void initializeDependencyInjector() {
        addLockComponent = DaggerAddLockComponent
                .builder()
                .applicationComponent(SomfyApp.getApplicationComponent())
                .build();
    }

    @Override
    public void settingView() {
        setSupportActionBar(toolbar);
        // getSupportActionBar() is non-null only after setSupportActionBar, which is why the
        // toolbar is set first.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_black_24dp);
        adapterViewPager = new AddLockPagerAdapter(getSupportFragmentManager());
        addLockViewPager.setAdapter(adapterViewPager);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue;
        switch (item.getItemId()) {
            case android.R.id.home:
                // Closing from the toolbar reports the same RESULT_FIRST_USER + 15 code as backing
                // out of the first page.
                setResult(RESULT_FIRST_USER + 15);
                finish();
                returnValue = true;
                break;
            default:
                returnValue = false;
        }
        return returnValue;
    }

    @Override
    public void onBackPressed() {
        int currentItem = addLockViewPager.getCurrentItem();
        // Back walks the wizard one page at a time, e.g. from page 2 to page 1; only on page 0
        // does it set RESULT_FIRST_USER + 15 and leave.
        if (currentItem > 0) {
            addLockViewPager.setCurrentItem(currentItem - 1);
        } else {
            setResult(RESULT_FIRST_USER + 15);
            super.onBackPressed();
        }
    }

    @Override
    public void showAlert(String title, String msg) {
        super.showAlert(this, title, msg);
    }

    @Override
    public void isLoadingEnabled(boolean isEnable) {
        loadingProgress.setVisibility(isEnable ? View.VISIBLE : View.GONE);
    }

    @Override
    public void lockAdded(boolean isOk, String serverError, String deviceIdAdded, String deviceOSCN, String actuatorName,String actuatorGroupName,String actuatorTimeZone) {
        // A success flag without a device id also counts as failure; the server's message is
        // returned when present, else the generic add-error string.
        if (!isOk || deviceIdAdded == null) {
            Intent responseInt = new Intent();
            responseInt.putExtra("message", serverError == null ? getString(R.string.lock_add_error) : serverError);
            setResult(RESULT_FIRST_USER + 12, responseInt);
            finish();
        } else {
            this.deviceIdAdded = deviceIdAdded;
            // The activity stays open during reader setup and finishes only when that result comes
            // back.
            AddReaderActivity.start(this, ADDREADER_REQUEST, deviceIdAdded, deviceOSCN,actuatorName,actuatorGroupName,actuatorTimeZone);
        }

    }

    @Override
    public void lockAddedError() {
        showAlert("Error", getString(R.string.lock_add_error));
    }

    @Override
    public void onSave(String name, String timeZone, String deviceOSCN, Integer color, Integer actuatorAutoLock) {
        this.name = name;
        this.timeZone = timeZone;
        this.deviceOSCN = deviceOSCN;
        this.color = color;
        this.actuatorAutoLock = actuatorAutoLock;
        addLockViewPager.setCurrentItem(2);
    }

    @Override
    public void goToStep2() {
        addLockViewPager.setCurrentItem(1);
    }

    @Override
    public void onOutsideHandleNo() {
        outsideHandle = 0;
        // Without an outside handle the wizard goes on to position 3 instead of saving here.
        addLockViewPager.setCurrentItem(3);
    }

    @Override
    public void onOutsideHandleYes() {
        outsideHandle = 1;
        // With an outside handle the lock is added at once, so lockKeepopenTimeup keeps its
        // default 0 unless saveLock set it earlier; both save paths pass autoOpen as "1".
        presenter.addLock(name, groupName, timeZone, "1", color, deviceOSCN, outsideHandle, lockKeepopenTimeup, actuatorAutoLock);
    }

    @Override
    public void saveLock(Integer lockKeepopenTimeup) {
        this.lockKeepopenTimeup = lockKeepopenTimeup;
        presenter.addLock(name, groupName, timeZone, "1", color, deviceOSCN, outsideHandle, lockKeepopenTimeup, actuatorAutoLock);
    }

    /**
     * The serial is noted first, while its label can still be read, then the installation
     * tutorial runs; step 2 then opens with that serial filled in.
     */
    @Override
    public void noInstallationLock() {
        SaveSerialActivity.start(this, SAVE_SERIAL_REQUEST);
    }

    /**
     * Fixed four-page adapter: positions 0 to 3 map to steps 1 to 4, any other position yields
     * null.
     */
    private static class AddLockPagerAdapter extends FragmentPagerAdapter {
        private static int NUM_ITEMS = 4;
        private Fragment mCurrentFragment;

        public AddLockPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        public Fragment getCurrentFragment() {
            return mCurrentFragment;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Tracks the page on screen for getCurrentFragment, which returns null before the
            // first setPrimaryItem call.
            if (getCurrentFragment() != object) {
                mCurrentFragment = ((Fragment) object);
            }
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public int getCount() {
            return NUM_ITEMS;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return AddLockStep1Fragment.newInstance();
                case 1:
                    return AddLockStep2Fragment.newInstance();
                case 2:
                    return AddLockStep3Fragment.newInstance();
                case 3:
                    return AddLockStep4Fragment.newInstance();
                default:
                    return null;
            }


        }

        @Override
        public CharSequence getPageTitle(int position) {
            return "Page " + position;
        }

    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_add_lock;
    }

    public void openTutorial() {
        TutorialAddLockActivity.start(this, TUTORIAL_REQUEST);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        com.welvalor.somfy.utils.Log.d("AddLockActivity", "onActivityResult: requestCode=" + requestCode + " resultCode=" + resultCode + " intent " + intent);

        if (requestCode == ADDREADER_REQUEST) {
            // A messageError extra becomes the returned message prefixed with "Add Reader: ",
            // otherwise the fixed default text is used; both cases finish with RESULT_OK, so only
            // message tells them apart.
            String errorMessage = (intent != null && intent.hasExtra("messageError")) ? "Add Reader: " + intent.getStringExtra("messageError") : null;
            String saveMessage = errorMessage == null ? "Se ha \u00f1adido la cerradura correctamente" : errorMessage;
            Intent responseInt = new Intent();
            responseInt.putExtra("message", saveMessage);
            if (this.deviceIdAdded!=null){
                responseInt.putExtra("DEVICEID",this.deviceIdAdded);
            }
            setResult(RESULT_OK, responseInt);

            finish();

        } else if (requestCode == SAVE_SERIAL_REQUEST) {
            // Any serial-capture result, a cancel included, opens the tutorial next, as resultCode
            // is not read.
            openTutorial();
        } else if (requestCode == TUTORIAL_REQUEST) {
            // After the tutorial the wizard moves to step 2 once the ONE_HALF_SEC delay passes,
            // posted on the main looper so the pager changes on the UI thread.
            new Handler(Looper.getMainLooper()).postDelayed(this::goToStep2, SomfyApp.ONE_HALF_SEC);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    // Swallows touches so the pager can only be moved through the step buttons
    @OnTouch(R.id.addLockViewPager)
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }


}
