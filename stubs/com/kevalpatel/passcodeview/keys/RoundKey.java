// Stand-in for the PasscodeView library (com.kevalpatel.passcodeview): the look of a PinView's
// keys, round outlined buttons whose sizes and colours are given as resource ids.
package com.kevalpatel.passcodeview.keys;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.kevalpatel.passcodeview.PinView;

public class RoundKey {

    private final int padding;
    private final int strokeColor;
    private final int strokeWidth;
    private final int textColor;
    private final float textSize;

    private RoundKey(Builder builder) {
        padding = builder.padding;
        strokeColor = builder.strokeColor;
        strokeWidth = builder.strokeWidth;
        textColor = builder.textColor;
        textSize = builder.textSize;
    }

    /**
     * Gives one key view this look: a ring around its text, with the padding kept around the ring.
     */
    public void applyTo(TextView key) {
        GradientDrawable ring = new GradientDrawable();
        ring.setShape(GradientDrawable.OVAL);
        ring.setColor(Color.TRANSPARENT);
        ring.setStroke(strokeWidth, strokeColor);
        key.setBackground(ring);
        key.setTextColor(textColor);
        key.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        ViewGroup.LayoutParams params = key.getLayoutParams();
        if (params instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) params).setMargins(padding, padding, padding, padding);
            key.setLayoutParams(params);
        }
    }

    public static class Builder {
        private final PinView pinView;
        private final Resources resources;
        private int padding;
        private int strokeColor;
        private int strokeWidth;
        private int textColor;
        private float textSize;

        /**
         * Starts from an 8dp padding, a 1dp grey ring and 24sp black text.
         */
        public Builder(PinView pinView) {
            this.pinView = pinView;
            resources = pinView.getResources();
            float density = resources.getDisplayMetrics().density;
            padding = (int) (8 * density);
            strokeColor = Color.GRAY;
            strokeWidth = Math.max(1, (int) density);
            textColor = Color.BLACK;
            textSize = 24 * resources.getDisplayMetrics().scaledDensity;
        }

        public Builder setKeyPadding(int dimenRes) {
            padding = resources.getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder setKeyStrokeColorResource(int colorRes) {
            strokeColor = ContextCompat.getColor(pinView.getContext(), colorRes);
            return this;
        }

        public Builder setKeyStrokeWidth(int dimenRes) {
            strokeWidth = resources.getDimensionPixelSize(dimenRes);
            return this;
        }

        public Builder setKeyTextColorResource(int colorRes) {
            textColor = ContextCompat.getColor(pinView.getContext(), colorRes);
            return this;
        }

        public Builder setKeyTextSize(int dimenRes) {
            textSize = resources.getDimension(dimenRes);
            return this;
        }

        public RoundKey build() {
            return new RoundKey(this);
        }
    }
}
