/*
 * Three-slide lock installation tutorial that uses the lock tutorial's title and screen layout. It
 * adds no finishTutorial override, so finishing uses the base class behaviour and no follow-on
 * activity is launched here.
 */
package com.welvalor.somfy.view.tutorialv2;

import android.content.Intent;

import com.welvalor.somfy.R;
import com.welvalor.somfy.utils.StartActivityInterface;

public class TutorialLockInstallActivity extends TutorialBaseActivity {

    public static void start(StartActivityInterface activity, int requestCode){

        // Skips the launch when the caller or its context is null.
        if (activity != null && activity.getContextSimple() != null) {
            Intent intent = new Intent(activity.getContextSimple(), TutorialLockInstallActivity.class);
            activity.startActivityForResultSimple(intent, requestCode);
        }
    }

    @Override
    public void settingView() {
        super.settingView();

        originalTitle = getString(R.string.tutorialv2_1_title);
        titleTutorial.setText(originalTitle);

        // Unlike the other tutorials, every slide here passes true for all three builder flags.
        TutorialBasicSlide slide1 = new TutorialBasicSlideBuilder(true, true, true, R.layout.fragment_add_lock_step1_1).build();
        TutorialBasicSlide slide2 = new TutorialBasicSlideBuilder(true, true, true, R.layout.fragment_add_lock_step1_2).build();
        TutorialBasicSlide slide3 = new TutorialBasicSlideBuilder(true, true, true, R.layout.fragment_add_lock_step1_3).build();

        addSlide(slide1);
        addSlide(slide2);
        addSlide(slide3);

        updateProgress(0);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tutorialv2_lock;
    }

}
