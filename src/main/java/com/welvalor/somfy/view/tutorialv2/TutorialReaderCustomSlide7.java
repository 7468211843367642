/*
 * Last page of the reader tutorial. When it becomes visible it hides the host's footer, and its
 * finish button asks the host to open the reader pairing tutorial.
 */
package com.welvalor.somfy.view.tutorialv2;

import butterknife.OnClick;

import com.welvalor.somfy.R;

public class TutorialReaderCustomSlide7 extends TutorialSlide {


    public static TutorialReaderCustomSlide7 newInstance() {
        TutorialReaderCustomSlide7 instance = new TutorialReaderCustomSlide7();
        return instance;
    }

    @Override
    protected void viewDidAppear() {
        // mListener is null unless the host activity implements TutorialSlideListener, so both
        // calls are guarded.
        if (mListener != null) {
            mListener.visibleFooter(false);
        }
    }

    @Override
    protected int getLayoutRes() {
        return R.layout.fragment_tutorial_reader_7;
    }

    @OnClick(R.id.finishButton)
    void finishTutorial() {
        if (mListener != null)
            mListener.openReaderPairingTutorial();
    }
}
