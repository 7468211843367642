package com.welvalor.somfy.view.account;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.TextView;

import com.welvalor.somfy.AppHost;
import com.welvalor.somfy.R;
import com.welvalor.somfy.view.MainActivity;
import com.welvalor.somfy.view.landing.LandingActivity;
import com.welvalor.somfy.view.newaccount.NewAccountStep1Activity;
import com.welvalor.somfy.view.newaccount.NewAccountStep2Activity;
import com.welvalor.somfy.view.passcode.SetPasscodeActivity;
import com.welvalor.somfy.view.validateotp.ValidateOTPActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    private AppHost host;

    @Before
    public void setUp() throws Exception {
        host = new AppHost();
    }

    @After
    public void tearDown() throws Exception {
        host.shutdown();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void createAnAccountConfirmItsCodeAndSignIn() {
        host.start();
        click(host.await(LandingActivity.class), R.id.signupButton);
        NewAccountStep1Activity step1 = host.await(NewAccountStep1Activity.class);
        type(step1, R.id.emailText, "new@example.org");
        type(step1, R.id.pass1Text, "Secret123");
        type(step1, R.id.pass2Text, "Secret123");
        click(step1, R.id.nextButton);

        NewAccountStep2Activity step2 = host.await(NewAccountStep2Activity.class);
        type(step2, R.id.nameText, "Nina");
        type(step2, R.id.surnameText, "New");
        ((CheckBox) step2.findViewById(R.id.temsCheckbox)).setChecked(true);
        ((CheckBox) step2.findViewById(R.id.privacyCheckbox)).setChecked(true);
        click(step2, R.id.signupButton);

        ValidateOTPActivity otp = host.await(ValidateOTPActivity.class);
        String code = host.cloud.snapshot().getAsJsonObject("accounts").getAsJsonObject("new@example.org")
                .get("~confirmCode").getAsString();
        type(otp, R.id.otpText, code);
        click(otp, R.id.sendButton);

        click(host.await(SetPasscodeActivity.class), R.id.nopinButton);
        host.await(MainActivity.class);
    }
}
