/*
 * Runs a ten-page doorkeeper setup wizard in a ViewPager that ignores swipes, so pages change only
 * through onNext and onBackPressed; both update the progress bar and the single options item.
 * Fragments share state through this activity: onNext stores the door id and serial, and setters
 * keep the gateway id, the new accessories, and the edited name and time zone. Leaving page 3
 * makes the gateway page check the gateway, and leaving page 4 starts pairing. Leaving the last
 * page opens admin mode and closes this and lower same-affinity activities. onActivityResult
 * handles the replies from the gateway, reader and serial screens.
 */
package com.welvalor.somfy.view.doorkeeper;

import android.content.Intent;
import android.os.Build;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.entities.response.NewAccessoriesResponse;
import com.welvalor.somfy.mvp.BaseMVPActivity;
import com.welvalor.somfy.utils.StartActivityInterface;
import com.welvalor.somfy.view.MainActivity;
import com.welvalor.somfy.view.tutorial.TutorialActivity;

public class AddDoorKeeperActivity extends BaseMVPActivity<AddDoorKeeperView, AddDoorKeeperPresenter> {

    /**
     * Request codes told apart in onActivityResult. ADDGATEWAY_REQUEST shares the value 1001 with
     * SaveSerialActivity's camera request, but each reply goes only to the activity that started
     * the request.
     */
    private static final int ADDREADER_REQUEST = 2001;
    private static final int ADDTAG_REQUEST = 2002;
    public static final int ADDGATEWAY_REQUEST = 1001;
    private static final int SAVE_SERIAL_REQUEST = 2003;
    private static final int TUTORIAL_REQUEST = 2004;

