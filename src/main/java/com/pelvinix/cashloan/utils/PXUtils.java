package com.pelvinix.cashloan.utils;

import android.content.Context;

/**
 * Converts sizes with the screen's density.
 */
public class PXUtils {

    /**
     * @return dp in pixels, rounded
     */
    public static int dp2px(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dp * density + 0.5f);
    }

    /**
     * @return the screen width in pixels
     */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
