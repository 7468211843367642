package com.welvalor.somfy.mvp;

import com.hannesdorfmann.mosby3.mvp.MvpBasePresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

/**
 * Base presenter for our application
 */
public class MvpNetworkBasePresenter<V extends MvpView> extends MvpBasePresenter<V> {
}
