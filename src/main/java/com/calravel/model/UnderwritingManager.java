/*
 * Chooses one of a station's banners from elapsed realtime divided by the station's delay, so the
 * choice changes as time passes between calls rather than on each call. Observers are told only
 * when the chosen banner object changes.
 */
package com.calravel.model;

import android.os.SystemClock;

import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.Underwriting;

import java.util.List;
import java.util.Observable;

/**
 * Picks the live banner of the selected station. A station with several banners rotates them, one
 * per refresh delay; observers of getUpdates() hear of each new banner.
 */
public class UnderwritingManager {
    private final Updates updates = new Updates();
    private Underwriting liveBanner;

    public Observable getUpdates() {
        return updates;
    }

    public Underwriting getLiveBannerUnderwriting() {
        return liveBanner;
    }

    public void refreshLiveUnderwriting(Station station) {
        List<Underwriting> banners = station.getUnderwritings();
        Underwriting banner = null;
        if (!banners.isEmpty()) {
            long delay = station.getRefreshUnderwritingDelayMillis();
            // Example: a delay of 30000 ms at 95000 ms elapsed gives period 3, which picks index 0
            // out of 3 banners. A delay of 0 or less always picks the first.
            long period = delay > 0 ? SystemClock.elapsedRealtime() / delay : 0;
            banner = banners.get((int) (period % banners.size()));
        }
        // Compared by reference; a station with no banners moves to null and notifies observers
        // once.
        if (banner != liveBanner) {
            liveBanner = banner;
            updates.publish();
        }
    }

    /**
     * setChanged is protected in Observable, and notifyObservers does nothing without it, hence
     * this subclass.
     */
    private static class Updates extends Observable {
        void publish() {
            setChanged();
            notifyObservers();
        }
    }
}
