/*
 * Drives account creation. Step 1 takes the email and the password twice; step 2 takes the name,
 * an optional phone and the two terms boxes; the login that follows asks for a code the cloud
 * mailed. One test goes all the way to the main screen and checks the stored first name. The other
 * walks through each check the two forms make, including an address already registered, and ends
 * with no account created. Codes are read from the cloud's account record, and wrong codes are
 * built to differ from them.
 */
package com.welvalor.somfy.view.account;

import android.widget.CheckBox;
import android.widget.TextView;

import com.welvalor.somfy.AppHost;
import com.welvalor.somfy.R;
import com.welvalor.somfy.view.MainActivity;
import com.welvalor.somfy.view.landing.LandingActivity;
import com.welvalor.somfy.view.login.LoginActivity;
import com.welvalor.somfy.view.newaccount.NewAccountStep1Activity;
import com.welvalor.somfy.view.newaccount.NewAccountStep2Activity;
import com.welvalor.somfy.view.passcode.SetPasscodeActivity;
import com.welvalor.somfy.view.validateotp.ValidateOTPActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.welvalor.somfy.view.account.Ui.alert;
import static com.welvalor.somfy.view.account.Ui.alertMessage;
import static com.welvalor.somfy.view.account.Ui.click;
import static com.welvalor.somfy.view.account.Ui.confirmAlert;
import static com.welvalor.somfy.view.account.Ui.error;
import static com.welvalor.somfy.view.account.Ui.pageOpened;
import static com.welvalor.somfy.view.account.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // No account is seeded here; the refusal test seeds one only when it needs it.
        host = new AppHost();
    }

    @After
    public void tearDown() throws Exception {
        host.shutdown();
    }

    /**
     * Starts the app and follows the landing screen's sign-up button.
     */
    private NewAccountStep1Activity openSignUp() {
        host.start();
        click(host.await(LandingActivity.class), R.id.signupButton);
        return host.await(NewAccountStep1Activity.class);
    }

    /** Fills step 1 and taps next, then lets the app run on (a button takes one tap at a time). */
    private void fillStep1(NewAccountStep1Activity step1, String email, String pass1, String pass2) {
        type(step1, R.id.emailText, email);
        type(step1, R.id.pass1Text, pass1);
        type(step1, R.id.pass2Text, pass2);
        click(step1, R.id.nextButton);
        host.run(0);
    }

    @Test
    public void createAnAccountConfirmItsCodeAndSignIn() {
        // Matching passwords of nine characters pass step 1.
        fillStep1(openSignUp(), "new@example.org", "Secret123", "Secret123");

        NewAccountStep2Activity step2 = host.await(NewAccountStep2Activity.class);
        click(step2, R.id.temsButton);
        // Each pageOpened backs out of the browser, so step 2 is awaited again before its next
        // button is tapped.
        assertEquals("https://terms.example/conditions.html", pageOpened(host));
        click(host.await(NewAccountStep2Activity.class), R.id.privacyButton);
        assertEquals("https://privacy.example/policy.html", pageOpened(host));
        host.await(NewAccountStep2Activity.class);
        type(step2, R.id.nameText, "Nina");
        type(step2, R.id.surnameText, "New");
        ((CheckBox) step2.findViewById(R.id.temsCheckbox)).setChecked(true);
        ((CheckBox) step2.findViewById(R.id.privacyCheckbox)).setChecked(true);
        // The phone is left empty here and the sign-up still goes on.
        click(step2, R.id.signupButton);

        // The login that follows asks for the code mailed to the new address.
        ValidateOTPActivity otp = host.await(ValidateOTPActivity.class);
        String code = host.cloud.snapshot().getAsJsonObject("accounts").getAsJsonObject("new@example.org")
                .get("~confirmCode").getAsString();
        // A code built to differ from the real one: 000000, or 111111 when the real code is
        // 000000.
        type(otp, R.id.otpText, code.equals("000000") ? "111111" : "000000");
        click(otp, R.id.sendButton);
        host.until("the mismatch alert", () -> alert() != null);
        assertEquals(otp.getString(R.string._LANG_OTP_NO_MATCH), alertMessage());
        confirmAlert();
        // The same code screen takes a second try after the mismatch.
        type(otp, R.id.otpText, code);
        click(otp, R.id.sendButton);

        click(host.await(SetPasscodeActivity.class), R.id.nopinButton);
        host.await(MainActivity.class);
        // The name typed in step 2 was stored as the new account's first name.
        assertEquals("Nina", host.cloud.snapshot().getAsJsonObject("accounts").getAsJsonObject("new@example.org")
                .get("FIRSTNAME").getAsString());
    }

    @Test
    public void theFormsRefuseWhatTheyCheck() {
        NewAccountStep1Activity step1 = openSignUp();
        // An address without a dotted domain is refused on the email field.
        fillStep1(step1, "new@example", "Secret123", "Secret123");
        assertEquals(step1.getString(R.string.invalid_email), error(step1, R.id.emailText));
        // Secret1 has seven characters and is refused, while nine are accepted, so the least
        // length accepted is eight or nine.
        fillStep1(step1, "new@example.org", "Secret1", "Secret1");
        assertEquals(step1.getString(R.string.password_too_short), error(step1, R.id.pass1Text));
        fillStep1(step1, "new@example.org", "Secret123", "Secret124");
        assertEquals(step1.getString(R.string.passwords_not_equals), error(step1, R.id.pass2Text));
        host.run(200);
        // After the three refusals and letting the app run on, step 1 is still the current screen.
        assertSame(step1, host.current());

        // An address the sign-in service already knows is offered to log in instead.
        host.cloud.seedAccount("ann@example.org", "Secret123");
        fillStep1(step1, "ann@example.org", "Secret123", "Secret123");
        host.until("the already-used alert", () -> alert() != null);
        assertEquals(step1.getString(R.string._LANG_ACCOUNT_ERROR_ALREADY_USED), alertMessage());
        confirmAlert();
        LoginActivity login = host.await(LoginActivity.class);
        // The login screen opens with the address that was already used filled in.
        assertEquals("ann@example.org", ((TextView) login.findViewById(R.id.emailText)).getText().toString());
        // Back returns to sign-up step 1, which is then filled with a new address.
        login.onBackPressed();

        fillStep1(host.await(NewAccountStep1Activity.class), "new@example.org", "Secret123", "Secret123");
        NewAccountStep2Activity step2 = host.await(NewAccountStep2Activity.class);
        type(step2, R.id.nameText, "Nina");
        type(step2, R.id.surnameText, "New");
        click(step2, R.id.signupButton);
        // Without the terms box ticked, the sign-up is refused on the checkbox itself.
        assertEquals(step2.getString(R.string.terms_conditions_error), error(step2, R.id.temsCheckbox));
        host.run(0);
        ((CheckBox) step2.findViewById(R.id.temsCheckbox)).setChecked(true);
        type(step2, R.id.phoneText, "call me");
        click(step2, R.id.signupButton);
        // With terms ticked, a phone text that is not a number is refused on the phone field.
        assertEquals(step2.getString(R.string._CORE_LANG_ERROR_INVALID_PHONE_NUMBER), error(step2, R.id.phoneText));
        host.run(200);
        assertSame(step2, host.current());
        // None of the refused attempts created an account for the new address.
        assertTrue(!host.cloud.snapshot().getAsJsonObject("accounts").has("new@example.org"));
    }
}
