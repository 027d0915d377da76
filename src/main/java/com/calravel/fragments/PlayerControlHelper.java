/*
 * Static helpers that act on the audio service only while it is in live mode and not started, so a
 * running stream is never switched or restarted.
 */
package com.calravel.fragments;

import com.calravel.App;
import com.calravel.pra.player.Player;
import com.calravel.rbm.data.Station;

/**
 * Keeps the audio service in step with the station picked on the Live screen.
 */
public final class PlayerControlHelper {

    private PlayerControlHelper() {
    }

    /** Makes the station the one to play, unless the service is busy with another source. */
    public static void updatePlayerState(Station station) {
        final Player service = App.getAudioService();
        // When live mode is off or playback is started, the station is not passed on, and the new
        // pick waits.
        if (service.isLiveMode() && !service.isStarted()) {
            service.setLiveStation(station);
        }
    }

    /** Plays the live station when the settings ask for autoplay and nothing is started. */
    public static void autoplayIfNeeded() {
        final Player service = App.getAudioService();
        // The settings check comes first; autoplay comes from the boolean resource that
        // SettingsProvider reads.
        if (App.getSettings().isAutoplay() && service.isLiveMode() && !service.isStarted()) {
            service.play();
        }
    }
}
