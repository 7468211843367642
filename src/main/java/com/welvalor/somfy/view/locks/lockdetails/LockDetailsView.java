/*
 * Callbacks the lock-details presenter uses to report delete, edit and protect-site results to the
 * screen.
 */
package com.welvalor.somfy.view.locks.lockdetails;

import com.welvalor.somfy.entities.ProtectSite;
import com.welvalor.somfy.mvp.BaseView;

import java.util.List;

public interface LockDetailsView extends BaseView {

    void lockDeleted(String message, boolean delete);

    void lockEdited(boolean edit);

    void protectSitesReceived(List<ProtectSite> items);
}
