/*
 * Splash activity that reads stored credentials and records any widget lock or unlock action.
 * After a delay it opens the landing screen, the passcode screen, or starts an automatic login
 * through LoginRememberPresenter. The presenter comes from LoginRememberComponent, so
 * initializeDependencyInjector must run before createPresenter. The presenter's result arrives
 * back through the LoginRememberView methods, which start the next activity.
 */
package com.welvalor.somfy.view.splash;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;

import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.mvp.BaseMVPActivity;
import com.welvalor.somfy.utils.Credentials;
import com.welvalor.somfy.utils.Log;
import com.welvalor.somfy.view.MainActivity;
import com.welvalor.somfy.view.landing.LandingActivity;
import com.welvalor.somfy.view.passcode.PasscodeActivity;

public class SplashActivity extends BaseMVPActivity<LoginRememberView, LoginRememberPresenter>  implements LoginRememberView {
    @BindView(R.id.progressBarSplash)
    ProgressBar progressBar;

    LoginRememberComponent loginRememberComponent;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Credentials are read before old credentials are deleted, and the delayed check below
        // uses this captured value.
        final Credentials credentials = SomfyApp.getCredentials();
        Credentials.deleteOldCredentials(SplashActivity.this);
        // The mode is reset on every launch; a role 11 login can later change it to 7.
        SomfyApp.setModeApp(1);
        int anim = 3;
        animationEnter = anim;
        animationExit = anim;
        Intent intent = getIntent();

        try
        {

            // The pending action is stored as the action name, a dash and the extra's value. If
            // both extras are present, LOCK wins. Any exception is printed and startup goes on.
            if (intent.hasExtra("WIDGET_ACTION_LOCK")) {
                SomfyApp.setPendingWidgetAction("WIDGET_ACTION_LOCK"+"-"+intent.getStringExtra("WIDGET_ACTION_LOCK"));
                Log.i("SplashActivity","Action: WIDGET_ACTION_LOCK dv: "+intent.getStringExtra("WIDGET_ACTION_LOCK"));
            }
            else if (intent.hasExtra("WIDGET_ACTION_UNLOCK")){
                SomfyApp.setPendingWidgetAction("WIDGET_ACTION_UNLOCK"+"-"+intent.getStringExtra("WIDGET_ACTION_UNLOCK"));
                Log.i("SplashActivity","Action: WIDGET_ACTION_UNLOCK dv: "+intent.getStringExtra("WIDGET_ACTION_UNLOCK"));
            }
        }
        catch (Exception ex)
        {
            ex.printStackTrace();
        }


        // The main looper runs the decision on the UI thread once SomfyApp.ONE_SEC has passed.
        final Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> {
                if (credentials == null || credentials.getUser() == null) {
                    showLandingScreen();
                } else {
                    if (credentials.isPincodeEnable()) {
                        // With a pincode set, no login starts here; the passcode screen takes
                        // over.
                        PasscodeActivity.start(SplashActivity.this);
                    } else {
                        presenter.doLogin(credentials.getUser(), credentials.getPass(), SomfyApp.getPushHardwareId(false));
                    }
                }
            }, SomfyApp.ONE_SEC);


    }

    @Override
    protected void onNewIntent(Intent intent) {
        Log.i("SplashActivity","onNewIntent");
        super.onNewIntent(intent);
        // Unlike onCreate, a widget action here is only logged, not stored as pending.
        if (intent.hasExtra("WIDGET_ACTION_LOCK")) {
            Log.i("SplashActivity","Action: WIDGET_ACTION_LOCK dv: "+intent.getStringExtra("WIDGET_ACTION_LOCK"));
        }
        else if (intent.hasExtra("WIDGET_ACTION_UNLOCK")){
            Log.i("SplashActivity","Action: WIDGET_ACTION_UNLOCK dv: "+intent.getStringExtra("WIDGET_ACTION_UNLOCK"));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void settingView() {

    }

    @Override
    public LoginRememberPresenter createPresenter() {
        // loginRememberComponent is null until initializeDependencyInjector has run.
        return loginRememberComponent.presenter();
    }

    @Override
    protected void initializeDependencyInjector() {
        loginRememberComponent = DaggerLoginRememberComponent.builder()
                .applicationComponent(SomfyApp.getApplicationComponent())
                .build();
    }

    @Override
    public void showMainScreen() {
        // finishAffinity closes this activity and the ones below it in the task, so Back does not
        // return to the splash screen.
        animationExit = 0;
        MainActivity.start(SplashActivity.this, true);
        ActivityCompat.finishAffinity(SplashActivity.this);
    }

    @Override
    public void showNoInternetMainScreen() {
        // The no-internet case opens the same main screen.
        showMainScreen();
    }



    @Override
    public void showLandingScreen() {
        // The splash activity is not finished here, so Back from the landing screen can return to
        // it.
        LandingActivity.start(SplashActivity.this);
    }


    @Override
    public void isLoadingEnabled(boolean enabled) {
        // INVISIBLE hides the bar but keeps its layout space, so the layout does not shift.
        progressBar.setVisibility((enabled) ? View.VISIBLE : View.INVISIBLE);
    }


    @Override
    public void showAlert(String title, String message) {
        super.showAlert(SplashActivity.this, title, message);
    }


}
