/*
 * Drives the app's invitation flow through its screens under Robolectric. The cloud is seeded in
 * setUp with Ann's account and two invitations made from another phone, one by email and one by
 * mobile number. Each test opens InvitationActivity, either from sign-up or from the signed-in
 * lock list, and fills step 1 with askForCode. enterCode then reads the one-time code straight
 * from the cloud's snapshot and types it in. The tests check the screen reached and the records
 * the cloud now holds, which find and gusOnAnnsSite look up. page and awaitPage both read
 * invitation, so it must be set before either is called.
 */
package com.welvalor.somfy.view.account;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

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
import static com.welvalor.somfy.view.account.Ui.pageOpened;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

/** Ann invites Gus to her site, by his email and by his mobile number. */
@RunWith(RobolectricTestRunner.class)
public class InvitationTest {

    /**
     * A fresh instance is created in setUp and shut down in tearDown, so each test gets its own
     * app and cloud.
     */
    private AppHost host;
    /**
     * Set by openFromSignUp or by the lock-list test; page and awaitPage dereference it, so it
     * must be set before they run.
     */
    private InvitationActivity invitation;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
        // The account must exist before OtherPhone acts, because every request OtherPhone sends
        // carries these credentials.
        host.cloud.seedAccount("ann@example.org", "Secret123");
        OtherPhone ann = new OtherPhone(host.cloud, "ann@example.org", "Secret123");
        // Each invite creates a keyring user named Gus. A null mobile assigns the opener to the
        // email, and a null email assigns it to the number, so both the email and the mobile tests
        // find their own opener.
        ann.invite("gus@example.org", null);
        ann.invite(null, "2025550143");
    }

    @After
    public void tearDown() throws Exception {
        host.shutdown();
    }

    /** The first record of the stand-in's table whose key has this value, or null. */
    private JsonObject find(String table, String key, String value) {
        // Scans every record of the table in a fresh snapshot. A table absent from the snapshot
        // makes getAsJsonObject return null, and entrySet then throws a NullPointerException.
        for (Map.Entry<String, JsonElement> e : host.cloud.snapshot().getAsJsonObject(table).entrySet()) {
            JsonObject record = e.getValue().getAsJsonObject();
            // Records lacking the key are skipped rather than failing on getAsString, and the
            // first match in iteration order wins.
            if (record.has(key) && record.get(key).getAsString().equals(value)) {
                return record;
            }
        }
        return null;
    }

    /** The keyring user of Ann's site that stands for Gus once he accepted, or null. */
    private JsonObject gusOnAnnsSite() {
        // Ann's site id comes from her account record; this throws if her account or its site
        // field is missing.
        String site = find("accounts", "EMAIL", "ann@example.org").get("~site").getAsString();
        for (Map.Entry<String, JsonElement> e : host.cloud.snapshot().getAsJsonObject("users").entrySet()) {
            JsonObject user = e.getValue().getAsJsonObject();
            // A user counts only if it is on Ann's site and carries Gus's email; users without
            // EMAIL are passed over.
            if (user.get("~site").getAsString().equals(site) && user.has("EMAIL") && user.get("EMAIL").getAsString().equals("gus@example.org")) {
                return user;
            }
        }
        return null;
    }

    /**
     * Reaches the invitation screen the way a new user does: landing screen, sign-up, then the
     * invitation button of sign-up step 1.
     */
    private void openFromSignUp() {
        host.start();
        click(host.await(LandingActivity.class), R.id.signupButton);
        click(host.await(NewAccountStep1Activity.class), R.id.invitationButton);
        invitation = host.await(InvitationActivity.class);
    }

    /**
     * Returns the root view of the first attached fragment of this type. If the ViewPager has not
     * created that page, the test fails with an AssertionError instead of getting null.
     */
    private View page(Class<? extends Fragment> type) {
        for (Fragment fragment : invitation.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    private void awaitPage(int position) {
        // Positions are zero-based: the tests pair awaitPage(1) with the step 2 fragment and
        // awaitPage(2) with the step 3 fragment.
        host.until("page " + position, () -> ((ViewPager) invitation.findViewById(R.id.invitationViewPager)).getCurrentItem() == position);
    }

    /** Step 1: the channel (emailRadio or mobileRadio), its field, the terms; the code is sent. */
    private void askForCode(int radio, int field, String value) {
        // Both terms boxes are ticked every time, so callers only choose the channel. The radio
        // must match the field, for example mobileRadio with mobileText.
        View step1 = page(InvitationStep1Fragment.class);
        ((RadioGroup) step1.findViewById(R.id.invitationMethodRadioGroup)).check(radio);
        ((TextView) step1.findViewById(field)).setText(value);
        ((CheckBox) step1.findViewById(R.id.temsCheckbox)).setChecked(true);
        ((CheckBox) step1.findViewById(R.id.privacyCheckbox)).setChecked(true);
        step1.findViewById(R.id.nextButton).performClick();
    }

    /** Step 2: the code the stand-in sent to the invited address or number. */
    private void enterCode(String key, String value, boolean right) {
        // The code comes from the openers record whose EMAIL or MOBILE equals the invited value. A
        // wrong code is built to differ from it: 000000, unless the real code is 000000, in which
        // case 111111.
        String code = find("openers", key, value).get("~otp").getAsString();
        View step2 = page(InvitationStep2Fragment.class);
        ((TextView) step2.findViewById(R.id.codeText)).setText(right ? code : code.equals("000000") ? "111111" : "000000");
        step2.findViewById(R.id.nextButton).performClick();
    }

    @Test
    public void invitedUserGetsAnAccountAndReachesTheMainScreenAsAGuest() {
        // By email, Gus goes from the code page to a password page, then to the passcode screen,
        // which he skips.
        openFromSignUp();
        askForCode(R.id.emailRadio, R.id.emailText, "gus@example.org");
        awaitPage(1);
        enterCode("EMAIL", "gus@example.org", true);
        awaitPage(2);
        View step3 = page(InvitationStep3Fragment.class);
        ((TextView) step3.findViewById(R.id.pass1Text)).setText("GusSecret1");
        ((TextView) step3.findViewById(R.id.pass2Text)).setText("GusSecret1");
        step3.findViewById(R.id.continueButton).performClick();

        click(host.await(SetPasscodeActivity.class), R.id.nopinButton);
        host.await(MainActivity.class);
        // Gus now has his own account record in the cloud.
        assertNotNull(find("accounts", "EMAIL", "gus@example.org"));
        // On Ann's site he is the keyring user the invitation was for, not an admin.
        JsonObject member = gusOnAnnsSite();
        assertEquals("Gus", member.get("FIRSTNAME").getAsString());
        // Passes when _IS_ADMIN is absent or false; only a true flag fails the test.
        assertFalse(member.has("_IS_ADMIN") && member.get("_IS_ADMIN").getAsBoolean());
    }

    @Test
    public void phoneInvitationOpensTheMainScreenAsAGuestWithoutAccount() {
        openFromSignUp();
        askForCode(R.id.mobileRadio, R.id.mobileText, "2025550143");
        awaitPage(1);
        // By mobile number there is no password step: right after the code the main screen opens.
        enterCode("MOBILE", "2025550143", true);

        host.await(MainActivity.class);
        // The app is left in guest mode without login, yet a portal session id is stored.
        assertEquals(SomfyApp.MODE_GUEST_NO_LOGIN, SomfyApp.getModeApp());
        assertNotNull(Credentials.getSomfyPortalSID());
    }

    @Test
    public void signedInUserAcceptsAnInvitationFromTheLockList() {
        // Gus signs in first, so the invitation screen opens from the lock list's button instead
        // of sign-up.
        MainActivity main = host.startSignedIn("gus@example.org", "GusSecret1");
        main.findViewById(R.id.invitationButtonNoLocks).performClick();
        invitation = host.await(InvitationActivity.class);
        // The signed-in user's address is offered: switching it on fills the form with it.
        ((CompoundButton) page(InvitationStep1Fragment.class).findViewById(R.id.switchCurrentUser)).setChecked(true);
        // askForCode types the address itself, so the form holds Gus's address whatever the switch
        // filled in.
        askForCode(R.id.emailRadio, R.id.emailText, "gus@example.org");
        awaitPage(1);
        enterCode("EMAIL", "gus@example.org", true);

        // Back on the lock list, which reports the added access and loads the locks again.
        host.until("the lock list's message", () -> host.current() == main
                && host.visibleTexts().contains(main.getString(R.string.alert_lock_added)));
        // Accepting while signed in still adds Gus as a user of Ann's site.
        assertNotNull(gusOnAnnsSite());
    }

    @Test
    public void theTermsOpenAndTheStandInsErrorAnswersShow() {
        openFromSignUp();
        page(InvitationStep1Fragment.class).findViewById(R.id.temsButton).performClick();
        // pageOpened returns the URL the browser loaded and backs out of it, so the invitation
        // screen must be awaited again before the form is used.
        assertEquals("https://documents.example/terms-of-use.html", pageOpened(host));
        host.await(InvitationActivity.class);

        // No invitation for this address: the answer's error shows and step 1 stays.
        askForCode(R.id.emailRadio, R.id.emailText, "nobody@example.org");
        host.until("the error alert", () -> alert() != null);
        assertEquals(invitation.getString(R.string._LANG_ERROR_INVITATION_NOT_VALID), alertMessage());
        confirmAlert();
        // Lets the app run on after the alert is dismissed, before step 1 is filled again.
        host.run(0);

        // A wrong code: the mismatch shows and the code page stays.
        askForCode(R.id.emailRadio, R.id.emailText, "gus@example.org");
        awaitPage(1);
        enterCode("EMAIL", "gus@example.org", false);
        host.until("the error alert", () -> alert() != null);
        assertEquals(invitation.getString(R.string._LANG_OTP_NO_MATCH), alertMessage());
        // The pager still stands at index 1 after the mismatch, so a wrong code does not advance
        // it.
        assertEquals(1, ((ViewPager) invitation.findViewById(R.id.invitationViewPager)).getCurrentItem());
    }
}
