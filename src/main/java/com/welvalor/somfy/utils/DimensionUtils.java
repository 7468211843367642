package com.welvalor.somfy.utils;

import android.content.Context;
import android.util.DisplayMetrics;

public class DimensionUtils {

    /**
     * Converts dp to pixels with the screen density, e.g. 120 dp at 420 dpi gives 315 px. The
     * result is not rounded.
     */
    public static float convertDpToPixel(float dp, Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return dp * ((float) metrics.densityDpi / DisplayMetrics.DENSITY_DEFAULT);
    }
}
