/*
 * Offers two choices in step 4. The error button opens AddDoorKeeperErrorDescriptionActivity from
 * this fragment with request code 1. The OK button advances the hosting AddDoorKeeperActivity
 * through onNext(null), and the cast throws if the host is another activity.
 */
package com.welvalor.somfy.view.doorkeeper;

import butterknife.OnClick;

import com.welvalor.somfy.R;
import com.welvalor.somfy.view.BaseFragment;

public class AddDoorKeeperStep4Fragment extends BaseFragment {

    @OnClick(R.id.btn_error)
    void onErrorClick() {
        AddDoorKeeperErrorDescriptionActivity.start(this, 1);
    }

    @OnClick(R.id.btn_ok)
    void onOkClick() {
        ((AddDoorKeeperActivity) getActivity()).onNext(null);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_add_door_keeper_step_4;
    }
}
