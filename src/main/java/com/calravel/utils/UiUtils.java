/*
 * Returns the current display width in pixels, read from the context's resources and widened to
 * float.
 */
package com.calravel.utils;

import android.content.Context;

/**
 * Display helpers.
 */
public final class UiUtils {

    private UiUtils() {
    }

    public static float getDisplayWidthPx(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
