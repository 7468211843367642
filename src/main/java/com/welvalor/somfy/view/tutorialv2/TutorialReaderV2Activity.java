/*
 * Runs a four-page reader setup tutorial: a first step, an error page, a second step, and a final
 * page whose button reads "finish". Its public methods that take a View have the shape of layout
 * click handlers. Three of them jump to a fixed page, and one leaves the tutorial with result code
 * 20.
 */
package com.welvalor.somfy.view.tutorialv2;

import android.content.Intent;
import android.view.View;

import com.welvalor.somfy.R;
import com.welvalor.somfy.utils.StartActivityInterface;

public class TutorialReaderV2Activity extends TutorialBaseActivity{

    public static void start(StartActivityInterface startActivityInterface, int requestCode) {
        if (startActivityInterface != null && startActivityInterface.getContextSimple() != null)
            startActivityInterface.startActivityForResultSimple(new Intent(startActivityInterface.getContextSimple(), TutorialReaderV2Activity.class), requestCode);
    }

    /**
     * Page indices follow the addSlide order in settingView: 0 is the first step, 1 the error
     * page, 2 the second step and 3 the final page.
     */
    public void checkInstall(View view) {
        goToSlide(1);
    }

    public void jumpOverError(View view) {
        goToSlide(2);
    }

    public void restart(View view) {
        goToSlide(0);
    }

    /**
     * Skips the remaining pages, returns code 20 to whoever started the activity, and closes it.
     */
    public void enterSerialNumber(View view) {
        setResult(20);
        finish();
    }

    @Override
    public void settingView() {
        super.settingView();

        // Unlike TutorialReaderActivity, this tutorial shows no title text.
        titleTutorial.setVisibility(View.GONE);

        TutorialBasicSlide slide1 = new TutorialBasicSlideBuilder(true, false, false, R.layout.fragment_tutorial_reader_v2_step_1)
                .build();
        addSlide(slide1);

        // Only the first two pages pass true as the first builder flag, and only this error page
        // also passes true as the third.
        TutorialBasicSlide slide2 = new TutorialBasicSlideBuilder(true, false, true, R.layout.fragment_tutorial_reader_v2_step_error)
                .build();
        addSlide(slide2);


        TutorialBasicSlide slide3 = new TutorialBasicSlideBuilder(false, false, false, R.layout.fragment_tutorial_reader_v2_step_2)
                .build();
        addSlide(slide3);

        // The last page replaces its button label with the finish string.
        TutorialBasicSlide slide5 = new TutorialBasicSlideBuilder(false, false, false, R.layout.fragment_tutorial_reader_v2_setp_3)
                .buttonTitle(getString(R.string.finish))
                .build();
        addSlide(slide5);
        updateProgress(0);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tutorialv2_lock;
    }
}
