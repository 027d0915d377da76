/*
 * Plays the live station's first stream or one on-demand segment through a fresh MediaPlayer, and
 * tracks an int state of stopped, started (preparing), playing or paused. play, switchToLive and
 * playOnDemand go through startPlayback, which builds and prepares the player asynchronously.
 * onPrepared then moves the state to playing. Every MediaPlayer callback first checks that it
 * comes from the current player, so callbacks from a released player change nothing. Each state
 * change, and each mode change left in the stopped state, notifies every registered listener.
 */
package com.calravel.pra.player;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Log;

import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Plays through {@link MediaPlayer}. A new player is prepared for every start and released on
 * stop, completion or error.
 */
public class AudioService implements Player {

    private static final String TAG = AudioService.class.getSimpleName();

    /**
     * STATE_STARTED means prepareAsync has been called and onPrepared has not yet arrived.
     */
    private static final int STATE_STOPPED = 0;
    private static final int STATE_STARTED = 1;
    private static final int STATE_PLAYING = 2;
    private static final int STATE_PAUSED = 3;

    private final Context context;
    /**
     * Copy-on-write lets a listener add or remove listeners while notifyListeners iterates,
     * without a ConcurrentModificationException.
     */
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();

    /**
     * Null whenever no playback exists; callbacks compare their player with this field to ignore
     * stale players.
     */
    private MediaPlayer mediaPlayer;
    private int state = STATE_STOPPED;
    private boolean onDemandMode;
    private Station liveStation;
    private Segment segment;
    private Runnable onSegmentCompletion;
    private int bufferedPercentage;
    /** elapsedRealtime when the current playback first started playing, 0 before. */
    private long playbackStartMillis;

