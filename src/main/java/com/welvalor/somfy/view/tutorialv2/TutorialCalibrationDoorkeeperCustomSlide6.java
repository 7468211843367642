/*
 * A tutorial slide with two choice buttons, each of which jumps the host to a fixed slide index: 4
 * for no handle and 3 for handle.
 */
package com.welvalor.somfy.view.tutorialv2;

import butterknife.OnClick;

import com.welvalor.somfy.R;

public class TutorialCalibrationDoorkeeperCustomSlide6 extends TutorialSlide {

    public static TutorialCalibrationDoorkeeperCustomSlide6 newInstance() {
        return new TutorialCalibrationDoorkeeperCustomSlide6();
    }

    @OnClick(R.id.no_handle_button)
    void goToNoHandle() {
        // The null check skips navigation when no listener is attached.
        if (mListener != null)
            mListener.goToSlide(4);
    }

    @OnClick(R.id.handle_button)
    void goToHandle() {
        if (mListener != null)
            mListener.goToSlide(3);    }

    @Override
    protected void viewDidAppear() {
        // All three listener calls are skipped together when no listener is attached.
        if (mListener != null) {
            mListener.visibleFooter(false);
            mListener.changeTitle(getString(R.string.tuto_calibrate_dk_6_1));
            mListener.changeButtonNextTitle(getString(R.string.tuto_calibrate_dk_6_handle));
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_tutorial_calibration_dk_6;
    }
}
