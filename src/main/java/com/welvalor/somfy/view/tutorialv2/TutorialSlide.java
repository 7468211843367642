/*
 * Base class for a tutorial page. It takes the host activity as its listener on attach and calls
 * viewDidAppear once the fragment is both started and marked visible, whichever of the two happens
 * last. Subclasses supply the layout and the appear hook. The nested listener is what the host
 * offers to pages for navigation, the footer, the progress view and opening other tutorials.
 */
package com.welvalor.somfy.view.tutorialv2;

import android.content.Context;

import androidx.annotation.LayoutRes;

import com.welvalor.somfy.view.BaseFragment;

public abstract class TutorialSlide extends BaseFragment {
    public TutorialSlideListener mListener = null;
    private Boolean isVisible = false;
    private Boolean isStarted = false;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host that does not implement the listener leaves mListener null, so subclasses must
        // check it before use.
        if (context instanceof TutorialSlideListener) {
            mListener = (TutorialSlideListener) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Cleared so a detached page cannot call into the old activity.
        mListener = null;
    }

    protected abstract void viewDidAppear();

    @LayoutRes
    @Override
    protected abstract int getLayoutRes();

    @Override
    public void onStart() {
        super.onStart();
        // Every later onStart while the page is still marked visible calls viewDidAppear again.
        isStarted = true;
        if (isVisible && isStarted)
            viewDidAppear();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Nothing in this class resets isStarted, so it stays true once the page has started.
        isVisible = isVisibleToUser;
        if (isStarted && isVisible)
            viewDidAppear();
    }

    /**
     * Returns true by default; a subclass can override it to stop the user moving past this page.
     */
    public boolean canMoveFurther() {
        return true;
    }


    public interface TutorialSlideListener {
        void next();

        void goToSlide(int slide);

        void finishTutorial();

        void visibleProgress(boolean show);

        void visibleFooter(boolean show);

        void visibleNext(boolean show);

        void changeButtonNextTitle(String title);

        void changeTitle(String title);

        void setPrevSlide(Integer slide);

        void setNextSlide(Integer slide);

        void openReaderTutorial();

        void openReaderPairingTutorial();

        void openLockTutorial();
    }
}
