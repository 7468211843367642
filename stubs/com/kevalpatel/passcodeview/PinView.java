// Stand-in for the PasscodeView library (com.kevalpatel.passcodeview): a PIN pad usable from XML.
// It shows one dot per PIN digit above a 0-9 keypad with a delete key. Once as many digits are
// typed as the correct PIN has, it compares them and tells its AuthenticationListener, then
// clears the typed digits. With fingerprint enabled it also listens to the fingerprint reader
// while attached to a window.
package com.kevalpatel.passcodeview;

import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kevalpatel.passcodeview.indicators.DotIndicator;
import com.kevalpatel.passcodeview.interfaces.AuthenticationListener;
import com.kevalpatel.passcodeview.keys.RoundKey;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PinView extends LinearLayout {

    private static final String DELETE_KEY = "\u232B";
    private static final String[][] KEY_ROWS = {
            {"1", "2", "3"}, {"4", "5", "6"}, {"7", "8", "9"}, {"", "0", DELETE_KEY}};

    private final LinearLayout dotsRow;
    private final List<TextView> keyViews = new ArrayList<>();
    private final List<Integer> typedPin = new ArrayList<>();
    private int[] correctPin = new int[0];
    private boolean fingerPrintEnable = false;
    private RoundKey key;
    private DotIndicator indicator;
    private AuthenticationListener authenticationListener;
    private OnTouchListener touchListener;
    private CancellationSignal fingerprintCancel;

    public PinView(Context context) {
        this(context, null);
    }

    public PinView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        key = new RoundKey.Builder(this).build();
        indicator = new DotIndicator.Builder(this).build();

        dotsRow = new LinearLayout(context);
        dotsRow.setGravity(Gravity.CENTER);
        addView(dotsRow, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

        for (String[] keys : KEY_ROWS) {
            LinearLayout row = new LinearLayout(context);
            for (String label : keys) {
                TextView keyView = new TextView(context) {
                    @Override
                    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                        // Square keys, so the ring drawn around them is a circle.
                        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
                    }
                };
                keyView.setText(label);
                keyView.setGravity(Gravity.CENTER);
                row.addView(keyView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
                if (label.length() > 0) {
                    keyView.setOnClickListener(v -> onKeyPressed(label));
                    keyViews.add(keyView);
                } else {
                    keyView.setVisibility(INVISIBLE);
                }
            }
            addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        }
        applyKey();
    }

    public void setCorrectPin(int[] correctPin) {
        this.correctPin = correctPin.clone();
        typedPin.clear();
        dotsRow.removeAllViews();
        for (int i = 0; i < correctPin.length; i++) {
            dotsRow.addView(new View(getContext()), new LayoutParams(0, 0));
        }
        updateDots();
    }

    public void setIsFingerPrintEnable(boolean enable) {
        fingerPrintEnable = enable;
    }

    public void setKey(RoundKey key) {
        this.key = key;
        applyKey();
    }

    public void setIndicator(DotIndicator indicator) {
        this.indicator = indicator;
        updateDots();
    }

    public void setAuthenticationListener(AuthenticationListener authenticationListener) {
        this.authenticationListener = authenticationListener;
    }

    /**
     * The digits typed so far, oldest first.
     */
    public int[] getCurrentTypedPin() {
        int[] pin = new int[typedPin.size()];
        for (int i = 0; i < pin.length; i++) {
            pin[i] = typedPin.get(i);
        }
        return pin;
    }

    /**
     * Kept here rather than on the view, so the listener sees every touch before the keys do and
     * can hold the whole pad still by returning true.
     */
    @Override
    public void setOnTouchListener(OnTouchListener listener) {
        touchListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (touchListener != null && touchListener.onTouch(this, event)) {
            return true;
        }
        return super.dispatchTouchEvent(event);
    }

    private void onKeyPressed(String label) {
        if (DELETE_KEY.equals(label)) {
            if (!typedPin.isEmpty()) {
                typedPin.remove(typedPin.size() - 1);
            }
        } else if (typedPin.size() < correctPin.length) {
            typedPin.add(Integer.parseInt(label));
        }
        updateDots();
        if (correctPin.length > 0 && typedPin.size() == correctPin.length) {
            boolean matched = Arrays.equals(getCurrentTypedPin(), correctPin);
            if (authenticationListener != null) {
                if (matched) {
                    authenticationListener.onAuthenticationSuccessful();
                } else {
                    authenticationListener.onAuthenticationFailed();
                }
            }
            // Cleared after the listener ran, so it can still read the full typed PIN.
            typedPin.clear();
            updateDots();
        }
    }

    private void applyKey() {
        for (TextView keyView : keyViews) {
            key.applyTo(keyView);
        }
    }

    private void updateDots() {
        for (int i = 0; i < dotsRow.getChildCount(); i++) {
            indicator.applyTo(dotsRow.getChildAt(i), i < typedPin.size());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (fingerPrintEnable) {
            startFingerprint();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (fingerprintCancel != null) {
            fingerprintCancel.cancel();
            fingerprintCancel = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * A recognised finger counts as a correct PIN and an unknown one as a wrong PIN; the typed
     * digits are left as they are. The caller has checked the fingerprint permission before
     * enabling it.
     */
    @SuppressWarnings({"deprecation", "MissingPermission"})
    private void startFingerprint() {
        FingerprintManager fingerprintManager = getContext().getSystemService(FingerprintManager.class);
        if (fingerprintManager == null || !fingerprintManager.isHardwareDetected()
                || !fingerprintManager.hasEnrolledFingerprints()) {
            return;
        }
        fingerprintCancel = new CancellationSignal();
        fingerprintManager.authenticate(null, fingerprintCancel, 0, new FingerprintManager.AuthenticationCallback() {
            @Override
            public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
                if (authenticationListener != null) {
                    authenticationListener.onAuthenticationSuccessful();
                }
            }

            @Override
            public void onAuthenticationFailed() {
                if (authenticationListener != null) {
                    authenticationListener.onAuthenticationFailed();
                }
            }
        }, null);
    }
}
