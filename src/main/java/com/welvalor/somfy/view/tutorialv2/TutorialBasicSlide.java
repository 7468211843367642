/*
 * A slide configured entirely by data: a layout id, a title, a next-button label, visibility flags
 * and optional jump targets, all pushed to the host each time the slide appears.
 */
package com.welvalor.somfy.view.tutorialv2;

public class TutorialBasicSlide extends TutorialSlide {

    /**
     * These fields are filled from the arguments by TutorialBasicSlideBuilder.injectArguments, or
     * set directly by the host after build.
     */
    boolean hideButtonNext = false;
    boolean hideProgress = false;
    boolean hideFooter = false;
    String title = null;
    String buttonTitle = null;
    int resId;
    Integer nextSlide = null;
    Integer prevSlide = null;

    public static TutorialBasicSlide newInstance() {
        TutorialBasicSlide tutorialView = new TutorialBasicSlide();
        return tutorialView;
    }

    @Override
    protected int getLayoutRes() {
        return resId;
    }

    @Override
    protected void viewDidAppear() {
        // Every value is sent, nulls included. A slide without a title, label or jump target
        // therefore resets whatever the previous slide set in the host.
        if (mListener != null) {

            mListener.visibleFooter(!hideFooter);
            mListener.visibleProgress(!hideProgress);
            mListener.visibleNext(!hideButtonNext);
            mListener.setNextSlide(nextSlide);
            mListener.setPrevSlide(prevSlide);
            mListener.changeTitle(title);
            mListener.changeButtonNextTitle(buttonTitle);
        }
    }
}
