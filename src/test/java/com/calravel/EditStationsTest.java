/*
 * Drives the station editor reached from MainActivity's menu: rows are read from its RecyclerView,
 * changed by taps on rows and by synthetic drags on the drag handles, and checked against the live
 * tab strip and the stored model. Each test starts from the same five stations, and the helpers
 * idle the main looper after every step so adapter updates and layout have run before the next
 * read.
 */
package com.calravel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.widget.ActionBarContextView;
import androidx.recyclerview.widget.RecyclerView;
import com.calravel.activity.AddStationActivity;
import com.calravel.activity.MainActivity;
import com.calravel.configuration.SettingsProvider;
import com.calravel.fragments.EditStationsViewModel;
import com.calravel.model.Model;
import com.calravel.pma.StationService;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditStationsTest {
  private MainActivity a;
  private RecyclerView rv;

  /**
   * Runs every task already due on the main looper without moving the clock.
   */
  private static void idle() { shadowOf(Looper.getMainLooper()).idle(); }

  /**
   * Must run before any helper that reads a, rv or the context bar.
   */
  private void openEdit() {
    TestDevice.giveStreamsMediaInfo();
    a = Robolectric.buildActivity(MainActivity.class).setup().get();
    idle();
    shadowOf(a).clickMenuItem(R.id.menu_edit_stations);
    idle();
    rv = a.findViewById(R.id.recyclerView);
  }

  /**
   * Idles first so the RecyclerView has laid out and bound its holders; a position that is not
   * laid out has no holder.
   */
  private View row(int i) { idle(); return rv.findViewHolderForAdapterPosition(i).itemView; }

  /**
   * Joins the station names in adapter order in List.toString form, e.g. "[KCAL, KNEWS]".
   */
  private String rows() {
    List<CharSequence> r = new ArrayList<>();
    for (int i = 0; i < rv.getAdapter().getItemCount(); i++) r.add(((TextView) row(i).findViewById(R.id.edit_station_name)).getText());
    return r.toString();
  }

  private void click(int i) { row(i).performClick(); idle(); }

  /**
   * Presses 5 px inside the handle, moves twice to rowsBy row heights away and releases there;
   * with 100 px rows, rowsBy 1.3 moves 130 px, past one neighbour but not two, and a negative
   * value drags upward.
   */
  private void drag(int i, float rowsBy) {
    View h = row(i).findViewById(R.id.dragHandle);
    float x = h.getLeft() + 5, y = row(i).getTop() + h.getTop() + 5, d = rowsBy * row(i).getHeight();
    long t = SystemClock.uptimeMillis();
    int[] act = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
    for (int k = 0; k < 4; k++) {
      rv.dispatchTouchEvent(MotionEvent.obtain(t, t + k * 10, act[k], x, y + (k == 0 ? 0 : d), 0));
      idle();
    }
    // A second of simulated time lets the drop and the item animations finish before rows are
    // read.
    shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
  }

  private ActionBarContextView bar() { return a.findViewById(R.id.action_context_bar); }

  /**
   * The context bar may not exist before the first selection mode starts, hence the null check.
   */
  private boolean modeShown() { return bar() != null && bar().getVisibility() == View.VISIBLE; }

  /**
   * Lists the content descriptions of the strip's first child in on-screen order, skipping
   * children without one.
   */
  private String tabs() {
    ViewGroup l = (ViewGroup) ((ViewGroup) a.findViewById(R.id.tabs)).getChildAt(0);
    List<CharSequence> r = new ArrayList<>();
    for (int i = 0; i < l.getChildCount(); i++) if (l.getChildAt(i).getContentDescription() != null) r.add(l.getChildAt(i).getContentDescription());
    return r.toString();
  }

  /**
   * Reads the order held by the app's model, which the editor writes through to.
   */
  private static String kept() { return App.ctx().model().getStations().toString(); }

  @Test
  public void addMoveDeleteThenLiveTabsFollow() {
    openEdit();
    assertEquals("[KCAL, KNEWS, KCLASSIC, KCLASSIC HD2, KTV]", rows());
    shadowOf(a).clickMenuItem(R.id.menu_add_stations);
    IntentForResult f = shadowOf(a).getNextStartedActivityForResult();
    // The editor launches the add screen for a result; that intent is replayed into a real
    // AddStationActivity, whose first list entry is picked and whose result is handed back with
    // receiveResult.
    AddStationActivity add = Robolectric.buildActivity(AddStationActivity.class, f.intent).setup().get();
    ListView list = (ListView) ((ViewGroup) add.findViewById(android.R.id.content)).getChildAt(0);
    assertEquals(2, list.getCount());
    list.performItemClick(null, 0, 0);
    shadowOf(a).receiveResult(f.intent, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
    idle();
    // The added station is appended at the end.
    assertEquals("[KCAL, KNEWS, KCLASSIC, KCLASSIC HD2, KTV, KJAZZ]", rows());
    // Dragging KNEWS down 1.3 rows swaps it with KCLASSIC.
    drag(1, 1.3f);
    assertEquals("[KCAL, KCLASSIC, KNEWS, KCLASSIC HD2, KTV, KJAZZ]", rows());
    // A tap on a row starts selection mode with that row selected.
    click(4);
    assertEquals("1 selected", bar().getTitle().toString());
    a.findViewById(R.id.menu_delete).performClick();
    idle();
    // Deleting ends selection mode.
    assertFalse(modeShown());
    assertEquals("[KCAL, KCLASSIC, KNEWS, KCLASSIC HD2, KJAZZ]", rows());
    a.onBackPressed();
    idle();
    // Back on the live screen the strip shows four tabs, while the model still keeps all five
    // stations in the edited order.
    assertEquals("[KCAL, KCLASSIC, KNEWS, KJAZZ]", tabs());
    assertEquals("[KCAL, KCLASSIC, KNEWS, KCLASSIC HD2, KJAZZ]", kept());
  }

  @Test
  public void fixedStationIsLockedAndEditsAreKept() {
    // A standalone view model writes the move straight to storage, before any screen is open.
    EditStationsViewModel vm = new EditStationsViewModel();
    vm.moveStation(0, 2);
    assertEquals("[KNEWS, KCLASSIC, KCAL, KCLASSIC HD2, KTV]", vm.getStations().toString());
    assertEquals("[KNEWS, KCLASSIC, KCAL, KCLASSIC HD2, KTV]", kept());
    openEdit();
    assertEquals("[KNEWS, KCLASSIC, KCAL, KCLASSIC HD2, KTV]", rows());
    // KCAL, now in row 2, keeps its locked look after being moved: no drag handle and gray text,
    // while the row below keeps its handle.
    assertEquals(View.GONE, row(2).findViewById(R.id.dragHandle).getVisibility());
    assertEquals(View.VISIBLE, row(3).findViewById(R.id.dragHandle).getVisibility());
    assertEquals(a.getColor(R.color.gray), ((TextView) row(2).findViewById(R.id.edit_station_name)).getCurrentTextColor());
    // Tapping the locked station shows an alert toast instead of selecting it.
    click(2);
    assertEquals(a.getString(R.string.primary_station_alert), ShadowToast.getTextOfLatestToast());
    assertFalse(modeShown());
    // Dragging the row below up past the locked station leaves both the list and the stored order
    // unchanged.
    drag(3, -1.3f);
    assertEquals("[KNEWS, KCLASSIC, KCAL, KCLASSIC HD2, KTV]", rows());
    assertEquals("[KNEWS, KCLASSIC, KCAL, KCLASSIC HD2, KTV]", kept());
    click(1);
    assertTrue(modeShown());
    // Deselecting the only selected row ends selection mode.
    click(1);
    assertFalse(modeShown());
    click(1);
    click(3);
    assertEquals("2 selected", bar().getTitle().toString());
    a.findViewById(R.id.menu_delete).performClick();
    idle();
    assertEquals("[KNEWS, KCAL, KTV]", rows());
    SettingsProvider s = SettingsProvider.getInstance();
    // A Model built afresh from the settings sees the deletion, so it was persisted and not only
    // held in memory.
    assertEquals("[KNEWS, KCAL, KTV]", new Model(a, s, new StationService(a, s)).getStations().toString());
  }
}
