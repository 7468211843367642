package com.welvalor.somfy;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import com.welvalor.somfy.utils.Credentials;
import com.welvalor.somfy.utils.bluetooth.BLEManager;
import com.welvalor.somfy.view.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.cloud.CloudStandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part on Robolectric, which starts no activity by itself: like Android's activity
 * manager, it launches the manifest's launcher activity, then each activity the app starts (new
 * task flags clearing the stack; an implicit one when the app's own manifest resolves it), hands
 * a finished activity's result back to the one below, and lets the main looper run while the app
 * works. The cloud stand-in runs beside it.
 */
public class AppHost {

    private static final long TIMEOUT_MS = 15000;

    public final CloudStandIn cloud = new CloudStandIn();
    private final List<ActivityController<? extends Activity>> stack = new ArrayList<>();
    /**
     * The activity each one was started from: a finished activity's result goes there, if that
     * one still runs, once it is back on top.
     */
    private final Map<ActivityController<? extends Activity>, ActivityController<? extends Activity>> callers = new HashMap<>();
    private final Map<ActivityController<? extends Activity>, List<Activity>> results = new HashMap<>();

    /**
     * When set, each started activity's intent and each result cross as parcels, as between a
     * device's processes: a screen works on copies, not on its caller's objects.
     */
    public boolean parcelIntents;

    /** Starts the cloud stand-in; call it once the host's test environment is in place. */
    public AppHost() throws IOException {
        // Android binds the app's own services (the BLE manager and its socket service) for real.
        System.setProperty("robolectric.bindRealServices", "true");
        freshProcess();
        cloud.start();
    }

    /**
     * Robolectric keeps the app's static fields from one test to the next, where Android would
     * start a new process: they start over here as a new process has them.
     */
    private static void freshProcess() {
        SomfyApp.logout();
        Credentials.clearModeGuest();
        SomfyApp.internetConnection = true;
        SomfyApp.backendUpAndFine = true;
        SomfyApp.setPasscodeScreenEnable(false);
        SomfyApp.setWidgetScreenEnable(false);
        SomfyApp.setPendingWidgetAction(null);
        SomfyApp.setSiteIdSubAdmin(null);
        SomfyApp.gatewaysOpening.clear();
        // ButterKnife lets clicks through again from the main looper, whose queue starts empty.
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        // BLEManager's scan flag, as a new process has it.
        ReflectionHelpers.setStaticField(BLEManager.class, "isScanning", false);
    }

    public void shutdown() throws IOException {
        cloud.shutdown();
    }

    /** Launches the manifest's launcher activity, as the home screen does. */
    public Activity start() {
        Application app = RuntimeEnvironment.getApplication();
        PackageManager pm = app.getPackageManager();
        return launch(pm.getLaunchIntentForPackage(app.getPackageName()));
    }

    /**
     * A returning user: the account exists on the cloud stand-in and its credentials are stored as
     * the login screen stores them, without a passcode; the start then signs in by itself and
     * shows the main screen.
     */
    public MainActivity startSignedIn(String email, String password) {
        Application app = RuntimeEnvironment.getApplication();
        String userId = cloud.seedAccount(email, password);
        Credentials.saveCredentialsIsPasscodeEnable(app, userId, email, password, null, null, null);
        Credentials.setPassCodeEnable(app, false, false, null);
        start();
        return await(MainActivity.class);
    }

    /**
     * The user leaves the app (home button) and comes back to it: every activity stops, then the
     * one on top starts and resumes again.
     */
    public void leaveAndReturn() {
        stack.get(stack.size() - 1).pause();
        for (int i = stack.size() - 1; i >= 0; i--) {
            stack.get(i).stop();
        }
        step();
        stack.get(stack.size() - 1).restart().resume();
    }

