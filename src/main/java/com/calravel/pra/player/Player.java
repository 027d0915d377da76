/*
 * Declares the audio service contract and the player screen around it. The View receives display
 * calls, the Presenter receives the user's actions, and a Listener tells the presenter that the
 * service changed. The listener carries no data, so after each notice the presenter reads mode,
 * state and times again through the query methods.
 */
package com.calravel.pra.player;

import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;

/**
 * The audio service: plays the live stream of a station or an on-demand segment.
 * <p>
 * States: stopped, started (preparing), playing and paused. {@link #isStarted()} is true in all
 * states but stopped. Times are in milliseconds.
 */
public interface Player {

    /** The player screen the presenter drives. */
    interface View {
        void goStart();

        void goPlay();

        void goPause();

        void goStop();

        /**
         * The station may be null when the service has no live station set.
         */
        void goLive(Station station);

        void goOnDemand();

        /**
         * Milliseconds into the segment or the live window.
         */
        void setSeekCurrentPos(long currentPos);

        void setSeekMaxPos(long maxPos);

        /**
         * The furthest position the user may seek to; the presenter passes the same value as the
         * maximum.
         */
        void setSeekAvailablePos(long seekAvailablePos);

        void setSeekBkwdButtonEnabled(boolean b);

        void setSeekFrwdButtonEnabled(boolean b);

        /**
         * True while the service prepares a source and cannot yet report times.
         */
        void showLoadingIndicator(boolean show);

        /** @param timeLeft position minus duration: zero or negative */
        void showRemainingTime(long timeLeft);

        void showPassedTime(long position);

        void showDisabledPause();
    }

    /** The user actions of the player screen. */
    interface Presenter {
        /** false pauses the timeline updates of the view, true resumes them. */
        void listenToTimelineChange(boolean listen);

        void onViewLifecycleStart();

        void onViewLifecycleStop();

        void doSwitchToLive();

        void doTogglePlayPause();

        void doStop();

        void doForward();

        void doBackward();
    }

    /** Hears every state or mode change of the service. */
    interface Listener {
        /**
         * Called for state changes, and also for mode switches that leave the service stopped; the
         * listener must re-query the service.
         */
        void onStateChanged();
    }

    void addListener(Listener listener);

    void removeListener(Listener listener);

    /** The station whose stream plays in live mode. */
    void setLiveStation(Station station);

    Station getStation();

    /** Starts the current source (the live station or the on-demand segment) or resumes it when paused. */
    void play();

    void pause();

    void stop();

    /**
     * Switches to on-demand mode with the given segment.
     *
     * @param onCompletion run when the segment has played to its end, may be null
     * @param playNow      starts the segment at once, otherwise it waits for {@link #play()}
     */
    void playOnDemand(Segment segment, Runnable onCompletion, boolean playNow);

    /** Leaves on-demand mode and plays the live station. */
    void switchToLive();

    boolean isLiveMode();

    boolean isOnDemandMode();

    boolean isStarted();

    boolean isPlaying();

    boolean isPaused();

    /**
     * A position in milliseconds from the start of the segment or the live window.
     */
    void seekTo(long position);

    long getCurrentPosition();

    /** Live: the time since the stream started (the live window). On demand: the segment's length. */
    long getDuration();

    /**
     * The buffered share reported by the platform player, 0 to 100, and 0 when nothing is
     * prepared.
     */
    int getBufferedPercentage();
}
