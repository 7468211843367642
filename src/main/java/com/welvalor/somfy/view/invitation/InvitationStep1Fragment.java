/*
 * First invitation step. The user picks email or mobile as the channel, fills in the address or
 * number and ticks both the terms and privacy checkboxes; the fragment then hands the validated
 * values to the host through OnInvitationStep1Listener. The radio group listener sets one of two
 * boolean flags and swaps the visible input layout, and next reads those flags to choose which
 * validator runs. Optional arguments carry an earlier email, country code and mobile; when
 * present, a switch appears that copies them into the inputs. The host must implement the
 * listener, or onAttach throws.
 */
package com.welvalor.somfy.view.invitation;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;

import butterknife.BindView;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.welvalor.somfy.R;
import com.welvalor.somfy.utils.UtilsMethods;
import com.welvalor.somfy.view.BaseFragment;
import com.welvalor.somfy.view.browser.BrowserActivity;
import com.hbb20.CountryCodePicker;

import java.util.Locale;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link InvitationStep1Fragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class InvitationStep1Fragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {
    public static final String EXTRA_EMAIL = "EXTRA_EMAIL";
    public static final String EXTRA_MOBILECC = "EXTRA_MOBILECC";
    public static final String EXTRA_MOBILE = "EXTRA_MOBILE";
    /**
     * Both flags start false, so next does nothing until a radio button has been checked and the
     * group listener has set exactly one of them.
     */
    private boolean invitationByEmail = false;
    private boolean invitationByMobile = false;

    @BindView(R.id.nextButton)
    Button nextButton;
    @BindView(R.id.emailText)
    EditText emailText;
    @BindView(R.id.mobileText)
    EditText mobileText;
    @BindView(R.id.emailInputLayout)
    RelativeLayout emailInputLayout;
    @BindView(R.id.mobileInputLayout)
    LinearLayout mobileInputLayout;
    @BindView(R.id.ccpInput)
    CountryCodePicker ccpInput;
    @BindView(R.id.loadingLayout)
    LinearLayout loadingLayout;
    @BindView(R.id.invitationMethodRadioGroup)
    RadioGroup invitationMethodRadioGroup;
    @BindView(R.id.switchCurrentUser)
    SwitchCompat switchCurrentUser;
    @BindView(R.id.temsCheckbox)
    CheckBox temsCheckbox;
    @BindView(R.id.privacyCheckbox)
    CheckBox privacyCheckbox;

    /**
     * Values read from the arguments; only the switch handler uses them, to prefill the fields.
     */
    private String email;
    private String mobileCC;
    private String mobile;

    private OnInvitationStep1Listener mListener;

    public InvitationStep1Fragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment InvitationStep1Fragment.
     */
    public static InvitationStep1Fragment newInstance() {
        return new InvitationStep1Fragment();
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @return A new instance of fragment InvitationStep1Fragment.
     */
    public static InvitationStep1Fragment newInstance(String email, String mobileCC, String mobile) {
        // Null values may be stored. onViewCreated reads them back with a null default and shows
        // the switch only if email or mobile is non-null.
        InvitationStep1Fragment fragment = new InvitationStep1Fragment();
        Bundle args = new Bundle();
        args.putString(EXTRA_EMAIL, email);
        args.putString(EXTRA_MOBILECC, mobileCC);
        args.putString(EXTRA_MOBILE, mobile);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        invitationMethodRadioGroup.setOnCheckedChangeListener(this);

        // The picker is set to the device locale's country only while the mobile field is empty,
        // so text already in the field keeps its country. Any exception from the picker is printed
        // and then ignored.
        if (mobileText.getText().length() == 0) {
            try {
                ccpInput.setDefaultCountryUsingNameCode(Locale.getDefault().getCountry());
                ccpInput.resetToDefaultCountry();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        Bundle bundle = this.getArguments();
        if (bundle != null) {
            email = bundle.getString(EXTRA_EMAIL, null);
            mobileCC = bundle.getString(EXTRA_MOBILECC, null);
            mobile = bundle.getString(EXTRA_MOBILE, null);

            // A country code alone does not show the switch; email or mobile must be present.
            if (email != null || mobile != null)
                switchCurrentUser.setVisibility(View.VISIBLE);
        }
    }

    @OnClick(R.id.temsButton)
    public void temsConditionsClick() {
        BrowserActivity.start(getContext(), "https://documents.example/terms-of-use.html");
    }

    @OnClick(R.id.privacyButton)
    public void privacyConditionsClick() {
        BrowserActivity.start(getContext(), "https://legal.example/privacy-policy.html");
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_invitation_step1;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails at attach time, not later when next is
        // pressed.
        if (context instanceof OnInvitationStep1Listener) {
            mListener = (OnInvitationStep1Listener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @OnCheckedChanged(R.id.switchCurrentUser)
    public void onCheckedChanged(CompoundButton switchButton, boolean isChecked) {
        // Turning the switch on checks the email radio, which fires the group listener and shows
        // the email layout. Both fields are then filled from the arguments.
        if (isChecked) {
            invitationMethodRadioGroup.check(R.id.emailRadio);
            emailText.setText(email);
            mobileText.setText(mobile);
            try {
                // mobileCC must parse as an integer phone code, for example "33". A null or
                // non-numeric value throws, the exception is ignored, and the picker keeps its
                // current country.
                ccpInput.setDefaultCountryUsingPhoneCode(Integer.parseInt(mobileCC));
                ccpInput.resetToDefaultCountry();
            } catch (Exception ignore) {

            }
        } else {
            // Turning the switch off clears both inputs but keeps the selected channel and the
            // picker's country.
            emailText.setText("");
            mobileText.setText("");
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int id) {
        if (id == R.id.emailRadio) {
            invitationByEmail = true;
            invitationByMobile = false;
            emailInputLayout.setVisibility(View.VISIBLE);
            mobileInputLayout.setVisibility(View.GONE);
        } else if (id == R.id.mobileRadio) {
            invitationByEmail = false;
            invitationByMobile = true;
            mobileInputLayout.setVisibility(View.VISIBLE);
            emailInputLayout.setVisibility(View.GONE);
        }
        // Full opacity is restored after any check event, even for an id that matches neither
        // radio.
        nextButton.setAlpha(1f);
    }

    @OnClick(R.id.nextButton)
    public void next() {
        // Only the chosen channel is validated and sent, and the other channel's values go out as
        // null. For mobile, the picker's selected country code (for example "33") is sent as the
        // prefix.
        if (invitationByEmail && validateFormEmail()) {
            mListener.onChanelInvitation(emailText.getText().toString(), null, null);
        } else if (invitationByMobile && validateFormMobile()) {
            mListener.onChanelInvitation(null, ccpInput.getSelectedCountryCode(), mobileText.getText().toString());
        }
    }

    /**
     * While loading, the button is GONE so it cannot be pressed again.
     */
    public void isLoadingEnabled(boolean isVisible) {
        loadingLayout.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        nextButton.setVisibility(isVisible ? View.GONE : View.VISIBLE);
    }


    /**
     * Checks run in order and stop at the first failure, so only one error shows at a time: empty
     * field, invalid address, terms unchecked, then privacy unchecked.
     */
    private boolean validateFormEmail() {
        String email = emailText.getText().toString();
        if (email.length() == 0) {
            emailText.setError(getString(R.string.this_field_is_required));
            emailText.requestFocus();
            return false;
        }

        if (!UtilsMethods.isValidEmailAddress(email)) {
            emailText.setError(getString(R.string.invalid_email));
            emailText.requestFocus();
            return false;
        }

        if (!temsCheckbox.isChecked()) {
            temsCheckbox.setError(getString(R.string.terms_conditions_error));
            return false;
        }

        if (!privacyCheckbox.isChecked()) {
            privacyCheckbox.setError(getString(R.string.privacy_policy_error));
            return false;
        }

        return true;
    }

    /**
     * Same order as the email check, with phone-number validation in place of the address check.
     * Both channels use the same two checkboxes.
     */
    private boolean validateFormMobile() {
        String mobile = mobileText.getText().toString();
        if (mobile.length() == 0) {
            mobileText.setError(getString(R.string.this_field_is_required));
            mobileText.requestFocus();
            return false;
        }

        if (!UtilsMethods.isValidPhoneNo(mobile)) {
            mobileText.setError(getString(R.string._CORE_LANG_ERROR_INVALID_PHONE_NUMBER));
            mobileText.requestFocus();
            return false;
        }

        if (!temsCheckbox.isChecked()) {
            temsCheckbox.setError(getString(R.string.terms_conditions_error));
            return false;
        }

        if (!privacyCheckbox.isChecked()) {
            privacyCheckbox.setError(getString(R.string.privacy_policy_error));
            return false;
        }

        return true;

    }

    /**
     * Each call has exactly one channel filled: for email, mobilePrefix and mobile are null; for
     * mobile, email is null.
     */
    public interface OnInvitationStep1Listener {
        void onChanelInvitation(String email, String mobilePrefix, String mobile);
    }

}
