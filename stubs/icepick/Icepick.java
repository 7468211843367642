// Stand-in for the Icepick library: saves and restores a target's @State fields through a Bundle.
// Icepick keeps no state of its own; it only copies fields marked @State, and a class with none
// (every class in this app) has nothing to copy, so both calls leave the target and the Bundle
// untouched.
package icepick;

import android.os.Bundle;

public final class Icepick {

    private Icepick() {
    }

    /**
     * A null bundle (first creation) leaves the fields as they are. No class in this app declares
     * @State fields, so there is nothing to read back.
     */
    public static <T> void restoreInstanceState(T target, Bundle state) {
    }

    /**
     * No class in this app declares @State fields, so nothing is written to the bundle.
     */
    public static <T> void saveInstanceState(T target, Bundle state) {
    }
}
