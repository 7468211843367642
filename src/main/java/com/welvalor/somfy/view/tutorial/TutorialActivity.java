/*
 * Main tutorial screen, built on the close-button base, that reacts to slide button clicks. start
 * does nothing when the interface or its context is null.
 */
package com.welvalor.somfy.view.tutorial;

import android.content.Intent;
import android.os.Bundle;

import com.welvalor.somfy.utils.StartActivityInterface;

public class TutorialActivity extends TutorialCloseButton implements CustomSlide.CustomSlideListener {

    public static void start(StartActivityInterface activityInterface, int requestCode) {
        if (activityInterface != null && activityInterface.getContextSimple() != null) {
            Intent intent = new Intent(activityInterface.getContextSimple(), TutorialActivity.class);
            activityInterface.startActivityForResultSimple(intent, requestCode);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onClickButton(int slideId) {
        // Only the button on slide id 3 acts: it opens the cylinder tutorial on top of this
        // screen.
        if (slideId == 3) {
            TutorialCylinderActivity.start(this);
        }
    }

}
