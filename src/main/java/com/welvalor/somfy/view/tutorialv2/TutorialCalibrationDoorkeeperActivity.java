/*
 * Runs the doorkeeper calibration tutorial with the progress bar hidden, using five pages in a
 * fixed order. It overrides back and next with page indexes tied to that order, so the order and
 * those indexes must change together. Titles and button labels are set directly on the slide
 * fields instead of through the builder.
 */
package com.welvalor.somfy.view.tutorialv2;

import android.content.Intent;

import com.welvalor.somfy.R;
import com.welvalor.somfy.utils.StartActivityInterface;

public class TutorialCalibrationDoorkeeperActivity extends TutorialBaseActivity {

    public static void start(StartActivityInterface activity, int requestCode) {
        if (activity != null && activity.getContextSimple() != null) {
            Intent intent = new Intent(activity.getContextSimple(), TutorialCalibrationDoorkeeperActivity.class);
            activity.startActivityForResultSimple(intent, requestCode);
        }
    }

    @Override
    public void settingView() {
        super.settingView();

        originalTitle = getString(R.string.tuto_calibrate_dk_6_1);
        titleTutorial.setText(originalTitle);

        // The flags false, false, true hide the progress bar while keeping the next button and the
        // footer visible.
        TutorialBasicSlide firstSlide = new TutorialBasicSlideBuilder(
                false,
                false,
                true,
                R.layout.fragment_tutorial_calibration_dk_1)
                .build();

        TutorialCalibrationDoorkeeperCustomSlide2 secondSlide = TutorialCalibrationDoorkeeperCustomSlide2.newInstance();

        TutorialBasicSlide thirdSlide = new TutorialBasicSlideBuilder(
                true,
                false,
                true,
                R.layout.fragment_tutorial_calibration_dk_2)
                .build();

        TutorialBasicSlide fourthSlide = new TutorialBasicSlideBuilder(
                true,
                false,
                true,
                R.layout.fragment_tutorial_calibration_dk_3)
                .build();

        TutorialBasicSlide fifthSlide = new TutorialBasicSlideBuilder(
                true,
                false,
                true,
                R.layout.fragment_tutorial_calibration_dk_4)
                .build();

        TutorialBasicSlide sixthSlide = new TutorialBasicSlideBuilder(
                false,
                false,
                true,
                R.layout.fragment_tutorial_calibration_dk_5)
                .build();

        TutorialCalibrationDoorkeeperCustomSlide6 seventhSlide = TutorialCalibrationDoorkeeperCustomSlide6.newInstance();

        TutorialBasicSlide eightSlide = new TutorialBasicSlideBuilder(
                false,
                false,
                true,
                R.layout.fragment_tutorial_calibration_dk_7)
                .build();

        TutorialBasicSlide lastSlide = new TutorialBasicSlideBuilder(
                false,
                false,
                true,
                R.layout.fragment_tutorial_calibration_dk_8)
                .build();

        // Titles and labels are assigned to the fields after build. These builders add no title or
        // buttonTitle key, so injectArguments leaves the values set here in place.
        firstSlide.title = getString(R.string.tuto_calibrate_dk_1_1);
        thirdSlide.title = getString(R.string.tuto_calibrate_dk_2_1);
        fourthSlide.title = getString(R.string.tuto_calibrate_dk_3_1);
        fifthSlide.title = getString(R.string.tuto_calibrate_dk_4_1);
        sixthSlide.title = getString(R.string.tuto_calibrate_dk_5_1);
        sixthSlide.buttonTitle = getString(R.string.tuto_calibrate_dk_5_button);
        eightSlide.title = getString(R.string.tuto_calibrate_dk_7_1);
        eightSlide.buttonTitle = getString(R.string.finish);
        lastSlide.title = getString(R.string.tuto_calibrate_dk_8_1);
        lastSlide.buttonTitle = getString(R.string.finish);

        // The pager order is: 0 the first slide, 1 custom slide 2, 2 custom slide 6, 3 the dk_8
        // slide, 4 the dk_7 slide. The progress steps are 20, 40, 60, 80 and 100.
        addSlide(firstSlide);
        addSlide(secondSlide);
        addSlide(seventhSlide);
        addSlide(lastSlide);
        addSlide(eightSlide);

        updateProgress(0);
    }

    @Override
    public void onBackPressed() {
        // Back on page 4 (the dk_7 slide) returns to page 2, skipping page 3. Everywhere else the
        // base handling applies, including any pending back target.
        if (tutorialViewPager.getCurrentItem() == 4)
            super.goToSlide(2);
        else
            super.onBackPressed();
    }

    @Override
    void nextSlide() {
        // On page 3 or 4, next ends the tutorial with result code 16 instead of paging. On earlier
        // pages the base handling applies, including any jump target. Because the click binding
        // and the listener's next() both call nextSlide virtually, both reach this override.
        if (tutorialViewPager.getCurrentItem() >= 3)
            super.finishTutorial();
        else
            super.nextSlide();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tutorialv2_lock;
    }
}
