/*
 * Base fragment for Mosby loading-content-error screens that handles argument injection, saved
 * state, view binding and the back key. FragmentArgs injects arguments in onCreate. Icepick state
 * is restored in onCreateView before the layout from getLayoutRes is inflated, and it is saved
 * again in onSaveInstanceState. onViewCreated runs the injection hook, then the Mosby superclass,
 * then makes the root view focusable and binds ButterKnife. onDestroyView drops pending
 * firstLoadHandler work and releases that binding. A released back key on the focused root view
 * reaches onBackButtonPressed.
 */
package com.welvalor.somfy.mvp;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.android.material.snackbar.Snackbar;
import com.welvalor.somfy.R;
import com.welvalor.somfy.utils.StartActivityInterface;
import com.hannesdorfmann.fragmentargs.FragmentArgs;
import com.hannesdorfmann.mosby3.mvp.MvpPresenter;
import com.hannesdorfmann.mosby3.mvp.lce.MvpLceFragment;
import com.hannesdorfmann.mosby3.mvp.lce.MvpLceView;

import icepick.Icepick;

/** Use this class as parent of your {@code MvpLceFragment} classes */
public abstract class BaseMVPLceFragment<CV extends View, M, V extends MvpLceView<M>, P extends MvpPresenter<V>>
        extends MvpLceFragment<CV, M, V, P> implements StartActivityInterface, View.OnKeyListener {

    /**
     * Set in onViewCreated, then released and cleared in onDestroyView, so it is null while no
     * view exists.
     */
    private Unbinder unbinder;

    /** Posts a subclass's first loads; whatever is still pending goes when the view is destroyed. */
    protected final Handler firstLoadHandler = new Handler(Looper.getMainLooper());

    /**
     * Layout that onCreateView inflates.
     */
    protected abstract int getLayoutRes();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the fragment's arguments bundle into its annotated fields.
        FragmentArgs.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Restores Icepick fields before the view is built, so layout code can already use them.
        Icepick.restoreInstanceState(this, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(getLayoutRes(), container, false);
    }

    public ActionBar getActionBar() {
        // Assumes the fragment is attached to an AppCompatActivity. The result is null when that
        // activity has no support action bar.
        return ((AppCompatActivity) getActivity()).getSupportActionBar();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the Icepick fields into the same bundle that onCreateView later restores from.
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        // Runs before super.onViewCreated so injected fields exist before the Mosby superclass
        // continues setting up the view.
        initializeDependencyInjector();
        super.onViewCreated(view, savedInstanceState);
        view.setFocusableInTouchMode(true);
        // The root view must hold focus for its key listener to receive the back key.
        view.requestFocus();
        view.setOnKeyListener(this);
        // Keeps the Unbinder so onDestroyView can release the bound views.
        unbinder = ButterKnife.bind(this, view);
    }

    @Override
    public void onDestroyView() {
        // Cleared before the view goes away, so no queued first load runs against a destroyed
        // view.
        firstLoadHandler.removeCallbacksAndMessages(null);
        super.onDestroyView();
        // Null when onViewCreated never ran for this view.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    //region Extensions - Called inside onViewCreated
    protected void initializeDependencyInjector() {
    }

    /**
     * Called from onKey when the back key is released while the root view has focus.
     */
    public abstract void onBackButtonPressed();
    //endregion

    //region Messages and alerts
    public void showAlert(Context context, int titleRes, int messageRes) {
        // Title and message are string resource ids here. Ok only closes the dialog.
        new AlertDialog.Builder(context)
                .setMessage(messageRes)
                .setTitle(titleRes)
                .setPositiveButton("Ok", null)
                .create().show();
    }

    public void showAlert(Context context, String title, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setTitle(title)
                .setPositiveButton("Ok", null)
                .create().show();
    }

    public void showMessage(Activity context, String message) {
        // Shown on the given activity's content view with a green background. showMessageAlert
        // uses redLock instead.
        Snackbar snackbar = Snackbar.make(context.findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, R.color.green));

        snackbar.show();
    }

    public void showMessageAlert(Activity context, String message, int snackbarLength) {
        // snackbarLength goes straight to Snackbar; both shorter overloads pass
        // Snackbar.LENGTH_LONG.
        Snackbar snackbar = Snackbar.make(context.findViewById(android.R.id.content), message, snackbarLength);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, R.color.redLock));
        snackbar.show();
    }

    public void showMessageAlert(Activity context, String message) {
        showMessageAlert(context, message, Snackbar.LENGTH_LONG);
    }

    public void showMessageAlert(Activity context, int message) {
        // message is a string resource id, resolved through the activity before showing.
        showMessageAlert(context, context.getString(message), Snackbar.LENGTH_LONG);
    }
    //endregion

    //region StartActivityInterface
    @Override
    public Context getContextSimple() {
        // Null when the fragment is not attached, so callers must check the result.
        if (getContext() != null) {
            return getContext();
        }
        return null;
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

    @Override
    public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
        // Only the up event of the back key is consumed. The down event returns false and is
        // handled normally, so the back action runs once per press.
        if ( keyEvent.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
        {   // Back key pressed
            onBackButtonPressed();
            return true; // return true to consume the event
        }
        return false;
    }
}
