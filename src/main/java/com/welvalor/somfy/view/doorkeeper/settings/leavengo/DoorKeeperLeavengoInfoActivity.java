/*
 * Shows a static leave-and-go information screen. start launches it with no extras, and
 * settingView sets the toolbar as the action bar with up navigation and the leave-and-go title
 * over the layout from getLayoutId.
 */
package com.welvalor.somfy.view.doorkeeper.settings.leavengo;

import android.content.Intent;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.welvalor.somfy.R;
import com.welvalor.somfy.utils.StartActivityInterface;
import com.welvalor.somfy.view.BaseActivity;

public class DoorKeeperLeavengoInfoActivity extends BaseActivity {

    @BindView(R.id.toolbar) Toolbar toolbar;

    public static void start(StartActivityInterface startActivity) {
        Intent intent = new Intent(startActivity.getContextSimple(), DoorKeeperLeavengoInfoActivity.class);
        startActivity.startActivitySimple(intent);
    }

    @Override
    public void settingView() {
        // The toolbar field must be bound before settingView runs, since it is handed straight to
        // setSupportActionBar.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setTitle(R.string.leave_n_go);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_door_keeper_more_info;
    }
}
