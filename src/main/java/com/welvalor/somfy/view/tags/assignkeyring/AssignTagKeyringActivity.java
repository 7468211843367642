/*
 * Lets the user pick a keyring in a KeyringsFragment and returns the choice to the caller as an
 * activity result. A start overload packs extras into the intent. settingView reads them back and
 * picks one of three fragment factories. The fragment then calls onKeyringSelected, which sets the
 * result and finishes. Back, the toolbar home arrow and a null selection all end with result code
 * 16, while a real selection returns RESULT_OK with user id, user name and an optional keypad
 * code.
 */
package com.welvalor.somfy.view.tags.assignkeyring;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;

import com.welvalor.somfy.R;
import com.welvalor.somfy.utils.StartActivityInterface;
import com.welvalor.somfy.view.BaseActivity;
import com.welvalor.somfy.view.keyrings.KeyringDataView;
import com.welvalor.somfy.view.keyrings.KeyringsFragment;

import java.util.ArrayList;

public class AssignTagKeyringActivity extends BaseActivity implements KeyringsFragment.KeyringsSelectedListener {
    /**
     * The first three keys name result extras filled in onKeyringSelected; the smartphone keys are
     * request extras that also switch settingView to the smartphone fragment.
     */
    public static final String KEY_USERID = "KEY_USERID";
    public static final String KEY_USERNAME = "KEY_USERNAME";
    public static final String KEY_KEYPAD_CODE = "KEY_KEYPAD_CODE";
    public static final String KEY_SMARTPHONE_EMAIL = "KEY_SMARTPHONE_EMAIL";
    public static final String KEY_SMARTPHONE_MOBILECC = "KEY_SMARTPHONE_MOBILECC";
    public static final String KEY_SMARTPHONE_MOBILE = "KEY_SMARTPHONE_MOBILE";
    /**
     * Private request extras, written by the start overloads and read only in settingView.
     */
    private static final String EXTRA_OPENERID = "EXTRA_OPENERID";
    private static final String EXTRA_USERID_ASSIGN = "EXTRA_USERID_ASSIGN";
    private static final String EXTRA_KEYRING_LIST_DEFAULT = "EXTRA_KEYRING_LIST_DEFAULT";

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    /**
     * No extras and no request code, so settingView builds the mode 2 fragment with null opener
     * and assign ids, and no result comes back.
     */
    public static void start(StartActivityInterface startActivityInterface) {
        Intent intent = new Intent(startActivityInterface.getContextSimple(), AssignTagKeyringActivity.class);
        startActivityInterface.startActivitySimple(intent);
    }

    public static void start(StartActivityInterface activity, String openerId, String keyringIdAssign, int requestCode) {
        Intent intent = new Intent(activity.getContextSimple(), AssignTagKeyringActivity.class);
        intent.putExtra(EXTRA_OPENERID, openerId);
        // The keyring id goes under the user-id-assign key, and settingView reads it back from
        // that same key.
        intent.putExtra(EXTRA_USERID_ASSIGN, keyringIdAssign);
        activity.startActivityForResultSimple(intent, requestCode);
    }

    public static void start(StartActivityInterface activity, String email, String mobileCC, String mobileNumber, int requestCode) {
        Intent intent = new Intent(activity.getContextSimple(), AssignTagKeyringActivity.class);
        // Only non-null values are put, so absent ones read back as null; an email with both
        // mobile values null still selects the smartphone fragment.
        if (email != null) {
            intent.putExtra(KEY_SMARTPHONE_EMAIL, email);
        }
        if (mobileCC != null) {
            intent.putExtra(KEY_SMARTPHONE_MOBILECC, mobileCC);
        }
        if (mobileNumber != null) {
            intent.putExtra(KEY_SMARTPHONE_MOBILE, mobileNumber);
        }
        activity.startActivityForResultSimple(intent, requestCode);
    }

    public static void start(StartActivityInterface activityInterface, ArrayList<KeyringDataView> keyringDataViews, int requestCode) {
        Intent intent = new Intent(activityInterface.getContextSimple(), AssignTagKeyringActivity.class);
        intent.putParcelableArrayListExtra(EXTRA_KEYRING_LIST_DEFAULT, keyringDataViews);
        activityInterface.startActivityForResultSimple(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void settingView() {
        // Needs toolbar already bound; once set as the support action bar, getSupportActionBar is
        // non-null and the home arrow reaches onOptionsItemSelected.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        Intent intent = getIntent();
        final String openerId = intent.getStringExtra(EXTRA_OPENERID);
        final String keyringIdAssign = intent.getStringExtra(EXTRA_USERID_ASSIGN);
        final String email = intent.getStringExtra(KEY_SMARTPHONE_EMAIL);
        final String mobileCC = intent.getStringExtra(KEY_SMARTPHONE_MOBILECC);
        final String mobileNumber = intent.getStringExtra(KEY_SMARTPHONE_MOBILE);
        final ArrayList<KeyringDataView> keyrings = intent.getParcelableArrayListExtra(EXTRA_KEYRING_LIST_DEFAULT);
        KeyringsFragment fragment;
        // Any email or mobile number selects the smartphone fragment, but a country code alone
        // does not and is ignored. Without smartphone data, a supplied keyring list takes
        // precedence over the opener and assign ids.
        if (email == null && mobileNumber == null) {
            if (keyrings != null) {
                fragment = KeyringsFragment.newInstance(4, keyrings);
            } else {
                fragment = KeyringsFragment.newInstance(2, openerId, null, keyringIdAssign, null);
            }
        } else {
            fragment = KeyringsFragment.newInstanceAssignSmartPhone(email, mobileCC, mobileNumber);
        }
        // replace rather than add, so the container never holds two keyring fragments if this runs
        // again.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragmentContainer, fragment).commit();
    }

    @Override
    public void onKeyringSelected(KeyringDataView keyring, String keypadCode) {
        if (keyring != null) {
            Intent intentResult = new Intent();
            intentResult.putExtra(KEY_USERID, keyring.getUserId());
            intentResult.putExtra(KEY_USERNAME, keyring.getUserName());
            if (keypadCode != null) {
                intentResult.putExtra(KEY_KEYPAD_CODE, keypadCode);
            }
            setResult(RESULT_OK, intentResult);
        } else {
            setResult(16);
        }
        finish();
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, so the caller sees
        // 16 instead of RESULT_CANCELED.
        setResult(16);
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow acts exactly like back, result code included; other items return false
        // without reaching the base class handler.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_assign_tag_keyring;
    }
}
