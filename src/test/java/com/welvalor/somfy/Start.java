package com.welvalor.somfy;

import android.app.Activity;
import android.widget.TextView;

import com.welvalor.somfy.view.landing.LandingActivity;
import com.welvalor.somfy.view.login.LoginActivity;
import com.welvalor.somfy.view.passcode.SetPasscodeActivity;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The start command (README, "Start the program"): starts the program the way its host does, not
 * a test. Robolectric launches the manifest's launcher activity with SomfyApp while the cloud
 * stand-in runs and the app is pointed at it; the looper runs until the app settles, then the
 * screen on top and its visible texts are printed. With -Dstart.email and -Dstart.password the
 * account is made on the stand-in and signed in through the login screen, as a user does.
 */
public class Start {

    /** The stand-in server logs every request; kept here so the setting holds. */
    private static final Logger SERVER_LOG = Logger.getLogger("okhttp3.mockwebserver.MockWebServer");

    public static void main(String[] args) {
        SERVER_LOG.setLevel(Level.WARNING);
        Result result = new JUnitCore().run(Run.class);
        for (Failure failure : result.getFailures()) {
            System.err.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @RunWith(RobolectricTestRunner.class)
    public static class Run {

        /** The app has settled once the same screen stays on top this long. */
        private static final long SETTLED_MS = 2500;

        @Test
        public void start() throws Exception {
            String email = System.getProperty("start.email", "");
            String password = System.getProperty("start.password", "");
            AppHost host = new AppHost();
            try {
                if (!email.isEmpty()) {
                    host.cloud.seedAccount(email, password);
                }
                host.start();
                settle(host);
                if (!email.isEmpty()) {
                    host.await(LandingActivity.class).findViewById(R.id.loginButton).performClick();
                    LoginActivity login = host.await(LoginActivity.class);
                    ((TextView) login.findViewById(R.id.emailText)).setText(email);
                    ((TextView) login.findViewById(R.id.passText)).setText(password);
                    login.findViewById(R.id.loginButton).performClick();
                    settle(host);
                    // The first login offers a passcode: go on without one.
                    if (host.current() instanceof SetPasscodeActivity) {
                        host.current().findViewById(R.id.nopinButton).performClick();
                        settle(host);
                    }
                }
                Activity shown = host.current();
                System.out.println();
                System.out.println("Showing: " + (shown != null ? shown.getClass().getName() : "no activity"));
                for (String text : host.visibleTexts()) {
                    System.out.println("  " + text);
                }
            } finally {
                host.shutdown();
            }
        }

        /** Runs the app until the screen on top has stayed the same for SETTLED_MS. */
        private static void settle(AppHost host) {
            Activity top = host.current();
            long since = System.currentTimeMillis();
            while (System.currentTimeMillis() - since < SETTLED_MS) {
                host.run(100);
                if (host.current() != top) {
                    top = host.current();
                    since = System.currentTimeMillis();
                }
            }
        }
    }
}
