/*
 * Shows the user's tags in a pull-to-refresh list and lets the user add, assign, unassign or
 * delete them. onCreate builds a TagsComponent before the base class runs, createPresenter takes
 * the presenter from it, and the first load starts SomfyApp.ONE_HALF_SEC after the view is
 * created. The presenter answers through setData, showContent, showError and the assign, unassign
 * and delete callbacks. Tapping a tag stores it in currentOpener and opens a bottom sheet; the
 * chosen item starts an activity, whose result reaches onActivityResult, or calls the presenter
 * directly. currentOpener is saved as a TagDataView across recreation.
 */
package com.welvalor.somfy.view.tags;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.entities.Tag;
import com.welvalor.somfy.mvp.BaseMVPLceFragment;
import com.welvalor.somfy.utils.Credentials;
import com.welvalor.somfy.utils.Log;
import com.welvalor.somfy.utils.RVEmptyObserver;
import com.welvalor.somfy.utils.RequestReviewManager;
import com.welvalor.somfy.view.keyrings.addkeyring.AddKeyringActivity;
import com.welvalor.somfy.view.tags.addtag.AddTagActivity;
import com.welvalor.somfy.view.tags.assignkeyring.AssignTagKeyringActivity;
import com.kennyc.bottomsheet.BottomSheetListener;
import com.kennyc.bottomsheet.BottomSheetMenuDialogFragment;

import java.util.List;

