package com.welvalor.somfy.mvp;

import com.hannesdorfmann.mosby3.mvp.MvpView;

/**
 * Interface that contains generic screen actions.
 */
public interface BaseView extends MvpView {

    /**
     * Show/Hide loading
     * @param enabled true to show loading and false to hide it
     */
    void isLoadingEnabled(boolean enabled);

    /**
     * Show an alert with title and message
     * @param title alert title
     * @param message alert message
     */
    void showAlert(String title, String message);
}
