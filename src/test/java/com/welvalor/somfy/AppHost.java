package com.welvalor.somfy;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvalor.somfy.utils.Credentials;
import com.welvalor.somfy.view.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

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
 * task flags clearing the stack), hands a finished activity's result back to the one below, and
 * lets the main looper run while the app works. The cloud stand-in runs beside it.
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

    /** Starts the cloud stand-in; call it once the host's test environment is in place. */
    public AppHost() throws IOException {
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
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            while (!stack.isEmpty()) {
                close(stack.get(stack.size() - 1));
            }
        }
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent);
            if (!stack.isEmpty()) {
                stack.get(stack.size() - 1).pause();
            }
            stack.add(controller);
            controller.setup();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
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
        Intent next = shadowOf(app).getNextStartedActivity();
        if (next != null && next.getComponent() != null) {
            ActivityController<? extends Activity> caller = stack.isEmpty() ? null : stack.get(stack.size() - 1);
            launch(next);
            callers.put(stack.get(stack.size() - 1), caller);
        } else if (next != null && current() != null) {
            // A system screen (e.g. turning Bluetooth on) started for a result: it answers as
            // dismissed, so results of later requests reach the right fragment.
            try {
                shadowOf(current()).receiveResult(next, Activity.RESULT_CANCELED, null);
            } catch (RuntimeException notForResult) {
                // Started without asking for a result.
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
                        shadowOf(below.get()).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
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
