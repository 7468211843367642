/*
 * Shows a fixed step-3 layout whose only action is the continue button, which asks the host
 * activity to move to step 4. The host must implement AddGatewayStep3Listener; it is attached in
 * onAttach, cleared in onDetach, and the click arrives through the generated binding class.
 */
package com.welvalor.somfy.view.gateways.addgateway;

import android.content.Context;
import android.os.Bundle;

import butterknife.OnClick;

import com.welvalor.somfy.R;
import com.welvalor.somfy.view.BaseFragment;

public class AddGatewayStep3Fragment extends BaseFragment {

    /**
     * Set in onAttach to the host activity and cleared in onDetach.
     */
    private AddGatewayStep3Listener mListener;

    public AddGatewayStep3Fragment() {
        // Required empty public constructor
    }


    public static AddGatewayStep3Fragment newInstance() {
        AddGatewayStep3Fragment fragment = new AddGatewayStep3Fragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_add_gateway_step3;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement AddGatewayStep3Listener throws a
        // RuntimeException.
        if (context instanceof AddGatewayStep3Listener) {
            mListener = (AddGatewayStep3Listener) context;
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


    /**
     * Runs from the click listener that AddGatewayStep3Fragment_ViewBinding installs on the
     * continue button.
     */
    @OnClick(R.id.continueButton)
    public void continueStep4(){
        mListener.goToStep4();
    }

    public interface AddGatewayStep3Listener {
        void goToStep4();
    }


}
