/*
 * The final calibration slide, whose two buttons either end the tutorial or open the reader
 * tutorial through the host listener.
 */
package com.welvalor.somfy.view.tutorialv2;

import butterknife.OnClick;

import com.welvalor.somfy.R;

public class TutorialCalibrationCustomSlide3 extends TutorialSlide {

    public static TutorialCalibrationCustomSlide3 newInstance() {
        TutorialCalibrationCustomSlide3 tutorialView = new TutorialCalibrationCustomSlide3();
        return tutorialView;
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_tutorial_calibration_3;
    }

    @Override
    protected void viewDidAppear() {
        // Only the footer is hidden. The title, the button label and the jump targets keep
        // whatever the previous slide set.
        if (mListener != null) {
            mListener.visibleFooter(false);
        }
    }

    @OnClick(R.id.finishButton)
    void finishTutorial() {
        // Both button handlers do nothing while no listener is attached.
        if (mListener != null)
            mListener.finishTutorial();
    }

    @OnClick(R.id.installReaderButton)
    void installReader() {
        if (mListener != null)
            mListener.openReaderTutorial();
    }
}
