/*
 * Drives the forgotten-password flow: asking for a reset mail, opening the mailed link, choosing a
 * new password and signing in with it. The link's code is read from the cloud's account record
 * rather than from a mail. openLink resolves the link through the package manager, so the activity
 * started is the one the app's manifest declares for it. password and resetCode read a fresh
 * snapshot on each call; both throw a NullPointerException if the account or the field is absent.
 */
package com.welvalor.somfy.view.account;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.welvalor.somfy.AppHost;
import com.welvalor.somfy.R;
import com.welvalor.somfy.view.MainActivity;
import com.welvalor.somfy.view.forgot.ForgotPasswordActivity;
import com.welvalor.somfy.view.landing.LandingActivity;
import com.welvalor.somfy.view.login.LoginActivity;
import com.welvalor.somfy.view.passcode.SetPasscodeActivity;
import com.welvalor.somfy.view.resetpassword.ResetPasswordActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.welvalor.somfy.view.account.Ui.alert;
import static com.welvalor.somfy.view.account.Ui.alertMessage;
import static com.welvalor.somfy.view.account.Ui.click;
import static com.welvalor.somfy.view.account.Ui.confirmAlert;
import static com.welvalor.somfy.view.account.Ui.error;
import static com.welvalor.somfy.view.account.Ui.type;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PasswordResetTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        // No account is seeded here; each test seeds its own before starting the app.
        host = new AppHost();
    }

    @After
    public void tearDown() throws Exception {
        host.shutdown();
    }

    private String password(String email) {
        // The accounts table is keyed by the email itself, so the record is looked up directly
        // rather than scanned.
        return host.cloud.snapshot().getAsJsonObject("accounts").getAsJsonObject(email).get("~password").getAsString();
    }

    private String resetCode(String email) {
        return host.cloud.snapshot().getAsJsonObject("accounts").getAsJsonObject(email).get("~resetCode").getAsString();
    }

    @Test
    public void forgottenPasswordIsResetWithTheMailedCodeAndSignsIn() {
        host.cloud.seedAccount("ann@example.org", "OldSecret1");
        host.start();
        click(host.await(LandingActivity.class), R.id.loginButton);
        click(host.await(LoginActivity.class), R.id.forgotButton);
        ForgotPasswordActivity forgot = host.await(ForgotPasswordActivity.class);
        type(forgot, R.id.emailText, "ann@example.org");
        click(forgot, R.id.sendButton);
        host.until("the mail-sent alert", () -> alert() != null);
        assertEquals(forgot.getString(R.string._LANG_RESET_PWD_EMAIL_SENT), alertMessage());

        // The link carries the email URL-encoded in u, with the @ written as %40, and the code in
        // c.
        ResetPasswordActivity reset = openLink("&u=ann%40example.org&c=" + resetCode("ann@example.org"));
        type(reset, R.id.pass1Text, "NewSecret2");
        type(reset, R.id.pass2Text, "NewSecret2");
        click(reset, R.id.resetButton);
        // The mail-sent alert was never confirmed, so alert() alone may already be non-null.
        // Matching the message waits for the reset alert itself.
        host.until("the password-reset alert", () -> alert() != null && alertMessage().equals(reset.getString(R.string.password_reset)));
        confirmAlert();

        // Signing in with the new password and skipping the passcode reaches the main screen,
        // which shows the cloud stored the new password.
        click(host.await(LandingActivity.class), R.id.loginButton);
        LoginActivity login = host.await(LoginActivity.class);
        type(login, R.id.emailText, "ann@example.org");
        type(login, R.id.passText, "NewSecret2");
        click(login, R.id.loginButton);
        click(host.await(SetPasscodeActivity.class), R.id.nopinButton);
        host.await(MainActivity.class);
    }

    /** The reset link of the mail, opened as Android does: the activity its manifest filter names. */
    private ResetPasswordActivity openLink(String query) {
        Application app = RuntimeEnvironment.getApplication();
        // Setting the package limits resolution to this app, and BROWSABLE makes the intent match
        // a filter for links opened from a browser.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.example/index.php?page=account/c_pwd" + query))
                .addCategory(Intent.CATEGORY_BROWSABLE).setPackage(app.getPackageName());
        // resolveActivity returns null when no filter matches, and the next line would then throw.
        ResolveInfo target = app.getPackageManager().resolveActivity(link, 0);
        // The explicit class makes launch start exactly the resolved activity; the cast fails if
        // the manifest names a different one.
        link.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        return (ResetPasswordActivity) host.launch(link);
    }

    @Test
    public void theMailsLinkResetsThePasswordAndRefusesWhatItChecks() {
        host.cloud.seedAccount("ann@example.org", "OldSecret1");
        host.start();
        // The forgot screen is opened directly through its start method, bypassing the login
        // screen.
        ForgotPasswordActivity.start(host.await(LandingActivity.class));
        ForgotPasswordActivity forgot = host.await(ForgotPasswordActivity.class);
        type(forgot, R.id.emailText, "ann@example.org");
        click(forgot, R.id.sendButton);
        host.until("the mail-sent alert", () -> alert() != null);
        // The code is read once and reused for the wrong and the right link below.
        String code = resetCode("ann@example.org");

        // A link without its code: the error, then the landing screen.
        ResetPasswordActivity reset = openLink("&u=ann%40example.org");
        // The missing-parameters alert is read right after launch, without waiting, and confirming
        // it leads back to the landing screen.
        assertEquals(reset.getString(R.string.password_reset_error_parameters), alertMessage());
        confirmAlert();
        host.await(LandingActivity.class);

        // A wrong code: the stand-in's error shows and the password stays.
        reset = openLink("&u=ann%40example.org&c=" + (code.equals("000000") ? "111111" : "000000"));
        type(reset, R.id.pass1Text, "NewSecret2");
        type(reset, R.id.pass2Text, "NewSecret3");
        click(reset, R.id.resetButton);
        // The mismatched pair is refused on the second field, read right after the tap without
        // waiting.
        assertEquals(reset.getString(R.string.passwords_not_equals), error(reset, R.id.pass2Text));
        type(reset, R.id.pass2Text, "NewSecret2");
        // Runs the app on before the second tap, since the button takes one tap at a time.
        host.run(0);
        click(reset, R.id.resetButton);
        host.until("the invalid-code alert", () -> alert() != null);
        assertEquals(reset.getString(R.string._CORE_LANG_ERROR_INVALID_KEY), alertMessage());
        confirmAlert();
        // A wrong code leaves the stored password unchanged.
        assertEquals("OldSecret1", password("ann@example.org"));

        reset = openLink("&u=ann%40example.org&c=" + code);
        type(reset, R.id.pass1Text, "NewSecret2");
        type(reset, R.id.pass2Text, "NewSecret2");
        click(reset, R.id.resetButton);
        // reset is reassigned in this method, so the lambda below needs this effectively final
        // copy to capture.
        ResetPasswordActivity shown = reset;
        host.until("the password-reset alert", () -> alert() != null && alertMessage().equals(shown.getString(R.string.password_reset)));
        confirmAlert();
        host.await(LandingActivity.class);
        // Only the right code changes the stored password.
        assertEquals("NewSecret2", password("ann@example.org"));
    }
}
