/*
 * Shows the static third step of the door keeper wizard; its only job is to name its layout
 * resource.
 */
package com.welvalor.somfy.view.doorkeeper;

import com.welvalor.somfy.R;
import com.welvalor.somfy.view.BaseFragment;

/**
 * Step 3 of {@link AddDoorKeeperActivity}
 */

public class AddDoorKeeperStep3Fragment extends BaseFragment {

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_add_door_keeper_step_3;
    }

}
