/*
 * Shows the user's door locks in a pull-to-refresh list and drives Bluetooth and gateway actions
 * on them (lock, unlock, sync, status) through LocksPresenter, which reports back through the
 * LocksView callbacks. loadData asks the presenter for locks. setData then stores the full list in
 * originalList, subscribes to each SiteDoor's connecting and connected streams, and starts a
 * delayed status poll whose replies land in onStatusReceived. Shared state ties the callbacks
 * together: singleLockMode and currentOneLockMode switch between the full list and a one-item
 * list, loopFree and handlerGetStatus keep at most one poll queued, and lockSynchronizing with
 * stackDevicesToSync run syncs one at a time. A Bluetooth state receiver is registered in onCreate
 * and unregistered in onDestroy.
 */
package com.welvalor.somfy.view.locks;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.Optional;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.entities.Equipment;
import com.welvalor.somfy.entities.ProtectSite;
import com.welvalor.somfy.entities.SiteDoor;
import com.welvalor.somfy.entities.response.ActuatorsListResponse;
import com.welvalor.somfy.mvp.BaseMVPLceFragment;
import com.welvalor.somfy.utils.Credentials;
import com.welvalor.somfy.utils.Log;
import com.welvalor.somfy.utils.RVEmptyObserver;
import com.welvalor.somfy.utils.UtilsActivitys;
import com.welvalor.somfy.utils.bluetooth.constants.StateError;
import com.welvalor.somfy.view.alert.AlertActivity;
import com.welvalor.somfy.view.doorkeeper.AddDoorKeeperActivity;
import com.welvalor.somfy.view.invitation.InvitationActivity;
import com.welvalor.somfy.view.locks.addlock.AddLockActivity;
import com.welvalor.somfy.view.locks.lockoption.LockOptionActivity;
import com.welvalor.somfy.view.tutorial.TutorialActivity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocksFragment extends BaseMVPLceFragment<SwipeRefreshLayout, List<SiteDoor>, LocksView, LocksPresenter> implements LocksView, SwipeRefreshLayout.OnRefreshListener, LocksAdapter.LockAdapterListener, View.OnClickListener {

    private static final String TAG = "LocksFragment";
    /**
     * Overlay shown while an open, close or sync runs. While it is visible, back cancels the
     * operation instead of navigating.
     */
    @BindView(R.id.actionLayout)
    ViewGroup actionLayout;
    @BindView(R.id.loadingView)
    ProgressBar loadingView;
    @BindView(R.id.loadingViewOverlay)
    ProgressBar loadingViewOverlay;
    @BindView(R.id.loadingLock)
    ImageView loadingLock;
    @BindView(R.id.loadingLockText)
    TextView loadingLockText;
    @BindView(R.id.emptyList)
    LinearLayout emptyList;
    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.fabAddLock)
    FloatingActionButton fabAddLock;
    @BindView(R.id.frameLocksLayout)
    FrameLayout frameLocksLayout;
    /**
     * Built in initializeDependencyInjector. It is the source of the presenter returned by
     * createPresenter.
     */
    LocksComponent locksComponent;
    private OnLocksFragmentListener mListener;
    /**
     * Subscription to app-mode changes that keeps fabAddLock in step. It is disposed in onDetach.
     */
    private Disposable observerMode;
    private LocksAdapter mLocksAdapter;
    /**
     * Both items come from the menu inflated in onCreateOptionsMenu and stay null until then,
     * which is why every use is null-checked.
     */
    private MenuItem itemScanLocks, actionScaning;
    /**
     * Changed only by the startScan and stopScan callbacks. It decides whether the scan menu item
     * starts or stops a scan and whether onResume schedules a new one.
     */
    private boolean scanning;
    /**
     * Request codes that let onActivityResult and onRequestPermissionsResult tell results apart.
     * ADDLOCK_REQUEST is shared by the add-lock, door-keeper and invitation screens, so all three
     * get the same result handling.
     */
    private static final int PERMISSIONS_REQUEST_CODE_ACCESS_COARSE_LOCATION = 1000;
    private static final int ADDLOCK_REQUEST = 1001;
    private static final int BTPERMISSION_REQUEST = 1002;
    private static final int SHOW_LOCK_REQUEST = 1004;
    private static final int SAVE_SERIAL_REQUEST = 1005;
    private static final int TUTORIAL_REQUEST = 1006;
    private static final int ADD_DORR_KEEPER_REQUEST = 1007;
    /**
     * True while the adapter holds only the lock the user tapped. currentOneLockMode is that lock,
     * or the only lock when the loaded list has exactly one entry.
     */
    private boolean singleLockMode;
    private SiteDoor currentOneLockMode;
    /**
     * Full list from the last setData. It is put back into the adapter when single-lock mode ends,
     * and it is the list onStatusReceived updates in place.
     */
    private List<SiteDoor> originalList;

    /**
     * Stays zero until the first status reply that matches a known lock. That first match is
     * forced through as a door-state change.
     */
    private Integer firstGetStatus = 0;
    private Boolean loopFree = true;
    /**
     * Value stored with Credentials.setShowWarning when the bypass warning popup is confirmed. It
     * is reset to true each time the popup opens.
     */
    public Boolean show_warning = true;
    /**
     * List index of the lock the current action or sync targets. It is -1 after loadData, it
     * selects the row redrawn by updateLock, and it is the key removed from stackDevicesToSync
     * when a sync ends.
     */
    private int currentLockIndex = -1;

    /**
     * Element 0 holds the action name and element 1 the device UID. The connected-stream
     * subscriber compares them with each door and clears them once the action is scheduled.
     */
    private String[] pendingActionWidget;

    /**
     * Cleared after the first non-empty list, so the location check and Bluetooth start run once
     * per fragment instance.
     */
    private boolean firstTime = true;
    /**
     * Guards against registering a second empty-list observer on each reload.
     */
    private boolean registerEmptyListObserver = false;
    private ImageView scanIcon;
    /**
     * alphaAnimation fades the action overlay in. animation pulses the scan icon between full and
     * 0.2 alpha while scanning.
     */
    private AlphaAnimation alphaAnimation = new AlphaAnimation(0.0f, 0.5f);
    private AlphaAnimation animation = new AlphaAnimation(1f, 0.2f);


    private ProtectSite protectSite;

    /**
     * Set on STATE_TURNING_ON so that only a later STATE_ON restarts Bluetooth handling.
     */
    private boolean bluetoothChangeOn = false;

    /**
     * Syncs waiting while another one runs, keyed by list index. lockSynchronized takes them one
     * at a time in HashMap iteration order, which is not insertion order. startScan and
     * showErrorAlert empty it.
     */
    private Map<Integer, SiteDoor> stackDevicesToSync = new HashMap<>();

    /**
     * True from the moment a sync is started until it finishes, fails or a scan starts. While it
     * is true, onSyncNeededLock queues requests instead of starting them.
     */
    private boolean lockSynchronizing = false;

    /**
     * Set once any LOCKV2 appears in a loaded list and never cleared. Status polling only starts
     * when it is true.
     */
    private boolean lockV2Present = false;

    /**
     * Set by initBluetooth. onResume schedules a scan only after it is set.
     */
    private boolean initBluetoothLaunched;

    /**
     * The handler runs on the main looper, so removeCallbacks in stopGetStatus can drop a queued
     * runGetStatus before it fires.
     */
    private Handler handlerGetStatus;
    private Runnable runGetStatus;

    public static LocksFragment newInstance() {
        return new LocksFragment();
    }

    /**
     * Returns the presenter built by the Dagger component created in initializeDependencyInjector.
     */
    @Override
    public LocksPresenter createPresenter() {
        return locksComponent.presenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // createPresenter dereferences locksComponent, so the component is built before
        // super.onCreate.
        initializeDependencyInjector();
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        handlerGetStatus = new Handler(Looper.getMainLooper());
        // One poll step. It asks for the status of all locks and, when the current lock is linked
        // to a protect site (non-empty id), fetches that site as well. It does not re-post itself.
        runGetStatus = () -> {
            presenter.getStatus();
            if (currentOneLockMode != null && !currentOneLockMode.getSomfyProtectId().equals("")) {
                presenter.getSite(currentOneLockMode.getSomfyProtectId());
            }
        };
        // Registers the Bluetooth state receiver and at once launches the system enable-Bluetooth
        // request, whose result comes back as BTPERMISSION_REQUEST.
        initBluetooth();
    }

    private void initBluetooth() {
        initBluetoothLaunched = true;
        // Registered on the activity, so onDestroy must unregister it from the same activity.
        getActivity().registerReceiver(broadcastReceiverBT, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        checkBluetoothPermission();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        configureView();

        // The first load waits SomfyApp.TWO_SEC after the view exists, instead of running inline.
        firstLoadHandler.postDelayed(() -> loadData(true), SomfyApp.TWO_SEC);

    }

    private void configureView() {
        // Pull-to-refresh calls onRefresh, which reloads with pullToRefresh set to true.
        contentView.setOnRefreshListener(this);
        mLocksAdapter = new LocksAdapter(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mRecyclerView.setAdapter(mLocksAdapter);

        // A repeat count of -1 is Animation.INFINITE, so the scan pulse runs until stopScan
        // cancels it.
        animation.setRepeatCount(-1);
        animation.setRepeatMode(-1);
        animation.setDuration(500);

        alphaAnimation.setDuration(500);

        mRecyclerView.setPadding(0, 0, 0, 0);
        // Initial visibility only. The app-mode subscription set up in onAttach updates it
        // afterwards.
        fabAddLock.setVisibility(addLockEnable() ? View.VISIBLE : View.GONE);

        if (currentOneLockMode != null && !currentOneLockMode.getSomfyProtectId().equals("")) {
            presenter.getSite(currentOneLockMode.getSomfyProtectId());
        }

        if (getActionBar() != null)
            getActionBar().setTitle(R.string.locks_title);

    }

    /**
     * Keeps at most one status poll pending: loopFree is cleared when a poll is queued and set
     * back to true only in onResume, onStatusReceived, lockOpened, lockClosed and lockError. The
     * runnable does not queue itself again; the next poll is queued after a status reply or after
     * an open or close finishes or fails. Polling runs only once a LOCKV2 has been seen.
     */
    private void startGetStatus() {

        if (lockV2Present && loopFree) {
            // loopFree is cleared before posting, so further calls do nothing until one of the
            // reset points sets it again.
            loopFree = false;
            handlerGetStatus.postDelayed(runGetStatus, SomfyApp.SEVEN_SEC);
        }


    }

    private void stopGetStatus() {
        // Drops a queued poll but leaves loopFree false. startGetStatus therefore stays inert
        // until onResume or a lock or status callback sets it to true.
        handlerGetStatus.removeCallbacks(runGetStatus);
    }


    private boolean addLockEnable() {
        // Adding locks is offered in every app mode except 5, 6 and 7.
        return SomfyApp.getModeApp() != 5 && SomfyApp.getModeApp() != 6 && SomfyApp.getModeApp() != 7;
    }


    @OnClick(R.id.tutoAddLock)
    @Optional
    public void openTutorial() {
        // Opens AddLockActivity, the same screen as the floating button, so its result goes
        // through the ADDLOCK_REQUEST branch. @Optional lets the layout leave the view out.
        AddLockActivity.start(LocksFragment.this, ADDLOCK_REQUEST);
    }

    @OnClick(R.id.doorKeeperbtn)
    @Optional
    public void addDoorkeeper() {
        // Shares ADDLOCK_REQUEST, so a successful door-keeper add shows the lock-added message and
        // reloads the list.
        AddDoorKeeperActivity.start(LocksFragment.this, ADDLOCK_REQUEST);
    }

    @OnClick(R.id.doorLockbtn)
    @Optional
    public void addDoorlock() {
        AddLockActivity.start(LocksFragment.this, ADDLOCK_REQUEST);
    }


    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_locks;
    }

    @Override
    protected void initializeDependencyInjector() {
        locksComponent = DaggerLocksComponent
                .builder()
                .applicationComponent(SomfyApp.getApplicationComponent()).build();

        locksComponent.inject(this);
    }

    @OnClick(R.id.inviteFriendbtn)
    @Optional
    public void goToInvit() {
        // Passes the logged-in user when credentials exist, otherwise null. The result is also
        // routed through ADDLOCK_REQUEST.
        InvitationActivity.start(LocksFragment.this,
                SomfyApp.getCredentials() != null ? SomfyApp.getCredentials().getUser() : null,
                null, 2, ADDLOCK_REQUEST);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clears the menu first so repeated calls do not stack duplicate items.
        menu.clear();
        inflater.inflate(R.menu.main, menu);
        itemScanLocks = menu.findItem(R.id.action_scan_locks);
        actionScaning = menu.findItem(R.id.action_scaning);
        if (itemScanLocks != null) {
            // The scan item gets a custom action view. Taps on an action view do not reach
            // onOptionsItemSelected by themselves, so the icon's listener forwards them by hand.
            itemScanLocks.setActionView(R.layout.scan_icon);
            scanIcon = itemScanLocks.getActionView().findViewById(R.id.scanButton);
            if (scanIcon != null) {
                scanIcon.setOnClickListener(view -> {
                    onOptionsItemSelected(itemScanLocks);
                });
            }
            // Both scan items start hidden. Later code only hides them again.
            itemScanLocks.setVisible(false);
        }
        if (actionScaning != null) {
            actionScaning.setVisible(false);
        }
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                return true;
            case R.id.action_scan_locks:
            case R.id.action_scaning:
                // Toggles on the current scanning flag. The flag changes only when startScan or
                // stopScan is called back, not here.
                if (!scanning) presenter.scanBTDevices(); else presenter.stopScan();
                return true;
            default:
                return false;
        }
    }

    @Override
    public void onClick(View view) {
        // Toolbar click. In single-lock mode, or with no host listener, it acts as back
        // (cancelling an operation or returning to the list). Otherwise the host handles it.
        if (singleLockMode || mListener == null) onBackButtonPressed();
        else mListener.onClickToolbar(singleLockMode, view);
    }

    /**
     * fabAddLock follows each app-mode change: shown where locks can be added. The host is told
     * the fragment starts in list mode. The subscription is disposed in onDetach.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        observerMode = SomfyApp.observableModeApp.subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(mode -> {
                    Log.i(TAG, "MODE APP " + mode);
                    if (fabAddLock != null) fabAddLock.setVisibility(addLockEnable() ? View.VISIBLE : View.GONE);
                });

        // Only a host that implements OnLocksFragmentListener is notified. The initial call tells
        // it the fragment starts in list mode.
        if (context instanceof OnLocksFragmentListener) {
            mListener = (OnLocksFragmentListener) context;
            mListener.onSingleLock(false, this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Disposes the mode subscription so it no longer touches fabAddLock after detach.
        if (observerMode != null && !observerMode.isDisposed()) {
            observerMode.dispose();
        }
        // Resets the host to list mode before the listener reference is dropped.
        mListener.onSingleLock(false, this);
        mListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration done in initBluetooth during onCreate.
        getActivity().unregisterReceiver(broadcastReceiverBT);
    }

    /**
     * Widget extras become a pending action string of the form "WIDGET_ACTION_LOCK-<uid>". The
     * extras are removed from the activity intent once read, so a later resume does not set the
     * pending action again.
     */
    @Override
    public void onResume() {
        super.onResume();
        //Check if we have a pending action

        Intent intent = getActivity().getIntent();

        // Extra handling is wrapped so a failure is only printed. The pending action is still read
        // from SomfyApp afterwards.
        try {
            if (intent.hasExtra("WIDGET_ACTION_LOCK")) {
                String uid = intent.getStringExtra("WIDGET_ACTION_LOCK");
                intent.removeExtra("WIDGET_ACTION_LOCK");
                SomfyApp.setPendingWidgetAction("WIDGET_ACTION_LOCK-" + uid);
            } else if (intent.hasExtra("WIDGET_ACTION_UNLOCK")) {
                String uid = intent.getStringExtra("WIDGET_ACTION_UNLOCK");
                intent.removeExtra("WIDGET_ACTION_UNLOCK");
                SomfyApp.setPendingWidgetAction("WIDGET_ACTION_UNLOCK-" + uid);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        Log.i(TAG, "OBTENEMOS PENDING ACTION");
        // Read from SomfyApp rather than the intent, so an action stored before this resume is
        // picked up too.
        pendingActionWidget = SomfyApp.getPendingWidgetAction();

        if (!scanning) {
            // The scan starts SomfyApp.TWO_SEC later. The presenter is re-checked when the post
            // runs because it may no longer exist by then.
            if (initBluetoothLaunched)
                new Handler(Looper.getMainLooper()).postDelayed(() -> {if (presenter != null) presenter.scanBTDevices();}, SomfyApp.TWO_SEC);
        }

        // onPause stopped the poll and left loopFree false, so it is reset before polling is
        // re-armed.
        loopFree = true;
        startGetStatus();

    }

    @Override
    public void onPause() {
        super.onPause();

        // No status poll runs while the fragment is paused.
        stopGetStatus();

        if (presenter != null) {
            // Resets the lock connection and redraws every row so none still shows a live
            // connection. In single-lock mode currentOneLockMode is then re-applied.
            presenter.resetLockConection();
            if (mLocksAdapter != null) mLocksAdapter.notifyDataSetChanged();

            if (singleLockMode && currentOneLockMode != null) {
                configureCurrentLockView(currentOneLockMode);
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopGetStatus();
        // A scan is stopped only if one is running. The presenter reports this through stopScan.
        if (scanning) presenter.stopScan();
    }

    private boolean isOnleLock() {
        // True in single-lock mode, or when the loaded list has exactly one lock. Example:
        // originalList of size 1 with singleLockMode false gives true. It decides whether action
        // feedback is drawn inside row 0 or in the overlay.
        return singleLockMode || (originalList!= null && originalList.size() == 1);
    }


    private void cancelOperation() {
        Log.i(TAG, "cancelOperation()");
        // Cancels in the presenter and hides the overlay. In the one-lock case row 0 is redrawn
        // with payload 0.
        presenter.cancelOperation();
        actionLayout.setVisibility(View.GONE);
        loadingViewOverlay.setVisibility(View.GONE);
        if (isOnleLock() && currentOneLockMode != null) mLocksAdapter.notifyItemChanged(0, 0);
    }


    @Override
    public void onBackButtonPressed() {
        // Three levels of back: cancel a running operation, then leave single-lock mode, then let
        // the activity handle back.
        if (actionLayout != null && actionLayout.getVisibility() == View.VISIBLE)
            cancelOperation();
        else if (singleLockMode) {
            // Restores the full list saved by setData and tells the host that list mode is back.
            mLocksAdapter.setItems(originalList);
            mLocksAdapter.notifyDataSetChanged();


            singleLockMode = false;
            currentOneLockMode = null;
            mListener.onSingleLock(false, this);

            getActionBar().setTitle(R.string.locks_title);


        } else getActivity().onBackPressed();
    }


    @OnClick(R.id.fabAddLock)
    public void addLock() {
        AddLockActivity.start(LocksFragment.this, ADDLOCK_REQUEST);
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // Clears the targeted lock index before a reload, because indices in the new list may
        // differ.
        currentLockIndex = -1;
        presenter.loadLocks(pullToRefresh);
    }

    @Override
    public void onRefresh() {
        Log.d(TAG, "onRefresh()");
        loadData(true);
    }

    @Override
    public void setData(List<SiteDoor> data) {
        // Local flag that shadows the emptyList view field. 1 means the list is null or empty, and
        // 0 is set only for a non-empty list.
        int emptyList = 1;
        Log.d(TAG, "setData()");
        if (!registerEmptyListObserver) {
            registerEmptyListObserver = true;
            mLocksAdapter.registerAdapterDataObserver(new RVEmptyObserver(this.mRecyclerView, this.emptyList));
        }
        // Any new data ends single-lock mode and shows the full list.
        singleLockMode = false;
        currentOneLockMode = null;
        mListener.onSingleLock(false, this);
        mLocksAdapter.setItems(data);
        mLocksAdapter.notifyDataSetChanged();

        if (originalList != null) {
            // Ends the connecting-BLE streams of the previous SiteDoor objects (false, then
            // complete) before they are replaced. The old list is also checked for LOCKV2.
            for (SiteDoor l : originalList) {
                l.observableConnectingBLE.onNext(false);
                l.observableConnectingBLE.onComplete();
                l.observableConnectingBLE.unsubscribeOn(AndroidSchedulers.mainThread());
                if (l.getType() == Equipment.EquipmentType.LOCKV2) lockV2Present = true;

            }
        }

        originalList = data;

        if (data != null) {

            for (SiteDoor l : data) {
                // lockV2Present is sticky. A list without LOCKV2 never clears it.
                if (l.getType() == Equipment.EquipmentType.LOCKV2) lockV2Present = true;
            }

            // Called even for an empty list. It still does nothing unless a LOCKV2 has been seen
            // and loopFree is set.
            startGetStatus();
            if (data.size() > 0) {
                if (firstTime) {
                    // On API 23 and later without fine location, permission is requested and
                    // Bluetooth starts from onRequestPermissionsResult. Otherwise Bluetooth starts
                    // here.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSIONS_REQUEST_CODE_ACCESS_COARSE_LOCATION);
                    } else {
                        presenter.initBluetooth();
                    }
                    firstTime = false;
                }

                subscribeStatusLocks(data);
                emptyList = 0;
            } else emptyList = 1;

            // A one-lock list takes that lock as currentOneLockMode and its name as the title, but
            // singleLockMode stays false. isOnleLock is true through the list size.
            if (data.size() == 1) {
                currentOneLockMode = data.get(0);
                getActionBar().setTitle(data.get(0).getACTUATORNAME());
            }


        }
        // With no locks, the scan item is hidden and any scan stopped. This only happens once the
        // menu exists.
        if (emptyList == 1) {
            if (itemScanLocks != null) {
                itemScanLocks.setVisible(false);
                presenter.stopScan();
            }
        }
    }

    /**
     * Wires each door's streams to the UI. A subscription is added only when the stream has none
     * yet, so repeated loads with the same SiteDoor objects do not double the handlers. indexLock
     * is a per-iteration copy of i for the lambdas.
     */
    private void subscribeStatusLocks(List<SiteDoor> list) {
        Log.d(TAG, "subscribeStatusLocks");
        for (int i = 0; i < list.size(); i++) {
            int indexLock = i;
            SiteDoor door = list.get(i);

            if (!door.observableConnecting.hasObservers())
                door.observableConnecting.subscribeOn(AndroidSchedulers.mainThread()).subscribe(isOpen -> {
                    Log.i("LOCKSFragment", "Change Status to: " + isOpen + " for " + door.getDEVICEUID());
                    // One-lock layout. Feedback is a payload on row 0: 1 opening, 2 closing, 3
                    // sync or syncReader, 4 anything else. Example: currentAction closing with
                    // isOpen true gives notifyItemChanged(0, 2). When the connection ends, row 0
                    // is redrawn without a payload and lockSynchronizing is cleared.
                    if (isOnleLock()) {
                        UtilsActivitys.vibratePhone(getContext(), (short) 300);
                        if (isOpen) {
                            Integer type = 0;
                            if (((LocksPresenter) presenter).currentAction == LocksPresenter.ACTIONLOCK.opening)
                                type = 1;
                            else if (((LocksPresenter) presenter).currentAction == LocksPresenter.ACTIONLOCK.closing)
                                type = 2;
                            else {
                                if (((LocksPresenter) presenter).currentAction == LocksPresenter.ACTIONLOCK.sync || ((LocksPresenter) presenter).currentAction == LocksPresenter.ACTIONLOCK.syncReader)
                                    type = 3;
                                else type = 4;
                            }

                            mLocksAdapter.notifyItemChanged(0, (Integer) type);
                        } else {
                            UtilsActivitys.vibratePhone(getContext(), (short) 300);
                            lockSynchronizing = false;
                            mLocksAdapter.notifyItemChanged(0);
                        }
                        return;
                    }

                    // Multi-lock layout. The floating button is hidden and the overlay fades in,
                    // with text, icon and colour chosen by the presenter's currentAction. The
                    // background and tint are applied only outside single-lock mode.
                    if (fabAddLock != null) fabAddLock.setVisibility(View.GONE);
                    if (actionLayout != null && alphaAnimation != null && loadingViewOverlay != null) {
                        if (isOpen) {
                            actionLayout.startAnimation(alphaAnimation);
                            actionLayout.setVisibility(View.VISIBLE);
                            UtilsActivitys.vibratePhone(getContext(), (short) 300);
                            if (((LocksPresenter) presenter).currentAction == LocksPresenter.ACTIONLOCK.opening) {
                                loadingLockText.setText(R.string.unlocking_progress_c);
                                if (!singleLockMode)
                                    actionLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.unlockLayout));
                                loadingLock.setImageResource(R.drawable.ic_unlocked);
                                if (!singleLockMode)
                                    loadingViewOverlay.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(),  isOnleLock() ?R.color.unlockLayout : R.color.white), PorterDuff.Mode.SRC_ATOP);
                            } else if (((LocksPresenter) presenter).currentAction == LocksPresenter.ACTIONLOCK.closing) {
                                loadingLockText.setText(R.string.locking_progress_c);
                                if (!singleLockMode)
                                    actionLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.lockLayout));
                                loadingLock.setImageResource(R.drawable.ic_locked);
                                if (!singleLockMode)
                                    loadingViewOverlay.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(),  isOnleLock() ?R.color.lockLayout : R.color.white), PorterDuff.Mode.SRC_ATOP);
                            } else if (((LocksPresenter) presenter).currentAction == LocksPresenter.ACTIONLOCK.sync || ((LocksPresenter) presenter).currentAction == LocksPresenter.ACTIONLOCK.syncReader) {
                                loadingLockText.setText(getString(R.string.synchronizing) + " " + door.getACTUATORNAME());
                                if (!singleLockMode)
                                    actionLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.syncLayout));
                                loadingLock.setImageResource(R.drawable.ic_locked);
                                if (!singleLockMode)
                                    loadingViewOverlay.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(),  isOnleLock() ?R.color.syncLayout : R.color.white), PorterDuff.Mode.SRC_ATOP);
                            } else {
                                loadingLockText.setText("Connecting");
                                if (!singleLockMode)
                                    actionLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.layout));
                                if (!singleLockMode)
                                    loadingViewOverlay.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(),  isOnleLock() ?R.color.layout : R.color.white), PorterDuff.Mode.SRC_ATOP);
                            }
                            loadingViewOverlay.setVisibility(View.VISIBLE);
                        } else {
                            // On completion the text picks a success message by action. syncReader
                            // falls through to the generic completed text, because only sync maps
                            // to the sync success message.
                            if (((LocksPresenter) presenter).currentAction == LocksPresenter.ACTIONLOCK.opening)
                                loadingLockText.setText(R.string.unlocking_success);
                            else if (((LocksPresenter) presenter).currentAction == LocksPresenter.ACTIONLOCK.closing)
                                loadingLockText.setText(R.string.locking_success);
                            else if (((LocksPresenter) presenter).currentAction == LocksPresenter.ACTIONLOCK.sync)
                                loadingLockText.setText(R.string.lock_sync_success);
                            else
                                loadingLockText.setText(R.string.completed);

                            loadingViewOverlay.setVisibility(View.GONE);
                            if (actionLayout != null && alphaAnimation != null) {
                                alphaAnimation.cancel();
                                alphaAnimation.reset();
                                actionLayout.clearAnimation();
                                actionLayout.setVisibility(View.GONE);
                            }
                            UtilsActivitys.vibratePhone(getContext(), (short) 300);
                            lockSynchronizing = false;
                        }
                    }

                });
            // Once a door connects, a door that can sync is synced after SomfyApp.TWO_SEC. A door
            // that needs no sync instead runs any widget action addressed to its UID.
            if (!door.observableConnected.hasObservers())
                door.observableConnected.subscribeOn(AndroidSchedulers.mainThread()).subscribe(connected -> {
                    if (connected) {
                        if (door.canSync()) {
                            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                onSyncNeededLock(door, indexLock);
                            }, SomfyApp.TWO_SEC);

                        } else if (!door.isSyncRequired()) {
                            Log.i(TAG, "MIRAMOS SI HAY ACCION PENDIENTE " + (pendingActionWidget != null ? (pendingActionWidget[0] + "-" + pendingActionWidget[1]) : ""));
                            // The pending action must match this door's UID. It is cleared right
                            // after scheduling, so it runs once even if the door reconnects.
                            if (pendingActionWidget != null && pendingActionWidget[1].equals(door.getDEVICEUID())) {
                                Log.i(TAG, "HAY UNA ACCION PENDIENTE: " + pendingActionWidget[0]);
                                if (pendingActionWidget[0].equals("WIDGET_ACTION_LOCK")) {
                                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                        onLockSmartLock(door, indexLock);
                                    }, SomfyApp.TWO_SEC);

                                } else if (pendingActionWidget[0].equals("WIDGET_ACTION_UNLOCK")) {
                                    new Handler(Looper.getMainLooper()).postDelayed(() -> {
                                        onUnlockSmartLock(door, indexLock);
                                    }, SomfyApp.TWO_SEC);
                                }
                                SomfyApp.setPendingWidgetAction(null);
                                pendingActionWidget = null;
                            }
                        }
                    }
                });

            // Each door refreshes its gateway range one SomfyApp.ONE_SEC after subscription.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                door.updateRangeGateway();
            }, SomfyApp.ONE_SEC);
        }

    }

    @Override
    public void showSyncNeededAlert(SiteDoor site, int indexLock) {
        // Records the index so lockSynchronized redraws that row and removes it from the queue.
        currentLockIndex = indexLock;
        new AlertDialog.Builder(getContext()).setView(R.layout.dialog_lock_added)
                .setPositiveButton("Sync", (dialog, which) -> {
                    ((LocksPresenter) presenter).doSync(site);
                    dialog.dismiss();
                })
                .setNegativeButton(R.string.picker_cancel, (dialog, which) -> dialog.dismiss())
                .show();
    }

    @Override
    public void showContent() {
        super.showContent();
        // Stops the pull-to-refresh spinner once content is shown. showError does the same on
        // failure.
        contentView.setRefreshing(false);
    }

    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        // Uses the throwable's message as the error text, or null when there is no throwable.
        return e != null ? e.getMessage() : null;
    }


    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        super.showError(e, pullToRefresh);
        contentView.setRefreshing(false);
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        super.showLoading(pullToRefresh);
        // The swipe spinner shows only for a pull-to-refresh load.
        contentView.setRefreshing(pullToRefresh);
    }

    @Override
    public void isLoadingProgress(boolean pullToRefresh) {
        // The pullToRefresh flag here only drives loadingView's visibility.
        loadingView.setVisibility(pullToRefresh ? View.VISIBLE : View.GONE);
    }

    private void updateLock(int index) {
        if (mLocksAdapter != null) {
            // In single-lock mode the adapter holds one row, so any index maps to 0. Example:
            // index 3 in single mode redraws row 0.
            mLocksAdapter.notifyItemChanged(singleLockMode ? 0 : index);
        }
    }

    @Override
    public void BLEReady() {
        if (originalList != null && originalList.size() > 0) {
            if (itemScanLocks != null) itemScanLocks.setVisible(false);
        }
        // Marks Bluetooth as enabled in the adapter, then redraws every row with payload 8 so rows
        // can do a partial rebind.
        mLocksAdapter.setBluetoothEnable(true);
        mLocksAdapter.notifyItemRangeChanged(0, mLocksAdapter.getItemCount(), Integer.valueOf(8));
    }

    @Override
    public void lockFound(int position, SiteDoor site) {
        updateLock(position);
        // A found lock may become currentOneLockMode, under the rules in configureCurrentLockView.
        configureCurrentLockView(site);

    }

    @Override
    public void lockConnected(int position, SiteDoor site) {
        updateLock(position);
    }

    @Override
    public void lockOpened() {
        // After an open: redraw the target row, refresh the protect site if linked, re-arm the
        // poll, hide the overlay and rebind from the full list. lockClosed follows the same steps.
        updateLock(currentLockIndex);
        if (currentOneLockMode != null && !currentOneLockMode.getSomfyProtectId().equals("")) {
            presenter.getSite(currentOneLockMode.getSomfyProtectId());
        }
        loopFree = true;
        startGetStatus();

        actionLayout.setVisibility(View.GONE);
        loadingViewOverlay.setVisibility(View.GONE);
        mLocksAdapter.refreshItems(originalList);
    }


    @Override
    public void lockClosed() {
        updateLock(currentLockIndex);
        if (currentOneLockMode != null && !currentOneLockMode.getSomfyProtectId().equals(""))
            presenter.getSite(currentOneLockMode.getSomfyProtectId());
        loopFree = true;
        startGetStatus();

        actionLayout.setVisibility(View.GONE);
        loadingViewOverlay.setVisibility(View.GONE);
        mLocksAdapter.refreshItems(originalList);
    }

    @Override
    public void lockError() {
        // Same recovery as lockOpened but without rebinding from the full list.
        updateLock(currentLockIndex);
        if (currentOneLockMode != null && !currentOneLockMode.getSomfyProtectId().equals(""))
            presenter.getSite(currentOneLockMode.getSomfyProtectId());
        loopFree = true;
        startGetStatus();
        actionLayout.setVisibility(View.GONE);
        loadingViewOverlay.setVisibility(View.GONE);
    }

    @Override
    public void lockSynchronized(boolean success) {
        actionLayout.setVisibility(View.GONE);
        loadingViewOverlay.setVisibility(View.GONE);
        lockSynchronizing = false;
        updateLock(currentLockIndex);
        // Drops the finished index from the queue. If others wait, one starts a SomfyApp.ONE_SEC
        // later, and because lockSynchronizing is now false it runs instead of being queued again.
        // Example: queue {1: A, 3: B} with index 1 finished leaves B at 3 to start.
        stackDevicesToSync.remove(currentLockIndex);
        if (stackDevicesToSync.size() > 0) {
            Map.Entry<Integer, SiteDoor> entry = stackDevicesToSync.entrySet().iterator().next();
            Log.i("OpendoorsBLE", "HAY MAS DEVICE POR SYNC: " + entry.getKey());
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                onSyncNeededLock(entry.getValue(), entry.getKey());
            }, SomfyApp.ONE_SEC);

        }
        // On failure the alert text depends on whether the app is in mode 7.
        if (!success) showAlert(getActivity(), R.string.error, (SomfyApp.getModeApp() == 7) ? R.string.lock_sync_error_admin : R.string.lock_sync_error);
    }

    @Override
    public void showErrorAlert(Throwable error) {
        showAlert(getContext(), getString(R.string.errors_occurred), error.getMessage());
        lockSynchronizing = false;
        actionLayout.setVisibility(View.GONE);
        // Any reported error also drops every queued sync.
        stackDevicesToSync.clear();
    }

    @Override
    public void resetRequired(SiteDoor site) {
        if (site != null) {
            // LOCKV2 locks get the delete-required text and other types the init-required text.
            // Both are formatted with the lock name.
            showAlert(getActivity(), getString(R.string.advanced_option_title_1), String.format(getString(site.getType() == Equipment.EquipmentType.LOCKV2 ? R.string.alert_lock_delete_required_needed : R.string.alert_lock_init_required_needed), site.getACTUATORNAME()));
        }
    }

    @Override
    public void noAutoLearning(SiteDoor site) {
        if (site != null) {
            showAlert(getActivity(), getString(R.string.advanced_option_title_1), String.format(getString(R.string.alert_lock_auto_learned_needed), site.getACTUATORNAME()));
        }
    }

    @Override
    public void noMoreOfflineKeys(SiteDoor site, boolean openDoor) {
        new AlertDialog.Builder(getContext())
                .setMessage(R.string.error_offline_keys)
                .setTitle("")
                .setPositiveButton(R.string.try_again, (dialog, which) -> {
                    dialog.dismiss();
                    // Try again repeats the original action. Before an open the linked alarm is
                    // disarmed if the site is auto-disarmed, and before a close it is armed if
                    // auto-armed. Both need a non-empty protect id.
                    if (openDoor) {
                        if (!site.getSomfyProtectId().equals("") && site.isAutoDisarmed())  {
                            ((LocksPresenter) presenter).toggleAlarmProtect(site.getSomfyProtectId(), false);
                        }
                        ((LocksPresenter) presenter).doOpenDoor(site);

                    } else {
                        if (!site.getSomfyProtectId().equals("") && site.isAutoArmed())  {
                            ((LocksPresenter) presenter).toggleAlarmProtect(site.getSomfyProtectId(), true);
                        }
                        ((LocksPresenter) presenter).doCloseDoor(site);

                    }


                })
                .setNegativeButton(R.string.button_cancel, (dialog, which) -> {
                    dialog.dismiss();
                })
                .create()
                .show();
    }

    @Override
    public void showBLEErrorAlertWithCode(Integer errorCode) {
        new AlertDialog.Builder(getContext())
                .setTitle("")
                .setMessage((errorCode != null) && (errorCode == StateError.TIMESHIFT_OUT_OF_RANGE.code()) ? R.string.alert_lock_failed_8003 : R.string.alert_lock_failed_8XXX)
                .setNegativeButton(R.string.button_ok, (dialog, which) -> {
                    dialog.dismiss();
                })
                .create()
                .show();
    }

    @Override
    public void onGatewayActionError(String message) {

        // Wraps the message (or a default gateway error) in a Throwable so the same alert runs,
        // along with its queue clearing.
        Throwable error = new Throwable(message != null ? message : getString(R.string.general_error_gateway_action));
        showErrorAlert(error);
    }

    @Override
    public void onStatusReceived(ActuatorsListResponse response) {


        Boolean refresh = false;
        Integer alertType = 0;
        // Defaults the alert target to the first reported actuator. It is replaced by the last
        // local lock whose door state changed.
        SiteDoor site = response.getACTUATORLIST().get(0);

        for (SiteDoor origin : originalList) {
            for (SiteDoor received : response.getACTUATORLIST()) {
                received.updateRangeGateway();
                // Matches by device id, and only for actuators reported as connected to the
                // gateway. Unmatched or offline entries change nothing.
                if (received.getDeviceId().equals(origin.getDeviceId()) && received.isConnectedGTW()) {

                    // The first matching reply counts as a change even when the state is equal.
                    // firstGetStatus goes up per match, so on the first reply only the first
                    // matching lock is forced.
                    if (received.getDoorState() != origin.getDoorState() || firstGetStatus == 0) {
                        firstGetStatus += 1;
                        refresh = true;
                        origin.setDoorState(received.getDoorState());

                        // Door states 2 to 6 keep their value as alert type. Any other state
                        // becomes 10.
                        alertType = (received.getDoorState() == 2 || received.getDoorState() == 3 || received.getDoorState() == 4 || received.getDoorState() == 5 || received.getDoorState() == 6) ? received.getDoorState() : 10;
                        site = origin;
                    }
                    if (received.getActuatorState() != origin.getActuatorState()) {
                        refresh = true;
                        origin.setACTUATORSTATE(received.getActuatorState());
                    }
                    if (received.getBatteryLevelStatus() != origin.getBatteryLevelStatus()) {
                        refresh = true;
                        origin.setBatteryLevelStatus(received.getBatteryLevelStatus());
                    }
                }
            }

        }

        // In single-lock mode the rows are rebound in place. Otherwise the whole list reloads
        // through onRefresh, which also resets currentLockIndex.
        if (refresh && singleLockMode) {
            mLocksAdapter.refreshItems(originalList);
            mLocksAdapter.notifyDataSetChanged();
            // An alert opens only for types 3, 4, 5 and 6. Type 4 on a lock linked to a protect
            // site becomes 6. Example: state 4 with a protect id starts AlertActivity with 6.
            if (alertType != 10 && alertType != 2 && alertType != 0) {
                alertType = (alertType == 4 && !site.getSomfyProtectId().equals("")) ? 6 : alertType;
                AlertActivity.start(getContext(), alertType, LockDataView.newInstance(site));

            }
        } else if (refresh) {
            onRefresh();
            if (alertType != 10 && alertType != 2 && alertType != 0) {
                alertType = (alertType == 4 && !site.getSomfyProtectId().equals("")) ? 6 : alertType;
                AlertActivity.start(getContext(), alertType, LockDataView.newInstance(site));
            }
        }

        // Each reply re-arms the next poll, which keeps the loop going while visible.
        loopFree = true;
        startGetStatus();

    }

    @Override
    public void protectSiteFound(ProtectSite site) {
        // The adapter reads the protect site when binding rows, so every row is rebound after it
        // is set.
        mLocksAdapter.protectSite = site;
        mLocksAdapter.refreshItems(originalList);
        mLocksAdapter.notifyDataSetChanged();
    }

    @Override
    public void retryActionTimeout(SiteDoor site, boolean openDoor) {
        new AlertDialog.Builder(getContext())
                .setTitle("")
                .setMessage(R.string.alert_lock_action_failed)
                .setPositiveButton(R.string.try_again, (dialog, which) -> {
                    dialog.dismiss();
                    // Same retry rule as noMoreOfflineKeys: disarm before open, arm before close,
                    // when the site is linked and set to do so.
                    if (openDoor) {
                        if (!site.getSomfyProtectId().equals("") && site.isAutoDisarmed())  {
                            ((LocksPresenter) presenter).toggleAlarmProtect(site.getSomfyProtectId(), false);
                        }
                        ((LocksPresenter) presenter).doOpenDoor(site);

                    } else {
                        if (!site.getSomfyProtectId().equals("") && site.isAutoArmed())  {
                            ((LocksPresenter) presenter).toggleAlarmProtect(site.getSomfyProtectId(), true);
                        }
                        ((LocksPresenter) presenter).doCloseDoor(site);

                    }

                })
                .setNegativeButton(R.string.button_cancel, (dialog, which) -> {
                    dialog.dismiss();
                })
                .create()
                .show();
    }

    @Override
    public void syncTimeout(SiteDoor site) {
        // Hides the spinner and shows the sync failure text chosen by app mode.
        loadingViewOverlay.setVisibility(View.GONE);
        new AlertDialog.Builder(getContext())
                .setTitle("")
                .setMessage((SomfyApp.getModeApp() == 7) ? R.string.lock_sync_error_admin : R.string.lock_sync_error)
                .setPositiveButton(R.string.button_ok, (dialog, which) -> {
                    dialog.dismiss();
                })
                .create()
                .show();
    }

    @Override
    public void startScan() {
        if (itemScanLocks != null) itemScanLocks.setVisible(false);
        // A new scan drops queued syncs and clears the busy flag, then starts the scan-icon pulse.
        stackDevicesToSync.clear();
        lockSynchronizing = false;
        scanning = true;
        if (scanIcon != null) scanIcon.startAnimation(animation);
        if (actionScaning != null) actionScaning.setVisible(false);

    }

    @Override
    public void stopScan() {
        scanning = false;
        // Cancelling and resetting stops the infinite pulse and returns the icon to full alpha.
        animation.cancel();
        animation.reset();
        if (actionScaning != null) {
            actionScaning.setVisible(false);
        }


    }

    @Override
    public void onLockOptionsClicked(SiteDoor site) {
        // In app mode 5 the options screen is replaced by a no-internet message.
        if (SomfyApp.getModeApp() == 5) showMessageAlert(getActivity(), getString(R.string.no_internet_connection));
        else
            LockOptionActivity.start(LocksFragment.this, LockDataView.newInstance(site), SHOW_LOCK_REQUEST);
    }

    private void adjustProgressBarLayout(SiteDoor site) {

        int parentSize = Math.min(frameLocksLayout.getWidth(), frameLocksLayout.getHeight()) / 3;
        int calculatedWidth = parentSize * 3;
        loadingViewOverlay.getLayoutParams().width = calculatedWidth;
        loadingViewOverlay.getLayoutParams().height = calculatedWidth;

        Log.d(TAG, "onLockOptionsClicked " + site.toString());
        if (SomfyApp.getModeApp() == 5) {
            showMessageAlert(getActivity(), R.string.no_internet_connection);
        } else
            LockOptionActivity.start(LocksFragment.this, LockDataView.newInstance(site), SHOW_LOCK_REQUEST);

    }

    private void configureCurrentLockView(SiteDoor site) {
        // Adopts the site only in a one-lock context, and only when there is no current lock or it
        // is the same object (reference equality). Example: current A with site B leaves A in
        // place.
        if (site != null && isOnleLock() && (currentOneLockMode == null || (currentOneLockMode != null && currentOneLockMode == site))) {
            currentOneLockMode = site;
        }
    }


    @Override
    public void onLockClicked(SiteDoor site) {
        Log.d(TAG, "onLockClicked " + site.toString());
        // Shows only the tapped lock. originalList is untouched, so back can restore the full
        // list.
        mLocksAdapter.setItems(Arrays.asList(site));
        mLocksAdapter.notifyDataSetChanged();
        singleLockMode = true;
        configureCurrentLockView(site);
        mListener.onSingleLock(true, this);
        getActionBar().setTitle(site.getACTUATORNAME());
    }

    @Override
    public void onLockSmartLock(SiteDoor site, int indexLock) {


        // The bypass warning appears only when door state is 2, the lock is reachable through the
        // gateway, it reports unlocked, and the user has not turned the warning off.
        if (site.getDoorState() == 2 && site.isConnectedGTW() && site.isUnlocked() && Credentials.showWarning(getContext())) {
            LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View popupView = layoutInflater.inflate(R.layout.popover_warning_bypass, null, false);
            Display display = getActivity().getWindowManager().getDefaultDisplay();
            Point point = new Point();
            display.getSize(point);
            show_warning = true;

            // The popup spans the display width and its height minus 550 pixels.
            final PopupWindow popWindow = new PopupWindow(popupView, point.x, point.y - 550, true);

            popWindow.setFocusable(true);
            popWindow.setOutsideTouchable(true);

            popupView.findViewById(R.id.close_info_Button).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popWindow.dismiss();
                }
            });

            // Only changes the in-memory flag. It is saved only if the user then confirms with the
            // lock button.
            popupView.findViewById(R.id.button_hide_next).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    show_warning = false;
                }
            });

            popupView.findViewById(R.id.button_close_tof).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming saves the warning preference, stops polling, arms a linked
                    // auto-arm alarm, locks the door and records its index. The close button only
                    // dismisses.
                    Credentials.setShowWarning(getContext(), show_warning);
                    stopGetStatus();
                    if (!site.getSomfyProtectId().equals("") && site.isAutoArmed()) {
                        presenter.toggleAlarmProtect(site.getSomfyProtectId(), true);
                    }
                    presenter.doCloseDoor(site);
                    currentLockIndex = indexLock;

                    popWindow.dismiss();

                }
            });


            popWindow.showAtLocation(getView().getRootView(), Gravity.BOTTOM, 0, 150);

            // Dim the content behind the popup
            View container = (View) popWindow.getContentView().getParent();
            WindowManager wm = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
            WindowManager.LayoutParams params = (WindowManager.LayoutParams) container.getLayoutParams();
            params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;
            params.dimAmount = 0.3f;
            wm.updateViewLayout(container, params);

        } else {
            // Without a warning the lock runs directly: polling stops, a linked auto-arm alarm is
            // armed, then the door closes. The poll is re-armed by lockClosed or lockError.
            stopGetStatus();
            if (!site.getSomfyProtectId().equals("") && site.isAutoArmed()) {
                presenter.toggleAlarmProtect(site.getSomfyProtectId(), true);
            }
            presenter.doCloseDoor(site);
            currentLockIndex = indexLock;
        }
    }

    @Override
    public void onUnlockSmartLock(SiteDoor site, int indexLock) {
        // Mirror of locking: polling stops and a linked auto-disarm alarm is disarmed before the
        // door opens.
        stopGetStatus();
        if (!site.getSomfyProtectId().equals("") && site.isAutoDisarmed()) {
            presenter.toggleAlarmProtect(site.getSomfyProtectId(), false);
        }
        presenter.doOpenDoor(site);
        currentLockIndex = indexLock;
    }


    @Override
    public void onSyncNeededLock(SiteDoor site, int indexLock) {
        if (site.canSync()) {

            // While a sync runs, the request is queued by index. A second request for an index
            // already queued is ignored, and the first site stays.
            if (lockSynchronizing) {
                if (stackDevicesToSync.get(indexLock) == null) {
                    stackDevicesToSync.put(indexLock, site);
                }
            } else {
                lockSynchronizing = true;
                presenter.doSync(site);
                currentLockIndex = indexLock;
            }

        } else if (getView() != null) {
            // A door that cannot sync gets an alert, but only while the fragment has a view.
            showAlert(getContext(), "Sync", getString(R.string.sync_required));
        }
    }

    @Override
    public void checkBluetoothPermission() {
        Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Always launches the system enable-Bluetooth request. The result is handed to the
        // presenter in onActivityResult.
        startActivityForResult(enableBtIntent, BTPERMISSION_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case ADDLOCK_REQUEST:
                if (resultCode == Activity.RESULT_OK) {
                    showMessage(getActivity(), getString(R.string.alert_lock_added));
                    presenter.loadLocks(false);
                } else if (resultCode == 13) {
                    if (data != null) {
                        String msg = null;
                        if (data.hasExtra("message")) msg = data.getStringExtra("message");
                        showAlert(getContext(), "Error", (msg != null) ? msg : getString(R.string.error_add_lock));
                    }

                    presenter.loadLocks(false);
                }

                break;
            case SAVE_SERIAL_REQUEST:
                // Whatever the result, a saved serial leads on to the tutorial.
                TutorialActivity.start(LocksFragment.this, TUTORIAL_REQUEST);
                break;
            case TUTORIAL_REQUEST:
                // After the tutorial, the add-lock screen opens only if an OCR serial is waiting.
                if (SomfyApp.getPendingSerialLockOCR() != null && SomfyApp.getPendingSerialLockOCR().length() > 0)
                    addLock();
                break;
            case BTPERMISSION_REQUEST:
                presenter.permissionBluettothFinished(requestCode, resultCode, data);
                break;
            case SHOW_LOCK_REQUEST:
                // Options screen changes reload the list, and an optional message is shown
                // afterwards.
                if (resultCode == Activity.RESULT_OK) {
                    presenter.loadLocks(false);
                    if (data != null) {
                        String msg = null;
                        if (data.hasExtra("message")) msg = data.getStringExtra("message");

                        if (msg != null) {
                            showAlert(getContext(), "", msg);
                        }
                    }
                }
                break;

        }
    }

    private final BroadcastReceiver broadcastReceiverBT = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_TURNING_ON:
                        bluetoothChangeOn = true;
                        break;
                    case BluetoothAdapter.STATE_ON:
                        // Bluetooth restarts only on an ON that follows a TURNING_ON seen by this
                        // receiver. An ON without one is ignored.
                        if (bluetoothChangeOn) {
                            presenter.initBluetooth();
                            bluetoothChangeOn = false;
                        }
                        break;
                }
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == BTPERMISSION_REQUEST) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // A granted Bluetooth permission is passed to the presenter with result code 1 and
                // no data.
                presenter.permissionBluettothFinished(requestCode, 1, null);
            }
        } else if (requestCode == PERMISSIONS_REQUEST_CODE_ACCESS_COARSE_LOCATION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                presenter.initBluetooth();
            } else {
                // On denial, shouldShowRequestPermissionRationale picks the text. It is true when
                // the user can still be asked again, and false after a permanent denial.
                showAlert(getContext(), R.string.permission_location, (shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)) ? R.string.permission_location_deneid_help_ble : R.string.permission_location_no_remember_help);
            }
        }
    }





    /**
     * Host callbacks. onSingleLock reports mode switches and receives this fragment as the toolbar
     * click listener. onClickToolbar receives toolbar clicks made in list mode.
     */
    public interface OnLocksFragmentListener {
        void onSingleLock(boolean isSingleLock, View.OnClickListener listener);

        void onClickToolbar(boolean isSingleLock, View view);

    }
}
