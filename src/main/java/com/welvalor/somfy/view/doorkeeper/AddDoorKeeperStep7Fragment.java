/*
 * Final step of adding a door keeper. It shows the accessories found for the new door and, on a
 * button tap, opens the accessories screen with them. Everything it reads comes from the
 * NewAccessories held by AddDoorKeeperActivity, so that activity must host this fragment and must
 * already have stored the accessories.
 */
package com.welvalor.somfy.view.doorkeeper;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvalor.somfy.R;
import com.welvalor.somfy.entities.Opener;
import com.welvalor.somfy.view.BaseFragment;

import java.util.List;

import org.apache.commons.lang3.StringUtils;

public class AddDoorKeeperStep7Fragment extends BaseFragment {

    @BindView(R.id.btn_accessoires)
    Button accessoriesButton;
    @BindView(R.id.tv_info)
    TextView accessoriesDetected;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // A null actuator reader means no reader was found. Hiding both the info text and the
        // button then keeps onAccessoriesClick from running, since that method dereferences the
        // reader to read its OCSN.
        if (((AddDoorKeeperActivity) getActivity()).getNewAccessories().getACTUATOR_READER() == null) {
            accessoriesDetected.setVisibility(View.GONE);
            accessoriesButton.setVisibility(View.GONE);
        }

    }

    @OnClick(R.id.btn_accessoires)
    void onAccessoriesClick() {
        String reader = ((AddDoorKeeperActivity) getActivity()).getNewAccessories().getACTUATOR_READER().getDEVICEOCSN();

        Intent intent = new Intent(getActivity(), AddDoorKeeperAccesoriesActivity.class);

        List<Opener> badgesList = ((AddDoorKeeperActivity) getActivity()).getNewAccessories().getOPENER_LIST();

        // The array has one slot per opener, and each opener fills exactly one slot, with either
        // its keypad code or its OCSN. The badges therefore keep the order of OPENER_LIST.
        String[] badges = new String[badgesList.size()];
        int i = 0;
        for (Opener badge : badgesList) {
            // Example: a keypad code "42" becomes "00042". StringUtils.repeat returns an empty
            // string for a zero or negative count, so codes of five or more digits pass through
            // unchanged.
            if (badge.getKEYPAD_CODE() != null) {
                // Keypad codes are left-padded with zeros to five digits
                String code = StringUtils.repeat("0", (5 - badge.getKEYPAD_CODE().length())) + badge.getKEYPAD_CODE();
                badges[i++] = code;
            } else {
                badges[i++] = badge.getOscn();
            }
        }

        intent.putExtra("reader", reader);
        intent.putExtra("badges", badges);

        startActivity(intent);
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_add_door_keeper_step_7;
    }
}
