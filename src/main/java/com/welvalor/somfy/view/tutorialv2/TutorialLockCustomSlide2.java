/*
 * Chooser slide of the lock tutorial: its three buttons send the listener to slide indices 2, 3
 * and 4, and it hides the footer while shown.
 */
package com.welvalor.somfy.view.tutorialv2;

import butterknife.OnClick;

import com.welvalor.somfy.R;

public class TutorialLockCustomSlide2 extends TutorialSlide {
    public TutorialLockCustomSlide2() {

    }

    public static TutorialLockCustomSlide2 newInstance() {
        return new TutorialLockCustomSlide2();
    }

    @OnClick(R.id.otherConfigurationButton)
    void otherConfiguration() {
        // These targets must stay in step with the slide order built in TutorialLockActivity.
        if(mListener != null)
            mListener.goToSlide(4);
    }

    @OnClick(R.id.crutchPlateButton)
    void crutchPlate() {
        if(mListener != null)
        mListener.goToSlide(2);
    }

    @OnClick(R.id.rosetteButton)
    void rosette() {
        if(mListener != null)
            mListener.goToSlide(3);
    }

    @Override
    protected void viewDidAppear() {
        if (mListener != null) {
            mListener.visibleFooter(false);
        }

    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_tutorial_lock_2;
    }
}
