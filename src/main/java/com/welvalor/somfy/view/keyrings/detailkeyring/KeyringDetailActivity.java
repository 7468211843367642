/*
 * Shows one keyring's detail screen: a four-page tab pager (keys, locks, schedule, settings) whose
 * fragments report back through the listener interfaces this activity implements, and the activity
 * forwards the requests to the presenter. Lock and schedule edits only set dirty flags and show
 * the save menu item; saveLocksAssign then sends locks and timing together through
 * updateActuators, and onLocksUpdated clears the flags. Key changes (tags, smartphone access,
 * keypad codes) go through the presenter, and success callbacks patch the shared user object and
 * push it to the keys fragment. The finish result tells the caller whether anything was edited.
 */
package com.welvalor.somfy.view.keyrings.detailkeyring;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.OnTouch;

import com.google.android.material.tabs.TabLayout;
import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.entities.Equipment;
import com.welvalor.somfy.entities.Lock;
import com.welvalor.somfy.entities.Opener;
import com.welvalor.somfy.mvp.BaseMVPActivity;
import com.welvalor.somfy.utils.Log;
import com.welvalor.somfy.utils.StartActivityInterface;
import com.welvalor.somfy.view.keyrings.KeyringDataView;
import com.welvalor.somfy.view.keyrings.KeyringTimingDataView;
import com.welvalor.somfy.view.keyrings.detailkeyring.keys.KeyringKeysFragment;
import com.welvalor.somfy.view.keyrings.detailkeyring.keys.KeyringKeysFragmentBuilder;
import com.welvalor.somfy.view.keyrings.detailkeyring.keys.UpdateableKeysFragment;
import com.welvalor.somfy.view.keyrings.detailkeyring.locks.KeyringLocksFragment;
import com.welvalor.somfy.view.keyrings.detailkeyring.locks.KeyringLocksFragmentBuilder;
import com.welvalor.somfy.view.keyrings.detailkeyring.params.KeyringEditionFragment;
import com.welvalor.somfy.view.keyrings.detailkeyring.params.KeyringEditionFragmentBuilder;
import com.welvalor.somfy.view.keyrings.detailkeyring.schedule.KeyringScheduleFragment;
import com.welvalor.somfy.view.keyrings.detailkeyring.schedule.KeyringScheduleFragmentBuilder;
import com.welvalor.somfy.view.locks.LockDataView;
import com.welvalor.somfy.view.login.LoginActivity;
import com.welvalor.somfy.view.tags.TagDataView;
import com.welvalor.somfy.view.tags.addsmartphone.AddSmartphoneActivity;
import com.welvalor.somfy.view.tags.addtag.AddTagActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Keyring detail screen with keys, locks, schedule and settings tabs. It collects unsaved lock and
 * schedule changes and sends them through the presenter.
 */
public class KeyringDetailActivity extends BaseMVPActivity<KeyringDetailView, KeyringDetailPresenter> implements KeyringDetailView, KeyringLocksFragment.KeyringLocksListener, KeyringScheduleFragment.KeyringScheduleListener, KeyringKeysFragment.KeyringKeysListener, KeyringEditionFragment.KeyringEditionListener {

    // DEFINE
    private static final int ADD_TAGS_REQUEST = 1001;
    /**
     * Request codes passed to child activities. They are also stored in currentAction, which tells
     * onOpenerAssigned which kind of key was just assigned.
     */
    private static final int ADD_SMARTPHONE_REQUEST = 1002;
    private static final int ADD_KEYPADCODE_REQUEST = 1003;

