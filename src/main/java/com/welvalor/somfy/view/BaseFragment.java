package com.welvalor.somfy.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.ButterKnife;

import com.google.android.material.snackbar.Snackbar;
import com.welvalor.somfy.R;
import com.welvalor.somfy.utils.StartActivityInterface;
import com.hannesdorfmann.fragmentargs.FragmentArgs;

import icepick.Icepick;

/** Use this class as parent of the fragments that have no presenter */
public abstract class BaseFragment extends Fragment implements StartActivityInterface {

    protected abstract int getLayoutRes();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @Arg fields from the arguments bundle (see the *FragmentBuilder classes)
        // before any view is created.
        FragmentArgs.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restoring here makes the @State fields available before onViewCreated runs.
        Icepick.restoreInstanceState(this, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the view to the container
        // itself.
        return inflater.inflate(getLayoutRes(), container, false);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
    }

    //region Messages and alerts
    public void showAlert(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setTitle(title)
                .setPositiveButton("Ok", null)
                .create().show();
    }

    /**
     * Red snackbar on the host activity's content view.
     */
    public void showMessageAlert(String message) {
        Snackbar snackbar = Snackbar.make(getActivity().findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.redLock));
        snackbar.show();
    }
    //endregion

    //region StartActivityInterface
    @Override
    public Context getContextSimple() {
        // Null while the fragment is not attached.
        return getContext();
    }

    @Override
    public void startActivityForResultSimple(Intent i, int code) {
        startActivityForResult(i, code);
    }

    @Override
    public void startActivitySimple(Intent i) {
        startActivity(i);
    }
    //endregion
}
