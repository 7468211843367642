/*
 * Shows the user's gateways in a swipe-to-refresh list and offers add, edit and delete actions.
 * The fragment builds its component before super.onCreate so the presenter can be created,
 * configures the list once the view exists, and triggers a first load after a short delay.
 * loadData asks the presenter for gateways, which replies through setData and showContent, or
 * through showError. A tapped gateway is kept in gatewaySelected so the bottom-sheet menu and its
 * dialogs know which one to act on. A successful delete or add ends by reloading the list.
 */
package com.welvalor.somfy.view.gateways;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.entities.Gateway;
import com.welvalor.somfy.mvp.BaseMVPLceFragment;
import com.welvalor.somfy.utils.Log;
import com.welvalor.somfy.utils.RVEmptyObserver;
import com.welvalor.somfy.view.gateways.addgateway.AddGatewayActivity;
import com.kennyc.bottomsheet.BottomSheetListener;
import com.kennyc.bottomsheet.BottomSheetMenuDialogFragment;

import java.util.List;

public class GatewaysFragment extends BaseMVPLceFragment<SwipeRefreshLayout, List<Gateway>, GatewaysView, GatewaysPresenter>
        implements GatewaysView,
                    SwipeRefreshLayout.OnRefreshListener,
                    GatewaysAdapter.GatewaysClickedListener,
                    BottomSheetListener {

    /**
     * Request code passed to AddGatewayActivity and matched in onActivityResult, so results for
     * other requests are ignored.
     */
    private static final int ADDGATEWAY_REQUEST = 1001;

    public static GatewaysFragment newInstance() {
        return new GatewaysFragment();
    }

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

    /**
     * Set on each tap in OnGatewayClicked and read by the sheet's edit and delete actions. Those
     * actions dereference it, which works because the sheet only opens from a tap.
     */
    Gateway gatewaySelected = null;

    GatewaysComponent component;

    GatewaysAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(getLayoutRes(), container, false);
    }

    @Override
    public GatewaysPresenter createPresenter() {
        return component.presenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Mosby creates the presenter in super.onCreate, which reads component.
        initializeDependencyInjector();
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        configureView();
        // The first load runs after SomfyApp.ONE_HALF_SEC and is flagged as pull-to-refresh. As a
        // result, showLoading turns on the swipe spinner for it.
        firstLoadHandler.postDelayed(() -> {
            loadData(true);
        }, SomfyApp.ONE_HALF_SEC);
    }

    private void configureView(){
        // contentView is the SwipeRefreshLayout type parameter. A swipe calls onRefresh, which
        // reloads with pullToRefresh true.
        contentView.setOnRefreshListener(this);

        adapter = new GatewaysAdapter(getActivity(), this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(), LinearLayout.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);

        // Registered on the adapter, so it hears every notifyDataSetChanged from setData. It is
        // given both the list and the emptyList panel.
        RVEmptyObserver evtObserver = new RVEmptyObserver(recyclerView, emptyList);
        adapter.registerAdapterDataObserver(evtObserver);

        emptyListIcon.setImageResource(R.drawable.gateway_empty_icon);
        emptyListText.setText(getString(R.string.gateways_empty_text));
        tutorialLink.setVisibility(View.GONE);
    }

    @Override
    protected void initializeDependencyInjector() {
        component = DaggerGatewaysComponent.builder()
                .applicationComponent(SomfyApp.getApplicationComponent())
                .build();
        component.inject(this);
    }

    @Override
    public void onBackButtonPressed() {
        getActivity().onBackPressed();
    }

    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        // The error text is the exception's own message, which can be null even when the exception
        // is not.
        return e != null ? e.getMessage() : null;
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        super.showError(e, pullToRefresh);
        // showLoading may have set the spinner running for a pull-to-refresh, so a failure must
        // stop it here.
        contentView.setRefreshing(false);
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        super.showLoading(pullToRefresh);
        contentView.setRefreshing(pullToRefresh);
    }

    @Override
    public void isLoadingProgress(boolean isLoading) {
        // A separate progress bar, used by the presenter only around deletes and independent of
        // the swipe spinner.
        loadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_gateways;
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        // Results arrive asynchronously, as setData then showContent, or as showContent then
        // showError on failure.
        presenter.loadGateways(pullToRefresh);
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    @Override
    public void setData(List<Gateway> list) {
        adapter.setItems(list);
        // setItems replaces the list without notifying, so this full refresh is what redraws the
        // rows and reaches the empty-list observer.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showContent() {
        super.showContent();
        contentView.setRefreshing(false);
    }

    @SuppressLint("NonConstantResourceId")
    @OnClick(R.id.fabAddGateway)
    public void addGateway() {
        AddGatewayActivity.start(this, ADDGATEWAY_REQUEST);
    }

    @Override
    public void OnGatewayClicked(Gateway target) {
        gatewaySelected = target;
        // The sheet title uses the gateway's name and falls back to its OCSN, just as the list row
        // does.
        new BottomSheetMenuDialogFragment.Builder(getActivity())
                .setSheet(R.menu.menu_delete_gateway)
                .setTitle(gatewaySelected.getGTW_NAME() != null ? gatewaySelected.getGTW_NAME() : gatewaySelected.getDEVICE_OCSN())
                .setListener(this)
                .show(getActivity().getSupportFragmentManager());
    }

    @Override
    public void onDeleteGateway(boolean deleteSuccess, String message) {
        if(deleteSuccess) {
            // Reloads the whole list rather than removing the row locally, so the shown list
            // matches what the use case returns.
            loadData(true);
            showMessage(getActivity(), getString(R.string.delete_gateway_success));
        } else {
            // Falls back to the generic delete-error text when the presenter has no decoded
            // message, as after a request failure.
            showAlert(getContext(),"Error", message == null ? getString(R.string.delete_gateway_error) : message);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("GatewaysFragment", "onActivityResult: requestCode=" + requestCode + " resultCode=" + resultCode + " intent " + data);
        if(requestCode == ADDGATEWAY_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                loadData(true);
                showAlert(getContext(), getString(R.string.result), getString(R.string.gateway_added));
            } else if(resultCode == 13 && data != null) {
                String message = data.hasExtra("message") ? data.getStringExtra("message") : null;
                showAlert(getContext(),"Error", (message == null ? getString(R.string.gateway_add_error) : message));
            }
        }
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onSheetItemSelected(@NonNull BottomSheetMenuDialogFragment bottomSheetMenuDialogFragment, MenuItem item, @Nullable Object o) {
        switch(item.getItemId()) {
            case R.id.edit_gateway:
                EditText editText = new EditText(getContext());
                editText.setInputType(InputType.TYPE_CLASS_TEXT);
                // The current name, or the OCSN when there is none, appears only as a hint, so the
                // field starts empty.
                editText.setHint(gatewaySelected.getGTW_NAME() != null ? gatewaySelected.getGTW_NAME() : gatewaySelected.getDEVICE_OCSN());
                getString(R.string.gateway_edit_name);
                new AlertDialog.Builder(getContext())
                        .setView(editText)
                        .setTitle(getString(R.string.gateway_edit_name))
                        .setPositiveButton(getString(R.string.button_yes), (dialog, which) -> {
                            dialog.dismiss();
                        })
                        .setNegativeButton(getString(R.string.button_no), null)
                        .create()
                        .show();
                break;
            case R.id.delete_gateway:
                new AlertDialog.Builder(getContext())
                        .setMessage(getString(R.string.delete_gateway_confirmation))
                        .setTitle(getString(R.string.delete_gateway_action_title))
                        .setPositiveButton(getString(R.string.button_yes), (dialog, which) -> {
                            // Deletion is keyed by DEVICE_UID, not by the name or OCSN shown to
                            // the user. The presenter's reply arrives in onDeleteGateway.
                            presenter.deleteGateway(gatewaySelected.getDEVICE_UID());
                            dialog.dismiss();
                        })
                        .setNegativeButton(getString(R.string.button_no), null)
                        .create()
                        .show();
                break;
            default:
                break;
        }

    }

    @Override
    public void onSheetDismissed(@NonNull BottomSheetMenuDialogFragment bottomSheetMenuDialogFragment, @Nullable Object o, int i) {
    }

    @Override
    public void onSheetShown(@NonNull BottomSheetMenuDialogFragment bottomSheetMenuDialogFragment, @Nullable Object o) {
    }
}
