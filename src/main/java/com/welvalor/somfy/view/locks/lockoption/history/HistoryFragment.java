/*
 * Shows a paged list of lock log entries that the presenter fetches either from a remote source or
 * over Bluetooth, with pull-to-refresh, load-more paging and a category filter. onCreate builds
 * the injector before calling super and then reads the device id, MAC and gateway-range flag from
 * the arguments. Each refresh or filter change clears the adapter and calls loadData(true), while
 * scrolling to the end calls loadData(false) for the next page. The isLoading flag blocks
 * overlapping requests and is cleared by setData, showContent and showError. The date picked in
 * the host activity and the filters array go with every load.
 */
package com.welvalor.somfy.view.locks.lockoption.history;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.play.core.tasks.Task;
import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.entities.ActuatorLog;
import com.welvalor.somfy.mvp.BaseMVPLceFragment;
import com.welvalor.somfy.utils.Log;
import com.welvalor.somfy.utils.OnLoadMoreListener;
import com.welvalor.somfy.utils.RVEmptyObserver;
import com.welvalor.somfy.utils.RequestReviewManager;
import com.welvalor.somfy.view.locks.lockoption.LockOptionActivity;

import java.util.List;

public class HistoryFragment extends BaseMVPLceFragment<SwipeRefreshLayout, List<ActuatorLog>, HistoryView, HistoryPresenter>
        implements HistoryView, SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {

    private static final String KEY_DEVICEID = "KEY_DEVICEID";
    private static final String KEY_DEVICE_MAC = "KEY_DEVICE_MAC";

    private static final String KEY_ISGATEWAY_RANGE = "KEY_ISGATEWAY_RANGE";

    private boolean                              isGatewayRange = false;
    private String                               deviceId;
    private String                               deviceMAC;

    /**
     * Set by loadData and cleared by setData, showContent and showError; while it is true, further
     * loadData calls are dropped, so a scroll-triggered load-more cannot start a second request on
     * top of one already running.
     */
    private boolean isLoading       = false;
    private boolean firstime        = true;
    /**
     * Stays empty until the host activity reports a date through onDateSelect, and is passed
     * unchanged to the presenter on every load.
     */
    private String  date = "";

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.emptyList)
    LinearLayout emptyList;
    @BindView(R.id.emptyListIcon)
    ImageView    emptyListIcon;
    @BindView(R.id.emptyListText)
    TextView     emptyListText;
    @BindView(R.id.tutorialLink)
    TextView     tutorialLink;
    @BindView(R.id.orderByButton)
    RelativeLayout orderByButton;
    @BindView(R.id.orderBySelectedText)
    TextView orderBySelectedText;

    HistoryAdapter adapter;

    HistoryComponent historyComponent;

    /**
     * Request code that onActivityResult matches for the filter screen; EXTRA_FILTER is the key
     * under which that screen returns the new int array.
     */
    private static final int FILTER_REQUEST = 100;
    private static final String EXTRA_FILTER     = "KEY_FILTER";

    /**
     * Three slots at indexes 0, 1 and 2 that line up with filtersName and with the presenter's
     * lock, equipment and alert flags; a slot holding 7 turns that flag off, and the initial
     * {0,1,2} holds no 7, so all three flags start on.
     */
    private int[] filters = {0,1,2};
    private int[] filtersName = {R.string.access, R.string.equipment, R.string.security};


    /**
     * Packs the identifiers into the fragment arguments, which onCreate reads back and which the
     * framework keeps when it recreates the fragment.
     */
    public static HistoryFragment newInstance(int position, String deviceId, String deviceMAC, boolean isGatewayRange) {

        HistoryFragment fragment = new HistoryFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY_DEVICEID, deviceId);
        bundle.putString(KEY_DEVICE_MAC, deviceMAC);
        bundle.putBoolean(KEY_ISGATEWAY_RANGE, isGatewayRange);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public HistoryPresenter createPresenter() {
        return historyComponent.presenter();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_history_list;
    }

    @Override
    public void onBackButtonPressed() {
        getActivity().onBackPressed();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // createPresenter reads historyComponent, so the component has to exist before the base
        // class may ask for the presenter.
        initializeDependencyInjector();
        super.onCreate(savedInstanceState);

        if(getArguments()!=null) {
            deviceId = getArguments().getString(KEY_DEVICEID);
            deviceMAC = getArguments().getString(KEY_DEVICE_MAC);
            isGatewayRange = getArguments().getBoolean(KEY_ISGATEWAY_RANGE, false);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        configureView();
    }

    /**
     * When the page becomes visible, this starts a review-flow request, reports the
     * "user_visit_history" event to the review manager and reloads from the first page through
     * onRefresh.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            ReviewManager reviewManager = ReviewManagerFactory.create(getContext());
            Task<ReviewInfo> request = reviewManager.requestReviewFlow();
            request.addOnCompleteListener(task -> {
                if (task.isSuccessful()) {
                    // We got the ReviewInfo object
                    ReviewInfo reviewInfo = task.getResult();
                }
            });
            RequestReviewManager.sharedInstance().checkTriggerRequestReview(getActivity(), "user_visit_history");
            firstime = false;

            onRefresh();
        }
    }

    /**
     * The cast below requires the host to be a LockOptionActivity. The RVEmptyObserver shows or
     * hides emptyList as the adapter's contents change, and a date picked in the activity is
     * stored before setOrderBy reloads the list.
     */
    private void configureView() {
        contentView.setOnRefreshListener(this);
        adapter = new HistoryAdapter(getActivity(), getLayoutInflater());
        adapter.setOnLoadMoreListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        DividerItemDecoration itemDecor = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecor);
        recyclerView.setAdapter(adapter);
        RVEmptyObserver observer = new RVEmptyObserver(recyclerView, emptyList);
        adapter.registerAdapterDataObserver(observer);
        emptyListIcon.setImageResource(R.drawable.ic_history_empty);
        emptyListText.setText(getString(R.string.more_options_no_history));
        tutorialLink.setVisibility(View.GONE);

        orderBySelectedText.setText("");

        recyclerView.setPadding(0,0,0,0);
        ((LockOptionActivity)getActivity()).setOnBundleSelected(new LockOptionActivity.SelectedBundle() {
            @Override
            public void onDateSelect(String date) {
                setDate(date);
                setOrderBy();
            }
        });
    }

    public void setDate(String date) {
        this.date = date;
    }

    @Override
    protected void initializeDependencyInjector() {
        this.historyComponent = DaggerHistoryComponent.builder()
                .applicationComponent(SomfyApp.getApplicationComponent())
                .build();
        this.historyComponent.inject(this);
    }

    /**
     * Appends to the adapter rather than replacing its items, so every first-page load clears the
     * adapter beforehand.
     */
    @Override
    public void setData(List<ActuatorLog> data) {
        isLoading = false;
        adapter.addItems(data);
    }

    /**
     * With pullToRefresh true, the presenter restarts from the first gateway page or the starting
     * Bluetooth index; with false, it continues from where the last load stopped.
     */
    @Override
    public void loadData(boolean pullToRefresh) {
        if(!isLoading) {
            isLoading = true;
            presenter.loadLogLocks(deviceId, deviceMAC, isGatewayRange, pullToRefresh, filters, date);
        }
    }

    /**
     * Turns swipe-to-refresh back on (noMoreLogs turns it off), empties the list, hides the empty
     * placeholder and loads the first page; the null checks cover calls made before the view is
     * bound.
     */
    @Override
    public void onRefresh() {
        if(contentView!=null) contentView.setEnabled(true);
        if(adapter!=null) {
            adapter.clearItems();
        }
        if(emptyList!=null) {
            emptyList.setVisibility(View.GONE);
        }
        loadData(true);
    }

    @Override
    public void showContent() {
        super.showContent();
        contentView.setRefreshing(false);
        isLoading = false;
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        super.showLoading(pullToRefresh);
        contentView.setRefreshing(pullToRefresh);
    }

    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        return e != null ? e.getMessage() : null;
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        super.showError(e, pullToRefresh);
        contentView.setRefreshing(false);
        isLoading = false;
    }

    /**
     * Turns off swipe-to-refresh as well, until onRefresh or setOrderBy turns it back on.
     */
    @Override
    public void noMoreLogs() {
        if(adapter!=null) {
            adapter.noMoreItems();
        }
        contentView.setEnabled(false);
    }

    /**
     * If a load is already running, the isLoading guard in loadData drops this request, so only
     * adapter.loadMore takes effect.
     */
    @Override
    public void onLoadMore() {
        adapter.loadMore();
        Log.e("HistoryFragment", "Load More");
        loadData(false);
    }

    @Override
    public void noLockRange() {
        if(emptyList!=null) {
            emptyList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passes the current filters to the filter screen; its result comes back in onActivityResult
     * under FILTER_REQUEST.
     */
    @OnClick(R.id.orderByButton)
    void onOrderBy() {
        HistoryFilterActivity.start(this, filters, FILTER_REQUEST);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == FILTER_REQUEST) {
            if(resultCode == Activity.RESULT_OK) {
                if (data!=null) {
                    if (data.hasExtra(EXTRA_FILTER)) {
                        filters = data.getIntArrayExtra(EXTRA_FILTER);
                    }
                }
            }
            // Runs for every result code on this request, so even a cancelled filter screen
            // reloads the list with the filters unchanged.
            setOrderBy();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Builds the label from the names of the slots that are not 7 and reloads from the first page.
     * For example, {7,1,2} gives the names for equipment and security joined by ", ", while
     * {0,1,2} has no 7 and shows an empty label. It reads filters[0] to filters[2], so the array
     * needs at least three entries.
     */
    public void setOrderBy(){
        if(filters[0] == 7 || filters[1] == 7 || filters[2] == 7) {
            String text = "";
            for(int i = 0; i < filters.length; i++) {
                // The first kept name is added without a separator, and each later one follows ",
                // ".
                if(filters[i] != 7 && text != "") {
                    text = text + ", " + getString(filtersName[i]);
                }else if(filters[i] != 7 && text == "") {
                    text = text + getString(filtersName[i]);
                }

            }
            orderBySelectedText.setText(text);
        }else {
            orderBySelectedText.setText("");
        }
        adapter.clearItems();
        contentView.setEnabled(true);
        // From the first page again, as pull-to-refresh does.
        loadData(true);
    }
}
