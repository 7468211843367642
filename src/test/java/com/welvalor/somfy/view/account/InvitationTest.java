package com.welvalor.somfy.view.account;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.welvalor.somfy.AppHost;
import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.utils.Credentials;
import com.welvalor.somfy.view.MainActivity;
import com.welvalor.somfy.view.invitation.InvitationActivity;
import com.welvalor.somfy.view.invitation.InvitationStep1Fragment;
import com.welvalor.somfy.view.invitation.InvitationStep2Fragment;
import com.welvalor.somfy.view.invitation.InvitationStep3Fragment;
import com.welvalor.somfy.view.landing.LandingActivity;
import com.welvalor.somfy.view.newaccount.NewAccountStep1Activity;
import com.welvalor.somfy.view.passcode.SetPasscodeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import static com.welvalor.somfy.view.account.Ui.alert;
import static com.welvalor.somfy.view.account.Ui.alertMessage;
import static com.welvalor.somfy.view.account.Ui.click;
import static com.welvalor.somfy.view.account.Ui.confirmAlert;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class InvitationTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() throws Exception {
        host.shutdown();
    }

    /** The code the stand-in sent to the invited address. */
    private String invitationCode(String key, String value) {
        for (Map.Entry<String, JsonElement> e : host.cloud.snapshot().getAsJsonObject("openers").entrySet()) {
            JsonObject opener = e.getValue().getAsJsonObject();
            if (opener.has(key) && value.equals(opener.get(key).getAsString()) && opener.has("~otp")) {
                return opener.get("~otp").getAsString();
            }
        }
        return null;
    }

    private String annSite() {
        return host.cloud.snapshot().getAsJsonObject("accounts").getAsJsonObject("ann@example.org").get("~site").getAsString();
    }

    /** The keyring user standing for this address on the site, or null. */
    private JsonObject memberSite(String email, String site) {
        for (Map.Entry<String, JsonElement> e : host.cloud.snapshot().getAsJsonObject("users").entrySet()) {
            JsonObject user = e.getValue().getAsJsonObject();
            if (user.has("EMAIL") && user.get("EMAIL").getAsString().equals(email) && user.get("~site").getAsString().equals(site)) {
                return user;
            }
        }
        return null;
    }

    private static <T extends Fragment> View page(InvitationActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private static int shownPage(InvitationActivity activity) {
        return ((androidx.viewpager.widget.ViewPager) activity.findViewById(R.id.invitationViewPager)).getCurrentItem();
    }

    private static void askForCodeByEmail(InvitationActivity invitation, String email) {
        View step1 = page(invitation, InvitationStep1Fragment.class);
        ((RadioGroup) step1.findViewById(R.id.invitationMethodRadioGroup)).check(R.id.emailRadio);
        ((TextView) step1.findViewById(R.id.emailText)).setText(email);
        ((CheckBox) step1.findViewById(R.id.temsCheckbox)).setChecked(true);
        ((CheckBox) step1.findViewById(R.id.privacyCheckbox)).setChecked(true);
        step1.findViewById(R.id.nextButton).performClick();
    }

    private static void enterCode(InvitationActivity invitation, String code) {
        View step2 = page(invitation, InvitationStep2Fragment.class);
        ((TextView) step2.findViewById(R.id.codeText)).setText(code);
        step2.findViewById(R.id.nextButton).performClick();
    }

    @Test
    public void invitedUserGetsAnAccountAndReachesTheMainScreenAsAGuest() throws Exception {
        host.cloud.seedAccount("ann@example.org", "Secret123");
        new OtherPhone(host.cloud, "ann@example.org", "Secret123").invite("gus@example.org", null);
        host.start();
        click(host.await(LandingActivity.class), R.id.signupButton);
        click(host.await(NewAccountStep1Activity.class), R.id.invitationButton);

        InvitationActivity invitation = host.await(InvitationActivity.class);
        askForCodeByEmail(invitation, "gus@example.org");
        host.until("the code page", () -> shownPage(invitation) == 1);
        enterCode(invitation, invitationCode("EMAIL", "gus@example.org"));
        host.until("the password page", () -> shownPage(invitation) == 2);

        View step3 = page(invitation, InvitationStep3Fragment.class);
        ((TextView) step3.findViewById(R.id.pass1Text)).setText("GusSecret1");
        ((TextView) step3.findViewById(R.id.pass2Text)).setText("GusSecret1");
        step3.findViewById(R.id.continueButton).performClick();

        click(host.await(SetPasscodeActivity.class), R.id.nopinButton);
        host.await(MainActivity.class);
        assertTrue(host.cloud.snapshot().getAsJsonObject("accounts").has("gus@example.org"));
        // On the inviter's site he is the keyring user the invitation was for, not an admin.
        JsonObject member = memberSite("gus@example.org", annSite());
        assertEquals("Gus", member.get("FIRSTNAME").getAsString());
        assertTrue(!member.has("_IS_ADMIN") || !member.get("_IS_ADMIN").getAsBoolean());
    }

    @Test
    public void phoneInvitationOpensTheMainScreenAsAGuestWithoutAccount() throws Exception {
        host.cloud.seedAccount("ann@example.org", "Secret123");
        new OtherPhone(host.cloud, "ann@example.org", "Secret123").invite(null, "2025550143");
        host.start();
        click(host.await(LandingActivity.class), R.id.signupButton);
        click(host.await(NewAccountStep1Activity.class), R.id.invitationButton);

        InvitationActivity invitation = host.await(InvitationActivity.class);
        View step1 = page(invitation, InvitationStep1Fragment.class);
        ((RadioGroup) step1.findViewById(R.id.invitationMethodRadioGroup)).check(R.id.mobileRadio);
        ((TextView) step1.findViewById(R.id.mobileText)).setText("2025550143");
        ((CheckBox) step1.findViewById(R.id.temsCheckbox)).setChecked(true);
        ((CheckBox) step1.findViewById(R.id.privacyCheckbox)).setChecked(true);
        step1.findViewById(R.id.nextButton).performClick();
        host.until("the code page", () -> shownPage(invitation) == 1);
        enterCode(invitation, invitationCode("MOBILE", "2025550143"));

        host.await(MainActivity.class);
        assertEquals(SomfyApp.MODE_GUEST_NO_LOGIN, SomfyApp.getModeApp());
        assertTrue(Credentials.getSomfyPortalSID() != null);
    }

    @Test
    public void signedInUserAcceptsAnInvitationFromTheLockList() throws Exception {
        host.cloud.seedAccount("ann@example.org", "Secret123");
        new OtherPhone(host.cloud, "ann@example.org", "Secret123").invite("gus@example.org", null);
        MainActivity main = host.startSignedIn("gus@example.org", "GusSecret1");
        main.findViewById(R.id.invitationButtonNoLocks).performClick();

        InvitationActivity invitation = host.await(InvitationActivity.class);
        View step1 = page(invitation, InvitationStep1Fragment.class);
        // The signed-in user's address is offered: switching it on fills the form with it.
        ((CompoundButton) step1.findViewById(R.id.switchCurrentUser)).setChecked(true);
        ((CheckBox) step1.findViewById(R.id.temsCheckbox)).setChecked(true);
        ((CheckBox) step1.findViewById(R.id.privacyCheckbox)).setChecked(true);
        step1.findViewById(R.id.nextButton).performClick();
        host.until("the code page", () -> shownPage(invitation) == 1);
        enterCode(invitation, invitationCode("EMAIL", "gus@example.org"));

        // Back on the lock list, which reports the added access and loads the locks again.
        host.until("the lock list's message", () -> host.current() == main
                && host.visibleTexts().contains(main.getString(R.string.alert_lock_added)));
        assertNotNull(memberSite("gus@example.org", annSite()));
    }

    @Test
    public void theStandInsErrorAnswersShowAsTheInvitationsErrors() throws Exception {
        host.cloud.seedAccount("ann@example.org", "Secret123");
        new OtherPhone(host.cloud, "ann@example.org", "Secret123").invite("gus@example.org", null);
        host.start();
        click(host.await(LandingActivity.class), R.id.signupButton);
        click(host.await(NewAccountStep1Activity.class), R.id.invitationButton);
        InvitationActivity invitation = host.await(InvitationActivity.class);

        // No invitation for this address: the answer's error shows and step 1 stays.
        askForCodeByEmail(invitation, "nobody@example.org");
        host.until("the error alert", () -> alert() != null);
        assertEquals(invitation.getString(R.string._LANG_ERROR_INVITATION_NOT_VALID), alertMessage());
        confirmAlert();
        assertEquals(0, shownPage(invitation));

        // A wrong code: the mismatch shows and the code page stays.
        askForCodeByEmail(invitation, "gus@example.org");
        host.until("the code page", () -> shownPage(invitation) == 1);
        String code = invitationCode("EMAIL", "gus@example.org");
        enterCode(invitation, code.equals("000000") ? "111111" : "000000");
        host.until("the error alert", () -> alert() != null);
        assertEquals(invitation.getString(R.string._LANG_OTP_NO_MATCH), alertMessage());
        assertEquals(1, shownPage(invitation));
    }
}
