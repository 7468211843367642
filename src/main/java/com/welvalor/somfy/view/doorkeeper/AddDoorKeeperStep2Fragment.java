package com.welvalor.somfy.view.doorkeeper;

import butterknife.OnClick;

import com.welvalor.somfy.R;
import com.welvalor.somfy.utils.StartActivityInterface;
import com.welvalor.somfy.utils.UtilsActivitys;
import com.welvalor.somfy.view.BaseFragment;
import com.welvalor.somfy.view.gateways.addgateway.AddGatewayActivity;

public class AddDoorKeeperStep2Fragment extends BaseFragment {

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_add_door_keeper_step_2;
    }

    /**
     * The cast throws ClassCastException if the hosting activity does not implement
     * StartActivityInterface. AddDoorKeeperActivity.ADDGATEWAY_REQUEST is the request code handed over with it.
     */
    @OnClick(R.id.btn_add_gateway)
    void onAddGatewayClick() {
        AddGatewayActivity.start((StartActivityInterface) getActivity(), AddDoorKeeperActivity.ADDGATEWAY_REQUEST);
    }

    /**
     * Opens the external shop page for users who have no compatible gateway.
     */
    @OnClick(R.id.noSomfyGatewayText)
    public void openShop(){
        UtilsActivitys.openURL(getContext(),"https://shop.example/domotique/serrures-connectees.html");
    }

}
