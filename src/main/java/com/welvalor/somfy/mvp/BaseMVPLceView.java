package com.welvalor.somfy.mvp;

import com.hannesdorfmann.mosby3.mvp.lce.MvpLceView;

// M is a generic type. A model the view will be binded/displayed
public interface BaseMVPLceView<M> extends MvpLceView<M>{
}
