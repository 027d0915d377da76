/*
 * Runs a two-state audio player panel: a collapsed bar attached inside this view and an expanded
 * panel that is inflated separately and added beside it in the parent on attach.
 * PlayerControlPresenter drives the view through the Player.View callbacks (goPlay, goPause,
 * goStop, goLive, goOnDemand and the seek and time setters), while button clicks, seek-bar drags
 * and swipe gestures go back to the presenter or straight to the audio service from
 * App.getAudioService(). The expanded panel slides in and out with translate animations whose
 * state is kept in mCollapse and mExpand. The seek bar counts whole seconds and the service counts
 * milliseconds, so every crossing goes through ms2s or s2ms. ChainFormatter turns second counts
 * into clock strings for the time labels.
 */
package com.calravel.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.annotation.ColorRes;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.mediarouter.app.MediaRouteButton;

import com.google.android.gms.cast.framework.CastButtonFactory;
import com.calravel.App;
import com.calravel.R;
import com.calravel.commons.android.app.Res;
import com.calravel.commons.android.util.Ui;
import com.calravel.commons.androidx.viewbinding.ViewBindings;
import com.calravel.databinding.LayoutPlayerCollapsedBinding;
import com.calravel.databinding.LayoutPlayerExpandedBinding;
import com.calravel.pra.player.Player;
import com.calravel.pra.player.PlayerControlPresenter;
import com.calravel.pra.player.cast.CastHelper;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.Stations;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;
import static com.calravel.R.bool.displayProgressBar;
import static com.calravel.R.bool.showBufferProgressBarDecreasing;
import static com.calravel.R.color.compressed_play_pause_button_color;
import static com.calravel.R.color.player_control_disabled;
import static com.calravel.R.color.player_control_normal;
import static com.calravel.R.color.player_control_pressed;
import static com.calravel.R.color.return_to_live_text_color;
import static com.calravel.commons.android.util.Ui.find;
import static com.calravel.commons.android.util.Ui.getMutableDrawable;
import static com.calravel.commons.android.util.Ui.setDisplaying;
import static com.calravel.commons.android.util.Ui.setTint;
import static com.calravel.commons.lang.MathUtils.signum;

/**
 * The view is its own listener for clicks, long clicks, gestures and animations, so each callback
 * tells its sources apart by view id or by animation identity.
 */
public class PlayerControl extends FrameLayout implements Player.View, View.OnClickListener, View.OnLongClickListener, GestureDetector.OnGestureListener, Animation.AnimationListener {

    private static final String TAG = PlayerControl.class.getSimpleName();

    /**
     * DISABLED greys out the bar and blocks dragging, PAUSED keeps it enabled but still blocks
     * dragging, and ENABLED allows dragging; see setSeekProgressEnable.
     */
    private static final int SEEK_BAR_STATE_DISABLED = 0;
    private static final int SEEK_BAR_STATE_PAUSED = 1;
    private static final int SEEK_BAR_STATE_ENABLED = 2;

    /**
     * Source retention only, so this annotation lets lint check the int arguments and leaves
     * nothing at runtime.
     */
    @IntDef({SEEK_BAR_STATE_DISABLED, SEEK_BAR_STATE_PAUSED, SEEK_BAR_STATE_ENABLED})
    @Retention(RetentionPolicy.SOURCE)
    private @interface SeekBarState {
    }

    /**
     * Bound to the looper of the thread that builds the view; used for the delayed
     * buffer-indicator steps in showLoadingIndicator.
     */
    private final Handler mHandler = new Handler();

