/*
 * Base activity for Mosby MVP screens. It locks the screen to portrait, inflates the subclass
 * layout, binds views with ButterKnife, offers snackbar and dialog helpers, and applies custom
 * slide or fade transitions. onCreate runs the subclass hooks in a set order: the injection hook,
 * then the Mosby superclass, then the layout from getLayoutId, and only then settingView.
 * Inflating the layout triggers onContentChanged and the ButterKnife binding. Navigation through
 * startActivity and finish picks its transition from the animationEnter and animationExit fields.
 */
package com.welvalor.somfy.mvp;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.di.components.ApplicationComponent;
import com.welvalor.somfy.di.modules.ActivityModule;
import com.welvalor.somfy.utils.StartActivityInterface;
import com.hannesdorfmann.mosby3.mvp.MvpActivity;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

public abstract class BaseMVPActivity<V extends MvpView, P extends MvpPresenter<V>>
        extends MvpActivity<V, P> implements StartActivityInterface {

    /**
     * Codes for animationEnter and animationExit. Only PUSH and FADEIN change the enter
     * transition, and only POP and FADEIN change the exit one. DEFAULT or any other value leaves
     * the system transition in place.
     */
    public static final int ANIMATION_DEFAULT = 0,
            ANIMATION_PUSH = 1,
            ANIMATION_POP = 2,
            ANIMATION_FADEIN = 3;

    /**
     * Public so a subclass or caller can choose the transition before calling startActivity or
     * finish. Both start at DEFAULT, so nothing is overridden unless one is set.
     */
    public int animationEnter = ANIMATION_DEFAULT,
            animationExit = ANIMATION_DEFAULT;

    /**
     * Created in onCreate, so stopHandler and startHandler must not run before it.
     */
    Handler handler;
    /**
     * Task posted by startHandler and removed by stopHandler, both on the same handler.
     */
    Runnable runnable;

    /**
     * Layout resource that onCreate passes to setContentView.
     */
    public abstract int getLayoutId();
    /**
     * Runs after setContentView has bound the ButterKnife fields, so a subclass can use its views
     * here.
     */
    public abstract void settingView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate so a subclass can fill its injected fields before the Mosby
        // superclass does its own onCreate work.
        initializeDependencyInjector();
        super.onCreate(savedInstanceState);
        // Sets portrait before the layout is set.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // setContentView triggers onContentChanged, which binds the ButterKnife fields before
        // settingView runs.
        setContentView(getLayoutId());
        settingView();

        getBaseContext();
        // Created on the thread that runs onCreate, the main thread, so posted tasks run there.
        handler = new Handler();
    }


    @Override
    public void onUserInteraction() {
        super.onUserInteraction();
    }




    public void stopHandler() {
        // Removes every pending post of runnable. If none is queued, it does nothing.
        handler.removeCallbacks(runnable);
    }

    public void startHandler() {
        // The delay is 4 × 60 × 1000 = 240000 ms. Each call adds another post, so two calls
        // without stopHandler in between queue runnable twice.
        handler.postDelayed(runnable, 4 * 60 * 1000);//4 minutes
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Binds on every content change, so a later setContentView rebinds the fields to the new
        // views.
        ButterKnife.bind(this);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    //region Extensions - Called inside onCreate
    protected void initializeDependencyInjector() {
    }

    protected ApplicationComponent getApplicationComponent() {
        // The cast assumes the application class is SomfyApp; any other class fails with
        // ClassCastException.
        SomfyApp app = (SomfyApp) getApplication();
        return app.getApplicationComponent();
    }

    protected ActivityModule getActivityModule() {
        // Builds a new module bound to this activity on each call.
        return new ActivityModule(this);
    }
    //endregion

    //region Messages and alerts
    public void showMessage(String message) {
        // Long snackbar on the window's content root with a green background, where
        // showMessageError uses redLock.
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(this, R.color.green));

        snackbar.show();
    }

    public void showMessageError(String message) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(this, R.color.redLock));

        snackbar.show();
    }

    public void showAlert(Context context, String title, String message) {
        // Builds on the passed context rather than this activity. The Ok button has no listener,
        // so it only closes the dialog.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setTitle(title)
                .setPositiveButton("Ok", null)
                .create().show();
    }

    public void showAlert(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        // Same dialog as above, but listener runs when Ok is pressed.
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setTitle(title)
                .setPositiveButton("Ok", listener)
                .create().show();
    }
    //endregion

    @Override
    public void finish() {
        super.finish();
        // The transition override must follow finish directly to replace the closing animation.
        overridePendingTransitionExit();
    }

    @Override
    public void startActivity(Intent intent) {
        // Calls the framework first, then overrides the animation for the activity just started.
        // startActivitySimple also goes through here.
        super.startActivity(intent);
        overridePendingTransitionEnter();
    }

    @Override
    public boolean onSupportNavigateUp() {
        // Up navigation acts like the back button; returning true marks it handled.
        onBackPressed();
        return true;
    }

    //region Animations
    protected void overridePendingTransitionEnter() {
        // Example: animationEnter = ANIMATION_PUSH (1) slides the new screen in from the right.
        // ANIMATION_POP (2) matches no branch and keeps the default.
        if (animationEnter == ANIMATION_PUSH) {
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

        } else if (animationEnter == ANIMATION_FADEIN) {
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    protected void overridePendingTransitionExit() {
        if (animationExit == ANIMATION_POP) {
            // Exit mirrors enter: ANIMATION_POP slides back toward the right, and ANIMATION_FADEIN
            // passes fade_out and fade_in in the swapped order.
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);

        } else if (animationExit == ANIMATION_FADEIN) {
            overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
        }
    }
    //endregion

    //region StartActivityInterface
    @Override
    public void startActivityForResultSimple(Intent i, int code) {
        // startActivityForResult is not overridden here, so this path gets no enter transition.
        startActivityForResult(i, code);
    }

    @Override
    public void startActivitySimple(Intent i) {
        startActivity(i);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the toolbar home item is consumed here; any other item goes to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onHomePressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    protected void onHomePressed() {
        // Default home action, which subclasses can override to do something other than go back.
        onBackPressed();
    }

    @Override
    public Context getContextSimple() {
        return this;
    }
    //endregion
}
