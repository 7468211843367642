package com.welvalor.somfy.view.readers;

import android.content.Context;
import android.os.Bundle;

import butterknife.OnClick;

import com.welvalor.somfy.R;
import com.welvalor.somfy.view.BaseFragment;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link AddReaderStep4Fragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AddReaderStep4Fragment extends BaseFragment {

    /**
     * Host callback set in onAttach and cleared in onDetach.
     */
    private OnStep4Listener mListener;

    public AddReaderStep4Fragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment AddReaderStep4Fragment.
     */
    public static AddReaderStep4Fragment newInstance() {
        AddReaderStep4Fragment fragment = new AddReaderStep4Fragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement OnStep4Listener; any other context throws.
        if (context instanceof OnStep4Listener) {
            mListener = (OnStep4Listener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, so addTag and later rely on the fragment being attached.
        mListener = null;
    }

    /**
     * fabAddTag hands tag adding to the host now, and laterButton reports that the user deferred
     * it.
     */
    @OnClick(R.id.fabAddTag)
    public void addTag() {
        mListener.onStep4AddTag();
    }

    @OnClick(R.id.laterButton)
    public void later() {
        mListener.onStep4Later();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_add_reader_step4;
    }
    /**
     * Callbacks implemented by the host activity for this step's two buttons.
     */
    public interface OnStep4Listener {
        void onStep4AddTag();
        void onStep4Later();
    }
}
