/*
 * Robolectric tests that drive the home-screen widget from end to end. Each test gets a fresh
 * AppHost and the shadow AppWidgetManager, binds a widget id, and launches the configuration
 * activity for it. It then clicks views in the layout the shadow renders for that id. The unlock
 * and lock tests wait on the lock's stored state in the cloud snapshot, while the other checks
 * read the intent that started SplashActivity. Every path here runs on the test's own AppHost,
 * which tearDown shuts down.
 */
package com.welvalor.somfy.widget;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.welvalor.somfy.AppHost;
import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.repository.SomfyRepository;
import com.welvalor.somfy.view.MainActivity;
import com.welvalor.somfy.view.landing.LandingActivity;
import com.welvalor.somfy.view.locks.LocksFragment;
import com.welvalor.somfy.view.splash.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home-screen widget: placed and configured with a lock, its buttons act through the app. */
@RunWith(RobolectricTestRunner.class)
public class SomfyWidgetTest {

    private static final String EMAIL = "ann@example.org";
    private static final String PASSWORD = "Secret123";
    /**
     * Widget ids are plain ints chosen by the test; the two-widget test uses this one and this
     * plus 100 (7 and 107).
     */
    private static final int WIDGET_ID = 7;

    private AppHost host;
    private Application app;
    private ShadowAppWidgetManager widgets;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        app = RuntimeEnvironment.getApplication();
        // The shadow lets the test bind ids, create widgets and render their views without a
        // launcher.
        widgets = shadowOf(AppWidgetManager.getInstance(app));
    }

    @After
    public void tearDown() throws Exception {
        // setUp builds a new AppHost for every test, so each one is shut down here.
        host.shutdown();
    }

    /** The user places the widget: the home screen binds it and opens its configuration. */
    private SomfyWidgetConfigureActivity placeWidget(int id) {
        // The id is bound to the SomfyWidget provider before configuration opens, matching the
        // home screen's order; the configure intent then carries the same id.
        widgets.bindAppWidgetId(id, new ComponentName(app, SomfyWidget.class));
        Intent configure = new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setComponent(new ComponentName(app, SomfyWidgetConfigureActivity.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id);
        return (SomfyWidgetConfigureActivity) host.launch(configure);
    }

    private JsonObject storedLock(String id) {
        // Goes through the cloud snapshot's "locks" object by device id, so assertions check what
        // the cloud recorded rather than what the UI shows.
        return host.cloud.snapshot().getAsJsonObject("locks").getAsJsonObject(id);
    }

    @Test
    public void theConfiguredLockIsUnlockedFromTheWidgetThroughTheApp() {
        // A door keeper joined to the account's gateway, shown in the lock list.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        MainActivity main = host.startSignedIn(EMAIL, PASSWORD);
        SomfyRepository repository = SomfyApp.getApplicationComponent().dataRepository();
        // The key returned by gatewayRegister is a required argument of gatewayConfirmRegister on
        // the next line.
        String key = repository.gatewayRegister(EMAIL, PASSWORD).blockingFirst().getGTW_J();
        repository.gatewayConfirmRegister(EMAIL, PASSWORD, "AA:BB:CC:DD:EE:01", key).blockingFirst();
        // The device UID returned here is what the widget's action extra and the snapshot lookups
        // are compared against.
        String lockId = repository.addActuator(EMAIL, PASSWORD, "Front door", "App", "Europe/Paris", null, 1,
                "3A1B2C3D4E5F6A72", 0, null, 0).blockingFirst().getDeviceUID();
        repository.syncDone(EMAIL, PASSWORD, lockId).blockingFirst();
        LocksFragment locks = (LocksFragment) main.getSupportFragmentManager().findFragmentById(R.id.mainContainer);
        // onRefresh reloads the list, and until polls until the adapter holds exactly one row.
        locks.onRefresh();
        RecyclerView list = locks.getView().findViewById(R.id.recyclerView);
        host.until("the lock", () -> list.getAdapter().getItemCount() == 1);

        SomfyWidgetConfigureActivity configure = placeWidget(WIDGET_ID);
        ListView choices = configure.findViewById(R.id.listLocks);
        assertEquals(1, choices.getCount());
        assertEquals("Front door", ((TextView) choices.getChildAt(0).findViewById(R.id.lockName)).getText().toString());
        // Selecting row 0 picks the only lock offered.
        choices.performItemClick(choices.getChildAt(0), 0, 0);
        configure.findViewById(R.id.add_button).performClick();
        assertTrue(configure.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(configure).getResultCode());
        // A configure activity must return RESULT_OK with the same EXTRA_APPWIDGET_ID for the
        // widget to be kept, so both values are checked.
        assertEquals(WIDGET_ID, shadowOf(configure).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 0));

        View widget = widgets.getViewFor(WIDGET_ID);
        assertEquals("Front door", ((TextView) widget.findViewById(R.id.lockNameText)).getText().toString());
        // A configured widget hides the no-lock view.
        assertEquals(View.GONE, widget.findViewById(R.id.noLockWidget).getVisibility());

        // Unlock on the widget: the app starts with the action, which it carries out once the lock
        // list shows the lock in reach of its gateway.
        widget.findViewById(R.id.unlockImage).performClick();
        SplashActivity splash = host.await(SplashActivity.class);
        // The tap starts SplashActivity with the lock id under the WIDGET_ACTION_UNLOCK key.
        assertEquals(lockId, splash.getIntent().getStringExtra(SomfyWidget.WIDGET_ACTION_UNLOCK));
        // Masking with 48 keeps bits 4 and 5; the value 32 means only bit 5 is set, which this
        // wait treats as unlocked.
        host.until("unlocked", () -> (storedLock(lockId).get("ACTUATOR_STATE").getAsInt() & 48) == 32);
        assertTrue(host.current() instanceof MainActivity);
        // After MainActivity has carried out the action, no widget action is left pending.
        assertNull(SomfyApp.getPendingWidgetAction());

        // Lock on the widget likewise.
        widget.findViewById(R.id.lockImage).performClick();
        // Here 16, only bit 4 of the mask set, is the locked state.
        host.until("locked", () -> (storedLock(lockId).get("ACTUATOR_STATE").getAsInt() & 48) == 16);
    }

    @Test
    public void besideAnotherWidgetEachActsOnItsOwnLock() {
        // Two locks, and two widgets whose ids differ by 100, one for each lock.
        MainActivity main = host.startSignedIn(EMAIL, PASSWORD);
        SomfyRepository repository = SomfyApp.getApplicationComponent().dataRepository();
        String front = repository.addActuator(EMAIL, PASSWORD, "Front door", "App", "Europe/Paris", null, 1,
                "3A1B2C3D4E5F6A72", 0, null, 0).blockingFirst().getDeviceUID();
        // The back door's UID is not kept, because only the first widget's lock is checked.
        repository.addActuator(EMAIL, PASSWORD, "Back door", "App", "Europe/Paris", null, 1,
                "3A1B2C3D4E5F6A73", 0, null, 0).blockingFirst();
        LocksFragment locks = (LocksFragment) main.getSupportFragmentManager().findFragmentById(R.id.mainContainer);
        locks.onRefresh();
        RecyclerView list = locks.getView().findViewById(R.id.recyclerView);
        // Both rows must be loaded before configuring, since each widget picks its own row.
        host.until("the locks", () -> list.getAdapter().getItemCount() == 2);
        for (int row = 0; row < 2; row++) {
            // Row 0 gives id 7 and picks the first lock; row 1 gives id 107 and picks the second.
            SomfyWidgetConfigureActivity configure = placeWidget(WIDGET_ID + 100 * row);
            ListView choices = configure.findViewById(R.id.listLocks);
            choices.performItemClick(choices.getChildAt(row), row, 0);
            configure.findViewById(R.id.add_button).performClick();
        }

        // Lock on the first widget starts the app with its own lock, and nothing of the other's unlock.
        View first = widgets.getViewFor(WIDGET_ID);
        assertEquals("Front door", ((TextView) first.findViewById(R.id.lockNameText)).getText().toString());
        first.findViewById(R.id.lockImage).performClick();
        Intent started = host.await(SplashActivity.class).getIntent();
        assertEquals(front, started.getStringExtra(SomfyWidget.WIDGET_ACTION_LOCK));
        // The second widget's unlock extra must not ride along on the first widget's lock intent.
        assertFalse("the other widget's unlock came along", started.hasExtra(SomfyWidget.WIDGET_ACTION_UNLOCK));
    }

    @Test
    public void withoutLocksTheWidgetOffersNoneAndOnlyOpensTheApp() {
        host.start();
        // Started without signing in, the app stays on LandingActivity, so the account has no
        // locks.
        host.await(LandingActivity.class);

        // Nothing to choose: Add stays disabled and the placement is cancelled.
        SomfyWidgetConfigureActivity configure = placeWidget(WIDGET_ID);
        assertEquals(View.VISIBLE, configure.findViewById(R.id.emptyList).getVisibility());
        // With the empty view shown, Add stays disabled, so backing out is the only exit and
        // yields RESULT_CANCELED.
        assertFalse(configure.findViewById(R.id.add_button).isEnabled());
        configure.onBackPressed();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(configure).getResultCode());
        host.await(LandingActivity.class);

        // Opened without a widget id, the configuration closes at once.
        host.launch(new Intent(app, SomfyWidgetConfigureActivity.class));
        // This intent has no EXTRA_APPWIDGET_ID; the check is only that LandingActivity is current
        // again.
        host.await(LandingActivity.class);

        // A widget with no lock of this account shows so, and a tap just opens the app.
        int id = widgets.createWidget(SomfyWidget.class, R.layout.somfy_widget);
        View widget = widgets.getViewFor(id);
        assertEquals(View.VISIBLE, widget.findViewById(R.id.noLockWidget).getVisibility());
        assertEquals(View.GONE, widget.findViewById(R.id.headerLockLayout).getVisibility());
        widget.findViewById(R.id.widgetContent).performClick();
        SplashActivity splash = host.await(SplashActivity.class);
        // The tap opens the app with no extras at all, leaving nothing to act on.
        assertNull(splash.getIntent().getExtras());
        assertNull(SomfyApp.getPendingWidgetAction());
    }
}
