/*
 * First activity of the cylinder tutorial: it fills the shared tutorial screen with seven
 * layout-only slides and, when finished, hands over to the lock tutorial. The static start method
 * launches it for a result through StartActivityInterface. settingView builds and registers the
 * slides, and finishTutorial opens TutorialLockActivity before the base class ends this one.
 */
package com.welvalor.somfy.view.tutorialv2;

import android.content.Intent;

import com.welvalor.somfy.R;
import com.welvalor.somfy.utils.StartActivityInterface;

public class TutorialCylinder1Activity extends TutorialBaseActivity {

    public static void start(StartActivityInterface activity, int requestCode){
        // Does nothing when there is no caller or no context to build the intent from.
        if (activity != null && activity.getContextSimple() != null) {
            Intent intent = new Intent(activity.getContextSimple(), TutorialCylinder1Activity.class);
            activity.startActivityForResultSimple(intent, requestCode);
        }
    }

    @Override
    public void settingView() {
        super.settingView();

        originalTitle = getString(R.string.tutorialv2_2_title);
        titleTutorial.setText(originalTitle);

        // Only the first slide passes true as the third builder flag; the rest pass false for all
        // three flags.
        TutorialBasicSlide slide1 = new TutorialBasicSlideBuilder(false, false, true, R.layout.fragment_tutorial_cylinder_1).build();
        TutorialBasicSlide slide2 = new TutorialBasicSlideBuilder(false, false, false, R.layout.fragment_tutorial_cylinder_2).build();
        TutorialBasicSlide slide3 = new TutorialBasicSlideBuilder(false, false, false, R.layout.fragment_tutorial_cylinder_3).build();
        TutorialBasicSlide slide4 = new TutorialBasicSlideBuilder(false, false, false, R.layout.fragment_tutorial_cylinder_4).build();
        TutorialBasicSlide slide5 = new TutorialBasicSlideBuilder(false, false, false, R.layout.fragment_tutorial_cylinder_5).build();
        TutorialBasicSlide slide6 = new TutorialBasicSlideBuilder(false, false, false, R.layout.fragment_tutorial_cylinder_6).build();
        TutorialBasicSlide slide7 = new TutorialBasicSlideBuilder(false, false, false, R.layout.fragment_tutorial_cylinder_7).build();

        addSlide(slide1);
        addSlide(slide2);
        addSlide(slide3);
        addSlide(slide4);
        addSlide(slide5);
        addSlide(slide6);
        addSlide(slide7);

        // Progress is set to 0 only after all seven slides are registered.
        updateProgress(0);
    }

    @Override
    public void finishTutorial() {
        // Continue with the lock tutorial
        TutorialLockActivity.start(this, 1000);
        // The lock tutorial is launched before super.finishTutorial runs, while this activity
        // still exists to start it; the request code is 1000.
        super.finishTutorial();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tutorialv2_lock;
    }

}
