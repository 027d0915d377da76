/*
 * Exercises the favorite settings screen opened from MainActivity's menu: a switch and a spinner
 * whose values belong to the station of the selected tab. Helpers reopen the screen, switch tabs
 * by their Integer tag, set both controls and assert them, idling after each step so the screen
 * has stored or reloaded the values.
 */
package com.calravel;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.Switch;

import java.time.Duration;

import com.calravel.activity.MainActivity;
import com.calravel.model.Model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FavoriteSettingsTest {
  /**
   * Reassigned by every open, so they always point at the latest activity's controls.
   */
  Switch sw;
  Spinner sp;

  Activity open() {
    Activity a = Robolectric.buildActivity(MainActivity.class).setup().get();
    idle();
    shadowOf(a).clickMenuItem(R.id.menu_favorite_settings);
    idle();
    sw = a.findViewById(R.id.on_off);
    sp = a.findViewById(R.id.spinner);
    return a;
  }

  static void idle() {
    // Advances 100 ms of looper time instead of only running due tasks, so briefly delayed work
    // also runs.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
  }

  void tab(Activity a, int i) {
    a.findViewById(R.id.tabs).findViewWithTag(i).performClick();
    idle();
  }

  void set(boolean on, int pos) {
    sw.setChecked(on);
    sp.setSelection(pos);
    idle();
  }

  void see(boolean on, int pos, int count) {
    assertEquals(on, sw.isChecked());
    assertEquals(pos, sp.getSelectedItemPosition());
    assertEquals(count, sp.getCount());
  }

  @Test
  public void switchAndPositionAreKeptPerStation() {
    Model m = App.ctx().model();
    Activity a = open();
    // A fresh station shows the switch off, the first entry, and three entries offered.
    see(false, 0, 3);
    set(true, 2);
    tab(a, 3);
    see(false, 0, 3);
    set(false, 1);
    tab(a, 0);
    // Returning to tab 0 restores its own values, and the model reports position 2 for the first
    // station.
    see(true, 2, 3);
    assertEquals(2, m.getFavoriteManger(m.getStations().get(0)).getLayoutPosition());
    // A second activity reads the same stored values, so they outlive the screen.
    a = open();
    see(true, 2, 3);
    tab(a, 3);
    see(false, 1, 3);
    assertEquals(2, m.getFavoriteManger(m.getStations().get(0)).getLayoutPosition());
  }

  @Test
  public void storedPositionShowsClampedToTheOfferedEntries() {
    Model m = App.ctx().model();
    m.getFavoriteManger(m.getStations().get(0)).setLayoutPosition(5);
    m.getFavoriteManger(m.getStations().get(1)).setLayoutPosition(-2);
    Activity a = open();
    // A stored 5 is shown as entry 2, the last of three, and a stored -2 as entry 0 of two, so the
    // shown position is clamped into 0..count-1.
    see(false, 2, 3);
    tab(a, 1);
    see(false, 0, 2);
  }
}
