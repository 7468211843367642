/*
 * Shows one gateway's serial number and lets the user delete the gateway after a yes/no
 * confirmation. The gateway id and serial come in as intent extras that start() puts there.
 * Deletion is passed to GatewayPresenter, which turns the loading state on and off through
 * isLoadingEnabled and reports the outcome through onDeleteGateway. On success the activity
 * finishes with RESULT_OK and EXTRA_IS_DELETE set to true. On failure it shows an alert and stays
 * open.
 */
package com.welvalor.somfy.view.gateways.detailgateway;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.mvp.BaseMVPActivity;
import com.welvalor.somfy.utils.StartActivityInterface;

public class GatewayActivity extends BaseMVPActivity<GatewayView, GatewayPresenter> implements GatewayView {
    /**
     * EXTRA_GATEWAY_SERIAL and EXTRA_GATEWAYID travel in the start intent, and EXTRA_IS_DELETE
     * travels only in the result intent.
     */
    public static final String EXTRA_GATEWAY_SERIAL = "EXTRA_GATEWAY_SERIAL";
    public static final String EXTRA_GATEWAYID = "EXTRA_GATEWAYID";
    public static final String EXTRA_IS_DELETE = "EXTRA_IS_DELETE";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.serialText)
    TextView serialText;
    @BindView(R.id.loadingLayout)
    LinearLayout loadingLayout;
    @BindView(R.id.deleteGatewayButton)
    Button deleteGatewayButton;

    String serialGateway;
    String gatewayId;

    /**
     * Set in initializeDependencyInjector, and createPresenter reads it, so the injector must run
     * before the presenter is created.
     */
    GatewayComponent component;

    boolean isLoading = false;
    /**
     * Read in finish() to decide whether a deletion result goes back to the caller.
     */
    boolean successDelete = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so that serialGateway and gatewayId are already set when the
        // base-class setup runs.
        Intent intent = getIntent();
        serialGateway = intent.getStringExtra(EXTRA_GATEWAY_SERIAL);
        gatewayId = intent.getStringExtra(EXTRA_GATEWAYID);
        super.onCreate(savedInstanceState);
    }

    @Override
    public GatewayPresenter createPresenter() {
        return component.presenter();
    }

    @Override
    protected void initializeDependencyInjector() {
        this.component = DaggerGatewayComponent.builder()
                .applicationComponent(SomfyApp.getApplicationComponent())
                .build();
    }

    /**
     * codeRequest is passed on so the caller can match the result that carries EXTRA_IS_DELETE.
     */
    public static void start(StartActivityInterface frag, String gatewayId, String serial, Integer codeRequest) {
        Intent intent = new Intent(frag.getContextSimple(), GatewayActivity.class);
        intent.putExtra(EXTRA_GATEWAYID, gatewayId);
        intent.putExtra(EXTRA_GATEWAY_SERIAL, serial);
        frag.startActivityForResultSimple(intent, codeRequest);
    }


    @Override
    public int getLayoutId() {return R.layout.activity_gateway;}

    @Override
    public void finish() {
        // Every path into finish(), whether back, up or after deletion, sets a result only when
        // deletion succeeded. Otherwise the caller gets the platform default result.
        if (successDelete) {
            Intent intent = new Intent();
            intent.putExtra(EXTRA_IS_DELETE, true);
            setResult(Activity.RESULT_OK, intent);
        }
        super.finish();
    }

    @Override
    public void settingView() {
        setSupportActionBar(toolbar);
        // getSupportActionBar() returns the toolbar that was just installed, so it is not null
        // here.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        serialText.setText(serialGateway);
    }

    @Override
    public void showAlert(String title, String message) {
        showAlert(this, title, message);
    }

    @Override
    public void isLoadingEnabled(boolean enabled) {
        isLoading = enabled;
        // The loading layout and the delete button are never visible together, so a second delete
        // cannot be tapped while one is running.
        loadingLayout.setVisibility(isLoading ? View.VISIBLE : View.GONE);
        deleteGatewayButton.setVisibility(isLoading ? View.GONE : View.VISIBLE);
    }

    @OnClick(R.id.deleteGatewayButton)
    public void deleteGatewayAction() {
        new AlertDialog.Builder(this)
                .setMessage(getString(R.string.delete_gateway_confirmation))
                .setTitle(getString(R.string.delete_gateway_action_title))
                .setPositiveButton(getString(R.string.button_yes), (dialog, id) -> {
                    presenter.deleteGateway(gatewayId);
                    dialog.dismiss();
                })
                .setNegativeButton(getString(R.string.button_no), null)
                .create()
                .show();

    }

    @Override
    public void onDeleteGateway(boolean success, String message) {
        if (success) {
            successDelete = true;
            finish();
        } else {
            // A null message, which the presenter sends when the request throws, is replaced by
            // the generic delete-error string.
            showAlert(getString(R.string.delete_gateway_action_title), message == null ? getString(R.string.delete_gateway_error) : message);
        }
    }
}
