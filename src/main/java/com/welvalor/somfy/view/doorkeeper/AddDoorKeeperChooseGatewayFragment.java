/*
 * Lets the user pick the gateway that a new door keeper will be paired with, as a swipe-to-refresh
 * list step hosted by AddDoorKeeperActivity. After the view is configured, a delayed first load
 * asks GatewaysPresenter for gateways. The presenter answers through the GatewaysView callbacks:
 * setData fills the adapter and remembers a lone gateway, while showLoading, showContent and
 * showError drive the refresh spinner. A tapped row, or checkGateway when exactly one gateway was
 * loaded, writes that gateway's device id into the activity and moves the activity to its next
 * step. The selection path casts the host to AddDoorKeeperActivity, so the fragment must live in
 * that activity.
 */
package com.welvalor.somfy.view.doorkeeper;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.entities.Gateway;
import com.welvalor.somfy.mvp.BaseMVPLceFragment;
import com.welvalor.somfy.utils.RVEmptyObserver;
import com.welvalor.somfy.view.gateways.GatewaysAdapter;
import com.welvalor.somfy.view.gateways.GatewaysPresenter;
import com.welvalor.somfy.view.gateways.GatewaysView;
import com.kennyc.bottomsheet.BottomSheetListener;
import com.kennyc.bottomsheet.BottomSheetMenuDialogFragment;

import java.util.List;

public class AddDoorKeeperChooseGatewayFragment extends BaseMVPLceFragment<SwipeRefreshLayout, List<Gateway>, GatewaysView, GatewaysPresenter> implements
        GatewaysView, SwipeRefreshLayout.OnRefreshListener, GatewaysAdapter.GatewaysClickedListener, BottomSheetListener {

    /**
     * Created in configureView; setData writes into it, so gateway data must not arrive before the
     * view has been configured.
     */
    GatewaysAdapter adapter;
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
    @BindView(R.id.fabAddGateway)
    FloatingActionButton fabAddGateway;
    /**
     * Set together with gateway by setData: it is true only while the last list had exactly one
     * item, and gateway then holds that item; checkGateway relies on the two staying in step.
     */
    Boolean onlyOneGateway = false;
    Gateway gateway = null;
    /**
     * Cleared by loadData and set by the first showError after it, so each load gets at most one
     * automatic retry.
     */
    boolean errorRetried = false;
    /**
     * Built in initializeDependencyInjector and read by createPresenter.
     */
    AddDoorKeeperChooseGatewaysComponent component;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(getLayoutRes(), container, false);
    }

    public static AddDoorKeeperChooseGatewayFragment newInstance() {
        return new AddDoorKeeperChooseGatewayFragment();
    }

    @Override
    public GatewaysPresenter createPresenter() {
        return component.presenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The component is built before super.onCreate so that it is already set whenever
        // createPresenter reads it; otherwise createPresenter would dereference a null component.
        initializeDependencyInjector();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // configureView must run before any load, because setData writes into the adapter it
        // creates. The first load is posted on firstLoadHandler after SomfyApp.ONE_HALF_SEC rather
        // than run at once.
        configureView();
        firstLoadHandler.postDelayed(() -> { loadData(true); }, SomfyApp.ONE_HALF_SEC);
    }

    private void configureView() {
        // contentView is the SwipeRefreshLayout, so a swipe calls onRefresh, which reloads through
        // loadData.
        contentView.setOnRefreshListener(this);

        adapter = new GatewaysAdapter(getActivity(), this,"addDoorKeeper" );
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        RecyclerView.ItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);
        // Registered on the adapter before any data arrives, so the observer, which holds
        // recyclerView and emptyList, is told of every later change.
        final RVEmptyObserver observer = new RVEmptyObserver(recyclerView, emptyList);
        adapter.registerAdapterDataObserver(observer);

        emptyListIcon.setImageResource(R.drawable.gateway_empty_icon);
        emptyListText.setText(getString(R.string.gateways_empty_text));
        // The tutorial link and the add-gateway button are hidden, so this screen only offers
        // gateways that already exist.
        tutorialLink.setVisibility(View.GONE);
        fabAddGateway.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_gateways;
    }

    @Override
    protected void initializeDependencyInjector() {
        component = DaggerAddDoorKeeperChooseGatewaysComponent.builder()
                .applicationComponent(SomfyApp.getApplicationComponent())
                .build();

        component.inject(this);
    }

    @Override
    public void onBackButtonPressed() {
        getActivity().onBackPressed();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        errorRetried = false;
        presenter.loadGateways(true);
    }

    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        // A null throwable gives a null message.
        return (e != null ? e.getMessage() : null);
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        super.showError(e, pullToRefresh);
        // The spinner is stopped before any retry. The retry calls the presenter directly rather
        // than loadData, so errorRetried stays true and a second failure in a row is not retried.
        contentView.setRefreshing(false);
        // The first error after a load issues the same load again once, straight away.
        if (!errorRetried) {
            errorRetried = true;
            presenter.loadGateways(true);
        }
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    @Override
    public void setData(List<Gateway> data) {
        // Only a single-item list is remembered. Empty or longer lists clear the fields.
        // A null list throws here.
        if(data.size() == 1) {
            onlyOneGateway = true;
            gateway = data.get(0);
        } else {
            onlyOneGateway = false;
            gateway = null;
        }
        // notifyDataSetChanged also reaches the RVEmptyObserver registered in configureView.
        adapter.setItems(data);
        adapter.notifyDataSetChanged();
    }

    /**
     * When the last list held exactly one gateway, it selects that gateway as if its row had been
     * tapped; otherwise it does nothing.
     */
    public void checkGateway() {
        if(onlyOneGateway){
            this.OnGatewayClicked(gateway);
        }
    }

    @Override
    public void showContent() {
        super.showContent();
        contentView.setRefreshing(false);
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        super.showLoading(pullToRefresh);
        // The swipe spinner shows only for a pull-to-refresh load; showContent and showError turn
        // it off again.
        contentView.setRefreshing(pullToRefresh);
    }

    @Override
    public void isLoadingProgress(boolean show) {
        // Drives the separate loadingView progress bar, independently of the swipe spinner.
        loadingView.setVisibility((show) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onSheetShown(@NonNull BottomSheetMenuDialogFragment bottomSheet, @Nullable Object object) {

    }

    @Override
    public void onSheetItemSelected(@NonNull BottomSheetMenuDialogFragment bottomSheet,
                                    MenuItem item, @Nullable Object object) {

    }

    @Override
    public void onSheetDismissed(@NonNull BottomSheetMenuDialogFragment bottomSheet,
                                 @Nullable Object object, int dismissEvent) {

    }

    @Override
    public void onDeleteGateway(boolean success, String gatewayId){}

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The device id is stored on the activity before onNext, so the next step can read it. A null
     * gateway would throw here, but checkGateway passes gateway only while onlyOneGateway is true,
     * and setData always sets the two together.
     */
    @Override
    public void OnGatewayClicked(Gateway gateway) {
        ((AddDoorKeeperActivity) getActivity()).setGatewayId(gateway.getDeviceId());
        ((AddDoorKeeperActivity) getActivity()).onNext(null);
    }
}
