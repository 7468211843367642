/*
 * Opens every activity the manifest declares, one after another, from a signed-in main screen and
 * with the intent its callers build. A screen that fails to come up is recorded and the run goes
 * on. A map from activity class to start action holds the intents, and its keys are first compared
 * with the manifest's activities, so an entry on either side without a match fails. A lifecycle
 * callback collects resumed activities for assertOpens, and backToMain returns a live main screen
 * before each next entry.
 */
package com.welvalor.somfy.view;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;


import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.welvalor.somfy.AppHost;
import com.welvalor.somfy.R;
import com.welvalor.somfy.entities.ProtectSite;
import com.welvalor.somfy.entities.SiteDoor;
import com.welvalor.somfy.entities.User;
import com.welvalor.somfy.view.account.AccountChangePasswordActivity;
import com.welvalor.somfy.view.account.AccountSettingPasscodeActivity;
import com.welvalor.somfy.view.alert.AlertActivity;
import com.welvalor.somfy.view.browser.BrowserActivity;
import com.welvalor.somfy.view.camerareader.CameraReaderFullActivity;
import com.welvalor.somfy.view.camerareader.SaveSerialActivity;
import com.welvalor.somfy.view.doorkeeper.AddDoorKeeperAccesoriesActivity;
import com.welvalor.somfy.view.doorkeeper.AddDoorKeeperActivity;
import com.welvalor.somfy.view.doorkeeper.AddDoorKeeperErrorActivity;
import com.welvalor.somfy.view.doorkeeper.AddDoorKeeperErrorDescriptionActivity;
import com.welvalor.somfy.view.doorkeeper.settings.autorelock.AutoRelockActivity;
import com.welvalor.somfy.view.doorkeeper.settings.leavengo.DoorKeeperLeavengoActivity;
import com.welvalor.somfy.view.doorkeeper.settings.leavengo.DoorKeeperLeavengoInfoActivity;
import com.welvalor.somfy.view.doorkeeper.settings.locking.DoorKeeperLockStateActivity;
import com.welvalor.somfy.view.doorkeeper.settings.mode.DoorKeeperNightModeActivity;
import com.welvalor.somfy.view.doorkeeper.settings.mode.DoorKeeperNightModeProgramActivity;
import com.welvalor.somfy.view.doorkeeper.settings.outsidehandle.OutsideHandleActivity;
import com.welvalor.somfy.view.doorkeeper.settings.security.DoorKeeperSecurityActivity;
import com.welvalor.somfy.view.doorkeeper.settings.somfyProtect.SomfyProtectActivity;
import com.welvalor.somfy.view.equipments.addequipment.AddEquipmentListActivity;
import com.welvalor.somfy.view.forgot.ForgotPasswordActivity;
import com.welvalor.somfy.view.gateways.addgateway.AddGatewayActivity;
import com.welvalor.somfy.view.gateways.addgateway.DownloadUpdateActivity;
import com.welvalor.somfy.view.gateways.detailgateway.GatewayActivity;
import com.welvalor.somfy.view.invitation.InvitationActivity;
import com.welvalor.somfy.view.keyrings.KeyringDataView;
import com.welvalor.somfy.view.keyrings.addkeyring.AddKeyringActivity;
import com.welvalor.somfy.view.keyrings.detailkeyring.KeyringDetailActivity;
import com.welvalor.somfy.view.landing.LandingActivity;
import com.welvalor.somfy.view.locks.LockDataView;
import com.welvalor.somfy.view.locks.addlock.AddLockActivity;
import com.welvalor.somfy.view.locks.lockdetails.LockDetailsActivity;
import com.welvalor.somfy.view.locks.lockoption.LockOptionActivity;
import com.welvalor.somfy.view.locks.lockoption.advancedsettings.AdvancedOptionsLockActivity;
import com.welvalor.somfy.view.locks.lockoption.history.HistoryFilterActivity;
import com.welvalor.somfy.view.login.LoginActivity;
import com.welvalor.somfy.view.newaccount.NewAccountStep1Activity;
import com.welvalor.somfy.view.newaccount.NewAccountStep2Activity;
import com.welvalor.somfy.view.passcode.PasscodeActivity;
import com.welvalor.somfy.view.passcode.SetPasscodeActivity;
import com.welvalor.somfy.view.readers.AddReaderActivity;
import com.welvalor.somfy.view.readers.addreaderlock.AddReaderLockActivity;
import com.welvalor.somfy.view.readers.detailreader.ReaderActivity;
import com.welvalor.somfy.view.requestreview.NoReviewActivity;
import com.welvalor.somfy.view.resetpassword.ResetPasswordActivity;
import com.welvalor.somfy.view.splash.SplashActivity;
import com.welvalor.somfy.view.tags.addsmartphone.AddSmartphoneActivity;
import com.welvalor.somfy.view.tags.addtag.AddTagActivity;
import com.welvalor.somfy.view.tags.assignkeyring.AssignTagKeyringActivity;
import com.welvalor.somfy.view.tutorial.TutorialActivity;
import com.welvalor.somfy.view.tutorial.TutorialCylinderActivity;
import com.welvalor.somfy.view.tutorialv2.TutorialAddLockActivity;
import com.welvalor.somfy.view.tutorialv2.TutorialCalibrationActivity;
import com.welvalor.somfy.view.tutorialv2.TutorialCalibrationDoorkeeperActivity;
import com.welvalor.somfy.view.tutorialv2.TutorialCylinder1Activity;
import com.welvalor.somfy.view.tutorialv2.TutorialCylinder2Activity;
import com.welvalor.somfy.view.tutorialv2.TutorialLockActivity;
import com.welvalor.somfy.view.tutorialv2.TutorialLockInstallActivity;
import com.welvalor.somfy.view.tutorialv2.TutorialReaderActivity;
import com.welvalor.somfy.view.tutorialv2.TutorialReaderV2Activity;
import com.welvalor.somfy.view.validateotp.ValidateOTPActivity;
import com.welvalor.somfy.widget.SomfyWidgetConfigureActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.function.Consumer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * Every activity of the manifest opens (created, started and resumed, without throwing) from the
 * intent its callers build: each is started through its own start(...) from the signed-in main
 * screen, with the extras its callers give, then closed again.
 */
