/*
 * Screens the splash presenter can open after its startup login attempt.
 */
package com.welvalor.somfy.view.splash;

import com.welvalor.somfy.mvp.BaseView;

public interface LoginRememberView extends BaseView {
    void showMainScreen();

    void showNoInternetMainScreen();

    void showLandingScreen();

}
