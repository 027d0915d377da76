/*
 * Static precondition helpers that throw when a condition is false, plus null-tolerant emptiness
 * checks for CharSequence.
 */
package com.calravel.commons.lang;

/**
 * Checks and string helpers.
 */
public final class LangUtils {

    private LangUtils() {
    }

    /** Throws AssertionError with the message when the condition is false. */
    public static void assertion(boolean condition, String message) {
        if (!condition) {
            // AssertionError is an Error, so a catch (Exception) block does not catch it, unlike
            // the IllegalArgumentException from require.
            throw new AssertionError(message);
        }
    }

    /** Throws IllegalArgumentException with the message when the condition is false. */
    public static void require(boolean condition, String message) {
        if (!condition) {
            throw new IllegalArgumentException(message);
        }
    }

    public static boolean isEmpty(CharSequence s) {
        // null counts as empty. Whitespace does not, so a string holding one space is not empty.
        return s == null || s.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence s) {
        return !isEmpty(s);
    }
}
