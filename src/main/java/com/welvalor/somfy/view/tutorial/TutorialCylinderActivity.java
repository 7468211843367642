/*
 * Second tutorial screen, opened from TutorialActivity, with the same close button. It enables the
 * alpha fade-out on the last slide and makes the back button fade in with the swipe percentage.
 */
package com.welvalor.somfy.view.tutorial;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class TutorialCylinderActivity extends TutorialCloseButton {

    public static void start(Context context) {
        Intent intent = new Intent(context, TutorialCylinderActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        enableLastSlideAlphaExitTransition(true);
        getBackButtonTranslationWrapper().setEnterTranslation((view, percentage) -> view.setAlpha(percentage));
    }

}