    public Activity launch(Intent intent) {
        // A cleared task's activities stop once the new one shows, as on Android: the app never
        // seems to leave the foreground in between.
        List<ActivityController<? extends Activity>> cleared = new ArrayList<>();
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            cleared.addAll(stack);
            stack.clear();
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, parcelIntents ? parceled(intent) : intent);
            List<ActivityController<? extends Activity>> below = cleared.isEmpty() ? stack : cleared;
            if (!below.isEmpty()) {
                below.get(below.size() - 1).pause();
            }
            stack.add(controller);
            controller.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
        for (int i = cleared.size() - 1; i >= 0; i--) {
            cleared.get(i).pause().stop().destroy();
        }
        return current();
    }

    /** The activity on top, or null when the app has closed them all. */
    public Activity current() {
        return stack.isEmpty() ? null : stack.get(stack.size() - 1).get();
    }

    /** Runs the app for the given time: the main looper, started and finished activities. */
    public void run(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            step();
        } while (System.currentTimeMillis() < end);
    }

    /** Runs the app until the condition holds; fails after a timeout. */
    public void until(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + "; showing " + current());
            }
            step();
        }
    }

    /** Runs the app until an activity of this class is on top, and returns it. */
    public <T extends Activity> T await(Class<T> type) {
        until(type.getSimpleName(), () -> type.isInstance(current()));
        return type.cast(current());
    }

    private void step() {
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        Application app = RuntimeEnvironment.getApplication();
        // The activities started since the last step, oldest first (Robolectric hands out the
        // newest first), and the requests for a result among them.
        List<Intent> started = new ArrayList<>();
        for (Intent next = shadowOf(app).getNextStartedActivity(); next != null; next = shadowOf(app).getNextStartedActivity()) {
            started.add(0, next);
        }
        List<Intent> wantResult = new ArrayList<>();
        if (current() != null) {
            ShadowActivity top = shadowOf(current());
            for (ShadowActivity.IntentForResult r = top.getNextStartedActivityForResult(); r != null; r = top.getNextStartedActivityForResult()) {
                if (r.requestCode >= 0) {
                    wantResult.add(r.intent);
                }
            }
        }
        ActivityController<? extends Activity> starter = stack.isEmpty() ? null : stack.get(stack.size() - 1);
        for (Intent next : started) {
            ResolveInfo own = next.getComponent() == null ? app.getPackageManager().resolveActivity(next, PackageManager.MATCH_DEFAULT_ONLY) : null;
            if (own != null && own.activityInfo.packageName.equals(app.getPackageName())) {
                next.setClassName(own.activityInfo.packageName, own.activityInfo.name);
            }
            if (next.getComponent() != null) {
                launch(next);
                callers.put(stack.get(stack.size() - 1), starter);
            } else if (current() != null && wantResult.stream().anyMatch(intent -> intent == next)) {
                // A screen outside the app (a system dialog, another app) asked for a result: the
                // user backs out of it, so the app's later results keep their order.
                shadowOf(current()).receiveResult(next, Activity.RESULT_CANCELED, null);
            }
        }
        for (int i = stack.size() - 1; i >= 0; i--) {
            ActivityController<? extends Activity> controller = stack.get(i);
            if (controller.get().isFinishing()) {
                boolean top = i == stack.size() - 1;
                close(controller);
                ActivityController<? extends Activity> caller = callers.remove(controller);
                if (caller != null && stack.contains(caller)) {
                    results.computeIfAbsent(caller, c -> new ArrayList<>()).add(controller.get());
                }
                if (i > 0 && top) {
                    ActivityController<? extends Activity> below = stack.get(i - 1);
                    for (Activity done : results.getOrDefault(below, new ArrayList<>())) {
                        Intent result = shadowOf(done).getResultIntent();
                        shadowOf(below.get()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(),
                                parcelIntents && result != null ? parceled(result) : result);
                    }
                    results.remove(below);
                    below.resume();
                }
            }
        }
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    private static Intent parceled(Intent intent) {
        Parcel parcel = Parcel.obtain();
        try {
            intent.writeToParcel(parcel, 0);
            parcel.setDataPosition(0);
            Intent copy = Intent.CREATOR.createFromParcel(parcel);
            copy.setExtrasClassLoader(AppHost.class.getClassLoader());
            return copy;
        } finally {
            parcel.recycle();
        }
    }

    private void close(ActivityController<? extends Activity> controller) {
        stack.remove(controller);
        controller.pause().stop().destroy();
    }

    /** The texts of the visible text views of the activity on top, in layout order. */
    public List<String> visibleTexts() {
        List<String> texts = new ArrayList<>();
        if (current() != null) {
            collect(current().getWindow().getDecorView(), texts);
        }
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), texts);
            }
        }
    }
}
