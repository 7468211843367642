/*
 * Lets a host push a fresh keypad code, smartphone, tag list and user id into a keys screen.
 */
package com.welvalor.somfy.view.keyrings.detailkeyring.keys;

import com.welvalor.somfy.entities.Tag;

import java.util.ArrayList;

public interface UpdateableKeysFragment {
    public void update(String keypadCode, String smartphone, ArrayList<? extends Tag> tags, String userId );
}
