/*
 * Shows the user's equipments in a pull-to-refresh list and routes taps to the matching detail
 * screen. On creation it builds its injection component, which supplies the presenter. Once the
 * view exists it wires the adapter and, after a delay, asks the presenter to load. The presenter
 * answers through setData, showContent and showError, and results from launched screens come back
 * through onActivityResult, which may trigger a reload.
 */
package com.welvalor.somfy.view.equipments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.entities.Equipment;
import com.welvalor.somfy.entities.SiteDoor;
import com.welvalor.somfy.mvp.BaseMVPLceFragment;
import com.welvalor.somfy.utils.Log;
import com.welvalor.somfy.utils.RVEmptyObserver;
import com.welvalor.somfy.view.equipments.addequipment.AddEquipmentListActivity;
import com.welvalor.somfy.view.gateways.detailgateway.GatewayActivity;
import com.welvalor.somfy.view.locks.LockDataView;
import com.welvalor.somfy.view.locks.lockdetails.LockDetailsActivity;
import com.welvalor.somfy.view.readers.detailreader.ReaderActivity;

import java.util.ArrayList;
import java.util.List;

public class EquipmentsFragment
        extends BaseMVPLceFragment<SwipeRefreshLayout, List<Equipment>, EquipmentsView, EquipmentsPresenter>
        implements EquipmentsView,
        SwipeRefreshLayout.OnRefreshListener,
        EquipmentsAdapter.EquipmentClickedListener {

    /**
     * Request codes that tell onActivityResult which launched screen is returning; each code has
     * its own reload rule.
     */
    private static final int ADDEQUIPMENT_REQUEST = 1001;
    private static final int DETAILGATEWAY_REQUEST = 1002;
    private static final int DETAILLOCK_REQUEST = 1003;
    private static final int DETAILREADER_REQUEST = 1004;

    EquipmentsAdapter adapter;
    EquipmentsComponent component;
    Equipment equipmentSelected = null;

    /**
     * Door locks with no reader attached, rebuilt on every setData and handed to the add-equipment
     * screen.
     */
    ArrayList<LockDataView> locksNoReader = new ArrayList<>();

    List<Equipment> equipments = new ArrayList<>();

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.emptyList)
    LinearLayout emptyList;

    @BindView(R.id.emptyListIcon)
    ImageView emptyListIcon;

    @BindView(R.id.emptyListText)
    TextView emptyListText;

    @BindView(R.id.tutorialLink)
    TextView tutorialLink;

    @BindView(R.id.loadingView)
    ProgressBar loadingView;

    @BindView(R.id.addEquipmentButton)
    LinearLayout addEquipmentButton;

    public static EquipmentsFragment newInstance() {

        return new EquipmentsFragment();
    }

    @Override
    public EquipmentsPresenter createPresenter() {
        return component.presenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate so that component is already set if the base class asks for
        // the presenter during its own creation. createPresenter dereferences component and would
        // fail on null.
        initializeDependencyInjector();

        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        configureView();
        // The first load is deferred by SomfyApp.ONE_HALF_SEC on the inherited handler. It passes
        // true, so showLoading turns on the swipe spinner.
        firstLoadHandler.postDelayed(() -> loadData(true), SomfyApp.ONE_HALF_SEC);
    }

    private void configureView() {
        contentView.setOnRefreshListener(this);
        adapter = new EquipmentsAdapter(getActivity(), this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        // The observer is registered on the adapter so it hears the notifyDataSetChanged from
        // setData. It is given emptyList as the placeholder for an empty list.
        RVEmptyObserver rvEmptyObserver = new RVEmptyObserver(recyclerView, emptyList);
        adapter.registerAdapterDataObserver(rvEmptyObserver);

        emptyListIcon.setImageResource(R.drawable.ic_empty_locks);
        emptyListText.setText(getString(R.string.empty_lock));
        tutorialLink.setVisibility(View.GONE);
    }

    @Override
    protected void initializeDependencyInjector() {
        // Initialize the dependency injector using Dagger and link it to this Fragment
        this.component = DaggerEquipmentsComponent.builder()
                .applicationComponent(SomfyApp.getApplicationComponent())
                .build();

        // Inject this instance for use with DI
        component.inject(this);
    }

    @Override
    public void onBackButtonPressed() {
        this.getActivity().onBackPressed();
    }

    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        // Uses the throwable's own message as the error text; a null throwable yields null.
        return e != null ? e.getMessage() : null;
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        super.showError(e, pullToRefresh);
        // Stops the swipe spinner that showLoading may have started, so a failed refresh does not
        // leave it spinning.
        this.contentView.setRefreshing(false);
    }

    @Override
    public void setData(List<Equipment> equipments) {
        // Stores the list and rebuilds locksNoReader from scratch, clearing it first so repeated
        // loads never add duplicates. Only SiteDoor entries whose getACTUATORREADER() is null are
        // kept. A null list leaves locksNoReader empty, and the adapter then reports zero rows.
        this.equipments = equipments;
        locksNoReader.clear();
        if(equipments!=null){
            for(Equipment equipment : equipments){
                if(equipment instanceof SiteDoor && ((SiteDoor) equipment).getACTUATORREADER()==null)
                    locksNoReader.add(LockDataView.newInstance((SiteDoor) equipment));
            }
        }
        // Re-shows the add button that showLoading hid, then refreshes every row because setItems
        // sends no notification itself.
        addEquipmentButton.setVisibility(View.VISIBLE);
        adapter.setItems(this.equipments);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        // Hides the add button while a load runs; setData makes it visible again after
        // locksNoReader has been rebuilt.
        addEquipmentButton.setVisibility(View.GONE);
        super.showLoading(pullToRefresh);
        this.contentView.setRefreshing(pullToRefresh);
    }

    @Override
    public void isLoadingProgress(boolean loading) {
        int visibility = loading ? View.VISIBLE : View.GONE;
        loadingView.setVisibility(visibility);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        Log.i("EquipmentsFragment", "LOAD EQUIPMENTS LIST");
        presenter.loadEquipments(pullToRefresh);
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    @Override
    public void showContent() {
        super.showContent();
        this.contentView.setRefreshing(false);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_equipments;
    }

    @OnClick(R.id.addEquipmentButton)
    public void addEquipment(){
        Log.d("EquipmentsFragment", "Add equipment");
        AddEquipmentListActivity.start(this, locksNoReader,ADDEQUIPMENT_REQUEST);
    }

    @Override
    public void OnEquipmentClicked(Equipment equipmentSelected) {
        this.equipmentSelected = equipmentSelected;
        // Remembers the selection and dispatches on type. Both lock versions open lock details, a
        // gateway opens gateway info and a reader opens reader details.
        switch (equipmentSelected.getType()){
            case LOCKV1:
            case LOCKV2:
                    this.showLockDetail(equipmentSelected);
                break;
            case GATEWAY:
                this.showGatewayInfo(equipmentSelected);
                break;
            case READER:
                this.showDetailReader(equipmentSelected);
                break;
        }
    }

    public void showGatewayInfo(Equipment equipment){
        GatewayActivity.start(this, equipment.getDeviceId(), equipment.getSerial(), DETAILGATEWAY_REQUEST);
    }

    public void showLockDetail(Equipment equipment){
        // Only a SiteDoor can be turned into a LockDataView, so a lock-typed equipment of any
        // other class opens nothing.
        if(equipment instanceof SiteDoor){
            LockDetailsActivity.start(this, LockDataView.newInstance((SiteDoor)equipment), DETAILLOCK_REQUEST);
        }
    }

    public void showDetailReader(Equipment equipment){
        // When the reader is linked to a lock, that lock is passed along as a LockDataView;
        // otherwise the reader screen starts without one.
        if(equipment.getLinkedLock()!=null){
            ReaderActivity.start(this, equipment.getDeviceId(), equipment.getSerial(), LockDataView.newInstance(equipment.getLinkedLock()), DETAILREADER_REQUEST);

        }else{
            ReaderActivity.start(this, equipment.getDeviceId(), equipment.getSerial(), DETAILREADER_REQUEST);

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("EquipmentsFragment", "onActivityResult: requestCode="+requestCode+" resultCode="+resultCode+" intent "+data);
        // Reload rules differ per screen. After adding, reload on RESULT_OK. After gateway
        // details, reload only on RESULT_OK with EXTRA_IS_DELETE. After lock details, reload on
        // any result. After reader details, reload only on RESULT_OK with EXTRA_IS_DELETE or
        // EXTRA_IS_KEYPAD. Every reload passes true, so it uses the swipe spinner.
        if (requestCode == ADDEQUIPMENT_REQUEST) {
            if(resultCode == Activity.RESULT_OK){
                loadData(true);
            }
        } else if (requestCode == DETAILGATEWAY_REQUEST) {
            if(resultCode == Activity.RESULT_OK) {
                if (data != null && data.hasExtra("EXTRA_IS_DELETE")) {
                    loadData(true);
                }
            }
        } else if (requestCode == DETAILLOCK_REQUEST) {
            loadData(true);
        } else if (requestCode == DETAILREADER_REQUEST) {
            if(resultCode == Activity.RESULT_OK){
                if(data != null){
                    if(data.hasExtra("EXTRA_IS_DELETE"))
                        loadData(true);
                    else if(data.hasExtra("EXTRA_IS_KEYPAD"))
                        loadData(true);
                }
            }
        }
    }
}
