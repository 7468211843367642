// Stand-in for the BottomSheet library (com.kennyc.bottomsheet): a bottom sheet listing the items
// of a menu resource, one row each (icon when the item has one, then its title), under an
// optional title. Tapping a row hands its MenuItem to the BottomSheetListener and closes the
// sheet.
package com.kennyc.bottomsheet;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuBuilder;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public class BottomSheetMenuDialogFragment extends BottomSheetDialogFragment {

    private static final String ARG_MENU = "menu";
    private static final String ARG_TITLE = "title";
    private static final String TAG = "BottomSheetMenuDialogFragment";

    private BottomSheetListener listener;
    private int dismissEvent = BottomSheetListener.DISMISS_EVENT_CANCELED;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(d -> {
            if (listener != null) {
                listener.onSheetShown(this, null);
            }
        });
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = requireContext();
        float density = getResources().getDisplayMetrics().density;
        int padding = (int) (16 * density);

        LinearLayout sheet = new LinearLayout(context);
        sheet.setOrientation(LinearLayout.VERTICAL);
        sheet.setPadding(0, padding / 2, 0, padding / 2);

        String title = requireArguments().getString(ARG_TITLE);
        if (title != null) {
            TextView titleView = new TextView(context);
            titleView.setText(title);
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            titleView.setPadding(padding, padding, padding, padding);
            sheet.addView(titleView);
        }

        MenuBuilder menu = new MenuBuilder(context);
        new MenuInflater(context).inflate(requireArguments().getInt(ARG_MENU), menu);
        for (int i = 0; i < menu.size(); i++) {
            MenuItem item = menu.getItem(i);
            if (!item.isVisible()) {
                continue;
            }
            LinearLayout row = new LinearLayout(context);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(padding, padding, padding, padding);
            row.setEnabled(item.isEnabled());
            if (item.getIcon() != null) {
                ImageView icon = new ImageView(context);
                icon.setImageDrawable(item.getIcon());
                icon.setPadding(0, 0, padding, 0);
                row.addView(icon);
            }
            TextView text = new TextView(context);
            text.setText(item.getTitle());
            text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            row.addView(text);
            row.setOnClickListener(v -> {
                dismissEvent = BottomSheetListener.DISMISS_EVENT_ITEM_SELECTED;
                if (listener != null) {
                    listener.onSheetItemSelected(this, item, null);
                }
                dismiss();
            });
            sheet.addView(row, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return sheet;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (listener != null) {
            listener.onSheetDismissed(this, null, dismissEvent);
        }
    }

    public static class Builder {
        private int menuRes;
        private String title;
        private BottomSheetListener listener;

        /**
         * context is the screen the sheet is for; the sheet inflates its menu with the host it is
         * shown in, which is that same screen.
         */
        public Builder(Context context) {
        }

        public Builder setSheet(int menuRes) {
            this.menuRes = menuRes;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setListener(BottomSheetListener listener) {
            this.listener = listener;
            return this;
        }

        public BottomSheetMenuDialogFragment show(FragmentManager manager) {
            BottomSheetMenuDialogFragment fragment = new BottomSheetMenuDialogFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_MENU, menuRes);
            args.putString(ARG_TITLE, title);
            fragment.setArguments(args);
            fragment.listener = listener;
            fragment.show(manager, TAG);
            return fragment;
        }
    }
}
