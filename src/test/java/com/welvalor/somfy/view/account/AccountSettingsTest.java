package com.welvalor.somfy.view.account;

import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.JsonObject;
import com.welvalor.somfy.AppHost;
import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.utils.Credentials;
import com.welvalor.somfy.utils.RequestReviewManager;
import com.welvalor.somfy.view.MainActivity;
import com.welvalor.somfy.view.keyrings.addkeyring.AddKeyringActivity;
import com.welvalor.somfy.view.landing.LandingActivity;
import com.welvalor.somfy.view.passcode.PasscodeActivity;
import com.welvalor.somfy.view.passcode.SetPasscodeActivity;
import com.welvalor.somfy.view.requestreview.NoReviewActivity;
import com.welvalor.somfy.view.validateotp.ValidateOTPActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import static com.welvalor.somfy.view.account.Ui.alert;
import static com.welvalor.somfy.view.account.Ui.alertMessage;
import static com.welvalor.somfy.view.account.Ui.answerAlert;
import static com.welvalor.somfy.view.account.Ui.click;
import static com.welvalor.somfy.view.account.Ui.confirmAlert;
import static com.welvalor.somfy.view.account.Ui.error;
import static com.welvalor.somfy.view.account.Ui.pageOpened;
import static com.welvalor.somfy.view.account.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/** The main screen's account and help sections, and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class AccountSettingsTest {

    private AppHost host;
    /**
     * Read once per instance; JUnit builds a new test instance for each test method.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() throws Exception {
        host.shutdown();
    }

    /**
     * A fresh snapshot on each call, so predicates passed to until see changes made after the test
     * began.
     */
    private JsonObject annOnCloud() {
        return host.cloud.snapshot().getAsJsonObject("accounts").getAsJsonObject("ann@example.org");
    }

    /**
     * Goes through the same handler as a tap in the navigation drawer, so the section's fragment
     * is placed in mainContainer.
     */
    private static void show(MainActivity main, int section) {
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.navigationView)).getMenu().findItem(section));
    }

    /**
     * The cast relies on the account fragment being in mainContainer right after the selection
     * returns.
     */
    private static AccountFragment openAccount(MainActivity main) {
        show(main, R.id.nav_account);
        return (AccountFragment) main.getSupportFragmentManager().findFragmentById(R.id.mainContainer);
    }

    private static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    @Test
    public void readEditTheAccountAndChangeThePassword() {
        MainActivity main = host.startSignedIn("ann@example.org", "Secret123");
        AccountFragment account = openAccount(main);
        View view = account.getView();
        // The form starts filled with "ann" in the name field and the full email address, as the
        // account was signed in.
        assertEquals("ann", text(view, R.id.usernameText));
        assertEquals("ann@example.org", text(view, R.id.userEmailText));

        // A password change the stand-in refuses (wrong current password) is not stored later.
        view.findViewById(R.id.changePasswordLayout).performClick();
        // A wrong current password still closes the change screen and returns to main, where the
        // refusal alert is then confirmed.
        AccountChangePasswordActivity refused = host.await(AccountChangePasswordActivity.class);
        type(refused, R.id.currentPassText, "Wrong1234");
        type(refused, R.id.newPass1Text, "Secret789");
        type(refused, R.id.newPass2Text, "Secret789");
        refused.onOptionsItemSelected(new RoboMenuItem(R.id.action_save_locks));
        host.await(MainActivity.class);
        host.until("the refusal", () -> alert() != null);
        confirmAlert();

        ((TextView) view.findViewById(R.id.usernameText)).setText("Ann");
        ((TextView) view.findViewById(R.id.userSurnameText)).setText("Smith");
        // The account form saves through the options item action_save_locks, and both names then
        // reach host.cloud and the stored credentials.
        account.onOptionsItemSelected(new RoboMenuItem(R.id.action_save_locks));
        host.until("the new name on the stand-in", () -> annOnCloud().get("LASTNAME").getAsString().equals("Smith"));
        assertEquals("Ann", annOnCloud().get("FIRSTNAME").getAsString());
        host.until("the new name stored", () -> "Smith".equals(Credentials.getCredentials(app).getSurname()));
        // The earlier refused change left the stored password as it was.
        assertEquals("Secret123", Credentials.getCredentials(app).getPass());

        view.findViewById(R.id.changePasswordLayout).performClick();
        AccountChangePasswordActivity change = host.await(AccountChangePasswordActivity.class);
        type(change, R.id.currentPassText, "Secret123");
        type(change, R.id.newPass1Text, "Secret456");
        // A confirmation that differs from the new password ("Secret457" against "Secret456") puts
        // passwords_not_equals on newPass2Text, and the second save with the matching value goes
        // through.
        type(change, R.id.newPass2Text, "Secret457");
        change.onOptionsItemSelected(new RoboMenuItem(R.id.action_save_locks));
        assertEquals(change.getString(R.string.passwords_not_equals), error(change, R.id.newPass2Text));
        type(change, R.id.newPass2Text, "Secret456");
        change.onOptionsItemSelected(new RoboMenuItem(R.id.action_save_locks));

        host.await(MainActivity.class);
        // The new password must reach host.cloud's "~password" first and then the stored
        // credentials.
        host.until("the new password on the stand-in", () -> annOnCloud().get("~password").getAsString().equals("Secret456"));
        host.until("the new password stored", () -> Credentials.getCredentials(app).getPass().equals("Secret456"));
    }

    @Test
    public void aNewPhoneNumberIsConfirmedWithTheCodeSentToIt() {
        MainActivity main = host.startSignedIn("ann@example.org", "Secret123");
        AccountFragment account = openAccount(main);
        ((TextView) account.getView().findViewById(R.id.userSurnameText)).setText("Smith");
        ((TextView) account.getView().findViewById(R.id.userPhoneText)).setText("2025550143");
        // Saving a changed phone number opens ValidateOTPActivity before the number is kept.
        account.onOptionsItemSelected(new RoboMenuItem(R.id.action_save_locks));

        ValidateOTPActivity otp = host.await(ValidateOTPActivity.class);
        // The code sent is read from the account's "~otp", and a code that cannot match is typed:
        // "111111" if the real code is "000000", otherwise "000000".
        String code = annOnCloud().get("~otp").getAsString();
        type(otp, R.id.otpText, code.equals("000000") ? "111111" : "000000");
        click(otp, R.id.sendButton);
        host.until("the mismatch alert", () -> alert() != null);
        assertEquals(otp.getString(R.string._LANG_OTP_NO_MATCH), alertMessage());
        confirmAlert();

        // The code the stand-in sent goes on by itself once typed in full.
        type(otp, R.id.otpText, code);
        host.await(MainActivity.class);
        assertEquals("2025550143", annOnCloud().get("MOBILE").getAsString());
        assertTrue(annOnCloud().get("~mobileConfirmed").getAsBoolean());
    }

    @Test
    public void notificationsTurnOffAndOnForTheAccountsSites() throws Exception {
        MainActivity main = host.startSignedIn("ann@example.org", "Secret123");
        // Added from another phone before the lock list first loads.
        new OtherPhone(host.cloud, "ann@example.org", "Secret123").addLock("Front door", "0A1B2C3D4E5F");
        // Sign-in registers push, shown by a non-empty "~push" list on the account.
        host.until("push registered at sign-in", () -> annOnCloud().has("~push") && annOnCloud().getAsJsonArray("~push").size() > 0);
        // The admin mode is reached once the lock list, with the lock just added, has loaded.
        host.until("the lock list loaded", () -> SomfyApp.getModeApp() == SomfyApp.MODE_ADMIN);
        CompoundButton push = openAccount(main).getView().findViewById(R.id.notificationPushSwitch);
        assertTrue(push.isChecked());

        // Turning the switch off empties "~push" and clears isNotificationsEnable, and turning it
        // back on restores both.
        push.setChecked(false);
        host.until("push unregistered", () -> annOnCloud().getAsJsonArray("~push").size() == 0);
        assertFalse(Credentials.getCredentials(app).isNotificationsEnable());

        push.setChecked(true);
        host.until("push registered again", () -> annOnCloud().getAsJsonArray("~push").size() > 0);
        assertTrue(Credentials.getCredentials(app).isNotificationsEnable());
    }

    @Test
    public void aPinIsSetConfirmedAndAskedForAtTheNextStart() {
        MainActivity main = host.startSignedIn("ann@example.org", "Secret123");
        openAccount(main).getView().findViewById(R.id.pincodeLayout).performClick();
        AccountSettingPasscodeActivity settings = host.await(AccountSettingPasscodeActivity.class);
        ((CompoundButton) settings.findViewById(R.id.passcodeSwitch)).setChecked(true);

        SetPasscodeActivity set = host.await(SetPasscodeActivity.class);
        // After the first PIN the label asks for confirmation; a different second PIN shows
        // errorPincodeText and leaves the PIN off until "2468" is typed again.
        type(set, R.id.pincodeText, "2468");
        assertEquals(set.getString(R.string.confirm_security_passcode_label), ((TextView) set.findViewById(R.id.setsecurityText)).getText().toString());
        type(set, R.id.pincodeText, "1357");
        assertEquals(View.VISIBLE, set.findViewById(R.id.errorPincodeText).getVisibility());
        assertFalse(Credentials.getCredentials(app).isPincodeEnable());
        type(set, R.id.pincodeText, "2468");

        host.await(MainActivity.class);
        // The PIN must reach host.cloud's "PINCODE", the stored credentials and SomfyApp's own
        // credentials.
        host.until("the PIN on the stand-in", () -> annOnCloud().has("PINCODE") && annOnCloud().get("PINCODE").getAsString().equals("2468"));
        assertEquals("2468", Credentials.getCredentials(app).getPincode());
        host.until("the app's credentials with the PIN", () -> SomfyApp.getCredentials().isPincodeEnable());

        // All activities are closed so that the next start is a cold launch, which must ask for
        // the PIN.
        main.finishAffinity();
        host.until("the app closed", () -> host.current() == null);
        host.start();
        host.await(PasscodeActivity.class);
    }

    @Test
    public void deletingTheAccountLeadsBackToTheLandingScreen() {
        MainActivity main = host.startSignedIn("ann@example.org", "Secret123");
        openAccount(main).getView().findViewById(R.id.deleteAccountButton).performClick();
        // Deletion only goes ahead after the confirmation alert is accepted.
        confirmAlert();

        host.await(LandingActivity.class);
        // The account entry is gone from host.cloud and no credentials remain on the device.
        assertFalse(host.cloud.snapshot().getAsJsonObject("accounts").has("ann@example.org"));
        assertNull(Credentials.getCredentials(app));
    }

    @Test
    public void aCommentIsLeftInsteadOfAReview() throws Exception {
        // The app is launched again a week after its install: a review is due.
        app.getSharedPreferences(app.getString(R.string.reviews_pref_file), Context.MODE_PRIVATE).edit()
                .putLong(RequestReviewManager.KEY_LAST_DATE_PROMPTED, System.currentTimeMillis() - 8L * 24 * 3600 * 1000).commit();
        // The last prompt date is put 8 days back (8 × 24 × 3600 × 1000 = 691,200,000 ms) before
        // the review manager starts.
        RequestReviewManager.sharedInstance().start(app);
        MainActivity main = host.startSignedIn("ann@example.org", "Secret123");
        // Added from another phone before the lock list first loads.
        new OtherPhone(host.cloud, "ann@example.org", "Secret123").addLock("Front door", "0A1B2C3D4E5F");
        // The keyrings section needs the admin mode, which comes after the added lock is loaded.
        host.until("the admin mode", () -> SomfyApp.getModeApp() == SomfyApp.MODE_ADMIN);
        show(main, R.id.nav_keyrings);
        click(main, R.id.addKeyringButton);
        AddKeyringActivity add = host.await(AddKeyringActivity.class);
        type(add, R.id.keyringNameText, "Bob");
        click(add, R.id.saveButton);

        // After the keyring is saved, the review request appears as an alert over the main screen.
        host.until("the review request", () -> host.current() == main && alert() != null);
        // Declining the review opens NoReviewActivity, where a comment can be sent instead.
        answerAlert(DialogInterface.BUTTON_NEGATIVE);
        NoReviewActivity noReview = host.await(NoReviewActivity.class);
        type(noReview, R.id.commentText, "The lock list could load faster");
        click(noReview, R.id.sendCommentButton);
        host.until("the thanks", () -> alert() != null);
        confirmAlert();

        host.await(MainActivity.class);
        // The comment is stored on host.cloud as the first entry of "comments", with the account's
        // login and the text typed.
        JsonObject comment = host.cloud.snapshot().getAsJsonArray("comments").get(0).getAsJsonObject();
        assertEquals("ann@example.org", comment.get("LOGIN").getAsString());
        assertEquals("The lock list could load faster", comment.get("COMMENT").getAsString());
    }

    @Test
    public void helpRowsOpenTheirPagesInTheBrowser() {
        MainActivity main = host.startSignedIn("ann@example.org", "Secret123");
        show(main, R.id.nav_help);
        ListView list = main.findViewById(R.id.listHelp);
        // One header row plus six help rows.
        assertEquals(1 + 6, list.getAdapter().getCount());

        // Row 1, under the header, is the help centre in the device's language (English here).
        list.performItemClick(null, 1, 1);
        // pageOpened gives the address the row opened, and the main screen must come back on top
        // afterwards.
        assertEquals("https://helpcenter.example/hc/en", pageOpened(host));
        host.await(MainActivity.class);
        // The header and a row with no page in this language open nothing.
        list.performItemClick(null, 0, 0);
        // Neither the header nor row 4 opens anything, so after 200 ms of looper time the same
        // main screen is still current.
        list.performItemClick(null, 4, 4);
        host.run(200);
        assertSame(main, host.current());
        list.performItemClick(null, 6, 6);
        // Row 6 opens the contact page.
        assertEquals("https://www.vendor-uk.example/contact-us", pageOpened(host));
    }
}
