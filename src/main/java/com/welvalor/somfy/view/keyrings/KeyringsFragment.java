/*
 * Shows the site's keyrings (users) in a swipe-to-refresh list. Depending on the mode stored in
 * the fragment arguments, it either manages keyrings or lets the user pick one to receive a lock,
 * an opener, a smartphone invitation or a keypad code. The presenter's results arrive in setData
 * and locksDidGet, which turn entities into view models and feed a KeyringsAdapter. Adapter
 * callbacks and bottom-sheet picks call presenter actions, whose outcomes return through the
 * KeyringsView callbacks, and picks are reported to the host through KeyringsSelectedListener.
 * Fields such as currentKeyringAction, isLoading and loading are shared between these callbacks,
 * so the order of user action, presenter call and result callback matters.
 */
package com.welvalor.somfy.view.keyrings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.entities.Opener;
import com.welvalor.somfy.entities.SiteDoor;
import com.welvalor.somfy.entities.User;
import com.welvalor.somfy.mvp.BaseMVPLceFragment;
import com.welvalor.somfy.utils.Log;
import com.welvalor.somfy.utils.RVEmptyObserver;
import com.welvalor.somfy.utils.RequestReviewManager;
import com.welvalor.somfy.view.keyrings.addkeyring.AddKeyringActivity;
import com.welvalor.somfy.view.keyrings.detailkeyring.KeyringDetailActivity;
import com.welvalor.somfy.view.locks.LockDataView;
import com.welvalor.somfy.view.tags.TagDataView;
import com.welvalor.somfy.view.tags.addsmartphone.AddSmartphoneActivity;
import com.welvalor.somfy.view.tags.addtag.AddTagActivity;
import com.welvalor.somfy.view.tags.assignkeyring.AssignTagKeyringActivity;
import com.kennyc.bottomsheet.BottomSheetListener;
import com.kennyc.bottomsheet.BottomSheetMenuDialogFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * Binds the generic LCE base to a SwipeRefreshLayout content view and a List<User> model, and
 * implements the adapter, refresh and bottom-sheet callbacks so that all user interaction goes
 * through this one object.
 */
