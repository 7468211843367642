package com.welvalor.somfy.view.doorkeeper.settings;

import com.hannesdorfmann.mosby3.mvp.MvpView;

/**
 * View of the doorkeeper settings screens. The screens send their edit as they close, so the
 * presenter has nothing to report back and this interface declares no callbacks.
 */
public interface SettingsView extends MvpView {
}
