package com.welvalor.somfy.view.locks.addlock;

import android.content.Context;

import butterknife.OnClick;

import com.welvalor.somfy.R;
import com.welvalor.somfy.view.BaseFragment;

/**
 * Third step of adding a lock: asks whether the door has an outside handle. Yes saves the lock at
 * once, no goes on to the keep-open timeout step.
 */
public class AddLockStep3Fragment extends BaseFragment {

    private OnFragmentInteractionListener mListener;

    public AddLockStep3Fragment() {
        // Required empty public constructor
    }

    public static AddLockStep3Fragment newInstance() {
        return new AddLockStep3Fragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_add_lock_step3;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener, or attaching fails at once.
        if (context instanceof AddLockStep3Fragment.OnFragmentInteractionListener) {
            mListener = (AddLockStep3Fragment.OnFragmentInteractionListener) context;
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
    public void continueNextStep() {
        if (mListener != null) {
            mListener.onOutsideHandleYes();
        }
    }

    @OnClick(R.id.noButton)
    public void cancel() {
        if (mListener != null) {
            mListener.onOutsideHandleNo();
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onOutsideHandleYes();

        void onOutsideHandleNo();
    }
}