    /**
     * While the user drags, the presenter stops following the timeline so its updates do not move
     * the thumb; the seek is sent only on release.
     */
    SeekBar.OnSeekBarChangeListener onProgressSeekBarChanged = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // the thumb can't go past the available position
            if (seekBar.getProgress() > seekBar.getSecondaryProgress()) {
                // This call fires onProgressChanged again, but progress then equals secondary
                // progress, so the check fails and the recursion ends; with secondary 120 a drag
                // to 150 snaps back to 120.
                seekBar.setProgress(seekBar.getSecondaryProgress());
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
            mPresenter.listenToTimelineChange(false);
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            // The bar holds seconds, so progress 90 becomes seekTo(90000); timeline following is
            // switched back on only after the seek is sent.
            App.getAudioService().seekTo(s2ms(seekBar.getProgress()));
            mPresenter.listenToTimelineChange(true);
        }
    };

    /**
     * Collapsed bar, attached as a child of this view in the constructor.
     */
    @NonNull
    private final LayoutPlayerCollapsedBinding collapsed;
    /**
     * Expanded panel, inflated without a parent; onAttachedToWindow adds it to this view's parent.
     */
    @NonNull
    private final LayoutPlayerExpandedBinding expanded;

    /**
     * Running collapse and expand animations, or null when none runs; a non-null mCollapse keeps
     * collapse(true) from starting a second slide.
     */
    private Animation mCollapse;
    private Animation mExpand;
    /**
     * Segment offered in the collapsed on-demand panel; set by setTempAudioSegment and played when
     * play_on_demand is clicked.
     */
    private Segment mTempAudioSegment;
    final Player.Presenter mPresenter;
    /**
     * When true, updatePanelVisibility shows the panel whatever the station; set through
     * forceOnDemandVisibility and cleared by the cancel button.
     */
    private boolean mForceOnDemandVisibility;


    public PlayerControl(final Context context, final AttributeSet attrs) {
        super(context, attrs);

        collapsed = ViewBindings.attach(this, LayoutPlayerCollapsedBinding::inflate);
        expanded = ViewBindings.inflate(context, LayoutPlayerExpandedBinding::inflate);
        expanded.header.setOnClickListener(this);

        expanded.switchToLive.setOnClickListener(this);
        setTint(expanded.switchToLive, return_to_live_text_color);

        // The progress panel is shown only when the displayProgressBar resource flag is set;
        // displaySeekBarPanel applies the same flag again later.
        setDisplaying(expanded.progress.getRoot(), Res.bool(displayProgressBar));
        expanded.progress.bar.setOnSeekBarChangeListener(onProgressSeekBarChanged);

        // initialize player buttons
        expanded.playPause.setOnClickListener(this);
        expanded.stop.setOnClickListener(this);
        expanded.next.setOnClickListener(this);
        expanded.prev.setOnClickListener(this);

        // Press tints are installed first, then each of the four buttons starts enabled with the
        // normal tint.
        setPlayerControlsTints();
        setPlayerButtonEnabled(expanded.playPause, true);
        setPlayerButtonEnabled(expanded.next, true);
        setPlayerButtonEnabled(expanded.prev, true);
        setPlayerButtonEnabled(expanded.stop, true);

        collapsed.playPause.setOnClickListener(this);
        collapsed.playPause.setOnLongClickListener(this);
        collapsed.expand.setOnClickListener(this);
        collapsed.switchToLive.setOnClickListener(this);

        // Reads the title as inflated, so the title is hidden when the layout gives it no text.
        final boolean empty = collapsed.onDemandInfoTitle.getText().toString().isEmpty();
        setDisplaying(collapsed.onDemandInfoTitle, !empty);

        collapsed.playOnDemand.setOnClickListener(this);
        setTint(collapsed.playOnDemand, compressed_play_pause_button_color);

        collapsed.cancel.setOnClickListener(this);

        // The cast button is shown only when casting is enabled; onWindowVisibilityChanged wires
        // it up under the same check.
        setDisplaying(expanded.mediaRouteButton, CastHelper.isEnabled());

        // A downward swipe on the expanded panel collapses it (onScroll/onFling).
        final GestureDetector gestureDetector = new GestureDetector(context, this);
        // Returning true consumes every touch on the panel background, so views under the panel do
        // not get it, and the detector still receives the move and up events even though onDown
        // returns false.
        expanded.getRoot().setOnTouchListener((v, event) -> {
            gestureDetector.onTouchEvent(event);
            return true;
        });

        // Created last, so the view it is handed already has all bindings and listeners in place.
        mPresenter = new PlayerControlPresenter(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The null-parent check adds the expanded root only once; adding a view that already has a
        // parent throws, which would happen on a second attach. The parent is assumed to be a
        // ViewGroup.
        if (expanded.getRoot().getParent() == null) {
            //new location for expanded player's view, compared to what is specified in a hierarchy xml file, they're placed at the same nested level
            ViewGroup parent = (ViewGroup) getParent();
            parent.addView(expanded.getRoot(), createLayoutParams(parent));
        }
    }

    @Override
    protected void onWindowVisibilityChanged(final int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // VISIBLE starts the presenter lifecycle and sets up the cast button, GONE stops it, and
        // INVISIBLE leaves updates running.
        switch (visibility) {
            case VISIBLE:
                mPresenter.onViewLifecycleStart();
                if (CastHelper.isEnabled()) {
                    MediaRouteButton mediaRouteButton = find(expanded.getRoot(), R.id.media_route_button);
                    CastButtonFactory.setUpMediaRouteButton(getContext(), mediaRouteButton);
                }
                break;

            case INVISIBLE:
                break;
            case GONE:
                mPresenter.onViewLifecycleStop();
                break;
            default:
                Log.wtf(TAG, "unknown visibility flag");
                break;
        }
    }

    @Override
    public void goStart() {
        // While starting, the pause icon is shown but the button is disabled.
        setPlayPauseButtonPlaying(true);
        setPlayPauseButtonEnabled(false);
    }

    @Override
    public void goPlay() {
        // Live play shows the buffer indicator and a "Live" label; on-demand play switches the
        // layout through goOnDemand and then puts the expand button back in place of the
        // switch-to-live button.
        if (App.getAudioService().isLiveMode()) {
            showLoadingIndicator(true);
            //Display "Live" via the right progress TextView
            expanded.progress.textRight.setText(getContext().getString(R.string.player_control_live));
        } else {
            goOnDemand();
            displayCollapsedSwitchToLive(false);
        }

        setStopButtonEnabled(true);
        setPlayPauseButtonPlaying(true);
        setPlayPauseButtonEnabled(true);
        setSeekProgressEnable(SEEK_BAR_STATE_ENABLED);
    }

    @Override
    public void goPause() {
        setStopButtonEnabled(true);
        setPlayPauseButtonPlaying(false);
        setPlayPauseButtonEnabled(true);
        setSeekProgressEnable(SEEK_BAR_STATE_PAUSED);
        // A paused on-demand item offers the switch-to-live button in the collapsed bar instead of
        // expand.
        if (App.getAudioService().isOnDemandMode()) {
            displayCollapsedSwitchToLive(true);
        }
    }

    @Override
    public void goStop() {
        // The shrinking buffer animation on stop runs only when the resource flag asks for it.
        if (Res.bool(showBufferProgressBarDecreasing)) {
            showBufferProgressAnimated(true);
        }
        setSeekFrwdButtonEnabled(false);
        setSeekBkwdButtonEnabled(false);

        setStopButtonEnabled(false);
        setPlayPauseButtonPlaying(false);
        setPlayPauseButtonEnabled(true);
        setSeekProgressEnable(SEEK_BAR_STATE_DISABLED);

        // Clearing the labels and progress, then hiding the indicator, leaves the bar empty before
        // mode-specific cleanup.
        expanded.progress.textRight.setText("");
        expanded.progress.bar.setProgress(0);
        showLoadingIndicator(false);

        // In live mode the panel visibility is worked out again from the current station, and max
        // and secondary are zeroed; on-demand keeps its max and offers switch to live.
        if (App.getAudioService().isLiveMode()) {
            Station station = App.getAudioService().getStation();
            if (station != null) {
                updatePanelVisibility(station);
            }
            expanded.progress.bar.setSecondaryProgress(0);
            expanded.progress.bar.setMax(0);
        } else {
            displayCollapsedSwitchToLive(true);
            expanded.progress.textLeft.setText("");
        }
    }

    @Override
    public void goLive(Station station) {
        // Visibility first, then the bar max from the service duration in seconds; INVISIBLE on
        // the left label keeps its space in the layout, unlike GONE.
        updatePanelVisibility(station);

        setProgressMax(App.getAudioService().getDuration());

        displayCollapsedSwitchToLive(false);
        setDisplaying(expanded.switchToLive, false);
        expanded.progress.textLeft.setVisibility(View.INVISIBLE);
    }

    @Override
    public void goOnDemand() {
        // On-demand forces the panel and its controls visible without checking the station.
        setDisplaying(this, true);
        displayPlayerControls(true);

        setProgressMax(App.getAudioService().getDuration());

        displayCollapsedSwitchToLive(true);
        setDisplaying(collapsed.playPauseContainer, true);
        setDisplaying(expanded.switchToLive, true);
        expanded.progress.textLeft.setVisibility(View.VISIBLE);
    }

    @Override
    public void setSeekCurrentPos(long currentPos) {
        // Integer division truncates, so 90500 ms shows as 90 s.
        expanded.progress.bar.setProgress(ms2s(currentPos));
    }

    @Override
    public void setSeekMaxPos(long maxPos) {
        // -1 means no known length, and the previous max stays.
        if (maxPos != -1L) {
            expanded.progress.bar.setMax(ms2s(maxPos));
        }
    }

    @Override
    public void setSeekAvailablePos(long seekAvailablePos) {
        int seekAvailablePosSec = ms2s(seekAvailablePos);
        // Setting only on change skips redundant updates while the same value keeps arriving.
        if (seekAvailablePosSec != expanded.progress.bar.getSecondaryProgress()) {
            expanded.progress.bar.setSecondaryProgress(seekAvailablePosSec);
        }
    }

    @Override
    public void setSeekBkwdButtonEnabled(boolean b) {
        setPlayerButtonEnabled(expanded.prev, b);
    }

    @Override
    public void setSeekFrwdButtonEnabled(boolean b) {
        setPlayerButtonEnabled(expanded.next, b);
    }

    @Override
    public void showLoadingIndicator(boolean show) {
        // Buffered percent 100 or more fills both bars and hides them after 400 ms. Percent 0
        // makes the collapsed bar indeterminate and leaves the expanded bar untouched. Otherwise
        // both show the figure, for example 45 gives collapsed 45 and expanded 0.45, because the
        // expanded bar takes a fraction.
        if (show) {
            int bufferedPercentage = App.getAudioService().getBufferedPercentage();
            final float value = bufferedPercentage / 100f;

            if (value >= 1) {
                collapsed.bufferProgress.setProgress(100);
                expanded.bufferProgress.setProgress(1);
                // The 400 ms delay lets the full bar be seen before it hides; the collapsed bar
                // goes GONE while the expanded one stays INVISIBLE to keep its space.
                mHandler.postDelayed(() -> {
                    collapsed.bufferProgress.setVisibility(GONE);
                    expanded.bufferProgress.setVisibility(INVISIBLE);
                }, 400);
            } else {
                if (bufferedPercentage == 0) {
                    if (!collapsed.bufferProgress.isIndeterminate()) {
                        collapsed.bufferProgress.setIndeterminate(true);
                    }
                    Ui.setVisibility(collapsed.bufferProgress, true);
                } else {
                    if (collapsed.bufferProgress.isIndeterminate()) {
                        collapsed.bufferProgress.setIndeterminate(false);
                    }
                    collapsed.bufferProgress.setVisibility(VISIBLE);
                    expanded.bufferProgress.setVisibility(VISIBLE);
                    collapsed.bufferProgress.setProgress(bufferedPercentage);
                    expanded.bufferProgress.setProgress(value);
                }
                // Polls every 100 ms while the service is started but neither playing nor paused;
                // the first poll that fails this test calls back with false and hides both bars,
                // which ends the loop.
                mHandler.postDelayed(() -> {
                    final Player service = App.getAudioService();
                    final boolean showIndicator = service.isStarted() && !service.isPlaying() && !service.isPaused();
                    showLoadingIndicator(showIndicator);
                }, 100);
            }
        } else {
            // Hiding also resets both bars to 0, so the next show does not start from a stale
            // value.
            collapsed.bufferProgress.setProgress(0);
            expanded.bufferProgress.setProgress(0);
            collapsed.bufferProgress.setVisibility(INVISIBLE);
            expanded.bufferProgress.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void showRemainingTime(final long timeLeft) {
        final Player service = App.getAudioService();
        // In live mode timeLeft is the offset from the live edge: within 5 s on either side the
        // label reads "Live", otherwise the signed offset is shown, so -125000 ms becomes
        // "-02:05".
        if (service.isLiveMode()) {
            long t = Math.abs(timeLeft);
            expanded.progress.textRight.setText(t <= 5 * 1000 ? getContext().getString(R.string.player_control_live) : ChainFormatter.format(ms2s(timeLeft)));
        } else {
            // Once started, on-demand availability is set to the full duration, so the thumb can
            // be dragged anywhere in the item.
            if (service.isStarted()) {
                setSeekAvailablePos(service.getDuration());
            }
            expanded.progress.textRight.setText(ChainFormatter.format(ms2s(timeLeft)));
        }
    }

    @Override
    public void showPassedTime(final long position) {
        // Elapsed position in seconds, for example 65000 ms shows as "01:05".
        expanded.progress.textLeft.setText(ChainFormatter.format(ms2s(position)));
    }

    @Override
    public void showDisabledPause() {
        // Same look as goStart: the pause icon with the button disabled.
        setPlayPauseButtonPlaying(true);
        setPlayPauseButtonEnabled(false);
    }

    @Override
    public void onClick(View v) {
        // switch_to_live and play_pause ids occur in both layouts and share one case; play_pause
        // tells its two buttons apart by view identity.
        switch (v.getId()) {
            case R.id.expand:
                expand();
                break;
            case R.id.header:
                collapse(true);
                break;
            case R.id.switch_to_live:
                mPresenter.doSwitchToLive();
                break;
            case R.id.play_on_demand:
                // The stored segment is played and the offer panel hidden.
                App.getAudioService().playOnDemand(mTempAudioSegment, null, true);
                collapsed.onDemandPanel.setVisibility(View.GONE);
                break;
            case R.id.cancel:
                // Cancel hides the offer, drops the forced visibility and has the presenter
                // refresh the view; the cast relies on the presenter built in the constructor.
                collapsed.onDemandPanel.setVisibility(View.GONE);
                forceOnDemandVisibility(false);
                ((PlayerControlPresenter) mPresenter).refreshViewState();
                break;
            case R.id.play_pause:
                if (v == collapsed.playPause) {
                    mPresenter.doTogglePlayPause();
                    // When the toggle leaves the service not playing, the collapsed spinner is
                    // shown at once in indeterminate mode.
                    if (!App.getAudioService().isPlaying()) {
                        if (!collapsed.bufferProgress.isIndeterminate()) {
                            collapsed.bufferProgress.setIndeterminate(true);
                        }
                        Ui.setVisibility(collapsed.bufferProgress, true);
                    }
                } else if (v == expanded.playPause) {
                    mPresenter.doTogglePlayPause();
                }
                break;
            case R.id.stop:
                mPresenter.doStop();
                break;
            case R.id.next:
                mPresenter.doForward();
                break;
            case R.id.prev:
                mPresenter.doBackward();
                break;
            default:
                Log.w(TAG, "onClick is undefined for id=" + v.getId());
        }
    }

    @Override
    public boolean onLongClick(View view) {
        // Only the collapsed play/pause button registers for long clicks; a long press stops
        // playback.
        switch (view.getId()) {
            case R.id.play_pause:
                mPresenter.doStop();
                // Consumed, so the click listener does not run when the finger lifts.
                return true;
            default:
                Log.w(TAG, "onLongClick is undefined for id=" + view.getId());
        }
        return false;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning false here has no effect on event delivery, because the touch listener on the
        // expanded root already returns true.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        //nothing
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Scroll steps of 10 px or less are ignored; repeated calls while a collapse is running
        // are absorbed by collapse(true).
        if (distanceY > 10) {
            collapse(true);
        }
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Any fling with positive vertical velocity, which on Android means downward, collapses
        // the panel, however slow it is.
        if (velocityY > 0) {
            collapse(true);
        }
        return false;
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The listener is removed before the identity checks; clearing the field afterwards lets a
        // later collapse(true) start again.
        animation.setAnimationListener(null);
        if (animation == mCollapse) {
            mCollapse = null;
            // The slide has no fill-after, so the panel would jump back without being hidden here.
            expanded.getRoot().setVisibility(View.GONE);
        } else if (animation == mExpand) {
            mExpand = null;
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
        //nothing
    }

    @Override
    public void onAnimationStart(Animation animation) {
        //nothing
    }

    public void expand() {
        expanded.getRoot().setVisibility(View.VISIBLE);
        // Starts one panel height below its resting place and slides up over 600 ms; fill-after
        // holds the final position.
        mExpand = new TranslateAnimation(0, 0, expanded.getRoot().getHeight(), 0);
        mExpand.setDuration(600);
        mExpand.setFillAfter(true);
        mExpand.setAnimationListener(this);
        expanded.getRoot().startAnimation(mExpand);
    }

    public void collapse(boolean animate) {
        // Without animation any running collapse is cancelled and the panel hidden at once.
        if (!animate) {
            if (mCollapse != null) {
                mCollapse.cancel();
            }
            expanded.getRoot().setVisibility(View.GONE);
        } else {
            // The slide runs only when the panel is visible and no collapse is under way;
            // onAnimationEnd hides the panel when it ends.
            if (Ui.isVisible(expanded.getRoot()) && mCollapse == null) {
                mCollapse = new TranslateAnimation(0, 0, 0, expanded.getRoot().getHeight());
                mCollapse.setDuration(600);
                mCollapse.setAnimationListener(this);
                expanded.getRoot().startAnimation(mCollapse);
            }
        }
    }

    public void updatePanelVisibility(Station station) {
        // The forced flag wins. Otherwise the panel shows when the service is started or the
        // station qualifies, and controls and seek panel follow Stations.hasStream, so a station
        // without one shows the panel but no controls.
        if (mForceOnDemandVisibility) {
            setDisplaying(this, true);
        } else {
            final boolean canBeShown = isPlayerCanBeShown(station);
            setDisplaying(this, canBeShown);
            if (canBeShown) {
                displayPlayerControls(Stations.hasStream(station));
            }
        }
    }

    public void forceOnDemandVisibility(final boolean show) {
        // Passing false does not hide the panel; it only lets the next updatePanelVisibility
        // decide again.
        mForceOnDemandVisibility = show;
        if (show) {
            setDisplaying(this, true);
        }
    }

    private void displayCollapsedSwitchToLive(boolean show) {
        // Switch-to-live and expand share a slot in the collapsed bar, so exactly one of them is
        // visible.
        Ui.setVisibility(collapsed.switchToLive, show);
        Ui.setVisibility(collapsed.expand, !show);
    }

    private void displayPlayerControls(final boolean show) {
        setDisplaying(collapsed.playPauseContainer, show);
        setDisplaying(expanded.playerControls, show);
        displaySeekBarPanel(show);
    }

    private void displaySeekBarPanel(boolean show) {
        // The resource flag can hide the seek panel even when show is true.
        setDisplaying(expanded.progress.getRoot(), Res.bool(displayProgressBar) && show);
    }

    private void setProgressMax(long value) {
        int max = ms2s(value);
        // The max is set only on change, in seconds; 3600000 ms gives 3600.
        if (expanded.progress.bar.getMax() != max)
            expanded.progress.bar.setMax(max);
    }

    /**
     * @param state one of {@link PlayerControl#SEEK_BAR_STATE_DISABLED},
     *              {@link PlayerControl#SEEK_BAR_STATE_PAUSED} and
     *              {@link PlayerControl#SEEK_BAR_STATE_ENABLED}
     */
    public void setSeekProgressEnable(@SeekBarState int state) {
        // Only DISABLED greys out the bar; PAUSED stays enabled but, like DISABLED, gets a touch
        // blocker.
        expanded.progress.bar.setEnabled(state != SEEK_BAR_STATE_DISABLED);
        // A null listener restores normal dragging; each blocked state installs a new
        // DummyOnTouch.
        expanded.progress.bar.setOnTouchListener(state == SEEK_BAR_STATE_ENABLED ? null : new DummyOnTouch());
    }

    //consumes all touch events so the seek bar can't be dragged
    static class DummyOnTouch implements OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            return true;
        }
    }

    public void setPlayPauseButtonEnabled(boolean b) {
        // Both layouts' buttons always change together.
        expanded.playPause.setEnabled(b);
        collapsed.playPause.setEnabled(b);
    }

    public void setStopButtonEnabled(boolean b) {
        // The stop button exists only in the expanded panel.
        setPlayerButtonEnabled(expanded.stop, b);
    }

    public void setPlayPauseButtonPlaying(boolean playing) {
        // The icon shows the next action: pause while playing, play otherwise.
        int icon = playing ? R.drawable.ic_action_pause : R.drawable.ic_action_play;

        // Two separate drawables are fetched because each button is then tinted with a different
        // color.
        Drawable expandedDrawable = getMutableDrawable(getResources(), icon);
        Drawable collapsedDrawable = getMutableDrawable(getResources(), icon);

        expanded.playPause.setImageDrawable(expandedDrawable);
        collapsed.playPause.setImageDrawable(collapsedDrawable);

        setTint(expanded.playPause, player_control_normal);
        setTint(collapsed.playPause, compressed_play_pause_button_color);

        // Content descriptions follow the icon, so accessibility reads out the action the button
        // will take.
        final String description = playing ?
                getContext().getString(R.string.player_control_pause) :
                getContext().getString(R.string.player_control_play);
        expanded.playPause.setContentDescription(description);
        collapsed.playPause.setContentDescription(description);
    }

    public void setTempAudioSegment(Segment audioSegment) {
        // A later call replaces the segment and shows the offer panel again.
        mTempAudioSegment = audioSegment;
        collapsed.onDemandPanel.setVisibility(View.VISIBLE);
    }

    private void showBufferProgressAnimated(boolean decrease) {
        // 30 ticks of 35 ms each, about 1.05 s. getAndAdd returns the value before the step, so
        // decreasing shows 30/30, 29/30 down to 1/30 (collapsed 100 down to 3) and increasing
        // shows 0/30 up to 29/30.
        final int maxProgress = 30;
        final int start = decrease ? maxProgress : 0;
        final int step = decrease ? -1 : 1;
        AtomicInteger progress = new AtomicInteger(start);
        Observable.interval(35, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .take(maxProgress)
                .doOnSubscribe(disposable -> {
                    collapsed.bufferProgress.setVisibility(VISIBLE);
                    expanded.bufferProgress.setVisibility(VISIBLE);
                })
                .doOnTerminate(() -> {
                    collapsed.bufferProgress.setVisibility(GONE);
                    expanded.bufferProgress.setVisibility(INVISIBLE);
                })
                .forEach(i -> {
                    float p = progress.getAndAdd(step) / (float) maxProgress;
                    collapsed.bufferProgress.setProgress((int) (p * 100));
                    expanded.bufferProgress.setProgress(p);
                });
    }

    private void setPlayerControlsTints() {
        // Pressed tint on down, normal tint on up; returning false lets the normal click handling
        // still run.
        View.OnTouchListener onTouch = (v, event) -> {
            ImageView b = (ImageView) v;
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    setTint(b, player_control_pressed);
                    break;
                case MotionEvent.ACTION_UP:
                    setTint(b, player_control_normal);
                    break;
            }
            return false;
        };
        expanded.playPause.setOnTouchListener(onTouch);
        expanded.stop.setOnTouchListener(onTouch);
        expanded.next.setOnTouchListener(onTouch);
        expanded.prev.setOnTouchListener(onTouch);
    }

    /**
     * Units are listed smallest first, and chainFormat uses their ordinals as positions. mSize is
     * how many of a unit make the next, so DAY with 1 is the last unit. Each format is written
     * with its separator after it, so MIN "%02d:" comes before the seconds.
     */
    public enum ChainFormatter {
        SEC(60 /*Seconds*/, "%02d", ""),
        MIN(60 /*Minutes*/, "%02d", ":"),
        HOUR(24 /*Hours*/, "%02d", ":"),
        DAY(1 /*Days*/, "%dd", "\n");

        private final int mSize;
        private final String mFormat;
        private final String mSep;

        ChainFormatter(int size, String format, String sep) {
            mSize = size;
            mFormat = format;
            mSep = sep;
        }

        public static String format(int value) {
            // Always shows at least minutes and seconds: 0 gives "00:00", 3725 gives "01:02:05",
            // and 90061 gives "1d\n01:01:01".
            return DAY.chainFormat(value, MIN);
        }

        public String chainFormat(int value, ChainFormatter desiredMinimum) {
            StringBuilder sb = new StringBuilder("");
            int sign = signum(value);
            int currentRound = this.ordinal();
            int desiredRound = desiredMinimum.ordinal();
            int timeValue = Math.abs(value);
            int idx = 0;
            // Walks the units below the receiver, from the smallest up, while value remains or the
            // minimum unit is not yet written, and stops before the receiver's own unit.
            while ((timeValue > 0 || idx <= desiredRound) && idx < currentRound) {
                ChainFormatter current = ChainFormatter.values()[idx];
                int size = current.mSize;
                // additional check for Days
                int val = size > 1 ? timeValue % size : timeValue;
                // Each piece is inserted at the front, so the string builds right to left; for
                // 3725 it goes "05", then "02:05", then "01:02:05".
                sb.insert(0, String.format((current.mFormat + current.mSep), val));
                timeValue /= size;
                idx++;
            }
            // What is left goes into the receiver's unit, with its separator only if lower units
            // were written; for 90061 the remainder 1 becomes "1d\n".
            if (timeValue > 0) {
                String sep = sb.length() == 0 ? "" : mSep;
                sb.insert(0, String.format((mFormat + sep), timeValue));
            } else if (desiredRound >= currentRound) {
                sb.insert(0, String.format((mFormat + mSep), timeValue));
            }
            // Digits were built from the absolute value, so the sign is added once at the front:
            // -125 gives "-02:05".
            if (sign < 0) {
                sb.insert(0, "-");
            }
            return sb.toString();
        }
    }

    static int ms2s(long millis) {
        // Division truncates toward zero, so -1500 gives -1.
        return (int) (millis / 1000);
    }

    static long s2ms(int seconds) {
        // The long literal makes the product long, so it cannot overflow int.
        return seconds * 1000L;
    }

    /**
     * Determines whether a mini player can be shown based on the following condition:
     * - the player is already started.
     * - the passed station exists and can be shown.
     *
     * @param station station param
     * @return true if the mini player can be shown
     */
    private static boolean isPlayerCanBeShown(final Station station) {
        // A started player is always shown; otherwise the station decides.
        return App.getAudioService().isStarted() || isStationCanBeShown(station);
    }

    public static boolean isStationCanBeShown(final Station station) {
        // A null station is never shown on its own, though isPlayerCanBeShown still shows the
        // player when the service is started.
        if (station == null) {
            return false;
        }
        //show the player for authenticated content only if user is authorized, otherwise assume
        //the player is not allowed to be shown
        final boolean isAllowed = App.ctx().model().isUserAuthorized() || !station.isAuthenticatedLiveContent();
        final boolean hasSchedule = Stations.hasSchedule(station);
        final boolean hasStreams = !station.getStreams().isEmpty();
        // The station needs permission plus either streams or a schedule; for example, an
        // authenticated-content station viewed without authorization is rejected even with
        // streams.
        return isAllowed && (hasStreams || hasSchedule);
    }

    private static ViewGroup.LayoutParams createLayoutParams(ViewGroup parent) {
        ViewGroup.LayoutParams lp;
        // RelativeLayout and FrameLayout parents pin the panel to the bottom; any other parent
        // gets full width and wrap height with no placement rule.
        if (parent instanceof RelativeLayout) {
            lp = new RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        } else if (parent instanceof FrameLayout) {
            lp = new FrameLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT, Gravity.BOTTOM);
        } else {
            lp = new ViewGroup.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
        }
        return lp;
    }

    private static void setPlayerButtonEnabled(ImageView button, boolean enable) {
        button.setEnabled(enable);
        // Enabled state and tint always change together, with the disabled color marking unusable
        // buttons.
        @ColorRes final int color = enable ? player_control_normal : player_control_disabled;
        Ui.setTint(button, color);
    }

}
