/*
 * View contract for the add-tag screen, adding the openerAdded result callback to BaseView.
 */
package com.welvalor.somfy.view.tags.addtag;

import com.welvalor.somfy.entities.Opener;
import com.welvalor.somfy.mvp.BaseView;

public interface AddTagView extends BaseView {

    void openerAdded(Opener opener, boolean isAdded, String message);

}
