/*
 * Subclasses set animationEnter and animationExit, and the values read when startActivity or
 * finish runs choose the transition. onCreate calls setContentView, which calls onContentChanged,
 * where views are bound, and only then calls settingView. Both the toolbar home item and up
 * navigation go through onBackPressed.
 */
package com.welvalor.somfy.view;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.welvalor.somfy.R;
import com.welvalor.somfy.utils.StartActivityInterface;

/**
 * Base for activities without a presenter: locks portrait orientation, inflates getLayoutId(),
 * binds views and applies the transitions chosen in animationEnter and animationExit. The MVP
 * screens use BaseMVPActivity, which does the same on top of Mosby.
 */
public abstract class BaseActivity extends AppCompatActivity implements StartActivityInterface {

    /**
     * Enter uses only PUSH and FADEIN, and exit uses only POP and FADEIN. Any other value,
     * including DEFAULT, keeps the system transition.
     */
    public static final int ANIMATION_DEFAULT = 0,
            ANIMATION_PUSH = 1,
            ANIMATION_POP = 2,
            ANIMATION_FADEIN = 3;

    public int animationEnter = ANIMATION_DEFAULT,
            animationExit = ANIMATION_DEFAULT;

    public abstract int getLayoutId();
    public abstract void settingView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(getLayoutId());
        // Views are already bound here through onContentChanged, so settingView can use the bound
        // fields.
        settingView();
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // Binding here rather than in onCreate means any later setContentView binds the new views
        // again.
        ButterKnife.bind(this);
    }

    //region Messages and alerts
    public void showMessage(String message) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(this, R.color.green));

        snackbar.show();
    }

    public void showAlert(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setTitle(title)
                .setPositiveButton("Ok", null)
                .create().show();
    }
    //endregion

    @Override
    public void finish() {
        super.finish();
        // overridePendingTransition applies to the transition just requested, so it must come
        // after super.finish.
        overridePendingTransitionExit();
    }

    @Override
    public void startActivity(Intent intent) {
        super.startActivity(intent);
        // Runs after the launch, for the same reason as in finish.
        overridePendingTransitionEnter();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        // Returning true tells the support library the up navigation was handled.
        return true;
    }

    //region Animations
    protected void overridePendingTransitionEnter() {
        if (animationEnter == ANIMATION_PUSH) {
            overridePendingTransition(R.anim.slide_from_right, R.anim.slide_to_left);

        } else if (animationEnter == ANIMATION_FADEIN) {
            overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
        }
    }

    protected void overridePendingTransitionExit() {
        if (animationExit == ANIMATION_POP) {
            overridePendingTransition(R.anim.slide_from_left, R.anim.slide_to_right);

        } else if (animationExit == ANIMATION_FADEIN) {
            overridePendingTransition(R.anim.fade_out, R.anim.fade_in);
        }
    }
    //endregion

    //region StartActivityInterface
    @Override
    public void startActivityForResultSimple(Intent i, int code) {
        // Only startActivity(Intent) is overridden, so this call gets no custom enter transition.
        startActivityForResult(i, code);
    }

    @Override
    public void startActivitySimple(Intent i) {
        // Goes through the overridden startActivity, so animationEnter applies.
        startActivity(i);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // The toolbar home item acts as back unless a subclass handles it first.
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public Context getContextSimple() {
        return this;
    }
    //endregion
}
