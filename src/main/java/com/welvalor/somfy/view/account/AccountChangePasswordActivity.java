/*
 * Collects the current password and a new password entered twice, checks them, and hands them back
 * to the launching activity as result extras rather than changing the password itself. The save
 * menu item stays hidden until any field first receives non-empty text. The isDirty flag carries
 * that state in case the edit happens before the options menu exists. Tapping a row's layout
 * focuses its field and asks for the soft keyboard. A separate link closes the screen with
 * RESULT_SIGN_IN_SITE and no data.
 */
package com.welvalor.somfy.view.account;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.view.Menu;
import android.view.MenuItem;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvalor.somfy.R;
import com.welvalor.somfy.utils.Log;
import com.welvalor.somfy.utils.StartActivityInterface;
import com.welvalor.somfy.view.BaseActivity;

public class AccountChangePasswordActivity extends BaseActivity {

    /**
     * Set only by setDirty and never reset, so once any field has had text the save item stays
     * available; read again whenever onCreateOptionsMenu rebuilds the menu.
     */
    boolean isDirty = false;

    /**
     * Extra keys of the result intent sent with RESULT_OK; after validation the value under
     * KEY_NEW_PASS2 always equals the one under KEY_NEW_PASS1.
     */
    public static final String KEY_CURRENT_PASS = "KEY_CURRENT_PASS";
    public static final String KEY_NEW_PASS1 = "KEY_NEW_PASS1";
    public static final String KEY_NEW_PASS2 = "KEY_NEW_PASS2";

    /**
     * Result when the user chooses to change the password on the sign-in site instead.
     */
    public static final int RESULT_SIGN_IN_SITE = RESULT_FIRST_USER;

    @BindView(R.id.toolbar) Toolbar toolbar;

    @BindView(R.id.currentPassLayout) RelativeLayout currentPassLayout;
    @BindView(R.id.currentPassText) TextView currentPassText;

    @BindView(R.id.newPass1Layout) RelativeLayout newPass1Layout;
    @BindView(R.id.newPass1Text) TextView newPass1Text;

    @BindView(R.id.newPass2Layout) RelativeLayout newPass2Layout;
    @BindView(R.id.newPass2Text) TextView newPass2Text;

    /**
     * Null until onCreateOptionsMenu runs, which is why setDirty checks it before use.
     */
    MenuItem saveButton;

    /**
     * Started for a result, so the caller receives RESULT_OK with the three extras,
     * RESULT_SIGN_IN_SITE, or RESULT_CANCELED when the screen is left via the up arrow or back.
     */
    public static void start(StartActivityInterface activity, int requestCode) {
        Intent startIntent = new Intent(activity.getContextSimple(), AccountChangePasswordActivity.class);
        activity.startActivityForResultSimple(startIntent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_change_password;
    }

    @Override
    public void settingView() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Each whole row is clickable: the click moves focus into that row's field and requests
        // the keyboard with SHOW_IMPLICIT.
        final InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        currentPassLayout.setOnClickListener(v -> {
            currentPassText.requestFocus();
            imm.showSoftInput(currentPassText, InputMethodManager.SHOW_IMPLICIT);
        });
        newPass1Layout.setOnClickListener(v -> {
            newPass1Text.requestFocus();
            imm.showSoftInput(newPass1Text, InputMethodManager.SHOW_IMPLICIT);
        });
        newPass2Layout.setOnClickListener(v -> {
            newPass2Text.requestFocus();
            imm.showSoftInput(newPass2Text, InputMethodManager.SHOW_IMPLICIT);
        });

        // One shared watcher, so text in any of the three fields marks the form dirty.
        currentPassText.addTextChangedListener(textWatcher);
        newPass1Text.addTextChangedListener(textWatcher);
        newPass2Text.addTextChangedListener(textWatcher);
    }

    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only non-empty text counts, so clearing a field does not mark the form dirty, and it
            // never undoes a dirty state.
            if(s.length() > 0) {
                setDirty();
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };

    @OnClick(R.id.radioShowPass)
    public void showPass(CheckBox checkBox) {
        // A null transformation shows plain text, so a checked box reveals all three fields; each
        // field gets its own PasswordTransformationMethod when hidden.
        currentPassText.setTransformationMethod(checkBox.isChecked() ? null : new PasswordTransformationMethod());
        newPass1Text.setTransformationMethod(checkBox.isChecked() ? null : new PasswordTransformationMethod());
        newPass2Text.setTransformationMethod(checkBox.isChecked() ? null : new PasswordTransformationMethod());
    }

    @OnClick(R.id.linkChangePass)
    public void changePasswordLink() {
        // The caller ends the session and opens the sign-in site, where the password is changed.
        setResult(RESULT_SIGN_IN_SITE);
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.setting_menu, menu);
        saveButton = menu.findItem(R.id.action_save_locks);
        // Hidden until the first edit, which may already have happened before the menu existed.
        saveButton.setVisible(isDirty);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.i("LockSettingsFragment", "ITEM: " + item.getItemId());

        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_save_locks:
                String currentPass = currentPassText.getText().toString();
                String newPass1 = newPass1Text.getText().toString();
                String newPass2 = newPass2Text.getText().toString();

                // On failure the screen stays open with the error on the first failing field; true
                // is still returned because the item was handled.
                if(validateForm(currentPass, newPass1, newPass2)) {
                    Intent returnIntent = new Intent();

                    returnIntent.putExtra(KEY_CURRENT_PASS, currentPassText.getText().toString());
                    returnIntent.putExtra(KEY_NEW_PASS1, newPass1Text.getText().toString());
                    returnIntent.putExtra(KEY_NEW_PASS2, newPass2Text.getText().toString());

                    setResult(Activity.RESULT_OK, returnIntent);

                    finish();
                }
                return true;
            // The up arrow finishes without setResult, so the caller sees RESULT_CANCELED.
            case android.R.id.home:
                finish();
                return true;
            default:
                return false;
        }
    }

    /**
     * Checks run in fixed order and stop at the first failure, marking only that field. Example:
     * current "x", new "abc", repeat "abc" fails the length check on the first new field;
     * "abcdefgh" with repeat "abcdefgi" passes length but fails the match on the repeat field.
     * Only the first new password's length is tested, as the repeat must equal it.
     */
    private boolean validateForm(String currentPass, String newPass1, String newPass2) {
        if(currentPass.length() == 0) {
            this.currentPassText.setError(getString(R.string.complete_all_fields));
            this.currentPassText.requestFocus();
            return false;
        }
        if(newPass1.length() == 0) {
            this.newPass1Text.setError(getString(R.string.complete_all_fields));
            this.newPass1Text.requestFocus();
            return false;
        }
        if(newPass2.length() == 0) {
            this.newPass2Text.setError(getString(R.string.complete_all_fields));
            this.newPass2Text.requestFocus();
            return false;
        }
        if(newPass1.length() < 8) {
            this.newPass1Text.setError(getString(R.string.password_too_short));
            this.newPass1Text.requestFocus();
            return false;
        }
        if(!newPass2.equals(newPass1)) {
            this.newPass2Text.setError(getString(R.string.passwords_not_equals));
            this.newPass2Text.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Showing the item only when hidden avoids repeated setVisible calls on every keystroke.
     */
    private void setDirty() {
        isDirty = true;
        if(saveButton != null) {
            if(!saveButton.isVisible()) {
                saveButton.setVisible(true);
            }
        }
    }
}
