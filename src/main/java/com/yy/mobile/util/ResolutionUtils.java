package com.yy.mobile.util;

import android.content.Context;

public class ResolutionUtils {

    /**
     * Pixels for dp on this context's screen, e.g. 5dp at density 2 is 10px.
     */
    public static float convertDpToPixel(float dp, Context context) {
        // The result keeps its fraction, e.g. 3dp at density 1.5 gives 4.5px.
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
