/*
 * Shows one troubleshooting page of the door keeper add flow, chosen by an integer passed in the
 * launch intent. start puts that integer into the intent, settingView reads it back and fills the
 * title, subtitle and image, and the try-again button closes the page.
 */
package com.welvalor.somfy.view.doorkeeper;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvalor.somfy.R;
import com.welvalor.somfy.utils.StartActivityInterface;
import com.welvalor.somfy.view.BaseActivity;

public class AddDoorKeeperErrorDescriptionActivity extends BaseActivity {

    /**
     * The extra key shared by start and settingView.
     */
    private static final String intentTroubleshoot = "troubleshoot";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.tv_title)
    TextView title;
    @BindView(R.id.tv_subtitle)
    TextView subtitle;
    @BindView(R.id.img_error_add_dk)
    ImageView image;

    int troubleshoot = 0;

    public static void start(StartActivityInterface startActivityInterface, int troubleshoot) {
        // The caller's StartActivityInterface supplies both the context and the launch itself.
        Intent intent = new Intent(startActivityInterface.getContextSimple(), AddDoorKeeperErrorDescriptionActivity.class);
        intent.putExtra(intentTroubleshoot, troubleshoot);
        startActivityInterface.startActivitySimple(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_door_keeper_error_description_detection;
    }

    @Override
    public void settingView() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        // The up arrow is replaced by a close icon.
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_black_24dp);

        // A missing extra reads as 0. Code 1 gives the door keeper LED page, 2 the gateway LED
        // page and 3 the gateway range page. Any other value falls to the battery page, for
        // example 0 or 7, so the else branch and the default case show the same page.
        troubleshoot = getIntent().getIntExtra(intentTroubleshoot, 0);
        if (troubleshoot != 0) {
            switch (troubleshoot) {
                case 1:
                    title.setText(R.string.title_error_led_doorkeeper);
                    subtitle.setText(R.string.label_error_led_doorkeeper);
                    image.setImageResource(R.mipmap.doorkeeper_led_error);
                    break;
                case 2:
                    title.setText(R.string.title_error_led_gateway);
                    subtitle.setText(R.string.label_error_led_gateway);
                    image.setImageResource(R.mipmap.gateway_led_error);
                    break;
                case 3:
                    title.setText(R.string.title_error_distance_gateway);
                    subtitle.setText(R.string.label_error_distance_gateway);
                    image.setImageResource(R.mipmap.gateway_plug_range);
                    break;
                default:
                    title.setText(R.string.title_error_battery);
                    subtitle.setText(R.string.label_error_battery);
                    image.setImageResource(R.mipmap.battery_error);
                    break;

            }
        } else {
            title.setText(R.string.title_error_battery);
            subtitle.setText(R.string.label_error_battery);
            image.setImageResource(R.mipmap.battery_error);
        }
    }

    @OnClick(R.id.btn_try_again)
    void onTryAgainClick() {
        // Closes the page the same way the back button does.
        onBackPressed();
    }
}
