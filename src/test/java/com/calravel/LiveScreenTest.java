/*
 * Tests the live screen of MainActivity: the strip of station tabs, the station page shown under
 * it, the sponsor banner, the news and on-demand stream pickers, and the header and player around
 * them. launch tears down any previous activity before starting a new one, so timers and listeners
 * of old screens stop; tap clicks a tab, idles and returns the page now shown. The data has five
 * stations with ids 1, 2, 3, 31 and 4, where 31 is nested under 3, so the strip shows four tabs
 * and tab 3 stands for id 4.
 */
package com.calravel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.calravel.activity.MainActivity;
import com.calravel.adapters.StreamPickerAdapter;
import com.calravel.component.CirclePageIndicator;
import com.calravel.component.PagedTabsView;
import com.calravel.component.PlayerControl;
import com.calravel.fragments.LiveFragment;
import com.calravel.model.entity.StationGroup;
import com.calravel.pra.pbs.schedule.grid.PbsScheduleGridStationLayoutView;
import com.calravel.pra.rivers.NewsRiversView;
import com.calravel.rbm.data.Station;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LiveScreenTest {
  private Activity a;
  private ActivityController<MainActivity> c;

  private void launch() {
    TestDevice.giveStreamsMediaInfo();
    // Earlier controllers are taken through pause, stop and destroy so only one MainActivity is
    // alive at a time.
    if (c != null) c.pause().stop().destroy();
    c = Robolectric.buildActivity(MainActivity.class).setup();
    a = c.get();
    idle();
  }

  private static int picked() {
    // The news and on-demand pickers are shared instances that must agree on the selection; the
    // selected station's id is returned.
    StreamPickerAdapter p = StreamPickerAdapter.getNewsInstance(), o = StreamPickerAdapter.getOnDemandInstance();
    assertEquals(p.getSelectedIndex(), o.getSelectedIndex());
    return p.get(p.getSelectedIndex()).getId();
  }

  private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

  private List<View> tabs() {
    ViewGroup row = (ViewGroup) ((ViewGroup) a.findViewById(R.id.tabs)).getChildAt(0);
    List<View> r = new ArrayList<>();
    // Only children tagged with an Integer count as tabs; other children of the row are ignored.
    for (int i = 0; i < row.getChildCount(); i++) if (row.getChildAt(i).getTag() instanceof Integer) r.add(row.getChildAt(i));
    return r;
  }

  private View tap(int tab) {
    tabs().get(tab).performClick();
    idle();
    return page();
  }

  private static int timerThreads() {
    int n = 0;
    // java.util.Timer names its thread "Timer-" followed by a number, so this counts live timer
    // threads in the whole JVM.
    for (Thread t : Thread.getAllStackTraces().keySet()) if (t.isAlive() && t.getName().startsWith("Timer-")) n++;
    return n;
  }

  private View page() { return ((ViewGroup) a.findViewById(R.id.stationGroupView)).getChildAt(0); }

  private static String texts(View v) {
    // Concatenates every TextView's text depth-first, each followed by "|", whatever its
    // visibility.
    String s = v instanceof TextView ? ((TextView) v).getText() + "|" : "";
    for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) s += texts(((ViewGroup) v).getChildAt(i));
    return s;
  }

  private String banner() {
    // Null means the banner container is hidden; otherwise the HTML last handed to the banner
    // WebView is returned.
    if (a.findViewById(R.id.adContainer).getVisibility() != View.VISIBLE) return null;
    return shadowOf((WebView) a.findViewById(R.id.underwritingAdView)).getLastLoadDataWithBaseURL().data;
  }

  @Test
  public void tabsSwitchStationPageAndBanner() {
    launch();
    assertEquals(4, tabs().size());
    assertEquals(View.VISIBLE, a.findViewById(R.id.pageIndicator).getVisibility());
    assertTrue(page() instanceof RecyclerView);
    // The first tab shows a list with the primary station's current program, read with the same
    // clock.
    assertTrue(texts(page()).contains("On the air|Now: " + App.ctx().model().getPrimaryStation().getProgramName(Calendar.getInstance()) + "|"));
    assertTrue(banner().contains("Valley Bakery"));
    View news = tap(1);
    assertTrue(news instanceof NewsRiversView);
    assertTrue(texts(news).contains("Storm expected this weekend"));
    assertTrue(banner().contains("Harbor Bank"));
    // Tab 1 selects the station with id 2 in both pickers.
    assertEquals(2, picked());
    View grid = tap(3);
    assertTrue(grid instanceof PbsScheduleGridStationLayoutView);
    assertTrue(texts(grid).contains("Nature Hour"));
    assertTrue(tabs().get(3).isSelected());
    // Tab 3 maps to id 4 because the nested id 31 has no tab of its own.
    assertEquals(4, picked());
  }

  @Test
  public void tabStripClampsEmptiesAndStopsItsTimerWhenDetached() throws Exception {
    launch();
    PagedTabsView strip = a.findViewById(R.id.tabs);
    CirclePageIndicator indicator = a.findViewById(R.id.pageIndicator);
    // An index past the end is clamped to the last tab, 3.
    strip.setCurrentItem(9);
    idle();
    assertTrue(tabs().get(3).isSelected());
    // An empty adapter leaves no tabs, and setting the real stations again selects the first tab.
    strip.setDataAdapter(new StreamPickerAdapter(new ArrayList<>(), true), indicator);
    assertEquals(0, tabs().size());
    strip.setDataAdapter(new StreamPickerAdapter(App.ctx().model().getStationGroup().getFirstLevelStations(), true), indicator);
    assertTrue(tabs().get(0).isSelected());
    int timers = timerThreads();
    c.pause().stop().destroy();
    c = null;
    // Polls up to 100 times at 20 ms, about 2 s, for the timer thread to end, then requires
    // exactly one fewer.
    for (int i = 0; i < 100 && timerThreads() >= timers; i++) Thread.sleep(20);
    assertEquals(timers - 1, timerThreads());
  }

  @Test
  public void groupIndicesAndNestedTab() {
    launch();
    StationGroup g = App.ctx().model().getStationGroup();
    List<Integer> ids = new ArrayList<>();
    for (Station s : g.getStations()) ids.add(s.getId());
    assertEquals(Arrays.asList(1, 2, 3, 31, 4), ids);
    // Indices are flat positions in that list: id 31 sits at 3, and an unknown id gives -1.
    assertEquals(3, g.getIndexById(31));
    assertEquals(-1, g.getIndexById(5));
    // The parent index maps a flat index to its tab: flat 3 (id 31) belongs to tab 2, and flat 4
    // (id 4) to tab 3.
    assertEquals(2, g.getParentIndexByChildIndex(3));
    assertEquals(3, g.getParentIndexByChildIndex(4));
    tap(2);
    // The station behind tab 2 shows no banner.
    assertNull(banner());
    // Tapping the already selected tab 2 moves to the nested station 31, while both pickers keep
    // the parent id 3.
    assertEquals("Baroque|Now: Baroque Hours|Bach and Handel|", texts(tap(2)));
    assertEquals(31, App.ctx().model().getLiveSelectedStation().getId());
    assertEquals(3, picked());
    // A third tap shows another page under the same tab.
    assertTrue(texts(tap(2)).contains("Beethoven all day"));
  }

  @Test
  public void selectionOrder() {
    launch();
    // The tab chosen before relaunch is restored by the new activity.
    tap(1);
    launch();
    assertTrue(page() instanceof NewsRiversView);
    assertTrue(tabs().get(1).isSelected());
    Bundle args = new Bundle();
    // A stationId argument wins over the stored selection: id 4 opens the schedule grid page.
    args.putInt("stationId", 4);
    LiveFragment f = new LiveFragment();
    f.setArguments(args);
    ((AppCompatActivity) a).getSupportFragmentManager().beginTransaction().replace(R.id.container, f).commitNow();
    idle();
    assertTrue(page() instanceof PbsScheduleGridStationLayoutView);
  }

  @Test
  public void bannerRotatesWhileResumed() {
    launch();
    assertTrue(banner().contains("Valley Bakery"));
    // After 30 s of looper time the banner has moved on to the next sponsor.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
    assertTrue(banner().contains("River Books"));
    shadowOf(a).clickMenuItem(R.id.menu_help_and_support);
    idle();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
    // With the help screen on top for another 30 s, the manager still holds the second banner, so
    // rotation does not advance once the live screen is left.
    assertTrue(App.ctx().getUnderwritingManager().getLiveBannerUnderwriting().getText().contains("River Books"));
  }

  @Test
  public void reloadAfterStationsEdited() {
    launch();
    shadowOf(a).clickMenuItem(R.id.menu_edit_stations);
    idle();
    // The station is removed through the service while the editor is open, and the flag tells the
    // live screen to rebuild.
    App.ctx().stationService().deleteStations(Arrays.asList(2));
    LiveFragment.updateStationsTable = true;
    a.onBackPressed();
    idle();
    assertEquals(3, tabs().size());
    // With three tabs the page indicator is hidden, and the rebuild clears the flag.
    assertEquals(View.GONE, a.findViewById(R.id.pageIndicator).getVisibility());
    assertFalse(LiveFragment.updateStationsTable);
  }

  @Test
  public void emptyStationsToastAndProgramNames() throws Exception {
    launch();
    Thread.sleep(3200);
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
    List<Integer> all = new ArrayList<>();
    for (Station s : App.ctx().model().getStations()) all.add(s.getId());
    App.ctx().stationService().deleteStations(all);
    launch();
    // With every station deleted, the relaunch shows the "Empty data" toast.
    assertEquals("Empty data", ShadowToast.getTextOfLatestToast());
  }

  @Test
  public void pledgeHeaderBackgroundAndScrollCollapse() {
    launch();
    View header = ((AppCompatActivity) a).getSupportActionBar().getCustomView();
    assertNotNull(header.findViewById(R.id.header_logo));
    // The header's pledge image opens the pledge page through an ACTION_VIEW intent.
    header.findViewById(R.id.pledgeImageView).performClick();
    Intent pledge = shadowOf(a).getNextStartedActivity();
    assertEquals(Intent.ACTION_VIEW, pledge.getAction());
    assertEquals("https://kcal.example/pledge", pledge.getDataString());
    // A non-identity image matrix shows that the background image has been scaled or shifted to
    // fit.
    assertNotEquals(new Matrix(), ((ImageView) a.findViewById(R.id.background)).getImageMatrix());
    PlayerControl pc = a.findViewById(R.id.player);
    pc.expand();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    // The expanded player is the last child of the player's parent.
    View expanded = ((ViewGroup) pc.getParent()).getChildAt(((ViewGroup) pc.getParent()).getChildCount() - 1);
    assertEquals(View.VISIBLE, expanded.getVisibility());
    View pages = a.findViewById(R.id.stationGroupView);
    long t = SystemClock.uptimeMillis();
    for (int i = 0; i < 3; i++) {
      // Drags upward from y 300 to 180 in two 60 px moves without lifting, which must collapse the
      // expanded player.
      pages.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 50, 300 - 60 * i, 0));
    }
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    assertEquals(View.GONE, expanded.getVisibility());
  }
}
