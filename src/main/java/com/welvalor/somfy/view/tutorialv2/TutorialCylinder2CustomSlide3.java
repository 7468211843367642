/*
 * Final choice slide of the cylinder 2 tutorial: one button asks the listener to open the lock
 * tutorial, the other asks it to finish the tutorial, and the footer is hidden while the slide
 * shows.
 */
package com.welvalor.somfy.view.tutorialv2;

import butterknife.OnClick;

import com.welvalor.somfy.R;

public class TutorialCylinder2CustomSlide3 extends TutorialSlide {
    public TutorialCylinder2CustomSlide3() {

    }

    public static TutorialCylinder2CustomSlide3 newInstance() {
        return new TutorialCylinder2CustomSlide3();
    }

    @OnClick(R.id.cylinderOption1Button)
    void option1() {
        // Clicks do nothing when no listener is attached.
        if(mListener != null)
            mListener.openLockTutorial();
    }

    @OnClick(R.id.cylinderOption2Button)
    void option2() {
        if(mListener != null)
            mListener.finishTutorial();
    }

    @Override
    protected void viewDidAppear() {
        if (mListener != null) {
            mListener.visibleFooter(false);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_tutorial_cylinder2_3;
    }
}
