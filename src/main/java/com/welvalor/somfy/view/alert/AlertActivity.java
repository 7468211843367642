/*
 * Shows a full-screen alert for one lock, chosen by an alert type and a lock that start passes as
 * intent extras. settingView reads both extras, tints the status bar and fills the shared subtitle
 * and icon. For most types it also inflates a type-specific panel into fr_type, and that panel's
 * buttons call the presenter. The lock, its name, its open-door time and the type are kept in
 * fields because the click handlers and back handling send them to the presenter later. Closing by
 * the panel's close button or by back asks the presenter to remove the alarm before leaving, while
 * the arrow button toggles a view switcher and fades a scrim.
 */
package com.welvalor.somfy.view.alert;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.Chronometer;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import androidx.annotation.IntDef;
import androidx.core.content.ContextCompat;

import butterknife.OnClick;

import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.mvp.BaseMVPActivity;
import com.welvalor.somfy.view.locks.LockDataView;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class AlertActivity extends BaseMVPActivity<AlertView, AlertPresenter> implements AlertView {

    /**
     * Intent keys written by start and read back in settingView; the type travels as an int and
     * the lock as a parcelable.
     */
    public static final String EXTRA_TYPE = "extra_type";
    public static final String EXTRA_TYPE_LOCK = "extra_type_lock";

    /**
     * A lint-only check on the type values; with source retention nothing of it remains at run
     * time, so any int can still arrive through the intent.
     */
    @IntDef(value =
            {AlertType.PORTE_OUVERTE,
                    AlertType.PORTE_LAISSEE_OUVERTE,
                    AlertType.INTRUSION,
                    AlertType.TENTATIVE_DEFFRACTION,
                    AlertType.INTRUSION_PROTECT
            })
    @Retention(RetentionPolicy.SOURCE)
    public @interface AlertType {
        int PORTE_OUVERTE = 2;
        int PORTE_LAISSEE_OUVERTE = 3;
        int INTRUSION = 4;
        int TENTATIVE_DEFFRACTION = 5;
        int INTRUSION_PROTECT = 6;
    }

    /**
     * Set from the intent in settingView and passed unchanged to removeAlarm, so the presenter
     * knows which kind of alert is being dismissed.
     */
    private int mAlertType;

    /**
     * Must be built by initializeDependencyInjector before createPresenter runs, since
     * createPresenter reads it without a null check.
     */
    private AlertComponent component;

    /**
     * Copies of the lock's name and open-door alarm time taken in settingView;
     * inflatePorteOuverteAlarm reads lockTime as seconds.
     */
    private String lockName;
    private LockDataView lock;
    private Integer lockTime;

    @Override
    public AlertPresenter createPresenter() {
        return component.presenter();
    }

    @Override
    protected void initializeDependencyInjector() {
        component = DaggerAlertComponent.builder().applicationComponent(SomfyApp.getApplicationComponent()).build();
    }

    /**
     * Packs both the type and the lock, because settingView reads the lock's fields straight away.
     */
    public static void start(Context context, @AlertType int type, LockDataView lockDataView) {

        final Intent intent = new Intent(context, AlertActivity.class);
        intent.putExtra(EXTRA_TYPE, type).putExtra(EXTRA_TYPE_LOCK, lockDataView);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_alert;
    }

    @Override
    public void settingView() {
        try {
            // setStatusBarColor exists only from API 21, so older devices keep their default bar
            // colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                getWindow().setStatusBarColor(ContextCompat.getColor(AlertActivity.this, R.color.red_alarm));
            }

            // A missing type reads as 0, which matches no case below, so only the base layout is
            // shown.
            mAlertType = getIntent().getIntExtra(EXTRA_TYPE, 0);

            // A missing lock makes the next line throw, and the catch below only prints the stack
            // trace, leaving the screen without a panel.
            lock = getIntent().getParcelableExtra(EXTRA_TYPE_LOCK);
            lockName = lock.getName();
            lockTime = lock.getOpenDoorAlarm();

            // PORTE_OUVERTE only changes the shared subtitle and icon, while every other type also
            // adds a panel to fr_type. Both intrusion types share one panel and differ only inside
            // it.
            switch (mAlertType) {
                case AlertType.PORTE_LAISSEE_OUVERTE:
                    inflatePorteOuverteAlarm();
                    break;
                case AlertType.PORTE_OUVERTE:
                    inflatePorteOuverte();
                    break;
                case AlertType.TENTATIVE_DEFFRACTION:
                    inflateTentativeDeffraction();
                    break;
                case AlertType.INTRUSION:
                case AlertType.INTRUSION_PROTECT:
                    inflateIntrusionAlert();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void inflateIntrusionAlert() {
        // Inflated without a parent and added to fr_type at the end. Views looked up on
        // controllerOpen belong to the panel, while tv_subtitle and iv_type come from the
        // activity's own layout.
        final View controllerOpen = LayoutInflater.from(this).inflate(R.layout.include_alert_intrusion, null);

        TextView tvType = controllerOpen.findViewById(R.id.tv_alert_type);
        tvType.setText(R.string.alerts_intrusion);

        // Plain intrusion hides the trigger button and the expanded chronometer, so only
        // INTRUSION_PROTECT can reach onTriggerAlarmClick. Without setBase, each chronometer
        // counts up from when its view was created.
        if (mAlertType == AlertType.INTRUSION) {
            controllerOpen.findViewById(R.id.btn_action).setVisibility(View.GONE);
            controllerOpen.findViewById(R.id.chronometer).setVisibility(View.GONE);

        } else {
            Chronometer chronometer = controllerOpen.findViewById(R.id.chronometer);
            chronometer.start();
        }

        Chronometer chronometerCollapsed = controllerOpen.findViewById(R.id.chronometer_collapsed);
        chronometerCollapsed.start();

        TextView chronoTV = findViewById(R.id.tv_subtitle);
        // The description format takes the lock name as its one argument.
        chronoTV.setText(String.format(getString(R.string.alerts_intrusion_description), lockName));

        ImageView typeIV = findViewById(R.id.iv_type);
        typeIV.setImageResource(R.drawable.ic_motion_detection);

        controllerOpen.findViewById(R.id.btn_action).setOnClickListener(this::onTriggerAlarmClick);
        controllerOpen.findViewById(R.id.btn_close).setOnClickListener(this::onCloseClick);

        FrameLayout frType = findViewById(R.id.fr_type);
        frType.addView(controllerOpen);
    }

    private void inflateTentativeDeffraction() {
        final View controllerOpen = LayoutInflater.from(this).inflate(R.layout.include_alert_tentative_deffraction, null);

        TextView tvType = controllerOpen.findViewById(R.id.tv_alert_type);
        tvType.setText(R.string.alerts_intrusion);
        // The action button asks the presenter to secure this lock, and any failure comes back
        // through showError.
        controllerOpen.findViewById(R.id.btn_action).setOnClickListener(this::onSecureLock);

        TextView chronoTV = findViewById(R.id.tv_subtitle);
        chronoTV.setText(String.format(getString(R.string.alerts_tentative_deffraction_description), lockName));

        ImageView typeIV = findViewById(R.id.iv_type);
        typeIV.setImageResource(R.drawable.ic_tentative_deffraction);

        // The text set last wins, so this panel's title shows attempted_break_in.
        tvType = controllerOpen.findViewById(R.id.tv_alert_type);
        tvType.setText(R.string.attempted_break_in);

        Chronometer chronometer = controllerOpen.findViewById(R.id.chronometer);
        chronometer.start();

        Chronometer chronometerCollapsed = controllerOpen.findViewById(R.id.chronometer_collapsed);
        chronometerCollapsed.start();

        controllerOpen.findViewById(R.id.btn_close).setOnClickListener(this::onCloseClick);

        FrameLayout frType = findViewById(R.id.fr_type);
        frType.addView(controllerOpen);
    }

    /**
     * This type adds no panel, so no close button is wired and leaving goes through onBackPressed.
     */
    private void inflatePorteOuverte() {
        TextView chronoTV = findViewById(R.id.tv_subtitle);
        chronoTV.setText(R.string.alerts_porte_ouverte_description);

        ImageView typeIV = findViewById(R.id.iv_type);
        typeIV.setImageResource(R.drawable.ic_door_open);
    }

    private void inflatePorteOuverteAlarm() {

        final View controllerOpen = LayoutInflater.from(this).inflate(R.layout.include_alert_porte_ouverte, null);

        TextView tvType = controllerOpen.findViewById(R.id.tv_alert_type);
        tvType.setText(R.string.open_door);

        // This is the panel's own subtitle, separate from the activity's tv_subtitle set just
        // after; it combines the lock name with the open-door time.
        TextView chronoTV = controllerOpen.findViewById(R.id.tv_subtitle);
        chronoTV.setText(String.format(getString(R.string.alerts_porte_ouverte_elapse_time), lockName, String.valueOf(lockTime)));

        chronoTV = findViewById(R.id.tv_subtitle);
        chronoTV.setText(R.string.alerts_porte_ouverte_description);

        ImageView typeIV = findViewById(R.id.iv_type);
        typeIV.setImageResource(R.drawable.ic_door_open);

        Chronometer chronometerCollapsed = controllerOpen.findViewById(R.id.chronometer_collapsed);
        // lockTime is taken as seconds: for 30 the base lies 30000 ms in the past, so the
        // collapsed chronometer starts at 00:30 and keeps counting up. A null lockTime throws on
        // unboxing, which ends settingView through its catch.
        int millis = lockTime * 1000;
        chronometerCollapsed.setBase(SystemClock.elapsedRealtime() - (millis + 0));
        chronometerCollapsed.start();

        controllerOpen.findViewById(R.id.btn_close).setOnClickListener(this::onCloseClick);

        FrameLayout frType = findViewById(R.id.fr_type);
        frType.addView(controllerOpen);
    }

    public void onSecureLock(View view) {
        presenter.secureLock(lock);
    }

    /**
     * Bound to btn_state by the view binding class. The button's rotation doubles as the toggle
     * state: 0 flips to 180 and shows the switcher's previous child, and any other value flips
     * back to 0 and shows the next one.
     */
    @OnClick(R.id.btn_state)
    public void onArrowClick() {
        try {
            View button = findViewById(R.id.btn_state);
            if (button.getRotation() == 0) {
                button.setRotation(180);
                ViewSwitcher sw = findViewById(R.id.vs);
                sw.showPrevious();

                final View scrim = findViewById(R.id.scrim);
                // Fades the scrim out over 300 ms and hides it at the end, so it no longer covers
                // the views below.
                scrim.animate()
                        .alpha(0f)
                        .setDuration(300)
                        .setInterpolator(new AccelerateInterpolator())
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                super.onAnimationEnd(animation);
                                scrim.setVisibility(View.GONE);
                            }
                        })
                        .start();
            } else {
                button.setRotation(0f);
                ViewSwitcher sw = findViewById(R.id.vs);
                sw.showNext();

                final View scrim = findViewById(R.id.scrim);
                // Made visible first so the fade up to 0.6 alpha can be seen after the other
                // branch hid it.
                scrim.setVisibility(View.VISIBLE);

                // animate() returns the view's one shared animator, which keeps its listener, so
                // the null listener stops the other branch's hide-on-end listener from hiding the
                // scrim after this fade-in.
                scrim.animate()
                        .alpha(0.6f)
                        .setDuration(300)
                        .setInterpolator(new AccelerateInterpolator())
                        .setListener(null)
                        .start();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the lock's protect site id, and the presenter ignores a null id.
     */
    public void onTriggerAlarmClick(View view) {
        presenter.triggerAlarm(lock.getSomfyProtectId());
    }

    /**
     * Calls super.onBackPressed directly because this class's onBackPressed would request the
     * removal a second time.
     */
    public void onCloseClick(View view) {
        presenter.removeAlarm(lockName, lock.getGroupName(), lock.getTimezone(), lock.getSerial(), lock.getLockId(), mAlertType);
        super.onBackPressed();
    }

    @Override
    public void onBackPressed() {
        // Back also dismisses the alarm, using the values stored in settingView.
        presenter.removeAlarm(lockName, lock.getGroupName(), lock.getTimezone(), lock.getSerial(), lock.getLockId(), mAlertType);
        super.onBackPressed();
    }

    @Override
    public void loadData(boolean pullToRefresh) {
    }

    @Override
    public void setData(Object data) {
    }

    @Override
    public void showContent() {
    }

    /**
     * A failed secure-lock or alarm trigger. Without a message, as when the gateway reports the
     * action failed, the general gateway error is shown.
     */
    @Override
    public void showError(Throwable e, boolean pullToRefresh) {
        showMessageError(e != null && e.getMessage() != null ? e.getMessage() : getString(R.string.general_error_gateway_action));
    }

    @Override
    public void showLoading(boolean pullToRefresh) {
    }
}
