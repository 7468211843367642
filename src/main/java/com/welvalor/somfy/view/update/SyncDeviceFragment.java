/*
 * Shows one page made of an image, a title and an optional description. All three are given as
 * resource ids and kept in the fragment arguments, so the page can be rebuilt from its arguments
 * alone.
 */
package com.welvalor.somfy.view.update;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.welvalor.somfy.R;
import com.welvalor.somfy.view.BaseFragment;

public class SyncDeviceFragment extends BaseFragment {
    private static final String EXTRA_IMAGE = "EXTRA_IMAGE";
    private static final String EXTRA_TITLE = "EXTRA_TITLE";
    private static final String EXTRA_TEXT = "EXTRA_TEXT";

    /**
     * idImage, title and text are resource ids. Passing 0 as text asks for no description.
     */
    public static SyncDeviceFragment newInstance(int idImage, int title,int text) {
        SyncDeviceFragment fragment = new SyncDeviceFragment();
        Bundle args = new Bundle();
        args.putInt(EXTRA_IMAGE, idImage);
        args.putInt(EXTRA_TITLE, title);
        args.putInt(EXTRA_TEXT, text);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ((ImageView) view.findViewById(R.id.iv)).setImageResource(getArguments().getInt(EXTRA_IMAGE));
        ((TextView) view.findViewById(R.id.tv_title)).setText(getArguments().getInt(EXTRA_TITLE));
        // Setting an empty string, rather than skipping the call, also replaces any text the
        // layout itself declares.
        if(getArguments().getInt(EXTRA_TEXT)!=0){
            ((TextView) view.findViewById(R.id.tv_description)).setText(getArguments().getInt(EXTRA_TEXT));
        }else{
            ((TextView) view.findViewById(R.id.tv_description)).setText("");
        }

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_download_update;
    }
}
