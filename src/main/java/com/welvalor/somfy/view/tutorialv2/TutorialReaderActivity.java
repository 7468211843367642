/*
 * Builds a seven-page reader tutorial inside the shared tutorial activity: six plain layout pages
 * followed by a custom last page. settingView sets the title, adds the pages and then shows
 * progress for the first page. The base class supplies the host layout, the title view and the
 * slide handling.
 */
package com.welvalor.somfy.view.tutorialv2;

import android.content.Intent;

import com.welvalor.somfy.R;
import com.welvalor.somfy.utils.StartActivityInterface;

public class TutorialReaderActivity extends TutorialBaseActivity {

    private int requestBranch = 4000;

    /**
     * Launches the tutorial for a result. When the launcher or its context is null it does
     * nothing, so the caller never receives a result in that case.
     */
    public static void start(StartActivityInterface startActivityInterface, int requestCode) {
        if (startActivityInterface != null && startActivityInterface.getContextSimple() != null)
            startActivityInterface.startActivityForResultSimple(new Intent(startActivityInterface.getContextSimple(), TutorialReaderActivity.class), requestCode);
    }

    @Override
    public void settingView() {
        super.settingView();

        // The title is kept in the inherited originalTitle field as well as being shown.
        originalTitle = getString(R.string.tutorialv2_3_title);
        titleTutorial.setText(originalTitle);

        // Only this first page passes true as its third builder flag; every other plain page
        // passes all three flags as false.
        TutorialBasicSlide slide1 = new TutorialBasicSlideBuilder(false, false, true, R.layout.fragment_tutorial_reader_1)
                .build();
        TutorialBasicSlide slide2 = new TutorialBasicSlideBuilder(false, false, false, R.layout.fragment_tutorial_reader_2)
                .build();
        TutorialBasicSlide slide3 = new TutorialBasicSlideBuilder(false, false, false, R.layout.fragment_tutorial_reader_3)
                .build();
        TutorialBasicSlide slide4 = new TutorialBasicSlideBuilder(false, false, false, R.layout.fragment_tutorial_reader_4)
                .build();
        TutorialBasicSlide slide5 = new TutorialBasicSlideBuilder(false, false, false, R.layout.fragment_tutorial_reader_5)
                .build();
        TutorialBasicSlide slide6 = new TutorialBasicSlideBuilder(false, false, false, R.layout.fragment_tutorial_reader_6)
                .build();
        // The custom page builds its own view and wires its own finish button, so it takes no
        // builder flags.
        TutorialReaderCustomSlide7 slide7 = TutorialReaderCustomSlide7.newInstance();


        // The pages are added in order one to seven, and index 0 given to updateProgress below is
        // the first of them.
        addSlide(slide1);
        addSlide(slide2);
        addSlide(slide3);
        addSlide(slide4);
        addSlide(slide5);
        addSlide(slide6);
        addSlide(slide7);
        updateProgress(0);

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tutorialv2_lock;
    }
}
