package com.welvalor.somfy.view.locks.addlock;

import android.content.Context;

import butterknife.OnClick;

import com.welvalor.somfy.R;
import com.welvalor.somfy.view.BaseFragment;

/**
 * First step of adding a lock: asks whether the lock is already installed on the door. Yes goes
 * on to the serial step, no has the serial noted and the installation tutorial run first.
 */
public class AddLockStep1Fragment extends BaseFragment {

    private OnFragmentInteractionListener mListener;

    public AddLockStep1Fragment() {
        // Required empty public constructor
    }

    public static AddLockStep1Fragment newInstance() {
        return new AddLockStep1Fragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_add_lock_step1;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener, or attaching fails at once.
        if (context instanceof AddLockStep1Fragment.OnFragmentInteractionListener) {
            mListener = (AddLockStep1Fragment.OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @OnClick(R.id.yesButton)
    public void nextStep() {
        if (mListener != null) {
            mListener.goToStep2();
        }
    }

    @OnClick(R.id.noButton)
    public void cancelAddLock() {
        if (mListener != null) {
            mListener.noInstallationLock();
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void goToStep2();

        void noInstallationLock();
    }
}