    @BindView(R.id.pb)
    ProgressBar mStepsProgressBar;
    @BindView(R.id.addLockViewPager)
    ViewPager mViewPager;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.loadingProgress)
    ProgressBar loadingProgress;

    AddDoorKeeperPagerAdapter mPageAdapter;

    private MenuItem mMenuItem;
    /**
     * The page index at the last onNext call, taken before moving on; onBackPressed does not
     * update it.
     */
    private int currentItem;
    /**
     * An empty string means not set. onNext only overwrites these fields with non-empty values, so
     * a later call passing "" keeps the earlier id and serial.
     */
    private String doorToAddId = "";
    private String doorToAddOcsn = "";
    private String gatewayId = "";
    private AddDoorKeeperComponent addLockComponent;
    private NewAccessoriesResponse newAccessories;
    /**
     * Default name, kept until setEditLock replaces it.
     */
    private String nameEdit = "Doorkeeper";
    private String timezoneEdit = "";
    /**
     * When non-null, returned to the caller as the DEVICEID extra once the reader step replies.
     */
    private String deviceIdAdded = null;

    public int getCurrentItem() {
        return currentItem;
    }

    public static void start(StartActivityInterface activity) {
        Intent intent = new Intent(activity.getContextSimple(), AddDoorKeeperActivity.class);
        activity.startActivitySimple(intent);
    }

    public static void start(StartActivityInterface activity, int requestCode) {
        Intent intent = new Intent(activity.getContextSimple(), AddDoorKeeperActivity.class);

        activity.startActivityForResultSimple(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_door_keeper;
    }

    @Override
    public AddDoorKeeperPresenter createPresenter() {
        // initializeDependencyInjector must have run first, because addLockComponent is null until
        // then.
        return addLockComponent.presenter();
    }

    @Override
    protected void initializeDependencyInjector() {
        addLockComponent = DaggerAddDoorKeeperComponent.builder()
                .applicationComponent(SomfyApp.getApplicationComponent())
                .build();
    }

    @Override
    public void settingView() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_black_24dp);
        getSupportActionBar().setTitle(R.string.doorkeeper);

        mPageAdapter = new AddDoorKeeperPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPageAdapter);

        // Swiping between steps is disabled; navigation only through onNext / back
        mViewPager.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so the pager never receives drag gestures.
                return true;
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The one menu item switches its title between exit and skip in updateMenu, and
        // onOptionsItemSelected tells the two apart by that title.
        mMenuItem = menu.add(Menu.NONE, 0, Menu.NONE, R.string.exit);
        mMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        final int id = item.getItemId();
        if (id == mMenuItem.getItemId()) {
            // The action depends on the item's current localized title, compared
            // case-insensitively. Skip calls onNext with empty id and serial, which leaves the
            // stored values unchanged.
            if (item.getTitle().toString().equalsIgnoreCase(getString(R.string.exit))) {
                finish();
            } else if (item.getTitle().toString().equalsIgnoreCase(getString(R.string.skip))) {
                onNext(null, "", "");
            }
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onHomePressed() {
        // The same custom result code 16 as leaving with back from the first page.
        setResult(16);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Back moves one page earlier instead of leaving; only from page 0 does the activity close
        // with result 16. Example: on page 5, back shows page 4 with progress 40 and hides the
        // menu item.
        int previousPosition = mViewPager.getCurrentItem() - 1;
        if (previousPosition >= 0) {
            mViewPager.setCurrentItem(previousPosition);
            if (Build.VERSION.SDK_INT >= 24) {
                mStepsProgressBar.setProgress(getProgress(previousPosition), true);
            } else {
                mStepsProgressBar.setProgress(getProgress(previousPosition));
            }
            // The bar is hidden on the first page and on page 7, the same page that onNext hides
            // it for.
            mStepsProgressBar.setVisibility((previousPosition == 0 || previousPosition == 7) ? View.GONE : View.VISIBLE);
            updateMenu(previousPosition);
        } else {
            setResult(16);
            super.onBackPressed();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, Intent intent) {
        Log.d("AddLockActivity", "onActivityResult: requestCode=" + requestCode + " resultCode=" + resultCode + " intent " + intent);

        switch (requestCode) {
            // RESULT_OK announces the gateway and moves one page on. Result code 13 shows an alert
            // with the returned "message" or a default text, but only when an intent came back.
            // Other codes do nothing.
            case ADDGATEWAY_REQUEST:
                if (resultCode == RESULT_OK) {
                    showMessage(getString(R.string.gateway_added));
                    onNext(null, "", "");
                } else if (resultCode == 13) {
                    if (intent != null) {
                        String message = null;
                        if (intent.hasExtra("message")) message = intent.getStringExtra("message");
                        showAlert(this, "Error", (message != null) ? message : getString(R.string.gateway_add_error));
                    }
                }
                break;
            // Any reply to the reader request ends the wizard with RESULT_OK, whatever resultCode
            // is; an error from the reader only changes the message passed back.
            case ADDREADER_REQUEST:
                String message = null;
                if (intent != null && intent.hasExtra("messageError")) {
                    message = "Add Reader: " + intent.getStringExtra("messageError");
                }
                message = (message != null) ? message : "Se ha ñadido la cerradura correctamente";
                Intent newIntent = new Intent();
                newIntent.putExtra("message", message);
                if (deviceIdAdded != null) {
                    newIntent.putExtra("DEVICEID", deviceIdAdded);
                }
                setResult(RESULT_OK, newIntent);
                finish();
                break;
            case SAVE_SERIAL_REQUEST:
                // Runs for any result from the serial screen. The tutorial's own reply, under
                // TUTORIAL_REQUEST, matches no case here.
                TutorialActivity.start(AddDoorKeeperActivity.this, TUTORIAL_REQUEST);
                break;
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }

    public void onNext(View view) {
        // Advances without changing the stored door id or serial.
        onNext(view, "", "");
    }

    /**
     * id and ocsn must be non-null, since equals is called on them. Example: moving from page 2 to
     * page 3 sets the progress to 3/10 of 100, which is 30.
     */
    public void onNext(View view, String id, String ocsn) {
        final int currentItem = mViewPager.getCurrentItem();
        this.currentItem = currentItem;
        if (!id.equals("")) doorToAddId = id;
        if (!ocsn.equals("")) doorToAddOcsn = ocsn;
        // With getCount at 10, pages 0 to 8 advance; calling this on page 9 ends the wizard.
        if (currentItem < (mPageAdapter.getCount() - 1)) {
            int newPosition = currentItem + 1;
            if (Build.VERSION.SDK_INT >= 24) {
                mStepsProgressBar.setProgress(getProgress(newPosition), true);
            } else {
                mStepsProgressBar.setProgress(getProgress(newPosition));
            }
            // Moving forward, only page 7 hides the bar; page 0 is never a target here.
            mStepsProgressBar.setVisibility(newPosition == 7 ? View.GONE : View.VISIBLE);
            mViewPager.setCurrentItem(newPosition);
            updateMenu(newPosition);
            // Tests the page being left after the pager has moved: leaving 3 lands on the gateway
            // page, and leaving 4 lands on the loading page. The casts need setCurrentItem to have
            // made the new page primary already, so these checks must stay after that call.
            if (currentItem == 3) {
                AddDoorKeeperChooseGatewayFragment fragment = (AddDoorKeeperChooseGatewayFragment) mPageAdapter.getCurrentFragment();
                fragment.checkGateway();
            }
            if (currentItem == 4) {
                AddDoorKeeperLoadingFragment fragment = (AddDoorKeeperLoadingFragment) mPageAdapter.getCurrentFragment();
                fragment.startPairing();
            }
        } else {
            MainActivity.startModeAdmin(this);
            // Closes this activity and those directly below it in the task that share its
            // affinity, after admin mode has been started.
            ActivityCompat.finishAffinity(this);
        }
    }

    public String getDoorToAddId() {
        return doorToAddId;
    }

    public String getGatewayId() {
        return gatewayId;
    }

    public void setGatewayId(String gatewayId) {
        this.gatewayId = gatewayId;
    }

    public String getDoorToAddOcsn() {
        return doorToAddOcsn;
    }

    public void setNewAccessories(NewAccessoriesResponse newAccessories) {
        this.newAccessories = newAccessories;
    }

    public NewAccessoriesResponse getNewAccessories() {
        return newAccessories;
    }

    /**
     * Page 1 offers skip; pages 0, 2 and 5 offer exit; page 9 also removes the home button; every
     * other page hides the item. onCreateOptionsMenu must have run, or mMenuItem is null.
     */
    private void updateMenu(int position) {
        switch (position) {
            case 1:
                mMenuItem.setTitle(R.string.skip);
                mMenuItem.setVisible(true);
                break;
            case 0:
            case 2:
            case 5:
                mMenuItem.setTitle(R.string.exit);
                mMenuItem.setVisible(true);
                break;
            case 9:
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                getSupportActionBar().setDisplayShowHomeEnabled(false);
                mMenuItem.setVisible(false);
                break;
            default:
                mMenuItem.setVisible(false);
                break;
        }
    }

    private int getProgress(int position) {
        // Share of the ten pages before position, as a whole percent truncated toward zero. Page 0
        // gives 0 and page 9 gives 90, so the bar never reaches 100 inside the wizard.
        return (int) ((position / (double) mPageAdapter.getCount()) * 100);
    }

    public void setEditLock(String name, String timeZone) {
        nameEdit = name;
        timezoneEdit = timeZone;
    }

    public String getNameEdit() {
        return nameEdit;
    }

    public String getTimezoneEdit() {
        return timezoneEdit;
    }

    /**
     * FragmentPagerAdapter calls getItem only when a page's fragment is not already in the
     * FragmentManager, so the creation code below normally runs once per page.
     */
    private static class AddDoorKeeperPagerAdapter extends FragmentPagerAdapter {
        private Fragment mCurrentFragment;
        private Boolean fragmentStarted = false;
        /**
         * Placeholder, replaced when page 8 is created. fragmentStarted records that the page-8
         * instance exists, so creating page 9 calls startGetStatus on it only once.
         */
        private AddDoorKeeperSyncFragment fragment = new AddDoorKeeperSyncFragment();

        AddDoorKeeperPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        Fragment getCurrentFragment() {
            return mCurrentFragment;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Tracks the page the pager currently shows; onNext reads it right after
            // setCurrentItem.
            if (getCurrentFragment() != object) {
                mCurrentFragment = ((Fragment) object);
            }
            super.setPrimaryItem(container, position, object);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 1:
                    return new AddDoorKeeperStep2Fragment();
                case 2:
                    return new AddDoorKeeperStep3Fragment();
                case 3:
                    return new AddDoorKeeperStep4Fragment();
                case 4:
                    return new AddDoorKeeperChooseGatewayFragment();
                case 5:
                    return new AddDoorKeeperLoadingFragment();
                case 6:
                    return new AddDoorKeeperStep5Fragment();
                case 7:
                    return new AddDoorKeeperStep6Fragment();
                case 8:
                    // With the pager's default of one neighbour kept on each side, page 9 is built
                    // as soon as page 8 becomes current. startGetStatus therefore runs at that
                    // moment, not when page 9 is shown.
                    fragment = AddDoorKeeperSyncFragment.newInstance(R.string.add_doorkeeper_ending_title, R.string.add_doorkeeper_ending_subtitle);
                    fragmentStarted = true;
                    return fragment;
                case 9:
                    if (fragmentStarted) {
                        fragmentStarted = false;
                        fragment.startGetStatus();
                    }
                    return new AddDoorKeeperStep7Fragment();
                default:
                    // Page 0, and any position outside 1 to 9, gets the first step.
                    return new AddDoorKeeperStep1Fragment();
            }
        }

        @Override
        public int getCount() {
            // onNext, getProgress, updateMenu and onBackPressed all rely on this page count.
            // Changing it shifts the progress percentages and the end-of-wizard check.
            return 10;
        }
    }
}
