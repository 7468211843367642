/*
 * Adds two signals to the list view contract for lock logs: no further pages, and no lock in
 * range.
 */
package com.welvalor.somfy.view.locks.lockoption.history;

import com.welvalor.somfy.entities.ActuatorLog;
import com.welvalor.somfy.mvp.BaseMVPLceView;

import java.util.List;

public interface HistoryView extends BaseMVPLceView<List<ActuatorLog>> {
    void noMoreLogs();
    void noLockRange();
}
