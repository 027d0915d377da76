/*
 * Tests the player bar and its expanded panel inside MainActivity against the shared audio
 * service: play, pause, long-press stop, on-demand and live switching, seeking within the live
 * window, collapsing the panel, and hiding the bar for station 4. start launches the activity and
 * marks its window visible; click, text, on and vis read views from the bar or the expanded panel,
 * idling after clicks.
 */
package com.calravel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calravel.activity.MainActivity;
import com.calravel.component.PlayerControl;
import com.calravel.pra.player.Player;
import com.calravel.rbm.data.Station;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
  private MainActivity a;
  private PlayerControl pc;
  private View exp;
  /**
   * Fetched when the test instance is created, before start, and used to read the player's state.
   */
  private final Player s = App.getAudioService();

  /**
   * Advances looper time by ms; 0 only runs tasks already due.
   */
  private static void idle(long ms) {
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
  }

  private void start() {
    TestDevice.giveStreamsMediaInfo();
    a = Robolectric.buildActivity(MainActivity.class).setup().get();
    // host: Robolectric leaves the window app-invisible, so views never see VISIBLE
    ReflectionHelpers.callInstanceMethod(a.getWindow().getDecorView().getViewRootImpl(), "dispatchAppVisibility", ClassParameter.from(boolean.class, true));
    idle(0);
    pc = a.findViewById(R.id.player);
    // The expanded panel is the grandparent of its stop button and a sibling of the bar.
    exp = (View) a.findViewById(R.id.stop).getParent().getParent();
  }

  private void click(View v, int id) {
    v.findViewById(id).performClick();
    idle(0);
  }

  private String text(int id) {
    return ((TextView) exp.findViewById(id)).getText().toString();
  }

  /**
   * Enabled state of a control in the expanded panel.
   */
  private boolean on(int id) {
    return exp.findViewById(id).isEnabled();
  }

  private int vis(View v, int id) {
    return v.findViewById(id).getVisibility();
  }

  @Test
  public void playPauseStopAndOnDemandThroughTheBar() {
    start();
    assertEquals(1, s.getStation().getId());
    assertSame(pc.getParent(), exp.getParent());
    assertEquals(View.VISIBLE, vis(exp, R.id.media_route_button));
    pc.findViewById(R.id.play_pause).performClick();
    // Right after play the service has started but is still buffering, and the bar shows buffer
    // progress; half a second later it plays.
    assertTrue(s.isStarted() && !s.isPlaying());
    assertEquals(View.VISIBLE, vis(pc, R.id.buffer_progress));
    idle(500);
    assertTrue(s.isPlaying());
    assertEquals("Live", text(R.id.text_right));
    click(pc, R.id.play_pause);
    assertTrue(s.isPaused());
    click(pc, R.id.play_pause);
    assertTrue(s.isPlaying());
    View pp = pc.findViewById(R.id.play_pause);
    long t = SystemClock.uptimeMillis();
    // Holding play/pause for a second before releasing stops playback instead of toggling pause.
    pp.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
    idle(1000);
    pp.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 5, 5, 0));
    idle(500);
    assertFalse(s.isStarted());
    click(a.getWindow().getDecorView(), R.id.offerOnDemand);
    assertEquals(View.VISIBLE, vis(pc, R.id.on_demand_panel));
    // Cancelling the on-demand offer hides the panel without starting playback.
    click(pc, R.id.cancel);
    assertEquals(View.GONE, vis(pc, R.id.on_demand_panel));
    assertFalse(s.isStarted());
    click(a.getWindow().getDecorView(), R.id.offerOnDemand);
    click(pc, R.id.play_on_demand);
    idle(500);
    assertTrue(s.isOnDemandMode() && s.isPlaying());
    assertEquals(View.GONE, vis(pc, R.id.on_demand_panel));
    // On-demand playback offers a switch back to live in the expanded panel.
    assertEquals(View.VISIBLE, vis(exp, R.id.switch_to_live));
    click(exp, R.id.switch_to_live);
    idle(500);
    assertTrue(s.isLiveMode() && s.isPlaying());
    assertEquals(View.GONE, vis(exp, R.id.switch_to_live));
    assertEquals("Live", text(R.id.text_right));
  }

  @Test
  public void chainFormatterPrintsDaysHoursMinutesSeconds() {
    // Seconds are printed as mm:ss, with an hours field only when there are hours and a leading
    // "1d" line for whole days: 3725 = 1 h 2 min 5 s gives 01:02:05, 90061 = 1 d 1 h 1 min 1 s
    // gives "1d\n01:01:01", and a negative value gets a leading minus.
    assertEquals("00:00", PlayerControl.ChainFormatter.format(0));
    assertEquals("01:05", PlayerControl.ChainFormatter.format(65));
    assertEquals("01:02:05", PlayerControl.ChainFormatter.format(3725));
    assertEquals("1d\n01:01:01", PlayerControl.ChainFormatter.format(90061));
    assertEquals("-01:05", PlayerControl.ChainFormatter.format(-65));
  }

  @Test
  public void seekStaysInTheLiveWindowAndStopResetsTheBar() throws Exception {
    TestScheduler ts = new TestScheduler();
    List<Throwable> errors = new CopyOnWriteArrayList<>();
    // Rx work on the computation scheduler runs only when the test scheduler is advanced, and Rx
    // errors are collected instead of thrown; the reset in finally restores both for other tests.
    RxJavaPlugins.setComputationSchedulerHandler(x -> ts);
    RxJavaPlugins.setErrorHandler(errors::add);
    try {
      start();
      click(pc, R.id.play_pause);
      // A minute of looper time puts the position at the live edge, so it equals the duration, and
      // the bar's max, secondary and primary progress all equal the duration in seconds.
      idle(60_000);
      SeekBar bar = exp.findViewById(R.id.bar);
      long end = s.getDuration();
      assertEquals(end, s.getCurrentPosition());
      assertEquals(end / 1000, bar.getMax());
      assertEquals(end / 1000, bar.getSecondaryProgress());
      assertEquals(end / 1000, bar.getProgress());
      // At the live edge next is disabled and prev is enabled.
      assertFalse(on(R.id.next));
      assertTrue(on(R.id.prev));
      click(exp, R.id.prev);
      // prev steps back 30 s.
      assertEquals(end - 30_000, s.getCurrentPosition());
      assertTrue(on(R.id.next));
      click(exp, R.id.next);
      // Two steps forward from 30 s back stop at the live edge rather than passing it.
      click(exp, R.id.next);
      assertEquals(end, s.getCurrentPosition());
      SeekBar.OnSeekBarChangeListener l = shadowOf(bar).getOnSeekBarChangeListener();
      l.onStartTrackingTouch(bar);
      bar.setProgress(10);
      // While the thumb is held, three seconds of updates leave the dragged progress alone.
      idle(3000);
      assertEquals(10, bar.getProgress());
      l.onStopTrackingTouch(bar);
      idle(0);
      // Releasing seeks to the bar's seconds times 1000.
      assertEquals(10_000, s.getCurrentPosition());
      assertEquals("00:10", text(R.id.text_left));
      // The right label shows the distance to the live edge as a negative time: with a 60 s window
      // it would be format(-50), "-00:50".
      assertEquals(PlayerControl.ChainFormatter.format(10 - (int) (s.getDuration() / 1000)), text(R.id.text_right));
      assertFalse(on(R.id.prev));
      click(exp, R.id.prev);
      // 10 s from the start prev is disabled, and a click still lands at 0, never below it.
      assertEquals(0, s.getCurrentPosition());
      click(exp, R.id.stop);
      assertFalse(s.isStarted());
      assertTrue(on(R.id.play_pause) && pc.findViewById(R.id.play_pause).isEnabled());
      // After stop only play/pause stays enabled, and the bar and the right label are reset.
      assertFalse(on(R.id.stop) || on(R.id.next) || on(R.id.prev) || bar.isEnabled());
      assertEquals(0, bar.getProgress());
      assertEquals(0, bar.getMax());
      assertEquals("", text(R.id.text_right));
      // Advancing the scheduler from another thread fires any pending Rx timer work off the main
      // thread, as a real computation thread would; no error may reach the handler, and the buffer
      // progress stays hidden.
      Thread other = new Thread(() -> ts.advanceTimeBy(2, TimeUnit.SECONDS));
      other.start();
      other.join();
      idle(2000);
      assertEquals(Collections.emptyList(), errors);
      assertEquals(View.GONE, vis(pc, R.id.buffer_progress));
    } finally {
      RxJavaPlugins.reset();
    }
  }

  @Test
  public void downwardFlingAndDirectCollapseHideTheExpandedPanel() {
    start();
    click(pc, R.id.expand);
    idle(1000);
    assertEquals(View.VISIBLE, exp.getVisibility());
    long t = SystemClock.uptimeMillis();
    // Touches at buffer_progress height and moves 50 px down per event to 150 px before lifting, a
    // downward fling on the panel.
    float x = 1, y = exp.findViewById(R.id.buffer_progress).getTop() + 5;
    for (int i = 0; i < 4; i++) {
      int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 3 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
      exp.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, action, x, y + 50 * i, 0));
    }
    idle(1000);
    assertEquals(View.GONE, exp.getVisibility());
    click(pc, R.id.expand);
    idle(1000);
    // collapse(false) hides the panel at once, without idling.
    pc.collapse(false);
    assertEquals(View.GONE, exp.getVisibility());
  }

  @Test
  public void stationWithoutStreamHidesTheBarUntilPlaying() {
    Station ktv = null, kcal = null;
    for (Station st : App.ctx().model().getStations()) {
      if (st.getId() == 4) ktv = st;
      if (st.getId() == 1) kcal = st;
    }
    // Selecting station 4 before launch makes the player start on it, and the bar stays hidden for
    // it.
    App.ctx().model().setLiveSelectedStation(ktv);
    start();
    assertEquals(4, s.getStation().getId());
    assertEquals(View.GONE, pc.getVisibility());
    // Updating for station 1 shows the bar with its play/pause control.
    pc.updatePanelVisibility(kcal);
    assertEquals(View.VISIBLE, pc.getVisibility());
    assertEquals(View.VISIBLE, vis(pc, R.id.play_pause_container));
    s.setLiveStation(kcal);
    s.play();
    idle(500);
    // While station 1 plays, updating for station 4 keeps the bar visible but hides play/pause and
    // the expanded controls.
    pc.updatePanelVisibility(ktv);
    assertEquals(View.VISIBLE, pc.getVisibility());
    assertEquals(View.GONE, vis(pc, R.id.play_pause_container));
    assertEquals(View.GONE, vis(exp, R.id.player_controls));
  }
}
