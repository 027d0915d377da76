/*
 * Holds one audio piece's title, url, start time and length in milliseconds. The package-private
 * fromJson builds it from a configuration entry; nothing changes it afterwards.
 */
package com.calravel.rbm.data;

import org.json.JSONObject;

/**
 * A piece of audio: an on-demand recording or a program of a station's schedule.
 */
public class Segment {
    private final String title;
    private final String url;
    private final String start;
    private final long durationMillis;

    public Segment(String title, String url, String start, long durationMillis) {
        this.title = title;
        this.url = url;
        this.start = start;
        this.durationMillis = durationMillis;
    }

    /**
     * Missing keys fall back: title "", url null, start "00:00", and 0 for the length. The length
     * is given in seconds, so durationSeconds 1800 becomes 1 800 000.
     */
    static Segment fromJson(JSONObject json) {
        return new Segment(json.optString("title"), json.optString("url", null), json.optString("start", "00:00"),
                json.optLong("durationSeconds") * 1000L);
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    /** Start time of day as "HH:mm", for schedule entries. */
    public String getStart() {
        return start;
    }

    public long getDurationMillis() {
        return durationMillis;
    }
}
