package com.welvalor.somfy.view;

import com.welvalor.somfy.AppHost;
import com.welvalor.somfy.view.landing.LandingActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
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
}
