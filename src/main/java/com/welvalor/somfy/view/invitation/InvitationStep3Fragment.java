/*
 * This is the last step of the invitation flow. It reads two password fields, checks them, and
 * passes them to the hosting activity through OnInvitationStep3Listener. onAttach demands that the
 * host implements that listener and stores it, and onDetach drops it, so finish() only works while
 * attached. The views are bound from the layout returned by getLayoutRes(). The host can call
 * isLoadingEnabled to swap the continue button for a loading view while it processes the
 * passwords.
 */
package com.welvalor.somfy.view.invitation;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvalor.somfy.R;
import com.welvalor.somfy.view.BaseFragment;

public class InvitationStep3Fragment extends BaseFragment {

    @BindView(R.id.loadingLayout)
    LinearLayout loadingLayout;
    @BindView(R.id.continueButton)
    Button continueButton;

    @BindView(R.id.pass1Text)
    TextView pass1Text;
    @BindView(R.id.pass2Text)
    TextView pass2Text;

    /**
     * Set in onAttach and cleared in onDetach; it is null whenever the fragment is detached.
     */
    private OnInvitationStep3Listener mListener;

    public InvitationStep3Fragment() {
    }

    public static InvitationStep3Fragment newInstance() {
        return new InvitationStep3Fragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        /*
        Check that the context implements the interface that we need, otherwise throws a runtime exception
         */
        if (context instanceof OnInvitationStep3Listener) {
            mListener = (OnInvitationStep3Listener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_invitation_step3;
    }

    /**
     * With enable=true, loadingLayout is shown and continueButton is hidden. INVISIBLE keeps the
     * hidden view's space, so the layout does not jump when they swap.
     */
    public void isLoadingEnabled(boolean enable){
        loadingLayout.setVisibility(enable? View.VISIBLE: View.INVISIBLE);
        continueButton.setVisibility(enable? View.INVISIBLE: View.VISIBLE);
    }

    @OnClick(R.id.continueButton)
    public void finish(){

        String pass1 = pass1Text.getText().toString();
        String pass2 = pass2Text.getText().toString();

        // On a failed check nothing reaches the listener; the error is already shown on the second
        // field.
        if (validateForm(pass1,pass2))
            mListener.onFinishSteps(pass1,pass2);

    }

    /**
     * Accepts two cases: both fields empty, or both equal. Examples: "" and "" gives true; "abc"
     * and "abc" gives true; "abc" and "" gives false, with the error on pass2Text.
     */
    private boolean validateForm(String pass1, String pass2){

        //Both empty
        if (pass1.length() == 0 && pass2.length() == 0) return true;

        //Passwords doesn't match
        if (!pass2.equals(pass1)){
            // The error and focus go to the confirmation field, so the user is taken straight to
            // the field to retype.
            pass2Text.setError(getString(R.string.passwords_not_equals));
            pass2Text.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Implemented by the activity that hosts this fragment; it receives both raw strings once they
     * pass validateForm.
     */
    public interface OnInvitationStep3Listener {
        void onFinishSteps(String pass1, String pass2);
    }
}
