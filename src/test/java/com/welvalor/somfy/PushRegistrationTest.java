package com.welvalor.somfy;

import android.app.Application;
import android.view.View;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pushwoosh.Pushwoosh;
import com.welvalor.somfy.utils.Credentials;
import com.welvalor.somfy.view.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

/** The phone's push id registered on the cloud as the account's notification setting says. */
@RunWith(RobolectricTestRunner.class)
public class PushRegistrationTest {

    private static final String EMAIL = "ann@example.org";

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

    private JsonArray registrations() {
        JsonObject account = host.cloud.snapshot().getAsJsonObject("accounts").getAsJsonObject(EMAIL);
        return account.has("~push") ? account.getAsJsonArray("~push") : new JsonArray();
    }

    @Test
    public void signingInRegistersThePushIdOnlyWithNotificationsOn() {
        // Notifications were turned off on this phone: signing in registers nothing.
        Credentials.setNotificationPushEnable(app, false);
        MainActivity main = host.startSignedIn(EMAIL, "Secret123");
        host.until("the lock list loaded", () -> main.findViewById(R.id.emptyList).getVisibility() == View.VISIBLE);
        assertEquals(0, registrations().size());
        assertNull(SomfyApp.getPushHardwareId(false));
        String hwid = Pushwoosh.getInstance().getHwid();
        assertNotNull(hwid);
        // The account screen's switch asks for the id whatever the setting.
        assertEquals(hwid, SomfyApp.getPushHardwareId(true));

        // Turned on again (as the account screen stores it): the next start registers this phone's
        // id for the account's site.
        Credentials.setNotificationPushEnable(app, true);
        main.finishAffinity();
        host.until("the app closed", () -> host.current() == null);
        host.start();
        host.await(MainActivity.class);
        host.until("registered", () -> registrations().size() == 1);
        JsonObject registration = registrations().get(0).getAsJsonObject();
        assertEquals(hwid, registration.get("push_hwid").getAsString());
        String site = host.cloud.snapshot().getAsJsonObject("accounts").getAsJsonObject(EMAIL).get("~site").getAsString();
        assertEquals(site, registration.get("SITE_ID").getAsString());
        assertEquals(hwid, SomfyApp.getPushHardwareId(false));
    }
}
