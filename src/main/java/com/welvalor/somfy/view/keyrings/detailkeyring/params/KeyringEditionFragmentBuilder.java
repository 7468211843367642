/*
 * Packs the ten keyring-edit settings into a Bundle, attaches it as the arguments of a
 * KeyringEditionFragment, and later copies them back onto the fragment's fields. Callers use the
 * constructor or newKeyringEditionFragment, then build. Once its arguments are set, the fragment
 * calls injectArguments, which requires every key to be present.
 */
package com.welvalor.somfy.view.keyrings.detailkeyring.params;

import android.os.Bundle;

public final class KeyringEditionFragmentBuilder {
  /**
   * Filled once by the constructor and attached to every fragment built from this instance; its
   * keys must match the ones injectArguments checks.
   */
  private final Bundle mArguments = new Bundle();

  public KeyringEditionFragmentBuilder(
      Boolean canAdmin, Boolean hasAccount, Boolean hasLockV2, Boolean isNotified,
      boolean isSubAdmin, Boolean remoteAccess, String siteId, String userColor, String userId,
      String username) {
    // putBoolean takes a primitive, so each Boolean parameter is unboxed here and a null one
    // throws NullPointerException; isSubAdmin is already primitive.
    mArguments.putBoolean("canAdmin", canAdmin);
    mArguments.putBoolean("hasAccount", hasAccount);
    mArguments.putBoolean("hasLockV2", hasLockV2);
    mArguments.putBoolean("isNotified", isNotified);
    mArguments.putBoolean("isSubAdmin", isSubAdmin);
    mArguments.putBoolean("remoteAccess", remoteAccess);
    // A null string is still stored under its key, so containsKey reports it as present and
    // injectArguments copies null onto the fragment.
    mArguments.putString("siteId", siteId);
    mArguments.putString("userColor", userColor);
    mArguments.putString("userId", userId);
    mArguments.putString("username", username);
  }

  public static KeyringEditionFragment newKeyringEditionFragment(Boolean canAdmin,
      Boolean hasAccount, Boolean hasLockV2, Boolean isNotified, boolean isSubAdmin,
      Boolean remoteAccess, String siteId, String userColor, String userId, String username) {
    // Shortcut for the usual case of one builder producing one fresh fragment.
    return new KeyringEditionFragmentBuilder(canAdmin, hasAccount, hasLockV2, isNotified, isSubAdmin, remoteAccess, siteId, userColor, userId, username)
    .build();
  }

  public static final void injectArguments(KeyringEditionFragment fragment) {
    // Fails fast, before any field is touched, when the fragment was created without arguments.
    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }
    // Each key is checked and then copied in turn, so the first missing key throws while the
    // fields before it are already assigned. The order differs from the constructor's, but only
    // the presence of each key matters.
    if (!args.containsKey("hasAccount")) {
      throw new IllegalStateException("required argument hasAccount is not set");
    }
    fragment.hasAccount = args.getBoolean("hasAccount");
    if (!args.containsKey("isNotified")) {
      throw new IllegalStateException("required argument isNotified is not set");
    }
    fragment.isNotified = args.getBoolean("isNotified");
    if (!args.containsKey("canAdmin")) {
      throw new IllegalStateException("required argument canAdmin is not set");
    }
    fragment.canAdmin = args.getBoolean("canAdmin");
    if (!args.containsKey("hasLockV2")) {
      throw new IllegalStateException("required argument hasLockV2 is not set");
    }
    fragment.hasLockV2 = args.getBoolean("hasLockV2");
    if (!args.containsKey("userColor")) {
      throw new IllegalStateException("required argument userColor is not set");
    }
    fragment.userColor = args.getString("userColor");
    if (!args.containsKey("siteId")) {
      throw new IllegalStateException("required argument siteId is not set");
    }
    fragment.siteId = args.getString("siteId");
    if (!args.containsKey("remoteAccess")) {
      throw new IllegalStateException("required argument remoteAccess is not set");
    }
    fragment.remoteAccess = args.getBoolean("remoteAccess");
    if (!args.containsKey("isSubAdmin")) {
      throw new IllegalStateException("required argument isSubAdmin is not set");
    }
    fragment.isSubAdmin = args.getBoolean("isSubAdmin");
    if (!args.containsKey("userId")) {
      throw new IllegalStateException("required argument userId is not set");
    }
    fragment.userId = args.getString("userId");
    if (!args.containsKey("username")) {
      throw new IllegalStateException("required argument username is not set");
    }
    fragment.username = args.getString("username");
  }

  public KeyringEditionFragment build() {
    // Android also uses the no-argument constructor when it recreates a fragment, so the values
    // have to travel in the arguments rather than in constructor parameters.
    KeyringEditionFragment fragment = new KeyringEditionFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }

  /**
   * Variant for a subclass instance supplied by the caller; the generic return type keeps the
   * caller's concrete type.
   */
  public <F extends KeyringEditionFragment> F build(F fragment) {
    fragment.setArguments(mArguments);
    return fragment;
  }
}
