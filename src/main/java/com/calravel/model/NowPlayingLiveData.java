/*
 * Runs one repeating timer on a main-looper handler. start stops any running request, issues a new
 * id, publishes at once and schedules a refresh every minute. stop and checkAndSwitch act only for
 * the current id, so a holder of an old id can't disturb a newer request.
 */
package com.calravel.model;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;

import com.calravel.rbm.data.Station;

import java.util.Calendar;

/**
 * Publishes the program on the air at one live station, from its schedule, and refreshes it every
 * minute while a request is running. Each start returns a request id; only the running request can
 * be stopped or switched.
 */
public class NowPlayingLiveData extends LiveData<String> {
    /**
     * 60 × 1000 = 60,000 ms.
     */
    private static final long REFRESH_MILLIS = 60 * 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable refresh = this::refresh;
    private Station station;
    /**
     * -1 means that no request is running.
     */
    private int requestId = -1;
    /**
     * Only ever increased, so ids start at 1 and are not reused.
     */
    private int lastRequestId;

    public int start(Station station) {
        // Stopping first keeps at most one refresh chain alive.
        stop(requestId);
        this.station = station;
        requestId = ++lastRequestId;
        // Publishes at once with setValue, so start must run on the main thread.
        refresh();
        return requestId;
    }

    public void stop(int id) {
        // Example: start returns 1 and later 2; stop(1) is then ignored and refreshes continue for
        // request 2.
        if (id != -1 && id == requestId) {
            handler.removeCallbacks(refresh);
            requestId = -1;
        }
    }

    /** Moves the running request to another station; any other id is returned as it is. */
    public int checkAndSwitch(Station station, int id) {
        // The same station, a null station or an id that is not running keeps the current request
        // untouched.
        if (id == -1 || id != requestId || station == null || station.equals(this.station)) {
            return id;
        }
        return start(station);
    }

    /** The station whose program is published. */
    public Station getStation() {
        return station;
    }

    private void refresh() {
        setValue(station.getProgramName(Calendar.getInstance()));
        // Removing before posting leaves at most one refresh pending, even when start refreshes
        // while one is queued.
        handler.removeCallbacks(refresh);
        handler.postDelayed(refresh, REFRESH_MILLIS);
    }
}