@RunWith(RobolectricTestRunner.class)
public class AllActivitiesTest {

    private AppHost host;
    /**
     * Filled by the lifecycle callback and cleared before each start, so assertOpens sees only
     * activities resumed since that start.
     */
    private final List<Activity> resumed = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // Registered on the application once the host exists. Only the post-resumed hook records
        // anything, so an activity counts as opened once its onResume has fully run.
        RuntimeEnvironment.getApplication().registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityPostResumed(Activity activity) { resumed.add(activity); }
            @Override public void onActivityCreated(Activity activity, Bundle state) { }
            @Override public void onActivityStarted(Activity activity) { }
            @Override public void onActivityResumed(Activity activity) { }
            @Override public void onActivityPaused(Activity activity) { }
            @Override public void onActivityStopped(Activity activity) { }
            @Override public void onActivitySaveInstanceState(Activity activity, Bundle state) { }
            @Override public void onActivityDestroyed(Activity activity) { }
        });
    }

    @After
    public void tearDown() throws Exception {
        host.shutdown();
    }

    @Test
    public void everyActivityOfTheManifestOpensFromItsCallersIntent() throws Exception {
        // A lock and a keyring as the cloud lists them (read as the app's REST data source reads
        // them), turned into the screens' models the way the lists do.
        Gson gson = new GsonBuilder().excludeFieldsWithoutExposeAnnotation().create();
        // Gson's fromJson reads leniently, so the unquoted names and single-quoted values parse.
        // The builder above limits reading to fields marked with @Expose.
        LockDataView lock = LockDataView.newInstance(gson.fromJson("{DEVICE_UID: 'DV1', DEVICE_SITEID: 'ST1', "
                + "DEVICE_OCSN: '1234567890', ACTUATOR_NAME: 'Front door', ACTUATOR_GROUP_NAME: 'App', "
                + "ACTUATOR_TZ: 'Europe/Paris', ACTUATOR_AUTO_LOCK: 30, _LOCK_KEEPOPEN_TIMEOUT: 5}", SiteDoor.class));
        // A keyring is built from a user the same way, for the keyring detail screen.
        KeyringDataView keyring = KeyringDataView.newInstance(gson.fromJson("{USER_ID: 'US1', FIRSTNAME: 'Bob', "
                + "EMAIL: 'bob@example.org'}", User.class));
        // A one-lock list shared by the screens that take a list of locks.
        ArrayList<LockDataView> locks = new ArrayList<>(Arrays.asList(lock));
        List<ProtectSite> protectSites = Arrays.asList(new ProtectSite("PS1", "disarmed", "Home"));
        String email = "ann@example.org";

        // Insertion order is kept, so screens open in the order listed, ending with those that
        // replace the task and then the restart from the home screen.
        Map<Class<? extends Activity>, Consumer<MainActivity>> starts = new LinkedHashMap<>();
        starts.put(AccountChangePasswordActivity.class, m -> AccountChangePasswordActivity.start(m, 1));
        starts.put(AccountSettingPasscodeActivity.class, m -> AccountSettingPasscodeActivity.start(m, 1));
        starts.put(AlertActivity.class, m -> AlertActivity.start(m, AlertActivity.AlertType.PORTE_OUVERTE, lock));
        starts.put(BrowserActivity.class, m -> BrowserActivity.start(m, "https://documents.example/terms-of-use.html"));
        starts.put(CameraReaderFullActivity.class, m -> CameraReaderFullActivity.start(m, 1));
        starts.put(SaveSerialActivity.class, m -> SaveSerialActivity.start(m, 1));
        // Built as the door-keeper's last step builds it, with the reader and badges it found.
        starts.put(AddDoorKeeperAccesoriesActivity.class, m -> m.startActivity(new Intent(m, AddDoorKeeperAccesoriesActivity.class)
                .putExtra("reader", "RDR000123456789012").putExtra("badges", new String[]{"E0001122334", "01234"})));
        starts.put(AddDoorKeeperActivity.class, m -> AddDoorKeeperActivity.start(m, 1));
        // A method reference serves wherever start needs nothing but the calling activity.
        starts.put(AddDoorKeeperErrorActivity.class, AddDoorKeeperErrorActivity::start);
        starts.put(AddDoorKeeperErrorDescriptionActivity.class, m -> AddDoorKeeperErrorDescriptionActivity.start(m, 1));
        starts.put(AutoRelockActivity.class, m -> AutoRelockActivity.start(m, lock, 1));
        starts.put(DoorKeeperLeavengoActivity.class, m -> DoorKeeperLeavengoActivity.start(m, lock, 1));
        starts.put(DoorKeeperLeavengoInfoActivity.class, DoorKeeperLeavengoInfoActivity::start);
        starts.put(DoorKeeperLockStateActivity.class, m -> DoorKeeperLockStateActivity.start(m, lock, 1));
        starts.put(DoorKeeperNightModeActivity.class, m -> DoorKeeperNightModeActivity.start(m, lock, 1));
        starts.put(DoorKeeperNightModeProgramActivity.class, DoorKeeperNightModeProgramActivity::start);
        starts.put(OutsideHandleActivity.class, m -> OutsideHandleActivity.start(m, lock, 1));
        starts.put(DoorKeeperSecurityActivity.class, m -> DoorKeeperSecurityActivity.start(m, lock, 1));
        starts.put(SomfyProtectActivity.class, m -> SomfyProtectActivity.start(m, lock, protectSites, 1));
        starts.put(AddEquipmentListActivity.class, m -> AddEquipmentListActivity.start(m, locks, 1));
        starts.put(ForgotPasswordActivity.class, ForgotPasswordActivity::start);
        starts.put(AddGatewayActivity.class, m -> AddGatewayActivity.start(m, 1));
        starts.put(DownloadUpdateActivity.class, m -> DownloadUpdateActivity.start(m, "A0:B1:C2:D3:E4:F5", 1000));
        starts.put(GatewayActivity.class, m -> GatewayActivity.start(m, "GW1", "9876543210", 1));
        starts.put(InvitationActivity.class, m -> InvitationActivity.start(m, email, null, 2, 1));
        starts.put(AddKeyringActivity.class, m -> AddKeyringActivity.start(m, 1));
        starts.put(KeyringDetailActivity.class, m -> KeyringDetailActivity.start(m, keyring, locks, 1));
        starts.put(AddLockActivity.class, m -> AddLockActivity.start(m, 1));
        starts.put(LockDetailsActivity.class, m -> LockDetailsActivity.start(m, lock, 1));
        starts.put(LockOptionActivity.class, m -> LockOptionActivity.start(m, lock, 1));
        starts.put(AdvancedOptionsLockActivity.class, m -> AdvancedOptionsLockActivity.start(m, lock, false, 1));
        starts.put(HistoryFilterActivity.class, m -> HistoryFilterActivity.start(m, new int[]{0, 1, 2}, 1));
        starts.put(NewAccountStep1Activity.class, NewAccountStep1Activity::start);
        starts.put(NewAccountStep2Activity.class, m -> NewAccountStep2Activity.start(m, email, "Secret123"));
        starts.put(SetPasscodeActivity.class, m -> SetPasscodeActivity.start(m, 1, 1, null));
        // The reader screen takes the lock's fields one by one, all read from the same
        // LockDataView.
        starts.put(AddReaderActivity.class, m -> AddReaderActivity.start(m, 1, lock.getLockId(), lock.getSerial(), lock.getName(), lock.getGroupName(), lock.getTimezone()));
        starts.put(AddReaderLockActivity.class, m -> AddReaderLockActivity.start(m, locks, 1));
        starts.put(ReaderActivity.class, m -> ReaderActivity.start(m, "RD1", "1122334455", lock, 1));
        starts.put(NoReviewActivity.class, NoReviewActivity::start);
        starts.put(ResetPasswordActivity.class, m -> ResetPasswordActivity.start(m, email, "123456"));
        starts.put(AddSmartphoneActivity.class, m -> AddSmartphoneActivity.start(m, 1));
        starts.put(AddTagActivity.class, m -> AddTagActivity.start(m, 1));
        starts.put(AssignTagKeyringActivity.class, m -> AssignTagKeyringActivity.start(m, "OP1", "US1", 1));
        starts.put(TutorialActivity.class, m -> TutorialActivity.start(m, 1));
        starts.put(TutorialCylinderActivity.class, TutorialCylinderActivity::start);
        starts.put(TutorialAddLockActivity.class, m -> TutorialAddLockActivity.start(m, 1));
        starts.put(TutorialCalibrationActivity.class, m -> TutorialCalibrationActivity.start(m, 1));
        starts.put(TutorialCalibrationDoorkeeperActivity.class, m -> TutorialCalibrationDoorkeeperActivity.start(m, 1));
        starts.put(TutorialCylinder1Activity.class, m -> TutorialCylinder1Activity.start(m, 1));
        starts.put(TutorialCylinder2Activity.class, m -> TutorialCylinder2Activity.start(m, 1));
        starts.put(TutorialLockActivity.class, m -> TutorialLockActivity.start(m, 1));
        starts.put(TutorialLockInstallActivity.class, m -> TutorialLockInstallActivity.start(m, 1));
        starts.put(TutorialReaderActivity.class, m -> TutorialReaderActivity.start(m, 1));
        starts.put(TutorialReaderV2Activity.class, m -> TutorialReaderV2Activity.start(m, 1));
        starts.put(ValidateOTPActivity.class, m -> ValidateOTPActivity.start(m, null, email, 1, 1));
        // The widget host asks for the configuration of a widget it has just placed.
        starts.put(SomfyWidgetConfigureActivity.class, m -> m.startActivity(new Intent(AppWidgetManager.ACTION_APPWIDGET_CONFIGURE)
                .setComponent(new ComponentName(m, SomfyWidgetConfigureActivity.class))
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, 7)));
        // Passcode, landing and main replace the task; closing them ends with starting the app again.
        starts.put(PasscodeActivity.class, PasscodeActivity::start);
        starts.put(LoginActivity.class, LoginActivity::start);
        starts.put(LandingActivity.class, LandingActivity::start);
        // MainActivity is started from itself, so assertOpens has to find a new instance; it
        // excludes the caller by identity.
        starts.put(MainActivity.class, m -> MainActivity.start(m, true));
        // The user leaves the app, then starts it again from the home screen.
        starts.put(SplashActivity.class, m -> {
            // Finishing main empties the task. The host then starts the app as the launcher does,
            // and assertOpens waits for the new SplashActivity.
            m.finish();
            host.until("the app closed", () -> host.current() == null);
            host.start();
        });

        PackageManager pm = RuntimeEnvironment.getApplication().getPackageManager();
        // GET_ACTIVITIES fills info.activities with the manifest's activities; their names are
        // full class names, comparable with getName below.
        PackageInfo info = pm.getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), PackageManager.GET_ACTIVITIES);
        TreeSet<String> declared = new TreeSet<>();
        for (ActivityInfo activity : info.activities) {
            declared.add(activity.name);
        }
        TreeSet<String> covered = new TreeSet<>();
        for (Class<? extends Activity> type : starts.keySet()) {
            covered.add(type.getName());
        }
        // Sorted sets make the comparison independent of order. A mismatch prints both sets,
        // showing which declared activity lacks a start entry or which entry names an undeclared
        // one.
        assertEquals(declared, covered);

        List<String> failures = new ArrayList<>();
        // Signs in once. Later main screens come from backToMain, which may restart the app.
        MainActivity main = host.startSignedIn(email, "Secret123");
        for (Map.Entry<Class<? extends Activity>, Consumer<MainActivity>> start : starts.entrySet()) {
            resumed.clear();
            try {
                // Any throwable, including a failed assertOpens, is recorded with the screen's
                // name, so the remaining screens are still tried.
                start.getValue().accept(main);
                assertOpens(start.getKey(), main);
            } catch (Throwable e) {
                failures.add(start.getKey().getSimpleName() + ": " + e);
            }
            // Runs after failures too. The variable is reassigned because a closed task or the
            // restart leaves a different MainActivity, and the next start needs a live caller.
            main = backToMain();
        }

        // The reset link of the mail opens the reset screen, which reads the email and code it
        // carries (without them it shows its error at once).
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.example/index.php?page=account/c_pwd&u=ann%40example.org&c=123456"));
        resumed.clear();
        try {
            // The activity the package manager resolves for the link is set as its component, and
            // the check then expects ResetPasswordActivity. If nothing resolves, the null result
            // throws and is recorded as the reset-link failure.
            link.setComponent(new ComponentName(main, pm.resolveActivity(link, 0).activityInfo.name));
            main.startActivity(link);
            assertOpens(ResetPasswordActivity.class, main);
            String error = main.getString(R.string.password_reset_error_parameters);
            // Every dialog shown so far is checked. Only one still showing whose message equals
            // the parameters error fails the check, so earlier dialogs, hidden ones and those
            // without a message pass.
            for (Dialog dialog : ShadowDialog.getShownDialogs()) {
                TextView message = dialog.findViewById(android.R.id.message);
                // contentEquals compares the error string with the message's CharSequence, which
                // need not be a String.
                assertFalse("the link's email and code are read", dialog.isShowing() && message != null && error.contentEquals(message.getText()));
            }
        } catch (Throwable e) {
            failures.add("reset link: " + e);
        }

        // The accessories screen's own start() hands it no reader or badges: it closes.
        main = backToMain();
        // Started from a fresh main screen with no extras; after 300 ms of running, awaiting
        // MainActivity checks that the screen closed itself.
        AddDoorKeeperAccesoriesActivity.start(main);
        host.run(300);
        host.await(MainActivity.class);
        // Compared with an empty list at the end, so one failure message names every screen that
        // did not open.
        assertEquals(new ArrayList<String>(), failures);
    }

    /** Runs the app until an activity of this type, other than the caller, has been resumed. */
    private void assertOpens(Class<? extends Activity> type, Activity caller) {
        // Polls the resumed list while the host runs the app. Excluding the caller matters when
        // the type is MainActivity itself.
        host.until(type.getSimpleName() + " resumed", () -> resumed.stream().anyMatch(a -> type.isInstance(a) && a != caller));
    }

    /**
     * Closes what lies over the main screen; when the main screen itself was closed, the app is
     * started again and signs in with the stored credentials.
     */
    private MainActivity backToMain() {
        // Finishes at most ten activities, one at a time, and waits until each has left the top.
        // The loop stops as soon as MainActivity is on top.
        for (int i = 0; i < 10 && !(host.current() instanceof MainActivity); i++) {
            Activity top = host.current();
            // No activity on top means everything, main included, was closed, so starting the app
            // again is the way back.
            if (top == null) {
                host.start();
                return host.await(MainActivity.class);
            }
            top.finish();
            host.until("closing " + top, () -> host.current() != top);
        }
        // Reached once MainActivity is on top, or after ten finishes; in that case await has to
        // find it.
        return host.await(MainActivity.class);
    }
}
