/*
 * Static integer helpers for limiting a value to a range and taking its sign.
 */
package com.calravel.commons.lang;

/**
 * Integer helpers.
 */
public final class MathUtils {

    private MathUtils() {
    }

    /** The value limited to [min, max]; when max is below min, min wins. */
    public static int clamp(int value, int min, int max) {
        // For example, clamp(15, 0, 10) gives min(10, 15) = 10 and then max(0, 10) = 10. clamp(5,
        // 8, 3) gives 8.
        return Math.max(min, Math.min(max, value));
    }

    /** -1, 0 or 1 by the sign of the value. */
    public static int signum(int value) {
        return Integer.signum(value);
    }
}
