package com.welvalor.somfy.view;

import android.app.Application;

import com.welvalor.somfy.AppHost;
import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.utils.Credentials;
import com.welvalor.somfy.view.landing.LandingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private AppHost host;
    private Application app;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        app = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() throws Exception {
        host.shutdown();
    }

    @Test
    public void withoutCredentialsTheSplashLeadsToTheLandingScreen() {
        host.start();
        host.await(LandingActivity.class);
    }

    @Test
    public void storedCredentialsSignInAgainWithoutTheLoginScreen() {
        host.startSignedIn("ann@example.org", "Secret123");
    }

    @Test
    public void aStoredPasswordTheServerRefusesLeadsToTheLandingScreenOnline() {
        String userId = host.cloud.seedAccount("fay@example.org", "NewPass123");
        storeCredentials(userId, "fay@example.org", "OldPass123");
        host.start();
        host.await(LandingActivity.class);
        // A refused password is no outage: the mode the locks give later still holds.
        SomfyApp.setModeApp(SomfyApp.MODE_ADMIN);
        assertEquals(SomfyApp.MODE_ADMIN, SomfyApp.getModeApp());
    }

    @Test
    public void anUnreachableServerOpensTheMainScreenOffline() throws Exception {
        String userId = host.cloud.seedAccount("gus@example.org", "Secret123");
        storeCredentials(userId, "gus@example.org", "Secret123");
        host.cloud.shutdown();
        host.start();
        host.await(MainActivity.class);
        SomfyApp.setModeApp(SomfyApp.MODE_ADMIN);
        assertEquals(SomfyApp.MODE_NO_INTERNET, SomfyApp.getModeApp());
    }

    @Test
    public void setModeAppRules() {
        // Each emission is recorded with the mode a listener reads at that moment.
        List<String> seen = new ArrayList<>();
        SomfyApp.observableModeApp.subscribe(mode -> seen.add(mode + "/" + SomfyApp.getModeApp()));

        // A switch sets the mode, then emits it; the same mode again emits nothing.
        SomfyApp.setModeApp(SomfyApp.MODE_ADMIN);
        SomfyApp.setModeApp(SomfyApp.MODE_ADMIN);
        assertEquals(Arrays.asList("2/2"), seen);

        // Offline, the requested mode is ignored: NO_INTERNET is emitted once, before it is set.
        SomfyApp.internetConnection = false;
        SomfyApp.setModeApp(SomfyApp.MODE_SUB_ADMIN);
        SomfyApp.setModeApp(SomfyApp.MODE_GUEST);
        assertEquals(SomfyApp.MODE_NO_INTERNET, SomfyApp.getModeApp());
        assertEquals(Arrays.asList("2/2", "5/2"), seen);

        SomfyApp.internetConnection = true;
        SomfyApp.setModeApp(SomfyApp.MODE_SUB_ADMIN);
        assertEquals(Arrays.asList("2/2", "5/2", "7/7"), seen);

        // Logout goes back to guest without emitting, and ends the stream.
        boolean[] completed = {false};
        SomfyApp.observableModeApp.subscribe(mode -> { }, e -> { }, () -> completed[0] = true);
        SomfyApp.logout();
        assertTrue(completed[0]);
        assertEquals(SomfyApp.MODE_GUEST, SomfyApp.getModeApp());
        assertEquals(3, seen.size());
    }

    /** Credentials as the login screen stores them, without a passcode. */
    private void storeCredentials(String userId, String email, String password) {
        Credentials.saveCredentialsIsPasscodeEnable(app, userId, email, password, null, null, null);
        Credentials.setPassCodeEnable(app, false, false, null);
    }
}
