/*
 * Second invitation step: the user enters the received code, and any non-empty code goes to the
 * host through OnInvitationStep2Listener.onContinue. A code passed as an argument is put into the
 * field once the view exists. When the fragment becomes visible, it hands itself to the host
 * through setIsEmailHere and then reads its public isEmail field. If isEmail is false, the
 * subtitle switches to the phone wording.
 */
package com.welvalor.somfy.view.invitation;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvalor.somfy.R;
import com.welvalor.somfy.utils.EditTextPaste;
import com.welvalor.somfy.utils.Log;
import com.welvalor.somfy.view.BaseFragment;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link InvitationStep2Fragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class InvitationStep2Fragment extends BaseFragment {
    private static final String KEY_CODE = "KEY_CODE";

    @BindView(R.id.nextButton)
    Button nextButton;
    @BindView(R.id.codeText)
    EditTextPaste codeText;
    @BindView(R.id.loadingLayout)
    LinearLayout loadingLayout;
    @BindView((R.id.subtitleConfirmationCodeText))
    TextView subtitleConfirmationCodeText;

    private OnInvitationStep2Listener mListener;
    private String code = null;
    /**
     * Public and true by default; it is read right after setIsEmailHere, which is where the host
     * can change it.
     */
    public boolean isEmail = true;

    public InvitationStep2Fragment() {
        // Required empty public constructor
    }

    public static InvitationStep2Fragment newInstance(String code) {
        InvitationStep2Fragment fragment = new InvitationStep2Fragment();
        Bundle bundle = new Bundle();
        // A null code is not stored, so onCreate's getString falls back to its null default.
        if (code != null)
            bundle.putString(KEY_CODE, code);

        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (getArguments() != null) {
            code = getArguments().getString(KEY_CODE, null);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The code from the arguments is shown only once the view exists, and filling it in does
        // not trigger validation.
        if(code != null && codeText != null){
            codeText.setText(code);
        }

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_invitation_step2;
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnInvitationStep2Listener) {
            mListener = (OnInvitationStep2Listener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // If this runs before onAttach or after onDetach, mListener is null and the subtitle
        // update is skipped. Once the subtitle has changed to the phone text, it is not changed
        // back if isEmail later becomes true.
        if (isVisibleToUser) {
            if (mListener != null) {
                mListener.setIsEmailHere(this);
                if (!isEmail) {
                    subtitleConfirmationCodeText.setText(getString(R.string.invitation_code_phone_subtitle));
                }
                Log.i("InvitationStep2Fragment", "Is Email " + isEmail);
            }
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public void isLoadingEnabled(boolean isVisible) {
        // INVISIBLE rather than GONE keeps the button's space in the layout.
        loadingLayout.setVisibility(isVisible ? View.VISIBLE : View.INVISIBLE);
        nextButton.setVisibility(isVisible ? View.INVISIBLE : View.VISIBLE);
    }

    @OnClick(R.id.nextButton)
    public void next() {
        if (validateForm(codeText.getText().toString())) {
            mListener.onContinue(codeText.getText().toString());
        }
    }


    private boolean validateForm(String code) {
        // Only emptiness is checked, so any non-empty text passes, even a single space.
        if (code.length() == 0) {
            codeText.setError(getString(R.string.complete_all_fields));
            codeText.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Implemented by the host activity; onAttach throws if the host does not implement it.
     */
    public interface OnInvitationStep2Listener {
        void onContinue(String code);

        void setIsEmailHere(InvitationStep2Fragment invitationStep2Fragment);
    }
}
