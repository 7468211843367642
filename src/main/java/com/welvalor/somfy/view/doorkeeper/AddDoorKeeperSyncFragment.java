/*
 * Waits on the sync screen until a newly added door has both finished initialising and reported
 * its new accessories, then moves the parent flow one step on. onViewCreated asks the presenter
 * for the accessories, and the answer arrives in onNewAccessories. Status results arrive in
 * checkStatus, which re-polls through startGetStatus, re-requests init when needed and, while the
 * door reports a download, requests the update and drives the progress bar. Each path sets one
 * flag, doorInit or accessoriesFound, and calls finished, which proceeds only once both flags are
 * set.
 */
package com.welvalor.somfy.view.doorkeeper;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ProgressBar;

import androidx.annotation.Nullable;
import androidx.annotation.StringRes;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;

import com.google.android.material.tabs.TabLayout;
import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.entities.SiteDoor;
import com.welvalor.somfy.entities.response.ActuatorsListResponse;
import com.welvalor.somfy.entities.response.NewAccessoriesResponse;
import com.welvalor.somfy.mvp.BaseMVPFragment;
import com.welvalor.somfy.view.update.SyncDeviceFragment;

import java.util.Iterator;

public class AddDoorKeeperSyncFragment extends BaseMVPFragment<AddDoorKeeperView, AddDoorKeeperPresenter> implements AddDoorKeeperView {

    @BindView(R.id.pb)
    ProgressBar progressBar;

    @BindView(R.id.vp)
    ViewPager mPager;

    @BindView(R.id.tabs)
    TabLayout mTabLayout;

    AddDoorKeeperComponent component;

    PagerAdapter mPageAdapter;

    private final static String EXTRA_TITLE = "extra_title";
    private final static String EXTRA_SUBTITLE = "extra_subtitle";

    /**
     * Counts polls within the current init attempt. 0 means init has not been requested yet, even
     * values advance the pager, and a value past 5 triggers a new init request.
     */
    private int getStatusCount = 0;
    private boolean doorInit = false;
    private boolean accessoriesFound = false;
    private String doorOcsn = "";
    /**
     * Counts polls seen while the door reports a download. The same value is shown as the bar's
     * progress, and once it passes 84 the door is treated as initialised.
     */
    private int timeoutUpdate=0;

    public static AddDoorKeeperSyncFragment newInstance(@StringRes int title, @StringRes int subtitle) {
        AddDoorKeeperSyncFragment fragment = new AddDoorKeeperSyncFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_TITLE, title);
        bundle.putInt(EXTRA_SUBTITLE, subtitle);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public AddDoorKeeperPresenter createPresenter() {
        return component.presenter();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_add_door_keeper_sync;
    }

    @Override
    public void loadData(boolean pullToRefresh) {

    }

    @Override
    public void setData(Object data) {

    }

    @Override
    public void showLoading(boolean pullToRefresh) {

    }

    @Override
    public void showContent() {

    }

    @Override
    public void showError(Throwable exception, boolean pullToRefresh) {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mPageAdapter = new DoorKeeperPagerAdapter(getChildFragmentManager());

        mPager.setAdapter(mPageAdapter);

        mTabLayout.setupWithViewPager(mPager, true);

        // The accessories request starts here, independently of the status polling that drives
        // checkStatus. Either result may arrive first, which is why finished checks both flags.
        presenter.getNewAccessories(((AddDoorKeeperActivity) getActivity()).getDoorToAddId());
        progressBar.setProgress(0);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstance) {
        // The component is built ahead of super.onCreate. createPresenter dereferences component,
        // so it must exist before any presenter is created.
        initializeDependencyInjector();
        super.onCreate(savedInstance);
    }

    @Override
    public void initializeDependencyInjector() {
        component = DaggerAddDoorKeeperComponent.builder()
                .applicationComponent(SomfyApp.getApplicationComponent())
                .build();

        component.inject(this);
    }

    @Override
    public void lockAdded(boolean isGateway, String sourceImage, String deviceName, String user, String doubleAuth, String optionalKeypad, String optionalSlimkey) {

    }

    @Override
    public void lockAddedError() {

    }

    @Override
    public void onPairingOrderSent() {

    }

    @Override
    public void onRequestSent() {

    }

    @Override
    public void onBackButtonPressed() {
        getActivity().onBackPressed();
    }

    private void simulateProgress(ProgressBar bar) {
        bar.setVisibility(View.VISIBLE);
        ProgressBarAnimation animation = new ProgressBarAnimation(bar, 0f, 100f);
        animation.setDuration(3000);
        bar.startAnimation(animation);
    }

