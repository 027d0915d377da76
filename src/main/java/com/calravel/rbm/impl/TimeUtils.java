/*
 * Static conversion of seconds to milliseconds through TimeUnit, so seconds(30) returns 30000; the
 * private constructor keeps the class uninstantiable.
 */
package com.calravel.rbm.impl;

import java.util.concurrent.TimeUnit;

/**
 * Time unit conversions.
 */
public final class TimeUtils {

    private TimeUtils() {
    }

    /** The given number of seconds in milliseconds. */
    public static long seconds(long seconds) {
        return TimeUnit.SECONDS.toMillis(seconds);
    }
}
