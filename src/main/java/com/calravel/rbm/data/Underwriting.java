/*
 * Immutable pair of a sponsor banner's display text and target link, created directly or parsed
 * from a JSON object through fromJson.
 */
package com.calravel.rbm.data;

import org.json.JSONObject;

/**
 * A sponsor banner: its text and the link it opens.
 */
public class Underwriting {
    private final String text;
    private final String url;

    public Underwriting(String text, String url) {
        this.text = text;
        this.url = url;
    }

    /**
     * A missing "text" or "url" key yields an empty string rather than an exception, because
     * optString has a default.
     */
    static Underwriting fromJson(JSONObject json) {
        return new Underwriting(json.optString("text"), json.optString("url"));
    }

    public String getText() {
        return text;
    }

    public String getUrl() {
        return url;
    }
}
