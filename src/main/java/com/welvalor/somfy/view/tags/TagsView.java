/*
 * Callbacks through which TagsPresenter shows the tag list and reports assign, unassign and delete
 * results, each with a success flag and an error text.
 */
package com.welvalor.somfy.view.tags;

import com.welvalor.somfy.entities.Tag;
import com.welvalor.somfy.mvp.BaseMVPLceView;

import java.util.List;

public interface TagsView extends BaseMVPLceView<List<Tag>> {

    void keyringsAssigned(boolean success, String error);

    void keyringsUnassigned(boolean success, String error);

    void tagDeleted(boolean success, String error);

    void isLoadingEnabled(boolean isEnabled);

}
