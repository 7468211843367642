// Stand-in for the AppState library (com.jenzz.appstate): tells foreground from background by
// counting started activities through Application.ActivityLifecycleCallbacks. The app is in the
// foreground while at least one activity is started; listeners hear each change between start()
// and stop().
package com.jenzz.appstate;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

public class AppStateMonitor {

    private final List<AppStateListener> listeners = new ArrayList<>();
    private int startedActivities = 0;
    private boolean changingConfigurations = false;
    private boolean started = false;

    /**
     * Counting begins here, not in start(), so activities opened before start() are already known
     * and start() itself never reports a change.
     */
    public static AppStateMonitor create(Application application) {
        AppStateMonitor monitor = new AppStateMonitor();
        application.registerActivityLifecycleCallbacks(monitor.callbacks);
        return monitor;
    }

    public void addListener(AppStateListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    private final Application.ActivityLifecycleCallbacks callbacks = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityStarted(Activity activity) {
            // The new instance of an activity recreated for a configuration change replaces the
            // one counted before, so the app never looks like it left and came back.
            if (changingConfigurations) {
                changingConfigurations = false;
                return;
            }
            startedActivities++;
            if (startedActivities == 1 && started) {
                for (AppStateListener listener : new ArrayList<>(listeners)) {
                    listener.onAppDidEnterForeground();
                }
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (activity.isChangingConfigurations()) {
                changingConfigurations = true;
                return;
            }
            if (startedActivities == 0) {
                return;
            }
            startedActivities--;
            if (startedActivities == 0 && started) {
                for (AppStateListener listener : new ArrayList<>(listeners)) {
                    listener.onAppDidEnterBackground();
                }
            }
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    };
}
