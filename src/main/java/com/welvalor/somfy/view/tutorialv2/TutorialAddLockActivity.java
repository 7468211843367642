/*
 * Runs a three-slide tutorial for adding a lock, then hands over to the cylinder tutorial once the
 * last slide is passed. It builds its slides after the base activity has created the pager
 * adapter, and leaves navigation and progress to the base class.
 */
package com.welvalor.somfy.view.tutorialv2;

import android.content.Intent;

import com.welvalor.somfy.R;
import com.welvalor.somfy.utils.StartActivityInterface;

public class TutorialAddLockActivity extends TutorialBaseActivity {

    /**
     * Does nothing when the caller or its context is null, so no activity is started in that case.
     */
    public static void start(StartActivityInterface activity, int requestCode) {
        if (activity != null && activity.getContextSimple() != null) {
            Intent intent = new Intent(activity.getContextSimple(), TutorialAddLockActivity.class);
            activity.startActivityForResultSimple(intent, requestCode);
        }
    }

    @Override
    public void settingView() {
        super.settingView();

        originalTitle = getString(R.string.tutorialv2_1_title);
        titleTutorial.setText(originalTitle);

        // The builder flags are (hideButtonNext, hideFooter, hideProgress), so every slide here
        // hides the progress bar. Only the first slide renames the next button; the others pass
        // null, which restores the default label.
        TutorialBasicSlide firstSlide = new TutorialBasicSlideBuilder(false, false, true, R.layout.fragment_add_lock_step1_1)
                .title(getString(R.string.welcome))
                .buttonTitle(getString(R.string.start))
                .build();

        TutorialBasicSlide secondSlide = new TutorialBasicSlideBuilder(false, false, true, R.layout.fragment_add_lock_step1_2)
                .title(getString(R.string.verification))
                .build();

        TutorialBasicSlide thirdSlide = new TutorialBasicSlideBuilder(false, false, true, R.layout.fragment_add_lock_step1_3)
                .title(getString(R.string.information))
                .build();

        addSlide(firstSlide);
        addSlide(secondSlide);
        addSlide(thirdSlide);

        // With three slides, position 0 gives (0 + 1) * 100 / 3 = 33 percent.
        updateProgress(0);
    }

    @Override
    public void finishTutorial() {
        // This is started before super.finishTutorial() sets result code 16 and finishes this
        // activity.
        TutorialCylinder2Activity.start(this, 1000);
        super.finishTutorial();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tutorialv2_lock;
    }
}
