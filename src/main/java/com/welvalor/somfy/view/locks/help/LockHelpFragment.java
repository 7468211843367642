/*
 * Shows a help bottom sheet that opens fully expanded, inflates a fixed help layout, and closes
 * when its OK button is tapped.
 */
package com.welvalor.somfy.view.locks.help;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.welvalor.somfy.R;
import com.welvalor.somfy.widget.RoundBottomSheetDialogFragment;

public class LockHelpFragment extends RoundBottomSheetDialogFragment {

    /**
     * Attaches the sheet to the parent fragment's child fragment manager, so the sheet belongs to
     * that fragment rather than to the activity; the string is the transaction tag.
     */
    public static void show(Fragment parent) {
        LockHelpFragment dialog = new LockHelpFragment();
        dialog.show(parent.getChildFragmentManager(), "LockHelpFragment");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Enable expanded state by default
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(d -> {
            BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) d;

            // The lookup runs in the show listener, once the dialog's view hierarchy exists;
            // BottomSheetBehavior.from throws if the found view carries no bottom-sheet behavior.
            FrameLayout bottomSheet = bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
            BottomSheetBehavior.from(bottomSheet).setState(BottomSheetBehavior.STATE_EXPANDED);
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_lock_unavailable_help, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        view.findViewById(R.id.btn_ok).setOnClickListener(v -> dismiss());
    }
}
