package com.welvalor.somfy.view.doorkeeper;

import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvalor.somfy.R;
import com.welvalor.somfy.utils.StartActivityInterface;
import com.welvalor.somfy.view.BaseActivity;

/**
 * Shown when the doorkeeper was not detected while pairing. It lists the usual causes, each
 * opening its explanation, and lets the user go back to try again.
 */
public class AddDoorKeeperErrorActivity extends BaseActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    public static void start(StartActivityInterface startActivityInterface) {
        Intent intent = new Intent(startActivityInterface.getContextSimple(), AddDoorKeeperErrorActivity.class);
        startActivityInterface.startActivitySimple(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_door_keeper_error;
    }

    @Override
    public void settingView() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_black_24dp);
    }

    /**
     * Goes back to the pairing screen, which sends the pairing order again when it resumes.
     */
    @OnClick(R.id.btn_try_again)
    void onTryAgainClick() {
        onBackPressed();
    }

    /**
     * The four causes use the troubleshoot codes of AddDoorKeeperErrorDescriptionActivity: 1 the
     * doorkeeper LED, 2 the gateway LED, 3 the gateway distance, 4 the battery.
     */
    @OnClick(R.id.btn_error_verif_one)
    void onClickErrorOne() {
        AddDoorKeeperErrorDescriptionActivity.start(this, 1);
    }

    @OnClick(R.id.btn_error_verif_two)
    void onClickErrorTwo() {
        AddDoorKeeperErrorDescriptionActivity.start(this, 2);
    }

    @OnClick(R.id.btn_error_verif_three)
    void onClickErrorThree() {
        AddDoorKeeperErrorDescriptionActivity.start(this, 3);
    }

    @OnClick(R.id.btn_error_verif_four)
    void onClickErrorFour() {
        AddDoorKeeperErrorDescriptionActivity.start(this, 4);
    }
}
