package com.welvalor.somfy.widget;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.welvalor.somfy.R;

/**
 * Bottom sheet dialog whose sheet has rounded top corners. Subclasses supply the content.
 */
public class RoundBottomSheetDialogFragment extends BottomSheetDialogFragment {

    /**
     * BottomSheetDialogFragment builds its BottomSheetDialog with this theme, whose sheet style
     * rounds the top corners.
     */
    @Override
    public int getTheme() {
        return R.style.RoundBottomSheetDialog;
    }
}
