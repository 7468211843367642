/*
 * Second cylinder tutorial, with two layout slides and a choice slide. Finishing it continues to
 * TutorialCylinder1Activity, while openLockTutorial jumps straight to TutorialLockActivity.
 */
package com.welvalor.somfy.view.tutorialv2;

import android.content.Intent;

import com.welvalor.somfy.R;
import com.welvalor.somfy.utils.StartActivityInterface;

public class TutorialCylinder2Activity extends TutorialBaseActivity {

    public static void start(StartActivityInterface activity, int requestCode){
        if (activity != null && activity.getContextSimple() != null) {
            Intent intent = new Intent(activity.getContextSimple(), TutorialCylinder2Activity.class);
            activity.startActivityForResultSimple(intent, requestCode);
        }
    }

    @Override
    public void settingView() {
        super.settingView();

        originalTitle = getString(R.string.tutorialv2_5_title);
        titleTutorial.setText(originalTitle);

        TutorialBasicSlide slide1 = new TutorialBasicSlideBuilder(false, false, false, R.layout.fragment_tutorial_cylinder2_1).build();
        TutorialBasicSlide slide2 = new TutorialBasicSlideBuilder(false, false, false, R.layout.fragment_tutorial_cylinder2_2).build();
        // The third slide is the custom choice slide, whose two buttons call openLockTutorial and
        // finishTutorial on its listener.
        TutorialCylinder2CustomSlide3 slide3 = TutorialCylinder2CustomSlide3.newInstance();

        addSlide(slide1);
        addSlide(slide2);
        addSlide(slide3);

        updateProgress(0);
    }

    @Override
    public void finishTutorial() {
        // Continue with the cylinder tutorial
        TutorialCylinder1Activity.start(this, 1000);
        super.finishTutorial();
    }

    @Override
    public void openLockTutorial() {

        TutorialLockActivity.start(this, 1000);
        // Calling super.finishTutorial rather than this class's finishTutorial skips the launch of
        // TutorialCylinder1Activity, so only the lock tutorial opens; both paths use request code
        // 1000.
        super.finishTutorial();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tutorialv2_lock;
    }

}