    private static final String EXTRA_USER = "EXTRA_USER";
    private static final String EXTRA_LOCKS_LIST = "EXTRA_LOCKS_LIST";
    private static final String EXTRA_FROM_LOCK_OPTIONS = "EXTRA_FROM_LOCK_OPTIONS";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.keyringIcon)
    CardView keyringIcon;
    @BindView(R.id.keyringIconAvatar)
    ImageView keyringIconAvatar;
    @BindView(R.id.mobileAccessIcon)
    ImageView mobileAccessIcon;
    @BindView(R.id.tabs)
    TabLayout tabs;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.keyringOptionViewPager)
    ViewPager keyringOptionViewPager;
    @BindView(R.id.disableScheduleLayout)
    FrameLayout disableScheduleLayout;
    @BindView(R.id.disableScheduleLayoutContent)
    LinearLayout disableScheduleLayoutContent;

    /**
     * Holds the pager's fragment factory. updateKeys reads the current page from it.
     */
    private KeyringOptionPagerAdapter adapterViewPager;
    /**
     * Locks shared with the locks fragment and sent in updateActuators. onLocksUpdated replaces
     * the list, and onSaveAssignLocks indexes it in parallel with the fragment's lists.
     */
    private ArrayList<LockDataView> locks = new ArrayList<>();
    private KeyringDataView user;
    private boolean isLoading = false;
    /**
     * Unsaved lock and schedule changes. Either flag shows the save item and makes back press
     * prompt first. onLocksUpdated clears both.
     */
    private boolean isDirtyLocks = false;
    private boolean isDirtyTiming = false;
    private MenuItem saveButton;
    /**
     * Set once the no-schedule warning has been shown, so the next saveLocksAssign goes to the
     * presenter instead of warning again.
     */
    private boolean unlimitedTimingAccept = false;
    /**
     * Chooses the finish result: RESULT_OK when set, 16 otherwise.
     */
    private boolean keyringEdited = false;
    /**
     * Holds one of the request codes while an add flow is running, and is reset to 0 after a
     * successful assignment.
     */
    private int currentAction = 0;
    /**
     * Unassigned openers from the last successful load, handed to AddTagActivity. It stays null
     * until a load succeeds.
     */
    private ArrayList<TagDataView> openers = null;
    /**
     * Tag returned by AddTagActivity. It is kept until onOpenerAssigned adds it to user.
     */
    private TagDataView openerAddedAssign = null;
    /**
     * When true, the next successful lock update finishes the screen one second later.
     */
    private boolean closeAfterSave = false;
    private boolean isFromLockOptions = false;

    private KeyringDetailComponent component;
    private boolean hasLockV2 = false;

    @Override public int getLayoutId() {
        return R.layout.activity_keyring_detail;
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        // The component must exist before the presenter is created, because createPresenter reads
        // it.
        initializeDependencyInjector();
        Intent intent = getIntent();
        user = intent.getParcelableExtra(EXTRA_USER);
        locks = intent.getParcelableArrayListExtra(EXTRA_LOCKS_LIST);
        isFromLockOptions = intent.getBooleanExtra(EXTRA_FROM_LOCK_OPTIONS, false);
        // Guards the loops over locks in the adapter and the save paths when the extra is missing.
        if (locks == null) locks = new ArrayList<>();
        super.onCreate(savedInstanceState);
        // Runs after the extras are read, since it reads user and locks.
        settingView();
    }

    @Override public KeyringDetailPresenter createPresenter() {
        return component.presenter();
    }

    @Override protected void initializeDependencyInjector() {
        component = DaggerKeyringDetailComponent.builder()
                .applicationComponent(SomfyApp.getApplicationComponent())
                .build();
    }

    public static void start(StartActivityInterface activity, KeyringDataView user, ArrayList<LockDataView> locks, Integer requestCode) {
        Intent intent = new Intent(activity.getContextSimple(), KeyringDetailActivity.class);
        intent.putExtra(EXTRA_USER, user);
        intent.putParcelableArrayListExtra(EXTRA_LOCKS_LIST, locks);
        activity.startActivityForResultSimple(intent, requestCode);
    }

    /**
     * Same as the overload above, plus the lock-options flag. The other overload leaves that extra
     * out, so it reads as false.
     */
    public static void start(StartActivityInterface activity, KeyringDataView user, ArrayList<LockDataView> locks, boolean isFromLockOptions, Integer requestCode) {
        Intent intent = new Intent(activity.getContextSimple(), KeyringDetailActivity.class);
        intent.putExtra(EXTRA_USER, user);
        intent.putParcelableArrayListExtra(EXTRA_LOCKS_LIST, locks);
        intent.putExtra(EXTRA_FROM_LOCK_OPTIONS, isFromLockOptions);
        activity.startActivityForResultSimple(intent, requestCode);
    }

    @Override public void settingView() {

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_arrow_back_black_24dp);

        // Get the ViewPager and set it's PagerAdapter so that it can display items
        adapterViewPager = new KeyringOptionPagerAdapter(getSupportFragmentManager(), locks != null && locks.size() > 0);
        keyringOptionViewPager.setAdapter(adapterViewPager);

        //Bottom Navigation
        tabs.setupWithViewPager(keyringOptionViewPager);

        if (user != null) {
            // Because && binds tighter than ||, the icon shows when either a non-empty mobile or a
            // non-empty email is set.
            boolean canEmail = user.getMobile() != null && user.getMobile().length() > 0 || user.getEmail() != null && user.getEmail().length() > 0;
            mobileAccessIcon.setVisibility(canEmail ? View.VISIBLE : View.GONE);

            // Color.parseColor throws IllegalArgumentException if the stored color string is not a
            // valid color.
            keyringIcon.setCardBackgroundColor(Color.parseColor(user.getColor()));

            int iconRes = R.drawable.ic_keyring;
            // The owner icon needs both app mode 2 and this keyring belonging to the logged-in
            // user. Otherwise sub-admins get the admin icon, and everyone else keeps the default.
            if (SomfyApp.getModeApp() == 2 && user.getUserId().equals(SomfyApp.getCredentials().getUserId())) {
                iconRes = R.drawable.ic_keyring_owner;
            } else if (user.getSubAdmin()) {
                iconRes = R.drawable.ic_keyring_admin;
            }
            keyringIconAvatar.setImageResource(iconRes);

            getSupportActionBar().setTitle(user.getUserName());

            getSupportActionBar().setHomeButtonEnabled(true);
        }
        if (isFromLockOptions) {
            // From lock options, the schedule overlay stays visible while the keyring has zero
            // openers.
            enableScheduleTab(user.getOpenersNumber() == 0 ? false : true);
        }
    }

    @Override public void finish() {
        // Sets the result every time the screen closes, whichever path closes it.
        setResult(keyringEdited ? RESULT_OK : 16);
        super.finish();
    }

    @Override public void onBackPressed() {
        // Unsaved changes take priority. Next, a keyring with no opener, email, keypad code or
        // mobile (null and "" both count as empty) is offered for deletion. Otherwise the screen
        // closes.
        if (isDirtyLocks || isDirtyTiming) {
            showAlertSaveAssign();
        } else if (user.getOpenerList().size() == 0 && (user.getEmail() == null || user.getEmail().equals("")) && user.getKeypadCode() == null && (user.getMobile() == null || user.getMobile().equals(""))) {
            showAlert(this);
        } else {
            finish();
        }
    }

    public void showAlert(Context context) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);

        // set title
        alertDialogBuilder.setMessage(getString(R.string._LANG_ERROR_NO_KEYS)).setTitle(getString(R.string.delete_keyring_action_title));

        // set dialog message
        alertDialogBuilder
                .setPositiveButton(getString(R.string.delete), (dialog, id) -> {
                    // Deletion is requested, then the screen closes right away without waiting for
                    // onKeyringDelete. The cancel button has a null listener, so it only dismisses
                    // the dialog.
                    onDeleteKeyring(user.getUserId(), SomfyApp.getSiteIdSubAdmin());
                    dialog.dismiss();
                    finish();
                })
                .setNegativeButton(getString(R.string.button_cancel), null);

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    @Override public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.setting_menu, menu);
        // Keeps the save item so the dirty setters and onPrepareOptionsMenu can toggle it.
        saveButton = menu.findItem(R.id.action_save_locks);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        // Visibility is worked out again from the dirty flags each time the menu is prepared.
        saveButton.setVisible(isDirtyLocks || isDirtyTiming);

        return true;
    }

    @Override public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_save_locks:
                Log.i("KeyringDetailActivity", "MENU SAVE");
                // The save item only logs and hides itself here. Returning false lets attached
                // fragments receive the same selection.
                item.setVisible(false);
                break;
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return false;
        }
        return false;
    }

    private void enableScheduleTab(boolean enabled) {
        if (enabled) {
            // The overlay covering the schedule tab is hidden when the tab is enabled and shown
            // when it is disabled.
            disableScheduleLayout.setVisibility(View.GONE);
        } else {
            disableScheduleLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override public void showAlert(String title, String message) {
        super.showAlert(this, title, message);
    }

    @Override public void isLoadingEnabled(boolean b) {
        // Only touches the progress bar when the state really changes.
        if (isLoading != b) {
            isLoading = b;
            progressBar.setVisibility(b ? View.VISIBLE : View.GONE);
        }
    }

    @Override public void onLocksUpdated(ArrayList<LockDataView> locks) {
        // Fills the %s placeholder with the keyring name by plain text replacement.
        super.showMessage(getString(R.string.keyring_changes_success_message).replace("%s", user.getUserName()));
        this.locks = locks;
        keyringEdited = true;
        isDirtyLocks = false;
        isDirtyTiming = false;

        if (closeAfterSave) {
            // The one-second delay leaves time for the success message before the screen closes.
            new Handler(getMainLooper()).postDelayed(() -> finish(), SomfyApp.ONE_SEC);
        }
    }

    private void saveLocksAssign() {
        // CHECK TIMING EMPTY
        if (user.getTimingStatus() == 0 && !unlimitedTimingAccept) {
            showAlertNoTimeConfigure();
            unlimitedTimingAccept = true;
        } else {
            presenter.updateActuators(locks, user.getUserId(), user.getTiming());
        }
    }

    @Override public void onSaveAssignLocks(List<Boolean> availableCurrentUser, List<Boolean> dirtyAssign, boolean uncommitedChanges) {
        // Precondition: both lists need at least locks.size() entries in lock order; a shorter
        // list throws IndexOutOfBoundsException.
        for (int i = 0; i < locks.size(); i++) {
            LockDataView lock = locks.get(i);
            lock.setAvailableCurrentUser(availableCurrentUser.get(i));
            lock.setDirtyAssign(dirtyAssign.get(i));
        }

        // The lists are copied onto the locks even without a save, so a later save still sends
        // them.
        if (uncommitedChanges) saveLocksAssign();
    }

    @Override public void emptyLockList(boolean visible) {
        // A visible empty-lock message means there is nothing to schedule, so the schedule overlay
        // is shown.
        enableScheduleTab(!visible);
    }

    @Override public void setDirtyLocks() {
        isDirtyLocks = true;
        if (!saveButton.isVisible()) saveButton.setVisible(true);
    }

    @Override public void setDirtySchedule() {
        isDirtyTiming = true;
        if (saveButton != null && !saveButton.isVisible()) saveButton.setVisible(true);
    }

    @Override public void OnTimingChanged(KeyringTimingDataView timing, boolean uncommittedChanges) {
        // A null timing keeps the current one, so a save can still go ahead with the existing
        // schedule.
        if (timing != null) {
            user.setTiming(timing);
        }
        // USER CLICK VALIDATE
        if (uncommittedChanges) {
            // onSaveAssignLocks already has marked locks with isDirtyAssign enabled
            if (!isDirtyLocks) {
                // With no lock edits, one lock is marked so the update carries the schedule change
                // (see markOneLockDirty).
                markOneLockDirty();
            }
            saveLocksAssign();
        }

    }

    @Override
    public void onUnassignTag(String openerId) {
        presenter.unassignOpener(openerId, user.getUserId());
    }

    @Override
    public void onDeleteSmartphoneAccess(String smartPhoneId) {
        presenter.deleteSmartphoneAccess(smartPhoneId, user.getUserId());
    }

    @Override
    public void onDeleteKeypadCode(String keypadCodeId) {
        presenter.deleteKeypadCode(keypadCodeId, user.getUserId());
    }

    @Override
    public void shareKeypadCode(String keypadCode) {
        // Shares the code as plain text through any app that handles ACTION_SEND.
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Keypad code: " + keypadCode);
        sendIntent.setType("text/plain");
        startActivity(sendIntent);
    }

    private void markOneLockDirty() {
        // Only the first lock already available to the user is updated. If no lock is available,
        // nothing is marked.
        for (Lock lock : locks) if (lock.isAvailableCurrentUser()) {
            // mark just one lock with isAvailableCurrentUser. to get changes in the schedule
            lock.updateAvailableCurrentUser(true);
            break;
        }
    }

    private void showAlertNoTimeConfigure() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(getString(R.string.unlimited_assign_alert)).setTitle("")
                .setPositiveButton(getString(R.string.configure), (dialog, id) -> {
                    // Page 2 is the schedule tab, because the adapter always has four pages.
                    keyringOptionViewPager.setCurrentItem(2);
                }).setNegativeButton(getString(R.string.assign), (dialog, id) -> {
            // The warning flag is already set, so this call goes on to updateActuators.
            saveLocksAssign();
        });

        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    private void showAlertSaveAssign() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        alertDialogBuilder.setMessage(getString(R.string.more_options_uncommited_changes)).setTitle(getString(R.string.close))
                .setPositiveButton(getString(R.string.button_save), (dialog, id) -> {
                    // Saving from the exit prompt closes the screen once onLocksUpdated reports
                    // success. Exit closes without saving.
                    closeAfterSave = true;
                    saveLocksAssign();
                }).setNegativeButton(getString(R.string.exit), (dialog, id) -> finish());

        AlertDialog alertDialog = alertDialogBuilder.create();

        // show it
        alertDialog.show();
    }

    private void startAddTag() {
        currentAction = ADD_TAGS_REQUEST;
        // If the opener load failed and no earlier list exists, the overload without a list is
        // used.
        if (openers != null) {
            AddTagActivity.start(this, openers, user.getUserId(), ADD_TAGS_REQUEST);
        } else {
            AddTagActivity.start(this, user.getUserId(), ADD_TAGS_REQUEST);
        }
    }

    @Override public void newTagAction() {
        // Loads the opener list first. openersDidGet then starts the tag screen whether or not the
        // load succeeded.
        presenter.loadOpeners();
    }

    @Override public void newSmartphoneAccessAction() {
        currentAction = ADD_SMARTPHONE_REQUEST;
        AddSmartphoneActivity.start(this, user.getUserId(), ADD_SMARTPHONE_REQUEST);
    }

    @Override public void newKeypadAction() {
        currentAction = ADD_KEYPADCODE_REQUEST;
        // No child screen is opened. The presenter assigns the code directly, and onOpenerAssigned
        // reports the result.
        presenter.assignOpenerKeypadCode(user.getUserId());
    }

    @Override public void onSaveInKeys() {
        saveLocksAssign();
    }

    @Override public void onOpenerUnassigned(boolean success, String error, Opener opener) {
        // A failure with a null error shows nothing.
        if (success) {
            super.showMessage(getString(R.string.unassign_tag));
            keyringEdited = true;
            // After a key change, the next successful lock save closes the screen.
            closeAfterSave = true;
        } else if (error != null) {
            showAlert("Error", error);
        }
    }

    @Override public void onOpenerAssigned(boolean success, String error, Opener opener) {
        if (success) {
            enableScheduleTab(true);
            closeAfterSave = true;
            int messageResource = R.string.tag_assigned;
            // The user object is patched from currentAction. For example, after
            // ADD_SMARTPHONE_REQUEST the returned mobile and email are copied and the smartphone
            // id is set to "0". After ADD_KEYPADCODE_REQUEST the code is copied and its id is set
            // to "0".
            if (currentAction == ADD_SMARTPHONE_REQUEST) {
                messageResource = R.string.key_added;
                if (opener != null) {
                    if (opener.getMOBILE() != null) {
                        user.setMobile(opener.getMOBILE());
                    }
                    if (opener.getEMAIL() != null) {
                        user.setEmail(opener.getEMAIL());
                    }
                    user.setSmartPhoneId("0");
                }
            } else if (currentAction == ADD_TAGS_REQUEST) {
                // Uses the tag kept by onActivityResult, then clears it so it is not added twice.
                if (openerAddedAssign != null) {
                    user.addOpener(openerAddedAssign);
                }
                openerAddedAssign = null;
            } else if (currentAction == ADD_KEYPADCODE_REQUEST) {
                messageResource = R.string.keypadcode_added;
                if (opener != null && opener.getKEYPAD_CODE() != null) {
                    user.setKeypadCode(opener.getKEYPAD_CODE());
                    user.setKeypadCodeId("0");
                }
            }
            super.showMessage(getString(messageResource));
            keyringEdited = true;
            currentAction = 0;

            // Outside lock options, the first lock is marked for assignment, so the next save
            // sends the new key's access.
            if (!isFromLockOptions && !locks.isEmpty()) {
                // MARK SELECTED TO ASSIGN IN THE RIGHT TIME
                locks.get(0).setDirtyAssign(true);
                locks.get(0).setAvailableCurrentUser(true);
            }

            // Refreshes the keys page with the patched user. Nothing refreshes unless that page is
            // the current one.
            updateKeys();
        } else if (error != null) {
            showAlert("Error", error);
        }
    }

    @Override public void openersDidGet(List<Opener> openers, boolean success) {
        // Only openers with no user id are kept. After a failed load, the previous list, or null,
        // stays in place.
        if (success && openers != null) {
            this.openers = new ArrayList<>();
            for (Opener opener : openers) {
                // FILTER UNASSIGNED
                if (opener.getUserId() == null) {
                    this.openers.add(TagDataView.newInstance(opener));
                }
            }
        }
        startAddTag();
    }

    @Override public void onSmartPhoneAccessDeleted(boolean success, String error) {
        if (success) {
            closeAfterSave = true;
            super.showMessage(getString(R.string.smartphone_deleted));
            keyringEdited = true;
            // Clearing the id marks the keyring as having no smartphone access for the keys page.
            user.setSmartPhoneId(null);
            updateKeys();
        } else if (error != null) {
            showAlert("Error", error);
        }
    }

    @Override public void onKeypadCodeDeleted(boolean success, String error) {
        if (success) {
            closeAfterSave = true;
            super.showMessage(getString(R.string.keypadcode_deleted));
            keyringEdited = true;
            user.setKeypadCodeId(null);
            updateKeys();
        } else if (error != null) {
            showAlert("Error", error);
        }
    }

    @Override public void onKeyringDelete(boolean success, String message) {
        // Closes whether or not the deletion succeeded.
        finish();
    }

    @Override public void onKeyringEdit(boolean success, String newName) {
        // Stops the loading indicator in every case. The title changes only on success.
        isLoadingEnabled(false);
        if (success) {
            getSupportActionBar().setTitle(newName);
        }
    }

    @Override public void onKeyringAdminEdit(boolean success, String newName) {
        // Runs in every case: the normal back handling, then logout, then a restart at the login
        // screen in a cleared task.
        onBackPressed();
        SomfyApp.logout();
        startActivity(Intent.makeRestartActivityTask(new Intent(getApplicationContext(), LoginActivity.class).getComponent()));
    }

    private void updateKeys() {
        // This is the page last set as primary by the pager, or null before any page has been
        // shown.
        Fragment currentFragment = adapterViewPager.getCurrentFragment();
        if (currentFragment instanceof UpdateableKeysFragment) {
            ((UpdateableKeysFragment) currentFragment).update(user.getKeypadCode(), user.getSmartphoneAccess(), user.getOpenerList(), user.getUserId());
        }
    }

    @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == ADD_SMARTPHONE_REQUEST) {

            // A result code of -1 is Activity.RESULT_OK. If both extras are present, email is used
            // and mobile is ignored.
            if (resultCode == -1 && data != null) {

                if (data.hasExtra(AddSmartphoneActivity.EMAIL_KEY)) {

                    String email = data.getStringExtra(AddSmartphoneActivity.EMAIL_KEY);
                    presenter.assignOpenerEmail(email, user.getUserId());

                } else if (data.hasExtra(AddSmartphoneActivity.MOBILE_KEY)) {

                    String mobileCC = data.getStringExtra(AddSmartphoneActivity.MOBILECC_KEY);
                    String mobile = data.getStringExtra(AddSmartphoneActivity.MOBILE_KEY);
                    presenter.assignOpenerMobile(mobile, mobileCC, user.getUserId());
                }
            }
        } else if (requestCode == ADD_TAGS_REQUEST) {

            if (resultCode == -1 && data != null && data.hasExtra(AddTagActivity.NEW_OPENER_ASSIGN)) {
                // Kept until onOpenerAssigned runs, which adds it to the keyring's opener list.
                openerAddedAssign = data.getParcelableExtra(AddTagActivity.NEW_OPENER_ASSIGN);
                if (openerAddedAssign != null) {
                    presenter.assignOpener(openerAddedAssign.getDeviceId(), user.getUserId());
                }
            }
        }
    }

    @Override public void onDeleteKeyring(String userId, String siteIdSubAdmin) {
        presenter.deleteKeyring(userId, siteIdSubAdmin);
    }

    @Override public void onSaveChanges(String userId, String siteIdSubAdmin, String name, Integer color, Integer isNotificationPush, Integer subAdmin, Integer remoteAccess) {
        // The icon is recoloured at once from the numeric color, before the edit result arrives.
        keyringIcon.setCardBackgroundColor(Color.parseColor(parseColor(color)));

        presenter.editKeyring(userId, siteIdSubAdmin, name, color, isNotificationPush, subAdmin, remoteAccess);
    }

    @Override public void onSwitchAdmin(String userId, String siteIdSubAdmin, Integer subAdmin) {
        // Each switch passes only its own field to editKeyring. Every other field is null.
        presenter.editKeyring(userId, siteIdSubAdmin, null, null, null, subAdmin, null);
    }

    @Override public void onSwitchNotification(String userId, String siteIdSubAdmin, Integer isNotificationPush) {
        presenter.editKeyring(userId, siteIdSubAdmin, null, null, isNotificationPush, null, null);
    }

    @Override public void onSwitchAccessGateway(String userId, String siteIdSubAdmin, Integer remoteAccess) {
        presenter.editKeyring(userId, siteIdSubAdmin, null, null, null, null, remoteAccess);
    }

    @OnTouch(2131296826)
    public boolean onTouch(View view, MotionEvent event) {
        // Returning false leaves the touch unconsumed, so it still reaches the view.
        return false;
    }

    private class KeyringOptionPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * The value 3 is overwritten in the constructor with the title count.
         */
        private int NUM_ITEMS = 3;
        private String tabTitles[] = null;
        private Fragment mCurrentFragment;

        public KeyringOptionPagerAdapter(FragmentManager fragmentManager, boolean isNotEmptyLocks) {
            super(fragmentManager);
            // Must run after the views are bound, since the constructor sets the overlay's weight
            // sum.
            tabTitles = new String[]{getString(R.string.keys_title), getString(R.string.locks_title), getString(R.string.schedule_title), getString(R.string.settings_tab)};
            // Always 4 here, since the tab count is taken from tabTitles.
            NUM_ITEMS = tabTitles.length;

            // The overlay's weight sum is set to the tab count, which is always 4 here.
            disableScheduleLayoutContent.setWeightSum(NUM_ITEMS);
        }

        public Fragment getCurrentFragment() {
            return mCurrentFragment;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            // Remembers the page the pager reports as primary. updateKeys relies on this.
            if (getCurrentFragment() != object) {
                mCurrentFragment = ((Fragment) object);
            }
            super.setPrimaryItem(container, position, object);
        }

        @Override public int getItemPosition(Object object) {
            // The default PagerAdapter result is POSITION_UNCHANGED, so pages are not rebuilt. Key
            // changes are pushed through updateKeys instead.
            return super.getItemPosition(object);
        }

        // Returns total number of pages
        @Override public int getCount() {
            return NUM_ITEMS;
        }

        // Returns the fragment to display for that page
        @Override public Fragment getItem(int position) {
            // The scan only ever sets the flag, and it has to run before the settings page is
            // built, since that page receives it.
            for (int i = 0; i < locks.size(); i++) {
                if (locks.get(i).getType() == Equipment.EquipmentType.LOCKV2) {
                    hasLockV2 = true;
                }
            }
            // Maps a visible tab index to a fragment kind when fewer tabs are shown. With two
            // tabs, position 0 gives locks (1) and 1 gives schedule (2). With one tab, every
            // position gives keys. With four tabs the index is used as is.
            int realPosition = position;
            if (NUM_ITEMS == 1) {
                realPosition = 0;
            } else if (NUM_ITEMS == 2) {
                realPosition = position + 1;
            }
            switch (realPosition) {
                case 0: // Fragment # 0
                    return new KeyringKeysFragmentBuilder(user.getKeypadCode(), user.getKeypadCodeId(), user.getSmartphoneAccess(), user.getSmartPhoneId(), user.getOpenerList(), user.getUserId()).build();
                case 1: // Fragment # 1
                    return new KeyringLocksFragmentBuilder(locks).build();
                case 2: // Fragment # 2
                    return new KeyringScheduleFragmentBuilder(user.getTiming()).build();
                case 3: // Fragment # 3
                    return new KeyringEditionFragmentBuilder(user.getCanAdmin(), user.getHasAccount(), hasLockV2, user.isNotificationPush(), user.getSubAdmin(), user.getRemoteAccess(), SomfyApp.getSiteIdSubAdmin(), user.getColor(), user.getUserId(), user.getUserName()).build();
                default:
                    return null;
            }
        }

        // Returns the page title for the top indicator
        @Override public CharSequence getPageTitle(int position) {
            // The position must be below four, the size of tabTitles.
            return tabTitles[position];
        }
    }

    public String parseColor(int color){
        // Colors are numbered from 1, so the switch uses color-1. For example, color 3 gives case
        // 2, "#f4e884". Values 0, 11 and above, and negatives fall to the default, the same as
        // color 1.
        switch (color-1){
            case 0:
                return "#f0f0f0";
            case 1:
                return "#99e2e6";
            case 2:
                return "#f4e884";
            case 3:
                return "#a2dd9b";
            case 4:
                return "#f3d1ac";
            case 5:
                return "#f0e6a7";
            case 6:
                return "#d9d3bd";
            case 7:
                return "#b2bff6";
            case 8:
                return "#4e627d";
            case 9:
                return "#747474";

            default: return "#f0f0f0";
        }
    }
}
