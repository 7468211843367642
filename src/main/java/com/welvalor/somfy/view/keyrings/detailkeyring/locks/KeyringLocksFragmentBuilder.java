/*
 * Packs the lock list into an arguments Bundle under the key "locks" and attaches it to a new
 * fragment; injectArguments reads it back into the fragment's locks field.
 */
package com.welvalor.somfy.view.keyrings.detailkeyring.locks;

import android.os.Bundle;

import com.welvalor.somfy.entities.Lock;

import java.util.ArrayList;

public final class KeyringLocksFragmentBuilder {
    private final Bundle mArguments;

    public KeyringLocksFragmentBuilder(ArrayList<? extends Lock> locks) {
        mArguments = new Bundle();
        mArguments.putSerializable("locks", locks);
    }

    public static final KeyringLocksFragment newKeyringLocksFragment(ArrayList<? extends Lock> locks) {
        return new KeyringLocksFragmentBuilder(locks).build();
    }

    @SuppressWarnings("unchecked")
    public static final void injectArguments(KeyringLocksFragment fragment) {
        Bundle args = fragment.getArguments();
        if (args == null) {
            throw new IllegalStateException("No arguments set. Have you setup this Fragment with the corresponding FragmentArgs Builder? ");
        }
        boolean containsLocks = args.containsKey("locks");
        if (!containsLocks) {
            throw new IllegalStateException("required argument locks is not set");
        }
        fragment.locks = ((ArrayList<? extends Lock>)(args.getSerializable("locks")));
    }

    public KeyringLocksFragment build() {
        KeyringLocksFragment fragment = new KeyringLocksFragment();
        fragment.setArguments(mArguments);
        return fragment;
    }

    /**
     * Gives this builder's same Bundle to a fragment the caller made.
     */
    public <F extends KeyringLocksFragment> F build(F fragment) {
        fragment.setArguments(mArguments);
        return fragment;
    }
}
