/*
 * Packs a lock into a fragment argument bundle under the key "lock" and reads it back. build
 * attaches the bundle to a new or given fragment, and injectArguments copies the parcel into the
 * fragment's lock field. injectArguments throws IllegalStateException when the arguments or the
 * key are missing. One builder shares a single bundle across every fragment it builds.
 */
package com.welvalor.somfy.view.locks.lockoption.settings;

import android.os.Bundle;

import com.welvalor.somfy.view.locks.LockDataView;

public final class LockSettingsFragmentBuilder {
  private final Bundle mArguments = new Bundle();

  public LockSettingsFragmentBuilder(LockDataView lock) {
    mArguments.putParcelable("lock", lock);
  }

  public static LockSettingsFragment newLockSettingsFragment(LockDataView lock) {
    return new LockSettingsFragmentBuilder(lock).build();
  }

  public static final void injectArguments(LockSettingsFragment fragment) {
    Bundle args = fragment.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }
    if (!args.containsKey("lock")) {
      throw new IllegalStateException("required argument lock is not set");
    }
    fragment.lock = args.getParcelable("lock");
  }

  public LockSettingsFragment build() {
    LockSettingsFragment fragment = new LockSettingsFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }

  public <F extends LockSettingsFragment> F build(F fragment) {
    fragment.setArguments(mArguments);
    return fragment;
  }
}
