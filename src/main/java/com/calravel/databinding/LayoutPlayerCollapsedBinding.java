/*
 * Holds typed references to the views of the layout_player_collapsed layout, but its root is the
 * caller's parent rather than a freshly inflated view. inflate adds the layout's content into that
 * parent and then binds against the parent, so every lookup searches the whole parent and getRoot
 * returns the parent. bind finds nine views by ID and throws a NullPointerException naming the
 * first one missing.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;

public final class LayoutPlayerCollapsedBinding implements ViewBinding {
  /**
   * Typed as plain View because bind receives the caller's parent, whose class the layout does not
   * fix. No cast is made.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final ProgressBar bufferProgress;

  @NonNull
  public final ImageButton cancel;

  @NonNull
  public final ImageButton expand;

  @NonNull
  public final TextView onDemandInfoTitle;

  @NonNull
  public final LinearLayout onDemandPanel;

  @NonNull
  public final ImageButton playOnDemand;

  @NonNull
  public final ImageButton playPause;

  @NonNull
  public final FrameLayout playPauseContainer;

  @NonNull
  public final TextView switchToLive;

  private LayoutPlayerCollapsedBinding(@NonNull View rootView,
      @NonNull ProgressBar bufferProgress, @NonNull ImageButton cancel,
      @NonNull ImageButton expand, @NonNull TextView onDemandInfoTitle,
      @NonNull LinearLayout onDemandPanel, @NonNull ImageButton playOnDemand,
      @NonNull ImageButton playPause, @NonNull FrameLayout playPauseContainer,
      @NonNull TextView switchToLive) {
    this.rootView = rootView;
    this.bufferProgress = bufferProgress;
    this.cancel = cancel;
    this.expand = expand;
    this.onDemandInfoTitle = onDemandInfoTitle;
    this.onDemandPanel = onDemandPanel;
    this.playOnDemand = playOnDemand;
    this.playPause = playPause;
    this.playPauseContainer = playPauseContainer;
    this.switchToLive = switchToLive;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * There is no overload without a parent, because the content is placed into an existing
   * container.
   */
  @NonNull
  public static LayoutPlayerCollapsedBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly because @NonNull does not stop a null at run time. Without this check, a
    // null parent would reach the inflater.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate with a non-null parent attaches the inflated content to that
    // parent, so no separate addView step follows.
    inflater.inflate(R.layout.layout_player_collapsed, parent);
    // Binding the parent means each lookup searches everything the parent holds, not just the
    // content added by the previous line.
    return bind(parent);
  }

  @NonNull
  public static LayoutPlayerCollapsedBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id records the ID under search, so after a break the message below names the first view not
    // found, and no later lookups run.
    missingId: {
      id = R.id.buffer_progress;
      ProgressBar bufferProgress = rootView.findViewById(id);
      if (bufferProgress == null) {
        break missingId;
      }

      id = R.id.cancel;
      ImageButton cancel = rootView.findViewById(id);
      if (cancel == null) {
        break missingId;
      }

      id = R.id.expand;
      ImageButton expand = rootView.findViewById(id);
      if (expand == null) {
        break missingId;
      }

      id = R.id.on_demand_info_title;
      TextView onDemandInfoTitle = rootView.findViewById(id);
      if (onDemandInfoTitle == null) {
        break missingId;
      }

      id = R.id.on_demand_panel;
      LinearLayout onDemandPanel = rootView.findViewById(id);
      if (onDemandPanel == null) {
        break missingId;
      }

      id = R.id.play_on_demand;
      ImageButton playOnDemand = rootView.findViewById(id);
      if (playOnDemand == null) {
        break missingId;
      }

      id = R.id.play_pause;
      ImageButton playPause = rootView.findViewById(id);
      if (playPause == null) {
        break missingId;
      }

      id = R.id.play_pause_container;
      FrameLayout playPauseContainer = rootView.findViewById(id);
      if (playPauseContainer == null) {
        break missingId;
      }

      id = R.id.switch_to_live;
      TextView switchToLive = rootView.findViewById(id);
      if (switchToLive == null) {
        break missingId;
      }

      // rootView is passed through without a cast, so any View that contains all nine IDs is
      // accepted.
      return new LayoutPlayerCollapsedBinding(rootView, bufferProgress, cancel, expand,
          onDemandInfoTitle, onDemandPanel, playOnDemand, playPause, playPauseContainer,
          switchToLive);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
