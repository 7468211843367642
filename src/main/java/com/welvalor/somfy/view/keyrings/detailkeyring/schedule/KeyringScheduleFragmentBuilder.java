/*
 * Creates KeyringScheduleFragment instances that carry a KeyringTimingDataView in their argument
 * Bundle under the key "timing". injectArguments copies that value back into the fragment's timing
 * field, and throws IllegalStateException when the arguments or the key are missing.
 */
package com.welvalor.somfy.view.keyrings.detailkeyring.schedule;

import android.os.Bundle;

import com.welvalor.somfy.view.keyrings.KeyringTimingDataView;

@SuppressWarnings({ "unchecked", "deprecation" })
public final class KeyringScheduleFragmentBuilder {
  // One Bundle per builder; each build call hands this same Bundle to its fragment.
  private final Bundle mArguments;

  public KeyringScheduleFragmentBuilder(KeyringTimingDataView timing) {
    mArguments = new Bundle();
    mArguments.putParcelable("timing", timing);
  }

  public static KeyringScheduleFragment newKeyringScheduleFragment(KeyringTimingDataView timing) {
    return new KeyringScheduleFragmentBuilder(timing).build();
  }

  public static final void injectArguments(KeyringScheduleFragment target) {
    // Must run after setArguments, as done through build, so that the fragment's timing field is
    // set before the fragment reads it.
    Bundle args = target.getArguments();
    if (args == null) {
      throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
    }
    if (!args.containsKey("timing")) {
      throw new IllegalStateException("required argument timing is not set");
    }
    target.timing = (KeyringTimingDataView) args.getParcelable("timing");
  }

  public KeyringScheduleFragment build() {
    KeyringScheduleFragment fragment = new KeyringScheduleFragment();
    fragment.setArguments(mArguments);
    return fragment;
  }

  // Lets the caller supply the fragment instance, such as a subclass, and still attach the timing
  // argument.
  public <F extends KeyringScheduleFragment> F build(F fragment) {
    fragment.setArguments(mArguments);
    return fragment;
  }
}
