// Stand-in for the PasscodeView library (com.kevalpatel.passcodeview): the look of a PinView's
// progress dots, one per PIN digit, filled once that digit is typed.
package com.kevalpatel.passcodeview.indicators;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;

import com.kevalpatel.passcodeview.PinView;

public class DotIndicator {

    private final int radius;
    private final int filledColor;
    private final int emptyColor;

    private DotIndicator(Builder builder) {
        radius = builder.radius;
        filledColor = builder.filledColor;
        emptyColor = builder.emptyColor;
    }

    /**
     * Sizes one dot to the radius, spaces it by half the radius on each side and colours it by
     * whether its digit is typed.
     */
    public void applyTo(View dot, boolean filled) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(filled ? filledColor : emptyColor);
        dot.setBackground(circle);
        ViewGroup.LayoutParams params = dot.getLayoutParams();
        if (params != null) {
            params.width = 2 * radius;
            params.height = 2 * radius;
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).setMargins(radius / 2, radius / 2, radius / 2, radius / 2);
            }
            dot.setLayoutParams(params);
        }
    }

    public static class Builder {
        private final PinView pinView;
        private final Resources resources;
        private int radius;
        private int filledColor;
        private int emptyColor;

        /**
         * Starts from 6dp black dots on light grey.
         */
        public Builder(PinView pinView) {
            this.pinView = pinView;
            resources = pinView.getResources();
            radius = (int) (6 * resources.getDisplayMetrics().density);
            filledColor = Color.BLACK;
            emptyColor = Color.LTGRAY;
        }

        public Builder setIndicatorRadius(int dimenRes) {
            radius = resources.getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder setIndicatorFilledColorResource(int colorRes) {
            filledColor = ContextCompat.getColor(pinView.getContext(), colorRes);
            return this;
        }

        public Builder setIndicatorEmptyColorResource(int colorRes) {
            emptyColor = ContextCompat.getColor(pinView.getContext(), colorRes);
            return this;
        }

        public DotIndicator build() {
            return new DotIndicator(this);
        }
    }
}
