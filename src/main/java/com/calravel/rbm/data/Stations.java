/*
 * Null-safe checks on a station: a null station counts as having neither a stream nor a schedule,
 * and otherwise the answer is whether that list is non-empty.
 */
package com.calravel.rbm.data;

public final class Stations {
    private Stations() {
    }

    public static boolean hasStream(Station station) {
        return station != null && !station.getStreams().isEmpty();
    }

    public static boolean hasSchedule(Station station) {
        return station != null && !station.getSchedule().isEmpty();
    }
}
