/*
 * Keeps a Player.View in step with the shared audio service returned by App.getAudioService. User
 * actions go to the service. The service's change notices come back through serviceListener, which
 * redraws the mode and state and restarts the timeline. A main-thread Handler runs one
 * self-reposting tick while listening, enabled and the service is started. restartTimeline keeps
 * at most one tick queued.
 */
package com.calravel.pra.player;

import android.os.Handler;
import android.os.Looper;

import com.calravel.App;

/**
 * Drives a {@link Player.View} from the audio service. It listens to the service between
 * {@link #onViewLifecycleStart()} and {@link #onViewLifecycleStop()}, and in that time pushes the
 * timeline (seek bar and times) to the view every second while the service is started.
 */
public class PlayerControlPresenter implements Player.Presenter {

    private static final long TIMELINE_PERIOD_MS = 1000;
    /** How far forward and backward jump. */
    private static final long SKIP_MS = 30 * 1000;

    private final Player.View view;
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Kept in a field because each method reference creates a new object, and removeListener must
     * be given the same instance that was added.
     */
    private final Player.Listener serviceListener = this::onServiceStateChanged;
    /**
     * Reposts itself only while isTimelineRunning holds, so a stop, a pause of updates or leaving
     * the lifecycle ends the loop after at most one more check.
     */
    private final Runnable timelineTick = new Runnable() {
        @Override
        public void run() {
            if (isTimelineRunning()) {
                updateTimeline();
                handler.postDelayed(this, TIMELINE_PERIOD_MS);
            }
        }
    };

    /**
     * True between onViewLifecycleStart and onViewLifecycleStop; it also guards against adding the
     * listener twice.
     */
    private boolean listening;
    /**
     * Starts true; listenToTimelineChange turns it off, for example while the user drags the seek
     * bar.
     */
    private boolean timelineEnabled = true;

    public PlayerControlPresenter(Player.View view) {
        this.view = view;
    }

    /** Shows the service's mode and state on the view. */
    public void refreshViewState() {
        final Player service = App.getAudioService();
        if (service.isLiveMode()) {
            view.goLive(service.getStation());
        } else {
            view.goOnDemand();
        }

        if (service.isPlaying()) {
            view.goPlay();
        } else if (service.isPaused()) {
            view.goPause();
        } else if (service.isStarted()) {
            view.goStart();
            view.showLoadingIndicator(true);
        } else {
            view.goStop();
        }
    }

    @Override
    public void listenToTimelineChange(boolean listen) {
        timelineEnabled = listen;
        restartTimeline();
    }

    @Override
    public void onViewLifecycleStart() {
        if (!listening) {
            listening = true;
            App.getAudioService().addListener(serviceListener);
        }
        // The view is redrawn from the service at once, because changes made while not listening
        // were never heard.
        refreshViewState();
        restartTimeline();
    }

    @Override
    public void onViewLifecycleStop() {
        listening = false;
        App.getAudioService().removeListener(serviceListener);
        // Removing the queued tick ends the timeline at once instead of after its next check.
        handler.removeCallbacks(timelineTick);
    }

    @Override
    public void doSwitchToLive() {
        final Player service = App.getAudioService();
        service.switchToLive();
        // The view is set to live directly as well, since the service notifies only when its state
        // changes or it stays stopped.
        view.goLive(service.getStation());
    }

    @Override
    public void doTogglePlayPause() {
        final Player service = App.getAudioService();
        if (service.isPlaying()) {
            // Playing pauses, paused resumes, and stopped starts fresh. While preparing, all
            // branches fail and the tap does nothing.
            service.pause();
        } else if (service.isPaused()) {
            service.play();
        } else if (!service.isStarted()) {
            if (service.isLiveMode()) {
                // A fresh live start takes the currently selected station from the model, so a
                // selection change applies on the next start.
                service.setLiveStation(App.ctx().model().getLiveSelectedStation());
            }
            view.goStart();
            service.play();
            // nothing to play: the view leaves the start state again
            if (!service.isStarted()) {
                // When the service stays stopped (no stream or no segment), the view goes back
                // from the start look to the stopped look.
                refreshViewState();
            }
        }
    }

    @Override
    public void doStop() {
        App.getAudioService().stop();
    }

    @Override
    public void doForward() {
        seekBy(SKIP_MS);
    }

    @Override
    public void doBackward() {
        seekBy(-SKIP_MS);
    }

    private void seekBy(long offset) {
        final Player service = App.getAudioService();
        // the whole live window or segment can be reached
        final long available = service.getDuration();
        final long target = service.getCurrentPosition() + offset;
        // The target is clamped to the range 0 to available. At position 20 000, a step back gives
        // -10 000, which becomes 0; at 100 000 of 110 000, a step forward gives 130 000, which
        // becomes 110 000.
        service.seekTo(Math.max(0, Math.min(target, available)));
        restartTimeline();
    }

    private void onServiceStateChanged() {
        refreshViewState();
        restartTimeline();
    }

    private boolean isTimelineRunning() {
        return listening && timelineEnabled && App.getAudioService().isStarted();
    }

    /** Runs the timeline now and then every second, or stops it when it shouldn't run. */
    private void restartTimeline() {
        // Any queued tick is removed first, so at most one tick is ever pending.
        handler.removeCallbacks(timelineTick);
        if (isTimelineRunning()) {
            handler.post(timelineTick);
        }
    }

    private void updateTimeline() {
        final Player service = App.getAudioService();
        final long duration = service.getDuration();
        // the whole live window or segment can be reached
        final long available = duration;
        final long position = service.getCurrentPosition();

        view.setSeekMaxPos(duration);
        view.setSeekAvailablePos(available);
        view.setSeekCurrentPos(position);
        view.showPassedTime(position);
        // Always zero or negative: at 40 000 of 100 000 the view gets -60 000.
        view.showRemainingTime(position - duration);
        // Forward is enabled only when a full skip fits. At 85 000 of 110 000 it is on (115 000
        // would not fit, so it is off); at 80 000, 110 000 fits and it is on.
        view.setSeekFrwdButtonEnabled(position + SKIP_MS <= available);
        view.setSeekBkwdButtonEnabled(position - SKIP_MS >= 0);
    }
}
