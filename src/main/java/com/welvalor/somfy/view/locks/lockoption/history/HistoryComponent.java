/*
 * Declares what the history screen's Dagger graph provides: a fragment injection entry point and a
 * HistoryPresenter built from ApplicationComponent services.
 */
package com.welvalor.somfy.view.locks.lockoption.history;

import com.welvalor.somfy.di.PerActivity;
import com.welvalor.somfy.di.components.ApplicationComponent;
import com.welvalor.somfy.di.modules.ActivityModule;

import dagger.Component;

@PerActivity
@Component(dependencies = {ApplicationComponent.class}, modules = {ActivityModule.class})
public interface HistoryComponent {

	void inject(HistoryFragment activity);

	HistoryPresenter presenter();

}
