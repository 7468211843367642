/*
 * Dispatches on the runtime class of the fragment passed to inject. It compares that class's
 * canonical name against each listed fragment class. On the first exact match it casts the target
 * and calls the builder for that class, then returns. It keeps no state, so calls may come in any
 * order.
 */
package com.hannesdorfmann.fragmentargs;

/**
 * Maps each fragment class that has a FragmentArgs builder to its builder's injectArguments.
 * FragmentArgs.inject finds this class by name; fragments without a builder are left untouched.
 */
public final class AutoFragmentArgInjector implements FragmentArgsInjector {

  @Override
  public void inject(Object target) {

    // A null target throws NullPointerException here.
    Class<?> targetClass = target.getClass();
    // For an anonymous or local class the canonical name is null, so no branch matches and nothing
    // is injected. For a nested class it uses '.' where getName uses '$', so such a class would
    // never match either.
    String targetName = targetClass.getCanonicalName();

    // Only the exact class matches, so a subclass of a listed fragment is left untouched. The
    // early return keeps the remaining comparisons from running.
    if ( com.welvalor.somfy.view.keyrings.detailkeyring.params.KeyringEditionFragment.class.getName().equals(targetName) ) {
      // The cast matches the class whose name was just compared.
      com.welvalor.somfy.view.keyrings.detailkeyring.params.KeyringEditionFragmentBuilder.injectArguments( ( com.welvalor.somfy.view.keyrings.detailkeyring.params.KeyringEditionFragment ) target);
      return;
    }

    if ( com.welvalor.somfy.view.keyrings.detailkeyring.schedule.KeyringScheduleFragment.class.getName().equals(targetName) ) {
      com.welvalor.somfy.view.keyrings.detailkeyring.schedule.KeyringScheduleFragmentBuilder.injectArguments( ( com.welvalor.somfy.view.keyrings.detailkeyring.schedule.KeyringScheduleFragment ) target);
      return;
    }

    if ( com.welvalor.somfy.view.keyrings.detailkeyring.keys.KeyringKeysFragment.class.getName().equals(targetName) ) {
      com.welvalor.somfy.view.keyrings.detailkeyring.keys.KeyringKeysFragmentBuilder.injectArguments( ( com.welvalor.somfy.view.keyrings.detailkeyring.keys.KeyringKeysFragment ) target);
      return;
    }

    if ( com.welvalor.somfy.view.keyrings.detailkeyring.locks.KeyringLocksFragment.class.getName().equals(targetName) ) {
      com.welvalor.somfy.view.keyrings.detailkeyring.locks.KeyringLocksFragmentBuilder.injectArguments( ( com.welvalor.somfy.view.keyrings.detailkeyring.locks.KeyringLocksFragment ) target);
      return;
    }

    if ( com.welvalor.somfy.view.tutorial.CustomSlide.class.getName().equals(targetName) ) {
      com.welvalor.somfy.view.tutorial.CustomSlideBuilder.injectArguments( ( com.welvalor.somfy.view.tutorial.CustomSlide ) target);
      return;
    }

    if ( com.welvalor.somfy.view.tutorialv2.TutorialBasicSlide.class.getName().equals(targetName) ) {
      com.welvalor.somfy.view.tutorialv2.TutorialBasicSlideBuilder.injectArguments( ( com.welvalor.somfy.view.tutorialv2.TutorialBasicSlide ) target);
      return;
    }

    if ( com.welvalor.somfy.view.locks.lockoption.settings.LockSettingsFragment.class.getName().equals(targetName) ) {
      com.welvalor.somfy.view.locks.lockoption.settings.LockSettingsFragmentBuilder.injectArguments( ( com.welvalor.somfy.view.locks.lockoption.settings.LockSettingsFragment ) target);
      return;
    }
  }
}
