package com.welvalor.somfy.view.landing;

import android.content.Context;
import android.content.Intent;

import butterknife.OnClick;

import com.welvalor.somfy.R;
import com.welvalor.somfy.view.BaseActivity;
import com.welvalor.somfy.view.login.LoginActivity;
import com.welvalor.somfy.view.newaccount.NewAccountStep1Activity;

/**
 * Entry screen of a signed-out user: log in with an existing account or create one. The sign-up
 * link of the login screen just closes it and comes back here.
 */
public class LandingActivity extends BaseActivity {

    /**
     * Starts a new task with this screen alone, so back from it leaves the app. It can be called
     * with the application context (on returning to the foreground).
     */
    public static void start(Context context) {
        Intent intent = new Intent(context, LandingActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_landing;
    }

    @Override
    public void settingView() {
        animationEnter = ANIMATION_PUSH;
    }

    @OnClick(R.id.loginButton)
    public void goToLogin() {
        LoginActivity.start(this);
    }

    @OnClick(R.id.signupButton)
    public void goToSignup() {
        NewAccountStep1Activity.start(this);
    }
}
