/*
 * The callbacks the keyrings presenter drives: the inherited LCE contract receives the user list,
 * each operation reports a done flag with a message or list, and there are two separate loading
 * toggles.
 */
package com.welvalor.somfy.view.keyrings;

import com.welvalor.somfy.entities.Opener;
import com.welvalor.somfy.entities.SiteDoor;
import com.welvalor.somfy.entities.User;
import com.welvalor.somfy.mvp.BaseMVPLceView;

import java.util.List;

public interface KeyringsView extends BaseMVPLceView<List<User>> {

    void locksDidGet(List<SiteDoor> data, boolean done);

    void lockIsAssigned(boolean done, String msg);

    void lockIsUnassigned(boolean done, String msg);

    void isLoadingProgress(boolean loading);

    void isLoadingEnabled(boolean loading);

    void openersDidGet(List<Opener> data, boolean done);

    void keyringsIsAssigned(boolean done, String msg, Opener newOpener);

    void onKeyringDelete(boolean done, String msg);

    void onKeyringEdited(boolean done, String msg);
}