    /**
     * Five illustration pages. Position 0 falls into the default branch, which shows the sync
     * message and passes 0 as the subtitle.
     */
    private static class DoorKeeperPagerAdapter extends FragmentStatePagerAdapter {
        DoorKeeperPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public int getCount() {
            return 5;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 1:
                    return SyncDeviceFragment.newInstance(R.drawable.sk_update_gateway_doorkeeper_illustrations_1140_x_1108, R.string.invite, R.string.invite_description);
                case 2:
                    return SyncDeviceFragment.newInstance(R.drawable.sk_update_gateway_leave_lock_illustrations_1140_x_1108, R.string.notifications, R.string.notifications_description);
                case 3:
                    return SyncDeviceFragment.newInstance(R.drawable.sk_update_gateway_alert_illustrations_1140_x_1108, R.string.historical, R.string.historical_description);
                case 4:
                    return SyncDeviceFragment.newInstance(R.drawable.sk_update_gateway_night_mode_illustrations_1140_x_1108, R.string.users_profiles, R.string.users_profiles_description);
                default:
                    return SyncDeviceFragment.newInstance(R.drawable.sk_update_gateway_coffee_illustrations_1140_x_1108, R.string.doorkeeper_sync_message, 0);
            }
        }
    }

    /**
     * Linear progress animation: on each frame the progress is from + (to - from) *
     * interpolatedTime, truncated to int. For example, going from 0 to 100 at time 0.5 gives 50.
     */
    private static class ProgressBarAnimation extends Animation {
        private ProgressBar progressBar;
        private float from;
        private float to;

        ProgressBarAnimation(ProgressBar progressBar, float from, float to) {
            super();
            this.progressBar = progressBar;
            this.from = from;
            this.to = to;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            float value = from + (to - from) * interpolatedTime;
            progressBar.setProgress((int) value);
        }

    }

    @Override
    public void checkStatus(ActuatorsListResponse actuators) {

        // The pager advances on even counts. In an init attempt that means counts 0, 2 and 4.
        // During a download it means every poll, because those polls leave the count at 2.
        if (getStatusCount % 2 == 0) {
            onNext();
        }

        String gatewayId = ((AddDoorKeeperActivity) getActivity()).getDoorToAddId();

        // Init is requested once per attempt, on its first poll. Later attempts are restarted from
        // the count > 5 branch below.
        if (getStatusCount == 0) {
            presenter.requestInit(gatewayId);
        }

        Iterator it = actuators.getACTUATORLIST().iterator();

        boolean getStatusOK = false;

        // Only actuators whose device id equals the door being added matter. getStatusOK turns
        // true once that door no longer needs init, and the download check relies on it having
        // been set by this list entry or an earlier one.
        while (it.hasNext()) {
            SiteDoor actuator = (SiteDoor) it.next();

            if (!actuator.isInitRequired() && gatewayId.equals(actuator.getDeviceId())) {
                getStatusOK = true;
                doorOcsn = actuator.getDEVICEOCSN();
            }

            if (actuator.isDownloadUpdate() && gatewayId.equals(actuator.getDeviceId())) {

                if (getStatusOK) {
                    // Example: polls that see a download set the progress bar to timeoutUpdate and
                    // raise it 0, 1, ... 84. The poll that finds 85 marks the door initialised and
                    // returns without scheduling another poll.
                    if (timeoutUpdate > 84) {
                        doorInit = true;
                        finished();
                        return;
                    } else {

                        // The update is requested exactly once, on the sixth poll that sees the
                        // download (timeoutUpdate 5).
                        if (timeoutUpdate == 5) {
                            presenter.requestUpdate(gatewayId);
                        }

                        // Resetting the count to 1 keeps the count > 5 branch from re-requesting
                        // init during the download. The tail below then raises the count to 2 and
                        // polls again.
                        getStatusCount = 1;

                        progressBar.setProgress(timeoutUpdate);

                        timeoutUpdate++;

                        // Still downloading the update: keep polling instead of finishing
                        getStatusOK = false;
                        continue;
                    }
                }
            }
        }

        // The count check comes first. On the poll that begins with count 6, the seventh of an
        // attempt, init is requested again and polling restarts at count 1, whatever getStatusOK
        // holds.
        if (getStatusCount > 5) {
            getStatusCount = 1;
            startGetStatus();
            presenter.requestInit(gatewayId);
        } else {
            if (getStatusOK) {
                // The door is ready, so the count is reset. finished moves on now if the
                // accessories have already arrived.
                getStatusCount = 0;
                doorInit = true;
                finished();
            } else {
                getStatusCount++;
                startGetStatus();
            }
        }
    }

    @Override
    public void onNewAccessories(NewAccessoriesResponse response) {
        ((AddDoorKeeperActivity) getActivity()).setNewAccessories(response);
        accessoriesFound = true;
        finished();
    }

    /**
     * Called after either flag is set, so it proceeds on whichever of the status and accessories
     * results arrives last. It then advances the activity and immediately pops the parent
     * fragment's child back stack.
     */
    private void finished() {
        if (doorInit && accessoriesFound) {
            String _gatewayId = ((AddDoorKeeperActivity) getActivity()).getDoorToAddId();
            String name = ((AddDoorKeeperActivity) getActivity()).getNameEdit();
            String timezone = ((AddDoorKeeperActivity) getActivity()).getTimezoneEdit();
            ((AddDoorKeeperActivity) getActivity()).onNext(null);
            getParentFragment().getChildFragmentManager().popBackStackImmediate();
        }
    }

    public void startGetStatus() {

        // The delayed call runs presenter.getStatus on the main thread. Polling continues only
        // while checkStatus keeps calling this method.
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
                    presenter.getStatus();
                }
                , SomfyApp.FIVE_SEC);
    }

    @SuppressWarnings("unused")
    public void onNext() {
        // Steps one page forward, and wraps from the last page (index 4) back to page 0.
        int item = mPager.getCurrentItem();
        if (item < (mPageAdapter.getCount() - 1)) {
            item++;
            mPager.setCurrentItem(item);
        }
        else {
            mPager.setCurrentItem(0);
        }
    }
}
