package com.welvalor.somfy.view.keyrings.addkeyring;

import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvalor.somfy.R;
import com.welvalor.somfy.SomfyApp;
import com.welvalor.somfy.mvp.BaseMVPActivity;
import com.welvalor.somfy.utils.StartActivityInterface;
import com.welvalor.somfy.view.keyrings.KeyringDataView;

/**
 * Screen for naming a new keyring, or renaming one in edit mode. It closes with RESULT_OK and the
 * keyring under KEY_USERID and KEY_USERNAME, or with result 13 (RESULT_FIRST_USER + 12) and the
 * error under "message".
 */
public class AddKeyringActivity extends BaseMVPActivity<AddKeyringView, AddKeyringPresenter> implements AddKeyringView {

    private static final String EXTRA_KEYRING = "EXTRA_KEYRING";

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.keyringNameText)
    EditText keyringNameText;
    @BindView(R.id.saveButton)
    Button saveButton;
    @BindView(R.id.loadingProgress)
    ProgressBar loadingProgress;

    private AddKeyringComponent component;

    /**
     * The keyring being edited; null when adding a new one.
     */
    private KeyringDataView keyring;
    private boolean isLoading = false;

    public static void start(StartActivityInterface caller, int requestCode) {
        Intent intent = new Intent(caller.getContextSimple(), AddKeyringActivity.class);
        caller.startActivityForResultSimple(intent, requestCode);
    }

    /**
     * In the assign-lock list the caller assigns the lock itself once its list reloads with the
     * returned KEY_USERID, so assignLock and deviceId need nothing from this screen.
     */
    public static void start(StartActivityInterface caller, boolean assignLock, int requestCode, String deviceId) {
        start(caller, requestCode);
    }

    public static void startModeEdit(StartActivityInterface caller, KeyringDataView keyring, int requestCode) {
        Intent intent = new Intent(caller.getContextSimple(), AddKeyringActivity.class);
        intent.putExtra(EXTRA_KEYRING, keyring);
        caller.startActivityForResultSimple(intent, requestCode);
    }

    @Override
    public AddKeyringPresenter createPresenter() {
        return component.presenter();
    }

    @Override
    protected void initializeDependencyInjector() {
        component = DaggerAddKeyringComponent.builder()
                .applicationComponent(SomfyApp.getApplicationComponent())
                .build();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_keyring;
    }

    @Override
    public void settingView() {
        keyring = getIntent().getParcelableExtra(EXTRA_KEYRING);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_black_24dp);
        getSupportActionBar().setTitle(keyring == null ? R.string.add_keyring_title : R.string.edit_keyring_title);

        if (keyring != null) {
            keyringNameText.setText(keyring.getUserName());
        }
    }

    @OnClick(R.id.saveButton)
    public void save() {
        // A second tap while the request runs sends nothing.
        if (validateForm() && !isLoading) {
            String name = keyringNameText.getText().toString();
            if (keyring == null) {
                presenter.addKeyring(name);
            } else {
                presenter.editKeyring(keyring.getUserId(), name);
            }
        }
    }

    private boolean validateForm() {
        if (keyringNameText.getText().toString().trim().length() == 0) {
            keyringNameText.setError(getString(R.string.this_field_is_required));
            keyringNameText.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    public void keyringSaved(boolean success, String userId, String message) {
        Intent data = new Intent();
        if (success) {
            // An edit answers with the user, not necessarily its id, so the edited keyring's own
            // id is returned.
            data.putExtra("KEY_USERID", keyring != null ? keyring.getUserId() : userId);
            data.putExtra("KEY_USERNAME", keyringNameText.getText().toString());
            setResult(RESULT_OK, data);
        } else {
            data.putExtra("message", message);
            setResult(RESULT_FIRST_USER + 12, data);
        }
        finish();
    }

    @Override
    public void isLoadingEnabled(boolean enabled) {
        isLoading = enabled;
        loadingProgress.setVisibility(enabled ? View.VISIBLE : View.GONE);
        saveButton.setEnabled(!enabled);
    }

    @Override
    public void showAlert(String title, String message) {
        super.showAlert(this, title, message);
    }
}
