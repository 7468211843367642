/*
 * Shows the wizard's first page and forwards its three clickable views to the hosting activity.
 * Yes and no call onStep1Next and onStep1Cancel. The text link opens a fixed web address through
 * UtilsActivitys.openURL. onAttach requires the host to implement OnStep1Listener and throws
 * otherwise, and onDetach clears the listener again.
 */
package com.welvalor.somfy.view.readers;

import android.content.Context;

import butterknife.OnClick;

import com.welvalor.somfy.R;
import com.welvalor.somfy.utils.UtilsActivitys;
import com.welvalor.somfy.view.BaseFragment;

public class AddReaderStep1Fragment extends BaseFragment {

    private OnStep1Listener mListener;

    public AddReaderStep1Fragment() {
    }

    public static AddReaderStep1Fragment newInstance() {
        AddReaderStep1Fragment fragment = new AddReaderStep1Fragment();
        return fragment;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_add_reader_step1;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The message names OnFragmentInteractionListener, but the check is for OnStep1Listener.
        if (context instanceof OnStep1Listener) {
            mListener = (OnStep1Listener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @OnClick(R.id.noButton)
    public void cancel() {
        mListener.onStep1Cancel();
    }

    @OnClick(R.id.yesButton)
    public void next() {
        mListener.onStep1Next();
    }

    @OnClick(R.id.noSomfyReaderText)
    public void openShop() {
        UtilsActivitys.openURL(getContext(), "https://shop.example/domotique/serrures-connectees.html");
    }

    public interface OnStep1Listener {
        void onStep1Next();
        void onStep1Cancel();
    }
}
