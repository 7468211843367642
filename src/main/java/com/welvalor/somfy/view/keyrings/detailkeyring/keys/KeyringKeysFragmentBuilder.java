/*
 * Packs the keyring key values into a Bundle that is set as fragment arguments, and reads them
 * back into the fragment's fields. The constructor stores six values under fixed string keys, and
 * build or newKeyringKeysFragment attaches that Bundle to a fragment. injectArguments later copies
 * each value back into a field, throwing IllegalStateException if the Bundle or any key is
 * missing. The key strings in the constructor and in injectArguments must stay identical.
 */
package com.welvalor.somfy.view.keyrings.detailkeyring.keys;

import android.os.Bundle;

import com.welvalor.somfy.entities.Tag;

import java.util.ArrayList;

public final class KeyringKeysFragmentBuilder {
  /**
   * One Bundle per builder; both build methods attach this same instance, so fragments built from
   * one builder share it.
   */
  private final Bundle mArguments = new Bundle();

  public KeyringKeysFragmentBuilder(
      String keypadCode,
      String keypadCodeId,
      String smartphone,
      String smartphoneOpenerId,
      ArrayList<? extends Tag> tags,
      String userId
  ) {
    // A null value still creates its key, so injectArguments accepts it and the matching field
    // becomes null.
    mArguments.putString("keypadCode", keypadCode);
    mArguments.putString("keypadCodeId", keypadCodeId);
    mArguments.putString("smartphone", smartphone);
    mArguments.putString("smartphoneOpenerId", smartphoneOpenerId);
    // ArrayList is Serializable, but the Tag elements must be serializable too once the Bundle is
    // written out.
    mArguments.putSerializable("tags", tags);
    mArguments.putString("userId", userId);
  }

  public static KeyringKeysFragment newKeyringKeysFragment(String keypadCode, String keypadCodeId,
      String smartphone, String smartphoneOpenerId, ArrayList<? extends Tag> tags,
      String userId) {
    return new KeyringKeysFragmentBuilder(keypadCode, keypadCodeId, smartphone, smartphoneOpenerId, tags, userId).build();
  }

  public static final void injectArguments(KeyringKeysFragment target) {
    Bundle args = target.getArguments();
    // Only the presence of each key is checked, never its value.
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }
    if (!args.containsKey("keypadCode")) {
      throw new IllegalStateException("required argument keypadCode is not set");
    }
    target.keypadCode = args.getString("keypadCode");
    if (!args.containsKey("smartphone")) {
      throw new IllegalStateException("required argument smartphone is not set");
    }
    target.smartphone = args.getString("smartphone");
    if (!args.containsKey("userId")) {
      throw new IllegalStateException("required argument userId is not set");
    }
    target.userId = args.getString("userId");
    if (!args.containsKey("keypadCodeId")) {
      throw new IllegalStateException("required argument keypadCodeId is not set");
    }
    target.keypadCodeId = args.getString("keypadCodeId");
    if (!args.containsKey("smartphoneOpenerId")) {
      throw new IllegalStateException("required argument smartphoneOpenerId is not set");
    }
    target.smartphoneOpenerId = args.getString("smartphoneOpenerId");
    if (!args.containsKey("tags")) {
      throw new IllegalStateException("required argument tags is not set");
    }
    // Unchecked cast; it holds because the constructor stored the list under this key.
    target.tags = (ArrayList<? extends Tag>) args.getSerializable("tags");
  }

  public KeyringKeysFragment build() {
    KeyringKeysFragment fragment = new KeyringKeysFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }

  /**
   * Lets an instance of a subclass receive the same arguments and comes back typed as that
   * subclass.
   */
  public <F extends KeyringKeysFragment> F build(F fragment) {
    fragment.setArguments(mArguments);
    return fragment;
  }
}
