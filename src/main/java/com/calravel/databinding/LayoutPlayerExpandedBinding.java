/*
 * Holds typed references to the layout_player_expanded layout under a LinearLayout root, with the
 * progress subtree exposed as a nested LayoutPlayerSeekBinding. inflate builds the layout and
 * passes it to bind, which finds eleven entries by ID in field order. bind hands the progress view
 * to LayoutPlayerSeekBinding.bind, which in turn requires bar, text_left and text_right inside it.
 * Any missing ID ends binding with a NullPointerException naming that ID, so callers never receive
 * a partly filled binding.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.mediarouter.app.MediaRouteButton;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;
import com.calravel.component.HoloCircularProgressBar;
import com.calravel.component.SharePanel;

public final class LayoutPlayerExpandedBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final HoloCircularProgressBar bufferProgress;

  @NonNull
  public final FrameLayout header;

  @NonNull
  public final MediaRouteButton mediaRouteButton;

  @NonNull
  public final ImageButton next;

  @NonNull
  public final ImageButton playPause;

  @NonNull
  public final LinearLayout playerControls;

  @NonNull
  public final ImageButton prev;

  /**
   * Nested binding for the progress view. Its seek bar and two labels are reached as progress.bar,
   * progress.textLeft and progress.textRight.
   */
  @NonNull
  public final LayoutPlayerSeekBinding progress;

  @NonNull
  public final SharePanel sharePanel;

  @NonNull
  public final ImageButton stop;

  @NonNull
  public final ImageButton switchToLive;

  private LayoutPlayerExpandedBinding(@NonNull LinearLayout rootView,
      @NonNull HoloCircularProgressBar bufferProgress, @NonNull FrameLayout header,
      @NonNull MediaRouteButton mediaRouteButton, @NonNull ImageButton next,
      @NonNull ImageButton playPause, @NonNull LinearLayout playerControls,
      @NonNull ImageButton prev, @NonNull LayoutPlayerSeekBinding progress,
      @NonNull SharePanel sharePanel, @NonNull ImageButton stop,
      @NonNull ImageButton switchToLive) {
    this.rootView = rootView;
    this.bufferProgress = bufferProgress;
    this.header = header;
    this.mediaRouteButton = mediaRouteButton;
    this.next = next;
    this.playPause = playPause;
    this.playerControls = playerControls;
    this.prev = prev;
    this.progress = progress;
    this.sharePanel = sharePanel;
    this.stop = stop;
    this.switchToLive = switchToLive;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlayerExpandedBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlayerExpandedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters. It must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.layout_player_expanded, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPlayerExpandedBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup sets id first, so a break leaves the failing ID for the message below, and
    // everything after the first failure is skipped.
    missingId: {
      id = R.id.buffer_progress;
      HoloCircularProgressBar bufferProgress = rootView.findViewById(id);
      if (bufferProgress == null) {
        break missingId;
      }

      id = R.id.header;
      FrameLayout header = rootView.findViewById(id);
      if (header == null) {
        break missingId;
      }

      id = R.id.media_route_button;
      MediaRouteButton mediaRouteButton = rootView.findViewById(id);
      if (mediaRouteButton == null) {
        break missingId;
      }

      id = R.id.next;
      ImageButton next = rootView.findViewById(id);
      if (next == null) {
        break missingId;
      }

      id = R.id.play_pause;
      ImageButton playPause = rootView.findViewById(id);
      if (playPause == null) {
        break missingId;
      }

      id = R.id.player_controls;
      LinearLayout playerControls = rootView.findViewById(id);
      if (playerControls == null) {
        break missingId;
      }

      id = R.id.prev;
      ImageButton prev = rootView.findViewById(id);
      if (prev == null) {
        break missingId;
      }

      id = R.id.progress;
      // Found as a plain View and only null-checked here. The nested bind then casts it to
      // LinearLayout and checks its three children.
      View progress = rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }
      // If the progress view lacks bar, text_left or text_right, this call throws with that inner
      // ID. If the view is not a LinearLayout, it throws ClassCastException. In either case
      // sharePanel, stop and switchToLive are never looked up.
      LayoutPlayerSeekBinding binding_progress = LayoutPlayerSeekBinding.bind(progress);

      id = R.id.sharePanel;
      SharePanel sharePanel = rootView.findViewById(id);
      if (sharePanel == null) {
        break missingId;
      }

      id = R.id.stop;
      ImageButton stop = rootView.findViewById(id);
      if (stop == null) {
        break missingId;
      }

      id = R.id.switch_to_live;
      ImageButton switchToLive = rootView.findViewById(id);
      if (switchToLive == null) {
        break missingId;
      }

      // Throws ClassCastException if the root given to bind is not a LinearLayout.
      return new LayoutPlayerExpandedBinding((LinearLayout) rootView, bufferProgress, header,
          mediaRouteButton, next, playPause, playerControls, prev, binding_progress, sharePanel,
          stop, switchToLive);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
