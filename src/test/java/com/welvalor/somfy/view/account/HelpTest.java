package com.welvalor.somfy.view.account;

import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.google.android.material.navigation.NavigationView;
import com.welvalor.somfy.AppHost;
import com.welvalor.somfy.R;
import com.welvalor.somfy.view.MainActivity;
import com.welvalor.somfy.view.browser.BrowserActivity;
import com.welvalor.somfy.view.invitation.InvitationActivity;
import com.welvalor.somfy.view.landing.LandingActivity;
import com.welvalor.somfy.view.newaccount.NewAccountStep1Activity;
import com.welvalor.somfy.view.newaccount.NewAccountStep2Activity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.welvalor.somfy.view.account.Ui.click;
import static com.welvalor.somfy.view.account.Ui.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HelpTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() throws Exception {
        host.shutdown();
    }

    /** Waits for the browser, reads the page it loads and closes it again. */
    private String pageOpened() {
        BrowserActivity browser = host.await(BrowserActivity.class);
        String url = shadowOf((WebView) browser.findViewById(R.id.webView)).getLastLoadedUrl();
        browser.onBackPressed();
        return url;
    }

    @Test
    public void helpRowsOpenTheirPagesInTheBrowser() {
        MainActivity main = host.startSignedIn("ann@example.org", "Secret123");
        main.onNavigationItemSelected(((NavigationView) main.findViewById(R.id.navigationView)).getMenu().findItem(R.id.nav_help));
        ListView list = main.findViewById(R.id.listHelp);
        assertEquals(1 + 6, list.getAdapter().getCount());

        // Row 1, under the header, is the help centre in the device's language (English here).
        list.performItemClick(null, 1, 1);
        assertEquals("https://helpcenter.example/hc/en", pageOpened());
        host.await(MainActivity.class);

        // The header and a row with no page in this language open nothing.
        list.performItemClick(null, 0, 0);
        list.performItemClick(null, 4, 4);
        host.run(200);
        assertSame(main, host.current());
        list.performItemClick(null, 6, 6);
        assertEquals("https://www.vendor-uk.example/contact-us", pageOpened());
    }

    @Test
    public void signUpAndInvitationOpenTheirTermsInTheBrowser() {
        host.start();
        click(host.await(LandingActivity.class), R.id.signupButton);
        NewAccountStep1Activity step1 = host.await(NewAccountStep1Activity.class);
        type(step1, R.id.emailText, "new@example.org");
        type(step1, R.id.pass1Text, "Secret123");
        type(step1, R.id.pass2Text, "Secret123");
        click(step1, R.id.nextButton);

        NewAccountStep2Activity step2 = host.await(NewAccountStep2Activity.class);
        click(step2, R.id.temsButton);
        assertEquals("https://terms.example/conditions.html", pageOpened());
        click(host.await(NewAccountStep2Activity.class), R.id.privacyButton);
        assertEquals("https://privacy.example/policy.html", pageOpened());

        step2.onBackPressed();
        click(host.await(NewAccountStep1Activity.class), R.id.invitationButton);
        InvitationActivity invitation = host.await(InvitationActivity.class);
        View page = invitation.getSupportFragmentManager().getFragments().get(0).getView();
        page.findViewById(R.id.temsButton).performClick();
        assertEquals("https://documents.example/terms-of-use.html", pageOpened());
        host.await(InvitationActivity.class).getSupportFragmentManager().getFragments().get(0).getView()
                .findViewById(R.id.privacyButton).performClick();
        assertEquals("https://legal.example/privacy-policy.html", pageOpened());
    }
}
