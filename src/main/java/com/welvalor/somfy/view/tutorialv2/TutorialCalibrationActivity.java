/*
 * Runs a three-slide calibration tutorial with the progress bar shown. It ends on a custom slide
 * that lets the user either finish or go on to the reader tutorial.
 */
package com.welvalor.somfy.view.tutorialv2;

import android.content.Intent;

import com.welvalor.somfy.R;
import com.welvalor.somfy.utils.StartActivityInterface;

public class TutorialCalibrationActivity extends TutorialBaseActivity {

    public static void start(StartActivityInterface activity, int requestCode) {
        if (activity != null && activity.getContextSimple() != null) {
            Intent intent = new Intent(activity.getContextSimple(), TutorialCalibrationActivity.class);
            activity.startActivityForResultSimple(intent, requestCode);
        }
    }

    @Override
    public void settingView() {
        super.settingView();

        originalTitle = getString(R.string.tutorialv2_4_title);
        titleTutorial.setText(originalTitle);

        // All three flags are false, so the next button, the footer and the progress bar stay
        // visible on the first two slides.
        TutorialBasicSlide firstSlide = new TutorialBasicSlideBuilder(
                false,
                false,
                false,
                R.layout.fragment_tutorial_calibration_1)
                .build();

        TutorialBasicSlide secondSlide = new TutorialBasicSlideBuilder(
                false,
                false,
                false,
                R.layout.fragment_tutorial_calibration_2)
                .build();

        TutorialCalibrationCustomSlide3 lastSlide = TutorialCalibrationCustomSlide3.newInstance();

        addSlide(firstSlide);
        addSlide(secondSlide);
        addSlide(lastSlide);

        // Position 0 of three slides gives 33 percent.
        updateProgress(0);
    }

    @Override
    public void openReaderTutorial() {
        // Unlike the base version, this does not wait for the reader's result. It starts
        // TutorialReaderActivity with request code 4000 and at once finishes with result code 16.
        TutorialReaderActivity.start(this, 4000);
        finishTutorial();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tutorialv2_lock;
    }
}
