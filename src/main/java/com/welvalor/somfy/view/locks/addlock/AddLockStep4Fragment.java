/*
 * Fourth step of adding a lock: the screen offers a spinner of SiteDoor.timeoutValues shown in
 * seconds and keeps the chosen value in timeoutSelected. On the continue click it passes that
 * value to the host activity's saveLock. The host must implement OnFragmentInteractionListener, or
 * attaching the fragment throws.
 */
package com.welvalor.somfy.view.locks.addlock;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.OnClick;

import com.welvalor.somfy.R;
import com.welvalor.somfy.entities.SiteDoor;
import com.welvalor.somfy.utils.Log;
import com.welvalor.somfy.view.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class AddLockStep4Fragment extends BaseFragment
        implements AdapterView.OnItemSelectedListener {

    private OnFragmentInteractionListener mListener;
    @BindView(R.id.spinnerTimeout)
    Spinner spinnerTimeout;

    /**
     * Holds 10 only until the spinner reports a selection; onItemSelected then overwrites it with
     * the chosen entry of SiteDoor.timeoutValues.
     */
    private Integer timeoutSelected = 10;

    public AddLockStep4Fragment() {
        // Required empty public constructor
    }

    public static AddLockStep4Fragment newInstance() {
        return new AddLockStep4Fragment();
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_add_lock_step4;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The labels keep the order of SiteDoor.timeoutValues, so spinner position i maps to
        // timeoutValues[i]; a value of 30 would read "30 sec".
        List<String> list = new ArrayList<>();
        for (Integer value : SiteDoor.timeoutValues) {
            list.add(value + " sec");
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_item, list);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaches adapter to the spinner
        spinnerTimeout.setAdapter(dataAdapter);
        spinnerTimeout.setOnItemSelectedListener(this);
        // Selects the first entry, so the label shown and the value reported to onItemSelected are
        // both timeoutValues[0] rather than the field's default.
        spinnerTimeout.setSelection(0);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof AddLockStep4Fragment.OnFragmentInteractionListener) {
            mListener = (AddLockStep4Fragment.OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach; continueSave() checks for null and then sends nothing.
        mListener = null;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
            timeoutSelected = SiteDoor.timeoutValues[i];
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    @OnClick(R.id.continueButton)
    public void continueSave() {
        if (mListener != null) {
            Log.i("AddLockStep4Fragment", "Timeout selected = "+timeoutSelected);
            mListener.saveLock(timeoutSelected);
        }
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Receives a value from SiteDoor.timeoutValues, or 10 if the spinner never reported a
         * selection.
         */
        void saveLock(Integer timeoutSelected);
    }
}
