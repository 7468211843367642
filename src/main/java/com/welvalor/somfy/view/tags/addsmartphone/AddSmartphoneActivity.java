/*
 * Collects either an email address or a phone number with a country code for a smartphone to be
 * added. The radio group picks which input is shown and checked. The next button then either hands
 * the entry back to the caller, when the activity was started with a user to assign, or opens
 * AssignTagKeyringActivity. When that screen returns, this activity finishes with its result code.
 * Pressing back finishes with result code 16.
 */
package com.welvalor.somfy.view.tags.addsmartphone;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvalor.somfy.R;
import com.welvalor.somfy.utils.StartActivityInterface;
import com.welvalor.somfy.utils.UtilsMethods;
import com.welvalor.somfy.view.BaseActivity;
import com.welvalor.somfy.view.tags.assignkeyring.AssignTagKeyringActivity;
import com.hbb20.CountryCodePicker;

import java.util.Locale;

public class AddSmartphoneActivity extends BaseActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * onActivityResult relays only results that carry this request code.
     */
    private static final int ASSIGN_SMARTPHONE_REQUEST = 1002;
    private static final String EXTRA_USER_ASSIGN = "EXTRA_USER_ASSIGN";
    /**
     * Result extra keys used in assign mode: an email result carries EMAIL_KEY only; a phone
     * result carries MOBILE_KEY and MOBILECC_KEY.
     */
    public static String EMAIL_KEY = "EMAIL_KEY";
    public static String MOBILE_KEY = "MOBILE_KEY";
    public static String MOBILECC_KEY = "MOBILECC_KEY";

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.emailText)
    EditText emailText;

    @BindView(R.id.mobileText)
    EditText mobileText;

    @BindView(R.id.invitationMethodRadioGroup)
    RadioGroup invitationMethodRadioGroup;

    @BindView(R.id.emailInputLayout)
    RelativeLayout emailInputLayout;

    @BindView(R.id.mobileInputLayout)
    LinearLayout mobileInputLayout;

    @BindView(R.id.ccpInput)
    CountryCodePicker ccpInput;

    @BindView(R.id.nextButton)
    Button nextButton;

    /**
     * Both flags stay false until a radio button is checked, so the next button does nothing
     * before a method is chosen.
     */
    private boolean invitationByEmail=false;
    private boolean invitationByMobile=false;
    /**
     * Only the presence of the extra matters; its value is never read here.
     */
    private boolean isUserToAssign=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        isUserToAssign = getIntent().getStringExtra(EXTRA_USER_ASSIGN)!=null;
        super.onCreate(savedInstanceState);
    }

    public static void start(StartActivityInterface activity, int requestCode) {
        activity.startActivityForResultSimple(new Intent(activity.getContextSimple(), AddSmartphoneActivity.class), requestCode);
    }

    /**
     * Starts the activity in assign mode, where the entered contact goes back to the caller
     * instead of to the assignment screen.
     */
    public static void start(StartActivityInterface activity, String userAssign, int requestCode) {
        Intent intent = new Intent(activity.getContextSimple(), AddSmartphoneActivity.class);
        intent.putExtra(EXTRA_USER_ASSIGN, userAssign);
        activity.startActivityForResultSimple(intent, requestCode);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_smartphone;
    }

    @Override
    public void settingView() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setHomeAsUpIndicator(R.drawable.ic_close_black_24dp);

        invitationMethodRadioGroup.setOnCheckedChangeListener(this);

        // The picker's default follows the device locale's country. Any exception is printed, and
        // the picker keeps the country it already had.
        try {
            ccpInput.setDefaultCountryUsingNameCode(Locale.getDefault().getCountry());
            ccpInput.resetToDefaultCountry();
        }catch (Exception e){
            e.printStackTrace();
        }


    }

    @Override
    public void onBackPressed() {
        // The caller gets result code 16 here, not RESULT_CANCELED, which is 0.
        setResult(16);
        super.onBackPressed();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int radioButtonId) {
        if(radioButtonId == R.id.emailRadio){
            invitationByEmail = true;
            invitationByMobile = false;
            emailInputLayout.setVisibility(View.VISIBLE);
            mobileInputLayout.setVisibility(View.GONE);
        } else if (radioButtonId == R.id.mobileRadio){
            invitationByEmail = false;
            invitationByMobile = true;
            mobileInputLayout.setVisibility(View.VISIBLE);
            emailInputLayout.setVisibility(View.GONE);
        }
        // Any checked id restores the next button to full opacity; an id other than the two radios
        // leaves both flags as they were.
        nextButton.setAlpha(1f);
    }

    @OnClick(R.id.nextButton)
    public void addSmartphone() {
        // Only the chosen method is validated; invalid input sets an error on the field, moves
        // focus there, and keeps the screen open.
        if(invitationByEmail && validateFormEmail()){
            if(isUserToAssign){
                Intent data = new Intent();
                data.putExtra(EMAIL_KEY, emailText.getText().toString());
                setResult(Activity.RESULT_OK, data);
                finish();
            }else
                AssignTagKeyringActivity.start(this, emailText.getText().toString(), null, null, ASSIGN_SMARTPHONE_REQUEST);
        }else if(invitationByMobile && validateFormMobile()){
            if(isUserToAssign){
                Intent data = new Intent();
                data.putExtra(MOBILE_KEY, mobileText.getText().toString());
                data.putExtra(MOBILECC_KEY, ccpInput.getSelectedCountryCode());
                setResult(Activity.RESULT_OK, data);
                finish();
            }else
                AssignTagKeyringActivity.start(this, null, ccpInput.getSelectedCountryCode(), mobileText.getText().toString(), ASSIGN_SMARTPHONE_REQUEST);
        }
    }

    private boolean validateFormEmail() {
        boolean valid=true;

        String text = emailText.getText().toString();
        // The required-field check comes before the format check, so the field shows one error at
        // a time.
        if (text.length() == 0) {
            emailText.setError(getString(R.string.this_field_is_required));
            emailText.requestFocus();
            valid=false;
        } else if(!UtilsMethods.isValidEmailAddress(text)) {
            emailText.setError(getString(R.string.invalid_email));
            emailText.requestFocus();
            valid=false;
        }
        return valid;
    }

    private boolean validateFormMobile() {
        boolean valid=true;

        // Only the typed number is checked; the country code from the picker is not validated
        // here.
        String text = mobileText.getText().toString();
        if (text.length() == 0) {
            mobileText.setError(getString(R.string.this_field_is_required));
            mobileText.requestFocus();
            valid=false;
        } else if(!UtilsMethods.isValidPhoneNo(text)) {
            mobileText.setError(getString(R.string._CORE_LANG_ERROR_INVALID_PHONE_NUMBER));
            mobileText.requestFocus();
            valid=false;
        }
        return valid;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Passes the assignment screen's result code on to this activity's caller and closes, so
        // both screens close together. The returned data intent is not forwarded; other request
        // codes go only to the base handling.
        if (requestCode == ASSIGN_SMARTPHONE_REQUEST ) {
            setResult(resultCode);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }
}
