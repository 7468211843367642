/*
 * Robolectric tests that drive sign-in, the PIN screen and logout through a fresh AppHost, which
 * starts the app, waits for each screen with await or until, and shuts down in tearDown. Accounts
 * are seeded on host.cloud, or stored by storeAccount, before host.start, because the first screen
 * depends on what is stored at launch. Each test then checks the screen on top, Credentials in the
 * app's storage, and host.cloud's request count or snapshot. The helpers type, typePin and findKey
 * press the same views a user would, so the real click handlers run.
 */
package com.welvalor.somfy.view;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.welvalor.somfy.AppHost;
import com.welvalor.somfy.R;
import com.welvalor.somfy.local.SomfyLocalDataSource;
import com.welvalor.somfy.utils.Credentials;
import com.welvalor.somfy.view.account.AccountChangePasswordActivity;
import com.welvalor.somfy.view.account.AccountFragment;
import com.welvalor.somfy.view.landing.LandingActivity;
import com.welvalor.somfy.view.login.LoginActivity;
import com.welvalor.somfy.view.passcode.PasscodeActivity;
import com.welvalor.somfy.view.passcode.SetPasscodeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** Log in, passcode and log out, each from the program's start. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /**
     * Built anew before every test; its cloud field seeds accounts, counts requests and gives
     * snapshots of what the server side holds.
     */
    private AppHost host;
    private Application app;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Shutting the host down after each test pairs with the new AppHost in setUp.
     */
    @After
    public void tearDown() throws Exception {
        host.shutdown();
    }

    @Test
    public void logInFromTheLandingScreenThenAgainOnTheNextStart() {
        // The account must exist on host.cloud before the app starts, or the later correct login
        // would be refused too.
        host.cloud.seedAccount("bob@example.org", "Right123");
        host.start();
        host.await(LandingActivity.class).findViewById(R.id.loginButton).performClick();
        LoginActivity login = host.await(LoginActivity.class);

        // An empty field is refused on the screen, with no request sent.
        int requests = host.cloud.requestCount();
        // An empty password is caught by the form itself, so the request count taken just before
        // must stay the same.
        type(login, "bob@example.org", "");
        assertEquals(app.getString(R.string.complete_all_fields), ((TextView) login.findViewById(R.id.passText)).getError().toString());
        assertEquals(requests, host.cloud.requestCount());

        // A wrong password shows the error text CodeMessage gives, and stores nothing.
        type(login, "bob@example.org", "Wrong123");
        // The refusal arrives asynchronously, so the test polls for the dialog instead of reading
        // it at once.
        host.until("the error alert", () -> ShadowDialog.getLatestDialog() != null);
        assertEquals(app.getString(R.string._CORE_LANG_ERROR_LOGIN_OR_PWD_INVALID),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString());
        assertNull(Credentials.getCredentials(app));

        // The first login offers a passcode; without one it goes on to the main screen.
        type(login, "bob@example.org", "Right123");
        // A successful first login goes to SetPasscodeActivity, and nopinButton skips setting a
        // PIN.
        host.await(SetPasscodeActivity.class).findViewById(R.id.nopinButton).performClick();
        host.await(MainActivity.class);
        assertEquals("bob@example.org", Credentials.getCredentials(app).getUser());

        // The next start signs in again with the stored credentials.
        requests = host.cloud.requestCount();
        // A second start with stored credentials skips the login screen, and the rise in the
        // request count shows it signed in to host.cloud again.
        host.start();
        host.await(MainActivity.class);
        assertTrue(host.cloud.requestCount() > requests);
    }

    @Test
    public void thePasscodeIsAskedAtTheStartAndOnReturningToTheForeground() {
        // A PIN is stored with the credentials before start, so the app opens on PasscodeActivity.
        storeAccount("cat@example.org", "Secret123", "2468");
        host.start();
        PasscodeActivity passcode = host.await(PasscodeActivity.class);

        int requests = host.cloud.requestCount();
        // A wrong PIN keeps the same passcode screen on top after 300 ms of looper time and sends
        // no request, so the PIN is checked on the device.
        typePin(passcode, "1357");
        host.run(300);
        assertSame(passcode, host.current());
        assertEquals(requests, host.cloud.requestCount());

        typePin(passcode, "2468");
        MainActivity main = host.await(MainActivity.class);

        // Going to the background and back asks for the PIN again, and on this return
        // arenotyouText stays hidden.
        host.leaveAndReturn();
        PasscodeActivity again = host.await(PasscodeActivity.class);
        assertEquals(View.GONE, again.findViewById(R.id.arenotyouText).getVisibility());
        typePin(again, "2468");
        // The comparison is by identity: the original main screen comes back rather than a new
        // one.
        host.until("the main screen back on top", () -> host.current() == main);
    }

    @Test
    public void logOutFromTheAccountSectionLeadsBackToTheLandingScreen() {
        MainActivity main = host.startSignedIn("dan@example.org", "Secret123");
        // The offline key count is kept per site, and the site id is read from the account's
        // "~site" entry on host.cloud.
        String site = host.cloud.snapshot().getAsJsonObject("accounts").getAsJsonObject("dan@example.org").get("~site").getAsString();
        assertTrue(SomfyLocalDataSource.getOfflineKeysCount(site) > 0);

        NavigationView navigation = main.findViewById(R.id.navigationView);
        main.onNavigationItemSelected(navigation.getMenu().findItem(R.id.nav_account));
        AccountFragment account = (AccountFragment) main.getSupportFragmentManager().findFragmentById(R.id.mainContainer);
        account.getView().findViewById(R.id.changePasswordLayout).performClick();
        // Changing the password on the sign-in site ends the session.
        host.await(AccountChangePasswordActivity.class).findViewById(R.id.linkChangePass).performClick();

        // Logout clears both the stored credentials and that site's offline keys, which were above
        // zero before.
        host.await(LandingActivity.class);
        assertNull(Credentials.getCredentials(app));
        assertEquals(0, SomfyLocalDataSource.getOfflineKeysCount(site));
    }

    @Test
    public void threeWrongPinsLogOutToTheLoginScreen() {
        storeAccount("eve@example.org", "Secret123", "2468");
        host.start();
        PasscodeActivity passcode = host.await(PasscodeActivity.class);
        // Three wrong PINs in a row log out to the login screen, where signupButton is hidden.
        typePin(passcode, "1111");
        typePin(passcode, "2222");
        typePin(passcode, "3333");
        LoginActivity login = host.await(LoginActivity.class);
        assertEquals(View.GONE, login.findViewById(R.id.signupButton).getVisibility());
        assertNull(Credentials.getCredentials(app));
    }

    @Test
    public void aPortalGuestReturningToTheForegroundIsLoggedOutToTheLandingScreen() {
        host.startSignedIn("hal@example.org", "Secret123");
        // The portal guest mode is set only after a normal sign-in, so the next return to the
        // foreground finds it set.
        Credentials.setModeGuest("SID-1", "OPENER-1");
        host.leaveAndReturn();
        host.await(LandingActivity.class);
        // Both the portal SID and the stored credentials end up cleared.
        assertNull(Credentials.getSomfyPortalSID());
        assertNull(Credentials.getCredentials(app));
    }

    /** Credentials as the login screen stores them, with a PIN set on the passcode screen. */
    private void storeAccount(String email, String password, String pin) {
        // seedAccount returns the user id, which is stored as the credentials' id so the app can
        // sign in as that account.
        String userId = host.cloud.seedAccount(email, password);
        Credentials.saveCredentialsIsPasscodeEnable(app, userId, email, password, null, null, null);
        // The PIN is enabled and set, so the next start goes to the passcode screen.
        Credentials.setPassCodeEnable(app, true, false, pin);
    }

    /** Fills the login form and presses the button; the looper then runs, as between two taps. */
    private void type(Activity login, String email, String password) {
        ((TextView) login.findViewById(R.id.emailText)).setText(email);
        ((TextView) login.findViewById(R.id.passText)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
        // Running the looper for 100 ms lets the click's work reach the screen before the next
        // step reads it.
        host.run(100);
    }

    /** Presses the PIN pad's digit keys. */
    private static void typePin(Activity passcode, String pin) {
        // Digits are pressed one by one in order, so "2468" gives four clicks: 2, 4, 6, 8.
        for (char digit : pin.toCharArray()) {
            findKey(passcode.findViewById(R.id.pinView), String.valueOf(digit)).performClick();
        }
    }

    /**
     * Depth-first search that checks the view itself before its children, returning the first
     * TextView whose text equals label, or null when none matches.
     */
    private static View findKey(View view, String label) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View key = findKey(((ViewGroup) view).getChildAt(i), label);
                if (key != null) {
                    return key;
                }
            }
        }
        return null;
    }
}