public class KeyringsFragment extends BaseMVPLceFragment<SwipeRefreshLayout, List<User>, KeyringsView, KeyringsPresenter>
        implements KeyringsView, SwipeRefreshLayout.OnRefreshListener, KeyringsAdapter.KeyringsClickedListener, BottomSheetListener{

    // modes
    public static final int MODE_NORMAL_LIST = 0;
    /**
     * Modes are also compared by number. Any value above MODE_NORMAL_LIST counts as an assign mode
     * in configureView and in the adapter flag, so a new mode added here gets that handling.
     */
    public static final int MODE_ASSIGN_LOCK = 1;
    public static final int MODE_ASSIGN_OPENER = 2;
    public static final int MODE_ASSIGN_SMARTPHONE = 3;
    public static final int MODE_ASSIGN_KEYPADCODE = 4;

    // requestCodes
    public static final int ADD_KEYRING_REQUEST = 301;
    /**
     * Each request code picks a branch in onActivityResult. Only the add and edit keyring codes
     * also treat result code 13 as an error result.
     */
    public static final int ADD_TAGS_REQUEST = 302;
    public static final int DETAILS_KEYRING_REQUEST = 303;
    public static final int ADD_SMARTPHONE_REQUEST = 304;
    public static final int ADD_KEYPADCODE_REQUEST = 305;
    public static final int EDIT_KEYRING_REQUEST = 306;

    // extras
    private final static String KEY_MODE_KEYRINGS = "KEY_MODE_KEYRINGS";
    /**
     * Argument keys. Each factory writes only some of them, and onCreate reads all of them with
     * null defaults, so missing keys simply leave fields null.
     */
    private final static String EXTRA_USERLIST = "EXTRA_USERLIST";
    private final static String EXTRA_DEVICEID = "EXTRA_DEVICEID";
    private final static String EXTRA_CURRENT_LOCK_OPTIONS = "EXTRA_CURRENT_LOCK_OPTIONS";
    private final static String EXTRA_USERID_ASSIGN_OPENER = "EXTRA_USERID_ASSIGN_OPENER";

    /**
     * Written only by newInstanceAssignSmartPhone. saveKeyringAssignments uses the email when
     * present and falls back to the mobile pair otherwise.
     */
    private final static String EXTRA_SMARTPHONE_EMAIL = "EXTRA_SMARTPHONE_EMAIL";
    private final static String EXTRA_SMARTPHONE_MOBILECC = "EXTRA_SMARTPHONE_MOBILECC";
    private final static String EXTRA_SMARTPHONE_MOBILE = "EXTRA_SMARTPHONE_MOBILE";

    /**
     * When this list is present it is shown at once, and the delayed first load in onViewCreated
     * is skipped.
     */
    private final static String EXTRA_KEYRING_LIST_DEFAULT = "EXTRA_KEYRING_LIST_DEFAULT";

    // component
    KeyringsComponent keyringsComponent;

    /**
     * Stays at the normal list when the fragment is created without arguments.
     */
    private int mode = MODE_NORMAL_LIST;
    /**
     * Ids of keyrings already assigned to the current lock. lockIsAssigned and lockIsUnassigned
     * add and remove ids, and setData removes a keyring left with zero openers; each change is
     * pushed back to the adapter.
     */
    private List<String> userListLock = null;
    /**
     * Passed as the last argument of presenter.assignOpener in opener mode.
     */
    private String currentUserIdTag = null;

    private String email = null, mobileCC = null, mobile = null;

    // actions: assign/unassign User to Actuator
    private boolean isLoading = false;    // allow or not actions
    /**
     * Position of the last toggled row. It is reused when an assign or unassign result tells the
     * adapter which row to refresh.
     */
    private int indexCurrentKeyringSelected = -1;
    /**
     * Keyring targeted by the pending action. It is set by a row toggle, an option click or a
     * newly added keyring, and it is read by the result callbacks and the bottom-sheet actions.
     * The delete and edit results reset it.
     */
    private KeyringDataView currentKeyringAction = null;

    // locks (doors)
    private List<LockDataView> locks = null;
    /**
     * loadingLocks starts true because locks are scheduled in onViewCreated. While it is true, a
     * tap in onKeyringClicked is queued but does not start a second request.
     */
    private boolean loadingLocks = true, locksLoaded = false;
    /**
     * Keyring tapped before locks were available. locksDidGet replays the tap and then clears this
     * field.
     */
    private KeyringDataView pendingOpenUserDetails = null;


    /**
     * Unassigned openers used to start AddTagActivity. Null means not fetched yet and makes the
     * new-tag menu item request them. A successful add result nulls it again.
     */
    private ArrayList<TagDataView> openers = null;

    /**
     * Latest list shown by the adapter. AssignTagKeyringActivity also receives it.
     */
    private ArrayList<KeyringDataView> usersList = null;

    /**
     * Id of a keyring just created from assign-lock mode. The next setData selects that keyring
     * automatically.
     */
    private String userToAssignAfterAdd = null;
    /**
     * Lock whose options opened this screen. It is checked in onKeyringOptionClick and setData.
     */
    private LockDataView currentLockMoreOptions = null;

    private String deviceId;

    /**
     * Declared with the generic type, so keyring-specific calls cast it back to KeyringsAdapter.
     */
    private RecyclerView.Adapter adapter;

    @BindView(R.id.loadingView)
    ProgressBar loadingView;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.emptyList)
    LinearLayout emptyList;

    @BindView(R.id.addKeyringButton)
    LinearLayout addKeyringButton;

    @BindView(R.id.addKeyringTags)
    FloatingActionButton addKeyringTags;

    @BindView(R.id.keyringAssignHelp)
    TextView keyringAssignHelp;

    @BindView(R.id.newKeyringButtonText)
    TextView newKeyringButtonText;

    @BindView(R.id.saveButton)
    Button saveButton;

    @BindView(R.id.loadingLayout)
    LinearLayout loadingLayout;

    /**
     * Id of the keyring whose detail screen was opened from the assign-lock options. The next
     * setData checks whether that keyring still has openers, then clears this field.
     */
    private String keyringNumberLocksNeeded = null;

    /**
     * Guard for overlapping keyring loads, set in loadData.
     */
    private Boolean loading = false;

    /**
     * Set only when the host activity implements the interface, and nulled on detach.
     */
    private KeyringsSelectedListener mListener;

    @Override
    public KeyringsPresenter createPresenter() {
        // Relies on keyringsComponent, which onCreate builds before it calls super.
        return keyringsComponent.presenter();
    }

    public KeyringsFragment() {
        super();
    }

    /**
     * Factory for the normal, lock and opener modes. It carries the target device, the ids already
     * on the lock, the tag owner id and the lock whose options were opened.
     */
    public static KeyringsFragment newInstance(int mode, String deviceId, ArrayList<String> keyrings, String userId, LockDataView currentLockOptions) {
        KeyringsFragment fragment = new KeyringsFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_MODE_KEYRINGS, mode);
        args.putString(EXTRA_DEVICEID, deviceId);
        args.putString(EXTRA_USERID_ASSIGN_OPENER, userId);
        args.putParcelable(EXTRA_CURRENT_LOCK_OPTIONS, currentLockOptions);
        args.putStringArrayList(EXTRA_USERLIST, keyrings);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Factory for smartphone invitations. It always sets MODE_ASSIGN_SMARTPHONE and stores
     * whichever contact values were given.
     */
    public static KeyringsFragment newInstanceAssignSmartPhone(String email, String mobileCC, String mobile){
        KeyringsFragment fragment = new KeyringsFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_MODE_KEYRINGS, KeyringsFragment.MODE_ASSIGN_SMARTPHONE);
        args.putString(EXTRA_SMARTPHONE_EMAIL, email);
        args.putString(EXTRA_SMARTPHONE_MOBILECC, mobileCC);
        args.putString(EXTRA_SMARTPHONE_MOBILE, mobile);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Factory that supplies the keyring list directly, so no initial request is needed for
     * display.
     */
    public static KeyringsFragment newInstance(int mode, ArrayList<KeyringDataView> keyrings) {
        KeyringsFragment fragment = new KeyringsFragment();
        Bundle args = new Bundle();
        args.putInt(KEY_MODE_KEYRINGS, mode);
        args.putParcelableArrayList(EXTRA_KEYRING_LIST_DEFAULT, keyrings);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // initialize dependency injector
        initializeDependencyInjector();

        // The injector runs before super.onCreate, so the component exists before the base
        // fragment's own creation logic runs.
        super.onCreate(savedInstanceState);

        Bundle b = getArguments();
        if(b != null) {
            mode = b.getInt(KEY_MODE_KEYRINGS);
            deviceId = b.getString(EXTRA_DEVICEID, null);
            currentUserIdTag = b.getString(EXTRA_USERID_ASSIGN_OPENER, null);

            userListLock = b.getStringArrayList(EXTRA_USERLIST);
            currentLockMoreOptions = b.getParcelable(EXTRA_CURRENT_LOCK_OPTIONS);

            email = b.getString(EXTRA_SMARTPHONE_EMAIL, null);
            mobile = b.getString(EXTRA_SMARTPHONE_MOBILE, null);
            mobileCC = b.getString(EXTRA_SMARTPHONE_MOBILECC, null);

            // When only a mobile number is given, a fixed default prefix is filled in, so
            // assignOpenerMobile never receives a null prefix with a number.
            if(mobile != null && mobileCC == null)
                mobileCC = "+34";

            // Stays null unless the preloaded-list factory was used, which decides whether
            // onViewCreated schedules the first load.
            usersList = b.getParcelableArrayList(EXTRA_KEYRING_LIST_DEFAULT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        configureView();
        // onResume also calls loadData(true). If that request is still running when this delayed
        // call fires, the loading guard makes the call do nothing.
        if(usersList == null)
            firstLoadHandler.postDelayed(() -> loadData(true), SomfyApp.ONE_HALF_SEC);


        // Locks are needed only for the normal list's counters and details and for the assign-lock
        // options, and are fetched 1000 ms after the view is made.
        if(mode == MODE_NORMAL_LIST || mode == MODE_ASSIGN_LOCK) {
            firstLoadHandler.postDelayed(() -> loadLocks(), SomfyApp.ONE_SEC);
        }
    }

    private void configureView() {
        ((SwipeRefreshLayout) contentView).setOnRefreshListener(this);

        // mode > 0 is true for every assign mode. The lock flag, the assigned-id list and the
        // normal-list flag tell the adapter how to draw each row.
        adapter = new KeyringsAdapter(getActivity(), this, mode > 0, mode == MODE_ASSIGN_LOCK, userListLock, mode == MODE_NORMAL_LIST);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);

        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),
                DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(dividerItemDecoration);

        // The observer watches adapter changes so the empty layout can be swapped in when the list
        // has no rows.
        RVEmptyObserver emptyObserver = new RVEmptyObserver(recyclerView, emptyList);

        adapter.registerAdapterDataObserver(emptyObserver);

        // Assign modes hide the add-tags button and the help text, and relabel the new-keyring
        // button for assigning.
        if(mode > MODE_NORMAL_LIST){
            addKeyringTags.setVisibility(View.GONE);
            newKeyringButtonText.setText(getString(R.string.assign_tag_to_new_keyring));
            keyringAssignHelp.setVisibility(View.GONE);
            // Only the opener, smartphone and keypad modes commit through the save button. Lock
            // mode assigns as soon as a row is toggled, so its save button stays hidden.
            saveButton.setVisibility((mode == MODE_ASSIGN_SMARTPHONE  || mode == MODE_ASSIGN_KEYPADCODE || mode == MODE_ASSIGN_OPENER) ?
                    View.VISIBLE : View.GONE);

            if(mode == MODE_ASSIGN_SMARTPHONE){
                saveButton.setText(getString(R.string.send_invitation));
            }
        }

        // A preloaded list is shown right away, and both the pull-to-refresh spinner and the
        // progress bar are stopped.
        if(usersList != null){
            ((KeyringsAdapter) adapter).setItems(usersList);
            adapter.notifyDataSetChanged();
            ((SwipeRefreshLayout) contentView).setRefreshing(false);
            isLoadingProgress(false);
        }
    }


    @Override
    protected void initializeDependencyInjector() {
        // Builds the screen's component on top of the application component and injects this
        // fragment.
        keyringsComponent = DaggerKeyringsComponent.builder()
                .applicationComponent(SomfyApp.getApplicationComponent())
                .build();

        keyringsComponent.inject(this);
    }


    @Override
    public void onBackButtonPressed() {
        // Lets the host activity handle back navigation.
        getActivity().onBackPressed();
    }

    @Override
    public void onKeyringClicked(View v, KeyringDataView keyringDataView) {
        // Taps open the detail screen only in the normal list. Assign modes act through checks and
        // options instead.
        if(mode == MODE_NORMAL_LIST) {
            // Locks are ready only when no load is running and the last one succeeded. updateLock
            // matches the keyring against the full lock list for the detail screen.
            if(!loadingLocks && locksLoaded) {
                KeyringDetailActivity.start(this, keyringDataView, keyringDataView.updateLock((ArrayList) locks), DETAILS_KEYRING_REQUEST);
            }
            else {
                // Only the first tap while waiting is stored, so later taps are ignored. If the
                // lock load then fails, locksDidGet replays this tap, and the replay finds
                // pendingOpenUserDetails still set and does nothing, so the tap is dropped.
                if(pendingOpenUserDetails == null) {
                    isLoadingProgress(true);
                    pendingOpenUserDetails = keyringDataView;
                    // A previous load has finished without success, so a new one is started here
                    // instead of waiting.
                    if(!loadingLocks) {
                        loadingLocks = true;
                        loadLocks();
                    }
                }
            }
        }
    }

    @Override
    public void onKeyringChecked(KeyringDataView user, boolean isChecked, int pos) {   // assign or unassign keyring to actuator
        // The row and keyring are recorded even when the action below is skipped, so the result
        // callbacks refer to the most recent toggle.
        indexCurrentKeyringSelected = pos;
        currentKeyringAction = user;
        // Toggles are sent only in lock mode and only while no other request is marked as loading.
        // A checked row assigns with the keyring's timing, and an unchecked row unassigns.
        if(mode == MODE_ASSIGN_LOCK && !isLoading) {
            if(isChecked) {
                presenter.assignActuator(deviceId, user.getUserId(), user.getTiming(), SomfyApp.getSiteIdSubAdmin());
            }
            else {
                presenter.unassignActuator(deviceId, user.getUserId(), SomfyApp.getSiteIdSubAdmin());
            }
        }
    }

    @Override
    public void onKeyringOptionClick(KeyringDataView user) {
        // Recorded so that later menu or result handling acts on this keyring.
        currentKeyringAction = user;
        if(mode == MODE_ASSIGN_LOCK) {
            List<LockDataView> lockDataViews;
            // A keyring already on this lock is shown with only that lock, flagged as available.
            // Any other keyring gets the full lock list through updateLock.
            if (currentLockMoreOptions != null && userListLock != null && userListLock.contains(user.getUserId())) {
                lockDataViews = new ArrayList<>();
                currentLockMoreOptions.setAvailableCurrentUser(true);
                lockDataViews.add(currentLockMoreOptions);
            }
            else
                lockDataViews = user.updateLock((ArrayList) locks);

            // Remembered so that the reload after the detail screen can check whether this keyring
            // lost all its openers.
            keyringNumberLocksNeeded = user.getUserId();
            KeyringDetailActivity.start(this, user, (ArrayList) lockDataViews, true, DETAILS_KEYRING_REQUEST);
        }
    }

    /**
     * Implemented by the host activity to receive the chosen keyring, plus a keypad code in keypad
     * mode. Both arguments are null when nothing was chosen or only a refresh is signalled.
     */
    public interface KeyringsSelectedListener {
        void onKeyringSelected(KeyringDataView userInfo, String keypadCode);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The listener is kept only if the attaching context implements it. Otherwise mListener
        // stays null.
        if (context instanceof KeyringsSelectedListener) {
            mListener = (KeyringsSelectedListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so the fragment keeps no reference to a finished activity.
        mListener = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void loadData(boolean pullToRefresh) {
        // Guards against overlapping keyring requests from onResume, pull-to-refresh and the
        // delayed first load. The flag is cleared at the end of setData or in showError.
        if (!loading) {
            loading = true;
            // The pullToRefresh flag is passed on to the presenter, which decides between the
            // refresh spinner and the full loading view.
            presenter.loadKeyrings(pullToRefresh);
        }
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh always asks for the refreshing variant of the load.
        loadData(true);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Every resume reloads, including a return from a child activity. onActivityResult often
        // calls loadData too, and the loading guard merges the two calls into one request.
        loadData(true);
    }

    @Override
    public void setData(List<User> data) {
        // Each User entity becomes a view model. An empty list produces an empty adapter, and the
        // empty observer then shows the empty layout.
        ArrayList<KeyringDataView> dataView = new ArrayList<>();
        for(User entity : data) {
            dataView.add(KeyringDataView.newInstance(entity));
        }

        usersList = dataView;
        // Lock counts can be filled in only if locks have already arrived. Otherwise locksDidGet
        // does it later.
        updateLocksCounter();

        ((KeyringsAdapter) adapter).setItems(dataView);
        adapter.notifyDataSetChanged();

        // After a keyring is added from assign-lock mode, the list scrolls to it and its check is
        // simulated after a delay, so the new keyring is assigned to the lock without a second
        // tap.
        if(mode == MODE_ASSIGN_LOCK && userToAssignAfterAdd != null) {
            // getIndexForKeyring returns -1 when the id is missing, and dataView.get(-1) then
            // throws inside the delayed task. The catch below only logs that case.
            int item = getIndexForKeyring(dataView, userToAssignAfterAdd);
            recyclerView.scrollToPosition(item);
            userToAssignAfterAdd = null;
            new Handler(Looper.getMainLooper())
                    .postDelayed(() -> {
                        try {
                            // Routed through onKeyringChecked, so the isLoading guard and the
                            // stored index apply as for a real tap.
                            onKeyringChecked(dataView.get(item), true, item);
                        } catch (Exception e) {
                            Log.i("KeyringsFragment", "NO SE HA PODIDO PULSAR LA CELDA DE LA LISTA");
                        }
                    }, SomfyApp.ONE_HALF_SEC);
        }
        else {
            // actualizar la lista de los keyrings para quedarnos con los que no tienen ninguna cerradura asignada
            if(currentLockMoreOptions != null && keyringNumberLocksNeeded != null) {
                // Searches for the keyring whose detail screen was opened from the lock options,
                // comparing ids without regard to case.
                int index = 0;
                KeyringDataView currentKeyring = null;
                while(currentKeyring == null && index < dataView.size()) {
                    KeyringDataView keyringDataView = dataView.get(index);
                    if(keyringDataView.getUserId().equalsIgnoreCase(keyringNumberLocksNeeded))
                        currentKeyring = keyringDataView;

                    index++;
                }
                if(currentKeyring != null) {
                    // A keyring left with no openers is dropped from the assigned list and
                    // reported to the host. index was incremented after the match, so index-1 is
                    // its row; for example, a match at position 2 ends the loop with index 3 and
                    // passes 2.
                    if(currentKeyring.getOpenersNumber() == 0) {
                        Log.i("KeyringsFragment", "KEYRING CON LISTA DE CERRADURAS VACIAS, ACTUALIZAMOS");
                        userListLock.remove(keyringNumberLocksNeeded);
                        if(mListener != null)
                            mListener.onKeyringSelected(currentKeyring, null);
                        ((KeyringsAdapter) adapter).updateUserListDefault(userListLock, index-1);
                    }
                }
                // Cleared whether or not the keyring was found, so the check runs only on the
                // first reload after the detail screen.
                keyringNumberLocksNeeded = null;
            }
        }

        // Here the next keyring request is allowed again.
        loading = false;
    }

    /**
     * Linear search by exact, case-sensitive id. It returns the first match, or -1 when there is
     * none.
     */
    private int getIndexForKeyring(ArrayList<KeyringDataView> keyringDataViews, String userId) {
        for (int i = 0; i < keyringDataViews.size(); i++) {
            if(keyringDataViews.get(i).getUserId().equals(userId)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void showContent() {
        super.showContent();
        ((SwipeRefreshLayout) contentView).setRefreshing(false);
    }

    @Override
    protected String getErrorMessage(Throwable e, boolean pullToRefresh) {
        // The throwable's message becomes the error text, and a null error gives a null message.
        return e != null ? e.getMessage() : null;
    }

    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        super.showError(e, pullToRefresh);
        ((SwipeRefreshLayout) contentView).setRefreshing(false);
        // Clearing the guard here lets the next refresh try again after a failure.
        loading = false;
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
        // The swipe spinner is shown only for pull-to-refresh loads. Other loads rely on the base
        // class's loading view.
        super.showLoading(pullToRefresh);

        ((SwipeRefreshLayout) contentView).setRefreshing(pullToRefresh);
    }


    @Override
    public void isLoadingEnabled(boolean isLoadingEnabled) {
        // This flag is shared with isLoadingProgress and blocks both row toggles and the save
        // button while it is set.
        isLoading = isLoadingEnabled;
        // Only the save-button modes swap the save button for the loading layout.
        if(mode == MODE_ASSIGN_OPENER || mode == MODE_ASSIGN_SMARTPHONE || mode == MODE_ASSIGN_KEYPADCODE) {
            loadingLayout.setVisibility(isLoading ? View.VISIBLE : View.GONE);
            saveButton.setVisibility(isLoading ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void isLoadingProgress(boolean isLoadingEnabled) {
        isLoading = isLoadingEnabled;
        // The progress bar follows the same flag that blocks toggles and saves.
        loadingView.setVisibility(isLoading ? View.VISIBLE : View.GONE);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_keyrings;
    }


    /**
     * The result comes back through locksDidGet.
     */
    private void loadLocks() {
        presenter.loadLocks();
    }

    /**
     * Runs only once both keyrings and locks are present. Both setData and locksDidGet call it, so
     * whichever arrives second fills in the counts.
     */
    private void updateLocksCounter() {
        if (usersList != null && locks != null) {
            for (KeyringDataView keyringDataView : usersList) {
                keyringDataView.updateLocksCounter(locks);
            }

            ((KeyringsAdapter) adapter).notifyDataSetChanged();
        }
    }

    @Override
    public void locksDidGet(List<SiteDoor> doors, boolean success) {
        // A failed load keeps the previous lock list but marks locks as not loaded, which keeps
        // onKeyringClicked from opening details until a later load succeeds.
        locksLoaded = success;
        loadingLocks = false;
        if(success) {
            locks = new ArrayList<>();
            for (SiteDoor siteDoor : doors) {
                locks.add(LockDataView.newInstance(siteDoor));
            }

            updateLocksCounter();
        }

        // Replays a tap that was queued while locks were loading. The nested onKeyringClicked sees
        // the field still set, so on failure it queues nothing, and the field is cleared
        // afterwards.
        if(pendingOpenUserDetails != null) {
            isLoadingProgress(false);
            onKeyringClicked(null, pendingOpenUserDetails);
            pendingOpenUserDetails = null;
        }
    }

    /**
     * Call AddTagActivity with the openers not assigned to any user
     * @param openers      openers response
     * @param success       success finish.
     */
    @Override
    public void openersDidGet(List<Opener> openers, boolean success) {
        // Keeps only openers with no user id. On failure the cached list is left as it was, and
        // startAddTag still runs, opening the screen without a list if none was cached.
        if (success && openers != null) {
            this.openers = new ArrayList<>();

            for (Opener opener : openers) {
                if (opener.getUserId() == null) {
                    this.openers.add(TagDataView.newInstance(opener));
                }
            }
        }

        startAddTag();
    }

    /** ASIGN Functions**/

    @Override
    public void keyringsIsAssigned(boolean success, String message, Opener opener) {
        if(success) {
            String code = null;
            // The opener's keypad code is forwarded only in keypad mode. Other modes report a null
            // code.
            if(opener != null && mode == MODE_ASSIGN_KEYPADCODE)
                code = opener.getKEYPAD_CODE();
            mListener.onKeyringSelected(currentKeyringAction, code);
        }
        else {
            if(message == null)
                message = getString(R.string.error_assign_tag);
            // A missing server message is replaced by the generic assign-tag error.
            showAlert(getContext(), "Error", message);
        }
    }

    @Override
    public void lockIsAssigned(boolean success, String message) {
        if(success) {
            // On success the host is told first. The given message is then replaced by a formatted
            // text naming the keyring, and the id is added to the assigned list.
            mListener.onKeyringSelected(currentKeyringAction, null);
            if(currentKeyringAction != null) {
                message = String.format(getString(R.string.assign_to), currentKeyringAction.getUserName());
                userListLock.add(currentKeyringAction.getUserId());
            }

            if (message != null)
                showMessage(getActivity(), message);
        }
        else {
            if (message != null)
                showAlert(getContext(), "Error", message);
        }

        ((KeyringsAdapter) adapter).updateUserListDefault(userListLock, indexCurrentKeyringSelected);
    }

    @Override
    public void lockIsUnassigned(boolean success, String message) {
        // Mirrors lockIsAssigned: on success the host is told, the message is replaced by a
        // formatted text and the keyring's id is removed from the assigned list.
        if(success) {
            mListener.onKeyringSelected(currentKeyringAction, null);
            if(currentKeyringAction != null) {
                message = String.format(getString(R.string.unassign_to), currentKeyringAction.getUserName());
                userListLock.remove(currentKeyringAction.getUserId());
            }

            if (message != null)
                showMessage(getActivity(), message);
        }
        else {
            if (message != null)
                showAlert(getContext(), "Error", message);
        }

        ((KeyringsAdapter) adapter).updateUserListDefault(userListLock, indexCurrentKeyringSelected);
    }

    /**********************************************/

    /** Manage keyrings **/
    /**********************************************/

    @Override
    public void onKeyringDelete(boolean success, String message) {
        // Cleared before the result is handled, so neither outcome can act on this keyring again.
        // A successful delete reloads the list.
        currentKeyringAction = null;   // reset current user action

        if(success) {
            loadData(true);
            showMessage(getActivity(), getString(R.string.delete_keyring_success));
        }
        else
            showAlert(getContext(), "Error", message != null ? message : getString(R.string.delete_keyring_error));
    }

    @Override
    public void onKeyringEdited(boolean success, String message) {
        if(success) {
            if(currentKeyringAction != null) {
                // The reload is skipped, and the local push flag is flipped instead. The only
                // editKeyring calls here are the enable and disable push menu items, so a success
                // always means the flag changed.
                currentKeyringAction.setNotificationPush(!currentKeyringAction.isNotificationPush());
                showMessage(getActivity(), String.format(currentKeyringAction.isNotificationPush() ?
                        getString(R.string.push_enabled) : getString(R.string.push_disabled), currentKeyringAction.getUserName()));

                adapter.notifyDataSetChanged();
            }
        }
        else if(message != null)
            showMessageAlert(getActivity(), message);

        currentKeyringAction = null;
    }
    /**********************************************/


    @OnClick(R.id.addKeyringTags)
    public void addKeyringTags() {
        // The menu depends on the linked hardware. A linked keypad gives the full menu, a linked
        // reader alone gives the menu without keypad, and otherwise the menu without reader is
        // used.
        new BottomSheetMenuDialogFragment.Builder(getActivity())
                .setSheet(SomfyApp.isReaderKeypadLinked() ? R.menu.menu_new_key : SomfyApp.isReaderLinked() ? R.menu.menu_new_key_no_keypad : R.menu.menu_new_key_no_reader)
                .setListener(this)
                .show(getActivity().getSupportFragmentManager());
    }

    private void startAddTag() {
        // With a cached opener list, AddTagActivity is started with it. Without one, the variant
        // without a list is used.
        if (openers != null)
            AddTagActivity.start(this, openers, ADD_TAGS_REQUEST);
        else
            AddTagActivity.start(this, ADD_TAGS_REQUEST);
    }

    @Override
    public void onSheetShown(BottomSheetMenuDialogFragment bottomSheetMenuDialogFragment, Object o) {

    }

    @Override
    public void onSheetItemSelected(BottomSheetMenuDialogFragment bottomSheetMenuDialogFragment, MenuItem menuItem, Object o) {
        // The keyring actions (delete, edit and push) act on currentKeyringAction, while the
        // new-key items start the matching add flow with its own request code.
        switch (menuItem.getItemId()) {
            case R.id.delete_keyring:
                // Deletion asks for confirmation first. The presenter call runs only on the
                // positive button, and its result comes back in onKeyringDelete.
                AlertDialog.Builder builder = new AlertDialog.Builder(getContext())
                        .setMessage(getString(R.string.delete_keyring_confirmation))
                        .setTitle(getString(R.string.delete_keyring_action_title))
                        .setPositiveButton(getString(R.string.button_yes), (dialog, which) -> {
                            ((KeyringsPresenter) presenter).deleteKeyring(currentKeyringAction.getUserId(), SomfyApp.getSiteIdSubAdmin());
                            dialog.dismiss();
                        })
                        .setNegativeButton(getString(R.string.button_no), null);
                builder.create().show();
                break;
            case R.id.edit_keyring:
                AddKeyringActivity.startModeEdit(this, currentKeyringAction, EDIT_KEYRING_REQUEST);
                break;
            case R.id.enable_push:
                // 1 enables push notifications for the keyring and 0 disables them. The result
                // arrives in onKeyringEdited, which flips the local flag.
                presenter.editKeyring(currentKeyringAction.getUserId(), null, null, null, 1, SomfyApp.getSiteIdSubAdmin(), null);
                break;
            case R.id.disable_push:
                presenter.editKeyring(currentKeyringAction.getUserId(), null, null, null, 0, SomfyApp.getSiteIdSubAdmin(), null);
                break;
            case R.id.new_key_tags:
                // Openers are fetched only the first time. openersDidGet then starts the add-tag
                // screen, and later picks reuse the cache.
                if (openers == null) {
                    presenter.loadOpeners();
                }
                else {
                    startAddTag();
                }
                break;
            case R.id.new_key_keypad:
                // The keypad flow receives the current keyring list so that it can pick a keyring.
                AssignTagKeyringActivity.start(this, usersList, ADD_KEYPADCODE_REQUEST);
                break;
            case R.id.new_key_smartphone:
                AddSmartphoneActivity.start(this, ADD_SMARTPHONE_REQUEST);
                break;
        }
    }

    @Override
    public void onSheetDismissed(BottomSheetMenuDialogFragment bottomSheetMenuDialogFragment, Object o, int i) {

    }

    @OnClick(R.id.addKeyringButton)
    public void addKeyring() {
        // Tells the add screen whether it was opened from assign-lock mode and for which device.
        AddKeyringActivity.start(this, mode == MODE_ASSIGN_LOCK, ADD_KEYRING_REQUEST, deviceId);
    }

    @OnClick(R.id.saveButton)
    public void saveKeyringAssignments() {
        // Ignored while a request is marked as loading, so repeated taps during an assignment send
        // nothing.
        if(!isLoading) {

            if (currentKeyringAction != null) {
                // In smartphone mode the email is used when present, and otherwise the mobile
                // number with its prefix. When both are null, nothing is sent.
                if (mode == MODE_ASSIGN_SMARTPHONE) {
                    // ASSIGN PHONE NUMBER OR EMAIL ADDRESS TO KEYRING
                    if(email != null)
                        presenter.assignOpenerEmail(email, currentKeyringAction.getUserId());
                    else if(mobile != null)
                        presenter.assignOpenerMobile(mobile, mobileCC, currentKeyringAction.getUserId());
                }
                else if(mode == MODE_ASSIGN_KEYPADCODE)
                    presenter.assignOpenerKeypadCode(currentKeyringAction.getUserId());
                else
                    presenter.assignOpener(deviceId, currentKeyringAction.getUserId(), currentUserIdTag);
            } else {
                // Saving with no keyring selected reports null to the host. The host must have
                // registered as listener before this point.
                mListener.onKeyringSelected(null, null);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("KeyringsFragment", "onActivityResult: requestCode=" + requestCode + " resultCode=" + resultCode + " intent " + data);
        if(requestCode == ADD_KEYRING_REQUEST) {
            if(resultCode == Activity.RESULT_OK) {
                loadData(true);

                RequestReviewManager.sharedInstance().checkTriggerRequestReview(getActivity(), "user_add_keyring");

                // In the save-button modes, a keyring just created is assigned at once. A minimal
                // view model built from the returned id and name stands in as the selected
                // keyring.
                if(data != null && (mode == MODE_ASSIGN_OPENER || mode == MODE_ASSIGN_SMARTPHONE  || mode == MODE_ASSIGN_KEYPADCODE) && data.hasExtra("KEY_USERID")) {
                    String userId = data.getStringExtra("KEY_USERID"), userName = data.getStringExtra("KEY_USERNAME");

                    KeyringDataView keyringDataView = new KeyringDataView();
                    keyringDataView.setUserId(userId);
                    keyringDataView.setUserName(userName);

                    this.currentKeyringAction = keyringDataView; // assign to the newly added keyring
                    // Subject to the isLoading guard inside saveKeyringAssignments. While a
                    // request is marked as loading, the new keyring is only selected.
                    saveKeyringAssignments();

                }
                else if(data != null && mode == MODE_ASSIGN_LOCK) {
                    // wait for the reload to select the added user
                    userToAssignAfterAdd = data.getStringExtra("KEY_USERID");
                }
                else
                    showMessage(getActivity(), getString(R.string.keyring_added));
            }
            else if(resultCode == 13) {
                // Result code 13 is handled as an error result. The message extra is preferred,
                // and the generic add error is used otherwise.
                if(data != null) {
                    String error = data.hasExtra("message") ? data.getStringExtra("message") : null;
                    showAlert(getContext(), "Error", error != null ? error : getString(R.string.error_add_keyring));
                }
            }
        }
        else if(requestCode == EDIT_KEYRING_REQUEST) {
            if(resultCode == Activity.RESULT_OK) {
                loadData(true);
                showMessage(getActivity(), getString(R.string.keyring_edited));
            }
            else if(resultCode == 13) {
                // Same error handling as for adding, with the generic edit error as fallback.
                if(data != null) {
                    String error = data.hasExtra("message") ? data.getStringExtra("message") : null;
                    showAlert(getContext(), "Error", error != null ? error : getString(R.string.error_edit_keyring));
                }
            }
        }
        else if(requestCode == DETAILS_KEYRING_REQUEST) {
            if(resultCode == Activity.RESULT_OK) {
                loadData(true); // update info

                // In the normal list, locks are reloaded after a delay so that the lock counts
                // reflect changes made on the detail screen.
                if (mode == MODE_NORMAL_LIST) {
                    // update keyring info - count locks
                    new Handler(Looper.getMainLooper())
                            .postDelayed(() -> loadLocks(), SomfyApp.ONE_HALF_SEC);
                }
                else if(mode == MODE_ASSIGN_LOCK) {
                    // In assign-lock mode the host is notified with nulls, signalling a change
                    // without a selection.
                    if(mListener != null)
                        mListener.onKeyringSelected(null, null);
                }

            }
        }
        else if(requestCode == ADD_TAGS_REQUEST || requestCode == ADD_SMARTPHONE_REQUEST || requestCode == ADD_KEYPADCODE_REQUEST) {
            if(resultCode == Activity.RESULT_OK) {
                // reload keyrings
                loadData(true);
                // The success text defaults to the tag message. Smartphone and keypad results
                // replace it and also trigger their own review check.
                int type = R.string.tag_assigned;
                if(requestCode == ADD_SMARTPHONE_REQUEST){
                    RequestReviewManager.sharedInstance().checkTriggerRequestReview(getActivity(), "user_invite_smartphone");
                    type =  R.string.key_added;
                }
                else if(requestCode == ADD_KEYPADCODE_REQUEST){

                    // When both the code and the user name are returned, a dialog shows which
                    // keypad code was given to which user, in addition to the short message below.
                    if(data != null && data.hasExtra("KEY_KEYPAD_CODE") && data.hasExtra("KEY_USERNAME")) {
                        String keypadCode = data.getStringExtra("KEY_KEYPAD_CODE"), userName = data.getStringExtra("KEY_USERNAME");
                        showAlert(getActivity(), getString(R.string.keypadcode_added), String.format(getString(R.string.keypadcode_to_user), userName, keypadCode));
                    }

                    type = R.string.keypadcode_added;
                }
                else {
                    RequestReviewManager.sharedInstance().checkTriggerRequestReview(getActivity(), "user_add_tag");
                    type =  R.string.tag_assigned;
                }

                showMessage(getActivity(), getString(type));

                // Nulling the cache forces the next new-tag pick to fetch openers again, since the
                // add may have assigned one.
                openers = null;             // force to do the request again
            }
        }
    }
}
