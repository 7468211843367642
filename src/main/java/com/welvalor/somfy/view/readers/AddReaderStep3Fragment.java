package com.welvalor.somfy.view.readers;

import android.content.Context;
import android.os.Bundle;

import butterknife.OnClick;

import com.welvalor.somfy.R;
import com.welvalor.somfy.utils.UtilsActivitys;
import com.welvalor.somfy.view.BaseFragment;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link AddReaderStep3Fragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class AddReaderStep3Fragment extends BaseFragment {

    private OnStep3Listener mListener;

    public AddReaderStep3Fragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment AddReaderStep3Fragment.
     */
    public static AddReaderStep3Fragment newInstance() {
        AddReaderStep3Fragment fragment = new AddReaderStep3Fragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host context must implement OnStep3Listener; attaching to any other context throws
        // at once.
        if (context instanceof OnStep3Listener) {
            mListener = (OnStep3Listener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, so the click handlers below expect the fragment to be attached.
        mListener = null;
    }

    /**
     * The No and Yes buttons tell the host whether the user has a keypad. The host then decides
     * the next step.
     */
    @OnClick(R.id.noButton)
    public void cancel() {
        mListener.onStep3NoKeypad();
    }

    @OnClick(R.id.yesButton)
    public void next() {
        mListener.onStep3YesKeypad();
    }

    @OnClick(R.id.noSomfyKeypadText)
    public void openShop() {
        // Opens the fixed shop page with the fragment's current context.
        UtilsActivitys.openURL(getContext(), "https://boutique.somfy.fr/domotique/serrures-connectees.html");
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_add_reader_step3;
    }

    /**
     * Implemented by the host activity. Each tap on noButton or yesButton fires exactly one of
     * these.
     */
    public interface OnStep3Listener {
        void onStep3YesKeypad();
        void onStep3NoKeypad();
    }
}
