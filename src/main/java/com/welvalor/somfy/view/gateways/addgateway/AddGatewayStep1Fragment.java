/*
 * Shows the first step of adding a gateway. Tapping continue asks the host to move to step two,
 * and a text link opens an outside shop page. The host context must implement
 * AddGatewayStep1Listener, or attaching throws a RuntimeException. The listener is dropped on
 * detach.
 */
package com.welvalor.somfy.view.gateways.addgateway;

import android.content.Context;

import butterknife.OnClick;

import com.welvalor.somfy.R;
import com.welvalor.somfy.utils.UtilsActivitys;
import com.welvalor.somfy.view.BaseFragment;

public class AddGatewayStep1Fragment extends BaseFragment {

    public interface AddGatewayStep1Listener {
        void goToStep2();
    }
    /**
     * This is the hosting context, set in onAttach and cleared in onDetach.
     */
    private AddGatewayStep1Listener mListener;

    public AddGatewayStep1Fragment() {
        // Required empty public constructor
    }

    public static AddGatewayStep1Fragment newInstance() {
        AddGatewayStep1Fragment fragment = new AddGatewayStep1Fragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AddGatewayStep1Listener) {
            mListener = (AddGatewayStep1Listener) context;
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

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_add_gateway_step1;
    }

    /** @noinspection unused*/
    @OnClick(R.id.continueButton) void nextStep() {
        // The listener is null after onDetach, so a click that arrives late is ignored.
        if (mListener != null) {
            mListener.goToStep2();
        }
    }

    @OnClick(R.id.noSomfyGatewayText)
    public void openShop(){
        UtilsActivitys.openURL(getContext(), "https://shop.example/domotique/serrures-connectees.html");
    }
}
