/*
 * Callbacks a presenter uses to report results back to the keyring detail screen: loaded opener
 * and lock lists, plus a success flag and a message for each assign, unassign, edit, delete and
 * access-removal operation.
 */
package com.welvalor.somfy.view.keyrings.detailkeyring;

import com.welvalor.somfy.entities.Opener;
import com.welvalor.somfy.mvp.BaseView;
import com.welvalor.somfy.view.locks.LockDataView;

import java.util.ArrayList;
import java.util.List;

public interface KeyringDetailView extends BaseView {

    /**
     * The flag passes along whether the load was a forced refresh.
     */
    void openersDidGet(List<Opener> openers, boolean isForceRefresh);

    void onLocksUpdated(ArrayList<LockDataView> locks);

    void onOpenerAssigned(boolean success, String message, Opener opener);

    void onOpenerUnassigned(boolean success, String message,  Opener opener);

    void onKeyringEdit(boolean success, String message);

    void onKeyringDelete(boolean success, String message);

    void onKeyringAdminEdit(boolean success, String message);

    void onKeypadCodeDeleted(boolean success, String message);

    void onSmartPhoneAccessDeleted(boolean success, String message);

}
