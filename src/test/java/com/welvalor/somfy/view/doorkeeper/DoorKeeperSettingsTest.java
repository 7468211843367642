package com.welvalor.somfy.view.doorkeeper;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.welvalor.somfy.AppHost;
import com.welvalor.somfy.R;
import com.welvalor.somfy.view.MainActivity;
import com.welvalor.somfy.view.doorkeeper.settings.locking.DoorKeeperLockStateActivity;
import com.welvalor.somfy.view.doorkeeper.settings.mode.DoorKeeperNightModeActivity;
import com.welvalor.somfy.view.doorkeeper.settings.mode.DoorKeeperNightModeProgramActivity;
import com.welvalor.somfy.view.locks.LocksFragment;
import com.welvalor.somfy.view.locks.lockdetails.LockDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DoorKeeperSettingsTest {

    private static final String EMAIL = "ann@example.org";
    private static final String PASSWORD = "Secret123";
    private AppHost host;
    private String lockId;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() throws Exception {
        host.shutdown();
    }

    @Test
    public void lockStateAndNightMode() throws IOException {
        LockDetailsActivity details = openDetails();
        tap(details, R.id.lockingUnlockingCell);
        DoorKeeperLockStateActivity state = host.await(DoorKeeperLockStateActivity.class);
        tap(state, R.id.switchLocking);
        state.onBackPressed();
        host.await(LockDetailsActivity.class);
        host.until("saved", () -> "1".equals(lock().get("ACTUATOR_DIRECT_LOCK").getAsString()));
        System.out.println("LOCK " + lock());

        tap(details, R.id.discretModeCell);
        DoorKeeperNightModeActivity night = host.await(DoorKeeperNightModeActivity.class);
        tap(night, R.id.nightModeSwitch);
        tap(night, R.id.sc_night_mode_horaries);
        tap(night, R.id.btn_program);
        DoorKeeperNightModeProgramActivity program = host.await(DoorKeeperNightModeProgramActivity.class);
        ((android.widget.TimePicker) program.findViewById(R.id.tp_active)).setHour(23);
        ((android.widget.TimePicker) program.findViewById(R.id.tp_active)).setMinute(37);
        ((android.widget.TimePicker) program.findViewById(R.id.tp_desactive)).setHour(6);
        ((android.widget.TimePicker) program.findViewById(R.id.tp_desactive)).setMinute(5);
        program.onBackPressed();
        host.await(DoorKeeperNightModeActivity.class);
        System.out.println("NIGHT " + host.visibleTexts());
        night.onBackPressed();
        host.await(LockDetailsActivity.class);
        host.run(500);
        System.out.println("LOCK " + lock());
        tap(details, R.id.discretModeCell);
        host.await(DoorKeeperNightModeActivity.class);
        System.out.println("NIGHT2 " + host.visibleTexts());
    }

    @Test
    public void leaveAndGoSecurityProtect() throws IOException {
        LockDetailsActivity details = openDetails();
        tap(details, R.id.leaveNGoCell);
        com.welvalor.somfy.view.doorkeeper.settings.leavengo.DoorKeeperLeavengoActivity lg = host.await(com.welvalor.somfy.view.doorkeeper.settings.leavengo.DoorKeeperLeavengoActivity.class);
        System.out.println("LG " + host.visibleTexts());
        tap(lg, R.id.btn_sp_option);
        System.out.println("LG sheet " + lg.getSupportFragmentManager().getFragments());
        com.kennyc.bottomsheet.BottomSheetMenuDialogFragment sheet = (com.kennyc.bottomsheet.BottomSheetMenuDialogFragment) lg.getSupportFragmentManager().getFragments().get(lg.getSupportFragmentManager().getFragments().size() - 1);
        ViewGroup rows = (ViewGroup) sheet.getView();
        ((View) find(rows, "Leave and go").getParent()).performClick();
        host.run(100);
        System.out.println("LG2 " + host.visibleTexts());
        android.widget.Spinner delay = lg.findViewById(R.id.sp_delay);
        delay.setSelection(2);
        host.run(100);
        lg.onBackPressed();
        host.await(LockDetailsActivity.class);
        host.run(300);
        System.out.println("LOCK " + lock());

        tap(details, R.id.securityAlertsCell);
        com.welvalor.somfy.view.doorkeeper.settings.security.DoorKeeperSecurityActivity sec = host.await(com.welvalor.somfy.view.doorkeeper.settings.security.DoorKeeperSecurityActivity.class);
        System.out.println("SEC " + host.visibleTexts());
        tap(sec, R.id.sc_door_open);
        tap(sec, R.id.breakInSwitch);
        tap(sec, R.id.lockPickSwitch);
        ((android.widget.SeekBar) sec.findViewById(R.id.sb_detection)).setProgress(3);
        sec.onBackPressed();
        host.await(LockDetailsActivity.class);
        host.run(300);
        System.out.println("LOCK " + lock());

        tap(details, R.id.somfyProtectCell);
        com.welvalor.somfy.view.doorkeeper.settings.somfyProtect.SomfyProtectActivity pro = host.await(com.welvalor.somfy.view.doorkeeper.settings.somfyProtect.SomfyProtectActivity.class);
        System.out.println("PRO " + host.visibleTexts());
        tap(pro, R.id.somfyProtectCell);
        System.out.println("PRO2 " + host.visibleTexts());
        tap(pro, R.id.autoArmedSwitch);
        pro.onBackPressed();
        host.await(LockDetailsActivity.class);
        host.run(300);
        System.out.println("LOCK " + lock());
        tap(details, R.id.somfyProtectCell);
        host.await(com.welvalor.somfy.view.doorkeeper.settings.somfyProtect.SomfyProtectActivity.class);
        host.run(300);
        System.out.println("PRO3 " + host.visibleTexts());
    }

    private static View find(View view, String text) {
        if (view instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Signs in, adds a doorkeeper from another phone, refreshes the list and opens the lock's details. */
    private LockDetailsActivity openDetails() throws IOException {
        MainActivity main = host.startSignedIn(EMAIL, PASSWORD);
        lockId = seedLock("Front door", "3A00000000001234");
        ((LocksFragment) main.getSupportFragmentManager().findFragmentById(R.id.mainContainer)).onRefresh();
        NavigationView navigation = main.findViewById(R.id.navigationView);
        host.until("the equipment section offered", () -> navigation.getMenu().findItem(R.id.nav_equipments).isVisible());
        main.onNavigationItemSelected(navigation.getMenu().findItem(R.id.nav_equipments));
        RecyclerView list = main.findViewById(R.id.recyclerView);
        host.until("the lock listed", () -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.cellLayout).performClick();
        return host.await(LockDetailsActivity.class);
    }

    /** A user's tap: the view must be enabled, and the app runs after it. */
    private void tap(Activity activity, int id) {
        View view = activity.findViewById(id);
        assertTrue(view.isEnabled());
        view.performClick();
        host.run(50);
    }

    private JsonObject lock() {
        return host.cloud.snapshot().getAsJsonObject("locks").getAsJsonObject(lockId);
    }

    /** Adds a lock to the account as another phone of the account would, through the API. */
    private String seedLock(String name, String serial) throws IOException {
        HttpUrl url = HttpUrl.get(host.cloud.url() + "index.php").newBuilder().addQueryParameter("page", "actuator/add")
                .addQueryParameter("json", "true").addQueryParameter("LOGIN", EMAIL).addQueryParameter("PASSWORD", PASSWORD).build();
        FormBody form = new FormBody.Builder().add("ACTUATOR_NAME", name).add("ACTUATOR_TZ", "Europe/Paris")
                .add("DEVICE_OCSN", serial).build();
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).post(form).build()).execute()) {
            return JsonParser.parseString(response.body().string()).getAsJsonObject().get("DEVICE_UID").getAsString();
        }
    }
}
