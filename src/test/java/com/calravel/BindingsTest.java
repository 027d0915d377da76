/*
 * Checks that the player layouts inflate through their generated view-binding classes using the
 * inflater of a running MainActivity, so theme and resources match the app. It verifies that the
 * binding field for videoViewHolder is the same view the root finds by id and that the other
 * bindings produce their views.
 */
package com.calravel;

import static org.junit.Assert.*;

import android.view.LayoutInflater;

import com.calravel.activity.MainActivity;
import com.calravel.databinding.ActivityVideoPlayerBinding;
import com.calravel.databinding.LayoutPlayerCollapsedSeparatorBinding;
import com.calravel.databinding.LayoutPlayerExpandedSeparatorBinding;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BindingsTest {
  @Test
  public void playerBindingsInflate() {
    LayoutInflater li = Robolectric.buildActivity(MainActivity.class).setup().get().getLayoutInflater();
    ActivityVideoPlayerBinding v = ActivityVideoPlayerBinding.inflate(li);
    assertSame(v.videoViewHolder, v.getRoot().findViewById(R.id.videoViewHolder));
    assertNotNull(v.videoPlayerView);
    assertNotNull(LayoutPlayerCollapsedSeparatorBinding.inflate(li).getRoot());
    assertNotNull(LayoutPlayerExpandedSeparatorBinding.inflate(li).getRoot());
  }
}
