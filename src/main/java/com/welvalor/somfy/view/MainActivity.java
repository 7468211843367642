package com.welvalor.somfy.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import butterknife.BindView;

import com.google.android.material.navigation.NavigationView;
import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.utils.Credentials;
import com.welvalor.somfy.utils.UtilsActivitys;
import com.welvalor.somfy.view.account.AccountFragment;
import com.welvalor.somfy.view.equipments.EquipmentsFragment;
import com.welvalor.somfy.view.gateways.GatewaysFragment;
import com.welvalor.somfy.view.help.HelpFragment;
import com.welvalor.somfy.view.keyrings.KeyringsFragment;
import com.welvalor.somfy.view.landing.LandingActivity;
import com.welvalor.somfy.view.locks.LocksFragment;
import com.welvalor.somfy.view.tags.TagsFragment;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

/**
 * Main screen after sign-in. A navigation drawer switches between the top-level sections (locks,
 * keyrings, tags, gateways, equipments, account, help), and the sections offered follow the app
 * mode: keyrings and tags need an admin or sub-admin, gateways and equipments an admin, and the
 * account needs a signed-in connected user. The locks section is shown first.
 */
public class MainActivity extends BaseActivity implements NavigationView.OnNavigationItemSelectedListener,
        LocksFragment.OnLocksFragmentListener, AccountFragment.OnAccountFragmentListener {

    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.navigationView)
    NavigationView navigationView;

    private Disposable observerMode;
    private int currentSection = 0;

    /**
     * With clearTask the main screen starts a new task, so back from it leaves the app instead of
     * returning to the sign-in screens.
     */
    public static void start(Context context, boolean clearTask) {
        Intent intent = new Intent(context, MainActivity.class);
        if (clearTask) {
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * The user has just become the admin of a lock: the admin sections are offered at once,
     * before the lock list is loaded again.
     */
    public static void startModeAdmin(Context context) {
        SomfyApp.setModeApp(SomfyApp.MODE_ADMIN);
        start(context, true);
    }

    /**
     * The user has just accepted an invitation to a lock without an account of their own (guest
     * credentials kept in Credentials): only the locks and the help are offered.
     */
    public static void startModeGuest(Context context) {
        SomfyApp.setModeApp(SomfyApp.MODE_GUEST_NO_LOGIN);
        start(context, true);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    public void settingView() {
        setSupportActionBar(toolbar);
        navigationView.setNavigationItemSelectedListener(this);
        showMenuNavigation();

        updateSections(SomfyApp.getModeApp());
        // Each mode change (set when the locks are loaded, or when the connection is lost) shows
        // or hides the sections. The subscription is disposed in onDestroy.
        observerMode = SomfyApp.observableModeApp.observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateSections);

        Credentials credentials = SomfyApp.getCredentials();
        if (credentials != null && credentials.isNotificationsEnable()) {
            SomfyApp.registerPush();
        }

        showSection(R.id.nav_locks);
    }

    /**
     * A widget action arriving while this screen is open is handed to the locks section, which
     * reads it from the activity intent or from SomfyApp's pending action when it resumes.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (intent.hasExtra("WIDGET_ACTION_LOCK") || intent.hasExtra("WIDGET_ACTION_UNLOCK")
                || SomfyApp.getPendingWidgetAction() != null) {
            showSection(R.id.nav_locks);
        }
    }

    @Override
    protected void onDestroy() {
        if (observerMode != null && !observerMode.isDisposed()) {
            observerMode.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    //region Sections
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        drawerLayout.closeDrawer(GravityCompat.START);
        if (item.getItemId() != currentSection) {
            showSection(item.getItemId());
        }
        return true;
    }

    /**
     * Replaces the shown section. The transaction runs at once, so the previous fragment is
     * already detached when the toolbar icon is reset below. State loss is allowed because a mode
     * change may switch the section while the screen is stopped.
     */
    private void showSection(int itemId) {
        Fragment fragment;
        switch (itemId) {
            case R.id.nav_keyrings:
                fragment = KeyringsFragment.newInstance(KeyringsFragment.MODE_NORMAL_LIST, null, null, null, null);
                break;
            case R.id.nav_tags:
                fragment = TagsFragment.newInstance();
                break;
            case R.id.nav_gateways:
                fragment = GatewaysFragment.newInstance();
                break;
            case R.id.nav_equipments:
                fragment = EquipmentsFragment.newInstance();
                break;
            case R.id.nav_account:
                fragment = AccountFragment.newInstance();
                break;
            case R.id.nav_help:
                fragment = HelpFragment.newInstance();
                break;
            default:
                itemId = R.id.nav_locks;
                fragment = LocksFragment.newInstance();
                break;
        }
        currentSection = itemId;
        navigationView.setCheckedItem(itemId);
        // The locks section sets its own title (the lock name in single-lock mode).
        getSupportActionBar().setTitle(navigationView.getMenu().findItem(itemId).getTitle());

        getSupportFragmentManager().beginTransaction()
                .replace(R.id.mainContainer, fragment)
                .commitNowAllowingStateLoss();

        // The locks section drives the toolbar icon itself through onSingleLock.
        if (!(fragment instanceof LocksFragment)) {
            showMenuNavigation();
        }
    }

    /**
     * Shows or hides the drawer items for the given app mode. When the section on screen is no
     * longer offered, the locks section replaces it.
     */
    private void updateSections(int mode) {
        boolean admin = mode == SomfyApp.MODE_ADMIN || mode == SomfyApp.MODE_DEMO_ADMIN || mode == SomfyApp.FORCE_MODE_ADMIN;
        boolean subAdmin = mode == SomfyApp.MODE_SUB_ADMIN;
        boolean signedIn = mode != SomfyApp.MODE_NO_INTERNET && mode != SomfyApp.MODE_GUEST_NO_LOGIN;

        Menu menu = navigationView.getMenu();
        menu.findItem(R.id.nav_keyrings).setVisible(admin || subAdmin);
        menu.findItem(R.id.nav_tags).setVisible(admin || subAdmin);
        menu.findItem(R.id.nav_gateways).setVisible(admin);
        menu.findItem(R.id.nav_equipments).setVisible(admin);
        menu.findItem(R.id.nav_account).setVisible(signedIn);

        if (currentSection != 0 && !menu.findItem(currentSection).isVisible()) {
            showSection(R.id.nav_locks);
        }
    }

    private void showMenuNavigation() {
        toolbar.setNavigationIcon(R.drawable.ic_menu_black_24dp);
        toolbar.setNavigationOnClickListener(view -> drawerLayout.openDrawer(GravityCompat.START));
    }
    //endregion

    //region LocksFragment.OnLocksFragmentListener
    /**
     * The locks section gets the toolbar icon clicks: a back arrow while one lock is shown, the
     * menu icon for the list (handed back through onClickToolbar).
     */
    @Override
    public void onSingleLock(boolean isSingleLock, View.OnClickListener listener) {
        // Fragments restored by the system attach before the layout is bound.
        if (toolbar == null) return;
        toolbar.setNavigationIcon(isSingleLock ? R.drawable.ic_arrow_back_black_24dp : R.drawable.ic_menu_black_24dp);
        toolbar.setNavigationOnClickListener(listener);
    }

    @Override
    public void onClickToolbar(boolean isSingleLock, View view) {
        drawerLayout.openDrawer(GravityCompat.START);
    }
    //endregion

    //region AccountFragment.OnAccountFragmentListener
    @Override
    public void onDeleteAccountSuccess() {
        logout();
    }

    /**
     * The password is changed on the sign-in site, after which the stored one no longer works, so
     * the session ends here and the site is opened over the landing screen.
     */
    @Override
    public void logoutFromChangePassword() {
        logout();
        UtilsActivitys.openURL(this, SomfyApp.getSSOLink());
    }

    /**
     * Clears the session and local data and returns to the landing screen, which replaces this
     * task.
     */
    private void logout() {
        Credentials.clearModeGuest();
        SomfyApp.logout();
        LandingActivity.start(this);
    }
    //endregion
}
