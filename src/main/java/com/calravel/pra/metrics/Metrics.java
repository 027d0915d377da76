/*
 * Writes each analytics call as one info line to the Android log under a single tag. The shared
 * instance from getInstance holds no state, so the methods can be called in any order from any
 * screen.
 */
package com.calravel.pra.metrics;

import android.content.Context;
import android.util.Log;

import com.calravel.rbm.data.metrics.Action;

/**
 * Stand-in for the analytics service. There is no analytics server here, so every event is
 * written to the log (android.util.Log) instead of being sent.
 */
public class Metrics {

    private static final String TAG = "Metrics";
    private static final Metrics INSTANCE = new Metrics();

    public static Metrics getInstance() {
        return INSTANCE;
    }

    /**
     * The line is built from the string forms of the type and action plus the integer value, for
     * example "event TYPE/ACTION value=3".
     */
    public void sendMetrics(Context context, Action.Type type, Action.User action, int value) {
        Log.i(TAG, "event " + type + "/" + action + " value=" + value);
    }

    public void selectTabLive(int stationId) {
        Log.i(TAG, "live tab selected: station " + stationId);
    }

    public void setScreenName(Context context, String screenName) {
        Log.i(TAG, "screen: " + screenName);
    }
}
