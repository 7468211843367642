/*
 * Linear layout that plays an entry animation when it becomes visible. The animations default to
 * the slide_up and slide_down resources and can be replaced through the setters. setVisibility
 * starts the in animation only on a change to VISIBLE, then applies the new visibility as usual.
 */
package com.welvalor.somfy.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;

import com.welvalor.somfy.R;

public class SimpleViewAnimator extends LinearLayout {

    private Animation inAnimation;
    private Animation outAnimation;

    public SimpleViewAnimator(Context context) {
        super(context);
        this.outAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_down);
        this.inAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_up);
    }

    public SimpleViewAnimator(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.outAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_down);
        this.inAnimation = AnimationUtils.loadAnimation(context, R.anim.slide_up);
    }

    public void setInAnimation(Animation inAnimation) {
        this.inAnimation = inAnimation;
    }

    public void setOutAnimation(Animation outAnimation) {
        this.outAnimation = outAnimation;
    }

    @Override public void setVisibility(int visibility) {
        // Comparing with the current visibility keeps repeated VISIBLE calls from restarting the
        // animation; with a null in animation the view simply appears.
        if (getVisibility() != visibility) {
            /** visible **/
            if (visibility == VISIBLE) {
                if (inAnimation != null) {
                    startAnimation(inAnimation);
                }
            }
        }
        super.setVisibility(visibility);
    }
}
