/*
 * Lock tutorial of ten slides whose second slide is a branching chooser; finishing it moves on to
 * TutorialCalibrationActivity. Slides 3, 4, 5 and 7 override their next or back targets with fixed
 * slide indices, so the branches picked on the chooser rejoin a common path.
 */
package com.welvalor.somfy.view.tutorialv2;

import android.content.Intent;

import com.welvalor.somfy.R;
import com.welvalor.somfy.utils.StartActivityInterface;

public class TutorialLockActivity extends TutorialBaseActivity {

    public static void start(StartActivityInterface activity, int requestCode){
        if (activity != null && activity.getContextSimple() != null) {
            Intent intent = new Intent(activity.getContextSimple(), TutorialLockActivity.class);
            activity.startActivityForResultSimple(intent, requestCode);
        }
    }

    @Override
    public void settingView() {
        super.settingView();

        originalTitle = getString(R.string.tutorialv2_1_title);
        titleTutorial.setText(originalTitle);

        // Only the first slide passes true as the third builder flag.
        TutorialBasicSlide slide1 = new TutorialBasicSlideBuilder(false, false, true, R.layout.fragment_tutorial_lock_1).build();
        TutorialLockCustomSlide2 slide2 = TutorialLockCustomSlide2.newInstance();
        // slide3 and slide4 share next index 5 and back index 1, while slide5 moves on to index 6.
        // These numbers must be updated if slides are inserted above them or reordered.
        TutorialBasicSlide slide3 = new TutorialBasicSlideBuilder(false, false, false, R.layout.fragment_tutorial_lock_3).nextSlide(5).prevSlide(1).build();
        TutorialBasicSlide slide4 = new TutorialBasicSlideBuilder(false, false, false, R.layout.fragment_tutorial_lock_4).nextSlide(5).prevSlide(1).build();
        TutorialBasicSlide slide5 = new TutorialBasicSlideBuilder(false, false, false, R.layout.fragment_tutorial_lock_5).nextSlide(6).prevSlide(1).build();
        TutorialBasicSlide slide6 = new TutorialBasicSlideBuilder(false, false, false, R.layout.fragment_tutorial_lock_6).build();
        // slide7 keeps the default next target but goes back to index 1.
        TutorialBasicSlide slide7 = new TutorialBasicSlideBuilder(false, false, false, R.layout.fragment_tutorial_lock_7).prevSlide(1).build();
        TutorialBasicSlide slide8 = new TutorialBasicSlideBuilder(false, false, false, R.layout.fragment_tutorial_lock_8).build();
        TutorialBasicSlide slide9 = new TutorialBasicSlideBuilder(false, false, false, R.layout.fragment_tutorial_lock_9).build();
        TutorialBasicSlide slide10 = new TutorialBasicSlideBuilder(false, false, false, R.layout.fragment_tutorial_lock_10).build();

        addSlide(slide1);
        addSlide(slide2);
        addSlide(slide3);
        addSlide(slide4);
        addSlide(slide5);
        addSlide(slide6);
        addSlide(slide7);
        addSlide(slide8);
        addSlide(slide9);
        addSlide(slide10);

        updateProgress(0);
    }

    @Override
    public void finishTutorial() {
        // Start Next Slide by going to Calibration
        TutorialCalibrationActivity.start(this, 1000);
        // Calibration is launched before the base class finishes this activity, with request code
        // 1000.
        super.finishTutorial();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tutorialv2_lock;
    }

}
