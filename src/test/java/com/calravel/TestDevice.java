/*
 * Registers a ten-minute media info with ShadowMediaPlayer for each station's stream urls and
 * on-demand segment urls, walking the top-level stations and their direct children.
 */
package com.calravel;

import com.calravel.configuration.SettingsProvider;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.StationLayout;

import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The host's part: Robolectric's ShadowMediaPlayer is the audio device, and it needs media info
 * for every url the app may play (the configured streams and on-demand recordings).
 */
public final class TestDevice {
  /**
   * Both stream urls and on-demand urls get this same length.
   */
  public static final int DURATION_MILLIS = 600_000;

  private TestDevice() {
  }

  /**
   * Call this before the app prepares playback of these urls; only one level of children is
   * visited, so grandchildren get no info.
   */
  public static void giveStreamsMediaInfo() {
    for (Station station : SettingsProvider.getInstance().getStations()) {
      give(station);
      for (Station child : station.getChildren()) {
        give(child);
      }
    }
  }

  private static void give(Station station) {
    // A url listed twice is just registered again with the same info.
    for (String url : station.getStreams()) {
      ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(DURATION_MILLIS, 100));
    }
    for (StationLayout layout : station.getStationLayouts()) {
      Segment segment = layout.getOnDemand();
      // Layouts without an on-demand segment add nothing.
      if (segment != null) {
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(segment.getUrl()), new ShadowMediaPlayer.MediaInfo(DURATION_MILLIS, 100));
      }
    }
  }
}
