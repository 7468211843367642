// Stand-in for the PasscodeView library (com.kevalpatel.passcodeview): told whether the PIN typed
// on a PinView (or a scanned fingerprint) matched.
package com.kevalpatel.passcodeview.interfaces;

public interface AuthenticationListener {

    void onAuthenticationSuccessful();

    void onAuthenticationFailed();
}
