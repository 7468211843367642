/*
 * Callbacks a view implements to receive account edit and delete outcomes.
 */
package com.welvalor.somfy.view.account;

import com.welvalor.somfy.mvp.BaseView;

public interface AccountView extends BaseView {

    public void accountEdited(boolean success, String user, String message);
    public void accountDeleted(boolean success, String message);
}