    public AudioService(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public void addListener(Listener listener) {
        // A duplicate add is ignored, so each listener hears a change only once.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    @Override
    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    @Override
    public void setLiveStation(Station station) {
        liveStation = station;
    }

    @Override
    public Station getStation() {
        return liveStation;
    }

    @Override
    public void play() {
        // Paused resumes the same prepared player. Started (preparing) falls through both
        // branches, so a second play cannot create a second player.
        if (state == STATE_PAUSED) {
            mediaPlayer.start();
            setState(STATE_PLAYING);
        } else if (state == STATE_STOPPED) {
            startPlayback();
        }
    }

    @Override
    public void pause() {
        if (state == STATE_PLAYING) {
            mediaPlayer.pause();
            setState(STATE_PAUSED);
        }
    }

    @Override
    public void stop() {
        if (state != STATE_STOPPED) {
            releasePlayer();
            setState(STATE_STOPPED);
        }
    }

    @Override
    public void playOnDemand(Segment segment, Runnable onCompletion, boolean playNow) {
        // Releasing first clears mediaPlayer, so any late callback of the old player fails the
        // identity check.
        releasePlayer();
        this.segment = segment;
        onSegmentCompletion = onCompletion;
        onDemandMode = true;
        // The state is set without notifying. Listeners hear the change once: through setState
        // when playback starts, or through the explicit call below.
        state = STATE_STOPPED;
        if (playNow) {
            startPlayback();
        }
        // the mode changed even when nothing started
        if (state == STATE_STOPPED) {
            notifyListeners();
        }
    }

    @Override
    public void switchToLive() {
        releasePlayer();
        onDemandMode = false;
        segment = null;
        onSegmentCompletion = null;
        state = STATE_STOPPED;
        // With no live station or no stream, startPlayback returns early and the state stays
        // stopped, which the check below reports.
        startPlayback();
        if (state == STATE_STOPPED) {
            notifyListeners();
        }
    }

    @Override
    public boolean isLiveMode() {
        return !onDemandMode;
    }

    @Override
    public boolean isOnDemandMode() {
        return onDemandMode;
    }

    @Override
    public boolean isStarted() {
        return state != STATE_STOPPED;
    }

    @Override
    public boolean isPlaying() {
        return state == STATE_PLAYING;
    }

    @Override
    public boolean isPaused() {
        return state == STATE_PAUSED;
    }

    @Override
    public void seekTo(long position) {
        if (isPrepared()) {
            // MediaPlayer seeks in int milliseconds, so the long position is narrowed. Before
            // preparation the call is skipped.
            mediaPlayer.seekTo((int) position);
        }
    }

    @Override
    public long getCurrentPosition() {
        return isPrepared() ? mediaPlayer.getCurrentPosition() : 0;
    }

    @Override
    public long getDuration() {
        // On demand, the prepared player's length comes first, then the configured segment length.
        // Live, the value is the time since onPrepared: started at elapsedRealtime 50 000 and read
        // at 80 000 gives 30 000.
        if (onDemandMode) {
            if (isPrepared()) {
                return mediaPlayer.getDuration();
            }
            // Before preparation this falls back to the configured length; a durationSeconds of 90
            // gives 90 000.
            return segment == null ? 0 : segment.getDurationMillis();
        }
        // the live window grows from the moment the stream started playing
        return isPrepared() ? SystemClock.elapsedRealtime() - playbackStartMillis : 0;
    }

    @Override
    public int getBufferedPercentage() {
        return bufferedPercentage;
    }

    private boolean isPrepared() {
        // Position and duration queries are made only here, because in the preparing state the
        // MediaPlayer has no media ready.
        return state == STATE_PLAYING || state == STATE_PAUSED;
    }

    /** The stream of the live station or the segment's url; null when there is nothing to play. */
    private String sourceUrl() {
        if (onDemandMode) {
            return segment == null ? null : segment.getUrl();
        }
        // Live mode plays only the first stream in the list; an empty list means nothing to play.
        if (liveStation == null || liveStation.getStreams().isEmpty()) {
            return null;
        }
        return liveStation.getStreams().get(0);
    }

    private void startPlayback() {
        final String url = sourceUrl();
        if (url == null) {
            return;
        }
        // A new player for every start, so the listeners below belong to this player only.
        final MediaPlayer player = new MediaPlayer();
        player.setAudioAttributes(new AudioAttributes.Builder()
                .setUsage(AudioAttributes.USAGE_MEDIA)
                .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                .build());
        // The callbacks are wired before prepareAsync, so none of them can be missed.
        player.setOnPreparedListener(this::onPrepared);
        player.setOnBufferingUpdateListener(this::onBufferingUpdate);
        player.setOnCompletionListener(this::onCompletion);
        player.setOnErrorListener(this::onError);
        try {
            player.setDataSource(context, Uri.parse(url));
        } catch (IOException | IllegalArgumentException e) {
            Log.w(TAG, "cannot play " + url, e);
            player.release();
            return;
        }
        // The field is set only after the data source is accepted, which makes this player the one
        // the callbacks accept.
        mediaPlayer = player;
        bufferedPercentage = 0;
        // Zero until onPrepared stamps the real start, which keeps the live window from using an
        // old start time.
        playbackStartMillis = 0;
        player.prepareAsync();
        setState(STATE_STARTED);
    }

    private void onPrepared(MediaPlayer mp) {
        // A player released by stop or a switch may still report prepared; it is ignored so it
        // never starts.
        if (mp != mediaPlayer) {
            return;
        }
        mp.start();
        playbackStartMillis = SystemClock.elapsedRealtime();
        setState(STATE_PLAYING);
    }

    private void onBufferingUpdate(MediaPlayer mp, int percent) {
        if (mp == mediaPlayer) {
            bufferedPercentage = percent;
        }
    }

    private void onCompletion(MediaPlayer mp) {
        if (mp != mediaPlayer) {
            return;
        }
        // The service is released and notified before the completion callback runs, so the
        // callback sees a stopped service and may start the next segment itself.
        releasePlayer();
        setState(STATE_STOPPED);
        if (onDemandMode && onSegmentCompletion != null) {
            onSegmentCompletion.run();
        }
    }

    private boolean onError(MediaPlayer mp, int what, int extra) {
        if (mp == mediaPlayer) {
            // Errors from stale players are only acknowledged; only the current player stops the
            // service.
            Log.w(TAG, "playback error what=" + what + " extra=" + extra);
            releasePlayer();
            setState(STATE_STOPPED);
        }
        // handled: no completion callback follows
        return true;
    }

    private void releasePlayer() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
        // Reset even when no player existed, so buffering and the live window read 0 after any
        // release.
        bufferedPercentage = 0;
        playbackStartMillis = 0;
    }

    private void setState(int newState) {
        // Every state change through here notifies listeners; playOnDemand and switchToLive write
        // the state directly and notify on their own.
        state = newState;
        notifyListeners();
    }

    private void notifyListeners() {
        for (Listener listener : listeners) {
            listener.onStateChanged();
        }
    }
}