public class TagsFragment
        extends BaseMVPLceFragment<SwipeRefreshLayout, List<Tag>, TagsView, TagsPresenter>
        implements TagsView, SwipeRefreshLayout.OnRefreshListener,
        TagsAdapter.TagsClickedListener, BottomSheetListener {

    /**
     * Request codes given to the started activities; onActivityResult compares them to tell which
     * flow returned.
     */
    private static final int ADDTAG_REQUEST = 1001;
    private static final int ASSIGN_TAG_REQUEST = 1002;
    public static final int ADD_KEYRING_ASSIGN_REQUEST = 1003;

    @BindView(R.id.loadingView)
    ProgressBar loadingView;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.tutorialLink)
    TextView tutorialLink;

    @BindView(R.id.emptyList)
    LinearLayout emptyList;

    @BindView(R.id.emptyListIcon)
    ImageView emptyListIcon;

    @BindView(R.id.emptyListText)
    TextView emptyListText;

    /**
     * Null until initializeDependencyInjector runs; createPresenter depends on it.
     */
    TagsComponent component;

    TagsAdapter adapter;

    public static TagsFragment newInstance() {
        return new TagsFragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_tags;
    }

    @Override
    public void onBackButtonPressed() {
        getActivity().onBackPressed();
    }

    @Override
    public TagsPresenter createPresenter() {
        // Works only after initializeDependencyInjector has set component, which onCreate ensures
        // by calling it first.
        return component.presenter();
    }

    @Override
    protected void initializeDependencyInjector() {
        // The builder throws if SomfyApp.getApplicationComponent() returns null.
        component = DaggerTagsComponent.builder()
                .applicationComponent(SomfyApp.getApplicationComponent())
                .build();
        component.inject(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so component is already set if the base class asks
        // createPresenter for a presenter during its own onCreate.
        initializeDependencyInjector();
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Restores the tag whose bottom sheet was open, so a pending add-keyring result can
            // still assign it after recreation.
            currentOpener = savedInstanceState.getParcelable(KEY_CURRENT_OPENER);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (currentOpener != null) {
            // Wrapped in TagDataView because a Tag is not necessarily Parcelable; the copy turns
            // null fields into the constructor's defaults.
            outState.putParcelable(KEY_CURRENT_OPENER, TagDataView.newInstance(currentOpener));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        configureView();

        // Delays the first load and passes true so the swipe spinner shows while it runs.
        firstLoadHandler.postDelayed(() -> {
            //show update progress on first load
            loadData(true);
        }, SomfyApp.ONE_HALF_SEC);
    }

    private void configureView() {
        contentView.setOnRefreshListener(this);

        // Uses the two-argument adapter, so the assignee line and options button are both shown.
        adapter = new TagsAdapter(getActivity(), this);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(this.adapter);
        DividerItemDecoration mDividerItemDecoration = new DividerItemDecoration(
                recyclerView.getContext(),
                DividerItemDecoration.VERTICAL
        );
        recyclerView.addItemDecoration(mDividerItemDecoration);
        // Registered on the adapter so it sees notifyDataSetChanged from setData and can switch
        // between the list and emptyList.
        RVEmptyObserver rvEmptyObserver = new RVEmptyObserver(recyclerView, emptyList);
        adapter.registerAdapterDataObserver(rvEmptyObserver);

        emptyListIcon.setImageResource(R.drawable.ic_empty_tags);
        emptyListIcon.setColorFilter(ContextCompat.getColor(getContext(), R.color.emptyIcon));
        emptyListText.setText(getString(R.string.empty_tags_list));
        tutorialLink.setVisibility(View.GONE);
    }

    @Override
    protected String getErrorMessage(Throwable e, boolean isNetworkError) {
        // Shows the exception's own message whatever the error type; a null throwable gives null.
        return e!=null?e.getMessage():null;
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        super.showError(e, pullToRefresh);
        // Stops the swipe spinner that showLoading may have started for a pull-to-refresh.
        contentView.setRefreshing(false);
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        super.showLoading(pullToRefresh);
        // The spinner shows only for pull-to-refresh loads; other loads leave it off.
        contentView.setRefreshing(pullToRefresh);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void loadData(boolean pullToRefresh) {
        presenter.loadOpeners(pullToRefresh);
    }

    @Override
    public void onRefresh() {
        loadData(true);
    }

    @Override
    public void setData(List<Tag> keyrings) {
        adapter.setItems(keyrings);
        // Needed because setItems only swaps the list and does not notify observers.
        adapter.notifyDataSetChanged();
    }

    @Override
    public void showContent() {
        super.showContent();
        contentView.setRefreshing(false);
    }

    @OnClick({R.id.addTag})
    public void addTag() {
        // The result returns to onActivityResult under ADDTAG_REQUEST.
        AddTagActivity.start(this, ADDTAG_REQUEST);
    }

    @Override
    public void OnOpenerClicked(View sharedImage, Tag tag) {
        // A row tap opens the same sheet as the options button.
        OnOptionsTagClicked(tag);
    }

    /**
     * The tag the open sheet acts on. It must stay set until the add-keyring result arrives,
     * because onActivityResult reads it, also after the fragment is recreated. The assign,
     * unassign and delete callbacks clear it.
     */
    private Tag currentOpener = null;
    /**
     * Bundle key under which currentOpener is saved and restored.
     */
    private static final String KEY_CURRENT_OPENER = "KEY_CURRENT_OPENER";

    /**
     * Stores the tag for the sheet's callbacks and uses the "Keypad code: " title for device type
     * 8, the same check the adapter uses. Only a null user name opens the option menu; an empty
     * name, which TagDataView stores for a missing user, opens the unassign menu.
     */
    @Override
    public void OnOptionsTagClicked(Tag tag) {
        currentOpener = tag;
        String title = (tag.getDeviceType()==8?"Keypad code: ":"TAG: ") + currentOpener.getOscn();

        if (tag.getUserName() == null)
            new BottomSheetMenuDialogFragment.Builder(getActivity())
                    .setSheet(R.menu.menu_tag_option).setTitle(title)
                    .setListener(this)
                    .show(getActivity().getSupportFragmentManager());
        else
            new BottomSheetMenuDialogFragment.Builder(getActivity())
                    .setSheet(R.menu.menu_tag_unassign).setTitle(title)
                    .setListener(this)
                    .show(getActivity().getSupportFragmentManager());
    }

    @Override
    public void onSheetShown(BottomSheetMenuDialogFragment bottomSheetMenuDialogFragment, Object o) {

    }

    @Override
    public void onSheetDismissed(BottomSheetMenuDialogFragment bottomSheetMenuDialogFragment, Object o, int i) {

    }

    @Override
    public void onSheetItemSelected(BottomSheetMenuDialogFragment bottomSheetMenuDialogFragment, MenuItem menuItem, Object o) {
        // Credentials are checked only on the unassign path; the other items ignore them.
        final Credentials credentials = SomfyApp.getCredentials();

        switch (menuItem.getItemId()) {
            case R.id.assign_new:
                // currentOpener stays set here because onActivityResult needs it when the new
                // keyring comes back.
                AddKeyringActivity.start(this, ADD_KEYRING_ASSIGN_REQUEST);
                break;
            case R.id.assign_other:
                // Passes the tag's device and its current user ID; the result arrives under
                // ASSIGN_TAG_REQUEST.
                AssignTagKeyringActivity.start(this, currentOpener.getDeviceId(), currentOpener.getUserId(), ASSIGN_TAG_REQUEST);
                break;
            case R.id.unassign_tag:
                if (credentials != null) {
                    // The presenter answers through keyringsUnassigned, which clears
                    // currentOpener.
                    isLoading = true;
                    presenter.unassignOpener(currentOpener.getDeviceId(), currentOpener.getUserId());
                }
                break;
            case R.id.delete_tag:
                new AlertDialog.Builder(getActivity()).setMessage(getString(R.string.delete_tag_confirm))
                        .setTitle(getString(R.string.delete_tag))
                        .setPositiveButton(getString(R.string.button_yes), (dialog, which) -> {
                            // currentOpener is read when Yes is tapped, not when the menu item was
                            // chosen; the presenter answers through tagDeleted.
                            presenter.deleteOpener(currentOpener.getDeviceId());
                            dialog.dismiss();
                        })
                        .setNegativeButton(getString(R.string.button_no), null)
                        .create().show();
                break;
        }
    }

    /**
     * Set to true before assign and unassign requests; the presenter updates it through
     * isLoadingEnabled.
     */
    private boolean isLoading = false;

    @Override
    public void isLoadingEnabled(boolean loading) {
        this.isLoading = loading;
        loadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    public void keyringsAssigned(boolean success, String error) {
        // A successful assignment reloads the list with the spinner; failure shows the server
        // error or a default text.
        if (success) {
            showMessage(getActivity(), getString(R.string.tag_assigned));
            presenter.loadOpeners(true);
        } else {
            if (error == null)
                error = getString(R.string.error_assign_tag);

            showAlert(getContext(), "Error", error);

        }
        // Cleared on both outcomes, ending the sheet's flow.
        currentOpener = null;
    }

    @Override
    public void keyringsUnassigned(boolean success, String error) {
        if (success) {
            // Reads currentOpener before it is cleared below, so the message names the user the
            // tag was taken from.
            showMessage(getActivity(), String.format(getString(R.string.unassign_to), currentOpener.getUserName()));
            presenter.loadOpeners(true);
        } else {
            if (error == null)
                error = getString(R.string.tag_unassigned_error);

            showAlert(getContext(), "Error", error);
        }
        currentOpener = null;
    }

    @Override
    public void tagDeleted(boolean success, String error) {
        if (success) {
            showMessage(getActivity(), getString(R.string.delete_tag_info));
            presenter.loadOpeners(true);
        } else {
            if (error == null)
                error = getString(R.string.delete_tag_error);
            showAlert(getContext(), "Error", error);
        }
        // Cleared on both outcomes, like the other presenter callbacks.
        currentOpener = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("TagsFragment", "onActivityResult: requestCode=" + requestCode + " resultCode=" + resultCode + " intent " + data);

        if (requestCode == ADDTAG_REQUEST) {
            // On success the list reloads and the add may trigger a review request under the
            // "user_add_tag" event.
            if (resultCode == Activity.RESULT_OK) {

                RequestReviewManager.sharedInstance().checkTriggerRequestReview(getActivity(),"user_add_tag");
                presenter.loadOpeners(true);
                showMessage(getActivity(), getString(R.string.tag_added));
            }
            else if (resultCode == 13)
            {
                // With result code 13 an alert appears only when data is present, using its
                // "message" extra or error_add_tag; without data nothing is shown.
                if (data != null) {
                    String error = data.hasExtra("message") ? data.getStringExtra("message") : null;
                    if (error == null)
                        error = getString(R.string.error_add_tag);
                    showAlert(getContext(), "Error", error);
                }
            }
        } else if (requestCode == ASSIGN_TAG_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                String message = null;
                // A KEY_USERNAME extra gives a message naming the new assignee; otherwise the
                // generic tag_assigned text is shown.
                if (data != null && data.hasExtra("KEY_USERNAME")) {
                    String userName = data.getStringExtra("KEY_USERNAME");
                    message = String.format(getString(R.string.assign_to), userName);
                }
                presenter.loadOpeners(true);
                showMessage(getActivity(), message != null ? message : getString(R.string.tag_assigned));
            }
        } else if (requestCode == ADD_KEYRING_ASSIGN_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    // A KEY_USERID extra means a keyring was created to receive the tag, so the
                    // tag is assigned to it. Without that extra, or with no data, only the
                    // keyring_added message appears.
                    if (data.hasExtra("KEY_USERID")) {
                        String userId = data.getStringExtra("KEY_USERID");
                        isLoading = true;
                        // Relies on currentOpener, set by the sheet or restored in onCreate; the
                        // reply reaches keyringsAssigned, which clears it.
                        presenter.assignOpener(currentOpener.getDeviceId(), userId, currentOpener.getUserId());
                    }
                    else
                    {
                        showMessage(getActivity(), getString(R.string.keyring_added));
                    }
                }
                else
                {
                    showMessage(getActivity(), getString(R.string.keyring_added));
                }
            } else if (resultCode == 13) {
                // Same handling as the add-tag error branch, with error_add_keyring as the default
                // text.
                if (data != null) {
                    String error = data.hasExtra("message") ? data.getStringExtra("message") : null;
                    if (error == null)
                        error = getString(R.string.error_add_keyring);
                    showAlert(getContext(), "Error", error);
                }
            }
        }
    }
}
