/*
 * Screen shown while the gateway whose MAC arrives in the intent is updated: five illustration
 * pages in a pager, and a progress bar driven by polling. settingView reads the MAC and asks the
 * presenter for the gateway list. The presenter answers through gatewayUpdating, which moves the
 * pager on, raises the progress, starts the update on the first positive answer and schedules the
 * next list request a minute later on pollHandler. onDestroy clears any pending poll, and the
 * other AddGatewayView callbacks do nothing here.
 */
package com.welvalor.somfy.view.gateways.addgateway;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.Button;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.tabs.TabLayout;
import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.mvp.BaseMVPActivity;
import com.welvalor.somfy.utils.StartActivityInterface;
import com.welvalor.somfy.view.update.SyncDeviceFragment;

public class DownloadUpdateActivity extends BaseMVPActivity<AddGatewayView, AddGatewayPresenter> implements  AddGatewayView{
    @BindView(R.id.tabs)
    TabLayout mTabLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.vp)
    ViewPager mPager;
    @BindView(R.id.btn_next)
    Button button;
    @BindView(R.id.pb)
    ProgressBar progress;
    PagerAdapter mPageAdapter;

    /**
     * MAC address read from the "GATEWAY" intent extra in settingView and passed to every
     * presenter call.
     */
    String gatewayMac = "";
    private AddGatewayComponent component;
    /**
     * Number of positive polling answers handled so far; 0 means the update has not been requested
     * yet.
     */
    int timeoutCount = 0;
    /**
     * Tied to the main looper, so posted polls run on the UI thread.
     */
    private final Handler pollHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        // Drops queued polls so no presenter call is made after the activity is destroyed.
        pollHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /**
     * Passes the MAC under the "GATEWAY" key and starts this screen for a result with the caller's
     * request code.
     */
    public static void start(StartActivityInterface starter, String gatewayMac, int requestCode) {
        Intent myIntent = new Intent(starter.getContextSimple(), DownloadUpdateActivity.class);
        myIntent.putExtra("GATEWAY", gatewayMac);
         starter.startActivityForResultSimple(myIntent, requestCode);
    }

    @Override
    public AddGatewayPresenter createPresenter() { return component.presenter(); }

    @Override
    protected void initializeDependencyInjector() {
        AddGatewayComponent component = DaggerAddGatewayComponent.builder()
                .applicationComponent(SomfyApp.getApplicationComponent())
                .build();
        this.component = component;
    }

    @Override
    public void settingView() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_black_24dp);

        gatewayMac = getIntent().getStringExtra("GATEWAY");
        // The first poll; its answer arrives through gatewayUpdating.
        presenter.gatewaysList(gatewayMac);
        // Instantiate a ViewPager and a PagerAdapter.
        mPageAdapter = new GatewayUpdatePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPageAdapter);
        mTabLayout.setupWithViewPager(mPager, true);

    }

    /**
     * Advances one page and wraps from the last page (index 4 of 5) back to page 0.
     */
    public void next() {
        int currentItem = mPager.getCurrentItem();
        if (currentItem < mPageAdapter.getCount() - 1) {
            mPager.setCurrentItem(currentItem = currentItem + 1);
        } else {
            mPager.setCurrentItem(0);
        }
    }

    @Override
    public void isLoadingEnabled(boolean isLoading) {

    }

    @Override
    public void gatewayFound(boolean gatewayFound) {

    }

    @Override
    public void gatewayAdded(boolean gateWayFound, String gatewayId, String gatewayMac) {

    }

    @Override
    public void gatewayRegister(boolean gateWayWifiSetuped, String gatewayId, String gatewayMacWifi) {

    }

    @Override
    public void gatewaySetup(boolean gateWayWifiSetuped, String gatewayMacWifi) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_download_update;
    }

    @Override
    public void showAlert(String title, String message) {

    }

    /**
     * Trace: the first true answer with the count at 0 makes the count 1, sets progress 10, starts
     * the update and schedules a poll in 60 s. Each later true answer raises the count by one, up
     * to 8 with progress 80. A false answer before that sets progress 100 and closes the screen,
     * and any answer once the count is 8 closes it, so polling lasts at most 8 minutes. Every
     * answer also turns one pager page.
     */
    @Override
    public void gatewayUpdating(boolean updated) {
        next();
        if(updated && timeoutCount == 0){
            progress.setProgress(++timeoutCount * 10);
            presenter.updateGateway(gatewayMac);
            // 60000 ms, so the gateway list is asked for again one minute after each positive
            // answer.
            pollHandler.postDelayed(() -> presenter.gatewaysList(gatewayMac),60000);
        }else{
            if(updated && timeoutCount < 8){
                progress.setProgress(++timeoutCount * 10);
                pollHandler.postDelayed(() -> presenter.gatewaysList(gatewayMac),60000);
            }else if(timeoutCount < 8){
                progress.setProgress(100);
                finish();
            }else{
                finish();
                progress.setProgress(100);
            }

        }
    }

    /**
     * Pages 1 to 4 each show an illustration with a title and description; page 0 and any other
     * index fall to the default page, which passes 0 in place of a description string.
     */
    private static class GatewayUpdatePagerAdapter extends FragmentStatePagerAdapter {
        GatewayUpdatePagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int i) {
            switch (i) {
                case 1:
                    return SyncDeviceFragment.newInstance(R.drawable.sk_sync_gateway_doorkeeper_illustrations_1140_x_1108, R.string.block_and_unblock, R.string.block_and_unblock_description);
                case 2:
                    return SyncDeviceFragment.newInstance(R.drawable.sk_sync_gateway_leave_lock_illustrations_1140_x_1108, R.string.leave_and_lock, R.string.leave_and_lock_description);
                case 3:
                    return SyncDeviceFragment.newInstance(R.drawable.sk_sync_gateway_alert_illustrations_1140_x_1108, R.string.alert_and_detection, R.string.alert_and_detection_description);
                case 4:
                    return SyncDeviceFragment.newInstance(R.drawable.sk_sync_gateway_night_mode_illustrations_1140_x_1108, R.string.night_mode_title, R.string.night_mode_description);
                default:
                    return SyncDeviceFragment.newInstance(R.drawable.sk_update_gateway_coffee_illustrations_1140_x_1108, R.string.coffe_and_wait, 0);
            }
        }

        @Override
        public int getCount() {
            // Five pages: the default page at index 0 plus cases 1 to 4; next() wraps using this
            // count.
            return 5;
        }
    }

    /**
     * The Next button closes the screen whatever the update's progress.
     */
    @OnClick(R.id.btn_next)
    public void onNext() {
       finish();
    }

    @Override
    public void onBackPressed() {
        if (mPager.getCurrentItem() == 0) {
            // If the user is currently looking at the first step, allow the system to handle the
            // Back button. This calls finish() on this activity and pops the back stack.
            super.onBackPressed();
        } else {
            // Otherwise, select the previous step.
            mPager.setCurrentItem(mPager.getCurrentItem() - 1);
        }
    }
}
