package com.welvalor.somfy.repository;

import com.google.gson.Gson;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.entities.ActuatorLog;
import com.welvalor.somfy.entities.OfflineLockKey;
import com.welvalor.somfy.entities.SiteDoor;
import com.welvalor.somfy.entities.User;
import com.welvalor.somfy.entities.response.ActuatorGeneralResponse;
import com.welvalor.somfy.entities.response.LoginResponse;
import com.welvalor.somfy.entities.response.OAuthTokenResponse;
import com.welvalor.somfy.local.SomfyLocalDataSource;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import standin.cloud.CloudStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The data layer as ApplicationModule wires it, against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SomfyRepositoryTest {

    private static final String EMAIL = "ann@example.org";
    private static final String PASSWORD = "Secret123";
    private CloudStandIn cloud;

    /** Started in each test, once the host has put its security provider (Conscrypt) in place. */
    @Before
    public void startCloud() throws Exception {
        cloud = new CloudStandIn();
        cloud.start();
        cloud.seedAccount(EMAIL, PASSWORD, "Ann", "Smith");
    }

    @After
    public void stopCloud() throws Exception {
        cloud.shutdown();
    }

    private SomfyRepository repository() {
        // Fetched on every call rather than kept in a field, so each test uses whatever repository
        // the application's component hands out at that moment.
        return SomfyApp.getApplicationComponent().dataRepository();
    }

    @Test
    public void signsInAndReadsTheAccount() {
        LoginResponse login = repository().login(EMAIL, PASSWORD, 10, null).blockingFirst();
        assertEquals(EMAIL, login.getLOGGEDUSER().getEMAIL());
        assertNotNull(OAuthTokenResponse.getAccessToken(EMAIL));

        User account = repository().readAccount(EMAIL, PASSWORD).blockingFirst();
        assertEquals("Ann", account.getFIRSTNAME());
        assertEquals("Smith", account.getLASTNAME());
    }

    @Test
    public void listsTheActuatorsAddedBefore() {
        repository().login(EMAIL, PASSWORD, 10, null).blockingFirst();
        ActuatorGeneralResponse added = repository().addActuator(EMAIL, PASSWORD, "Front door", "Home",
                "Europe/Paris", null, 0, "0A1B2C3D4E5F", 0, null, 0).blockingFirst();
        assertTrue(!added.isErrors());

        List<SiteDoor> locks = repository().actuatorList(EMAIL, PASSWORD, null).blockingFirst().getACTUATORLIST();
        assertTrue(locks.stream().anyMatch(lock -> "Front door".equals(lock.getName())));
    }

    @Test
    public void wrongPasswordReachesTheCallerAsTheAppsError() {
        // The wrong password arrives as an emitted response with errors set and no logged user,
        // not as an error signal, since blockingFirst returns here instead of throwing.
        LoginResponse login = repository().login(EMAIL, "wrong", 10, null).blockingFirst();
        assertNull(login.getLOGGEDUSER());
        assertTrue(login.isErrors());
    }

    @Test
    public void expiredTokenIsRefreshedAndTheCallRetriedOnce() {
        repository().login(EMAIL, PASSWORD, 10, null).blockingFirst();
        String before = OAuthTokenResponse.getAccessToken(EMAIL);
        // The token is expired after sign-in and the request count is noted before readAccount, so
        // that call has to pay for the expired request, the refresh and one retry: three requests
        // in all.
        cloud.expireTokens(EMAIL);
        int requests = cloud.requestCount();

        User account = repository().readAccount(EMAIL, PASSWORD).blockingFirst();

        assertEquals("Ann", account.getFIRSTNAME());
        assertNotEquals(before, OAuthTokenResponse.getAccessToken(EMAIL));
        assertEquals("expired call, refresh, retry", 3, cloud.requestCount() - requests);
    }

    @Test
    public void localDataSourceStoresAndReadsBackOfflineKeysAndLogs() {
        Gson gson = new Gson();
        OfflineLockKey first = gson.fromJson("{\"BIN\":\"AAEC\"}", OfflineLockKey.class);
        OfflineLockKey second = gson.fromJson("{\"BIN\":\"AwQF\"}", OfflineLockKey.class);
        // Two keys are stored for site-1. Reading one hands back the first key stored and removes
        // it, so the count drops from 2 to 1, while a site with no keys gives null.
        SomfyLocalDataSource.updateOfflineLockKeysDatabase(Arrays.asList(first, second), true, "site-1");
        assertEquals(2, SomfyLocalDataSource.getOfflineKeysCount("site-1"));
        assertEquals("oldest key first, used once", "AAEC", SomfyLocalDataSource.getOfflineLockKey("site-1").getBIN());
        assertEquals(1, SomfyLocalDataSource.getOfflineKeysCount("site-1"));
        assertNull(SomfyLocalDataSource.getOfflineLockKey("site-2"));

        ActuatorLog log = new ActuatorLog();
        log.setLOGACTUATORID("lock-1");
        log.setLOGSOURCE("Ann");
        log.setLOGDATE("16/12/2026 10:00:00");
        // The log is saved under lock-1 and read back by the same id; its source comes back as the
        // entry's user name.
        SomfyLocalDataSource.saveLogsToDatabase(Arrays.asList(log), "lock-1");
        List<ActuatorLog> logs = ActuatorLog.getAll("lock-1");
        assertEquals(1, logs.size());
        assertEquals("Ann", logs.get(0).getUserName());
    }
}
