/*
 * Holds typed references to the nine child views of the activity_video_player layout, whose root
 * must be a RelativeLayout. inflate builds the layout and passes it to bind, or a caller can call
 * bind directly on a view that is already inflated. bind looks up each child by ID under that
 * root. If any child is missing, it throws a NullPointerException naming that ID, so every field
 * of a returned binding is set.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;
import com.calravel.player.remote.cast.view.RemoteCastMiniController;
import com.calravel.pra.player.view.VideoPlayerView;

public final class ActivityVideoPlayerBinding implements ViewBinding {
  /**
   * Root of the layout. bind fills it by casting the view it was given, and getRoot returns it.
   */
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final ImageView covePassportIcon;

  @NonNull
  public final RemoteCastMiniController remotePlayerControl;

  @NonNull
  public final TextView videoCollection;

  @NonNull
  public final TextView videoDescription;

  @NonNull
  public final LinearLayout videoDetails;

  @NonNull
  public final VideoPlayerView videoPlayerView;

  @NonNull
  public final TextView videoSubtitle;

  @NonNull
  public final TextView videoTitle;

  @NonNull
  public final ConstraintLayout videoViewHolder;

  /**
   * Private, so instances come only from bind, which passes only views it has already found to be
   * non-null.
   */
  private ActivityVideoPlayerBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView covePassportIcon, @NonNull RemoteCastMiniController remotePlayerControl,
      @NonNull TextView videoCollection, @NonNull TextView videoDescription,
      @NonNull LinearLayout videoDetails, @NonNull VideoPlayerView videoPlayerView,
      @NonNull TextView videoSubtitle, @NonNull TextView videoTitle,
      @NonNull ConstraintLayout videoViewHolder) {
    this.rootView = rootView;
    this.covePassportIcon = covePassportIcon;
    this.remotePlayerControl = remotePlayerControl;
    this.videoCollection = videoCollection;
    this.videoDescription = videoDescription;
    this.videoDetails = videoDetails;
    this.videoPlayerView = videoPlayerView;
    this.videoSubtitle = videoSubtitle;
    this.videoTitle = videoTitle;
    this.videoViewHolder = videoViewHolder;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is not attached and its layout parameters are not built from
    // a container. The caller must add getRoot() to a hierarchy itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed with attachToRoot false so the inflater can build the root's layout
    // parameters from it, while attaching is a separate step. parent must be non-null when
    // attachToParent is true, or addView throws.
    View root = inflater.inflate(R.layout.activity_video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoPlayerBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // Each lookup stores its ID in id before searching. A break therefore leaves id holding the
    // first view not found, and the lookups after it never run.
    missingId: {
      id = R.id.covePassportIcon;
      ImageView covePassportIcon = rootView.findViewById(id);
      if (covePassportIcon == null) {
        break missingId;
      }

      id = R.id.remote_player_control;
      RemoteCastMiniController remotePlayerControl = rootView.findViewById(id);
      if (remotePlayerControl == null) {
        break missingId;
      }

      id = R.id.videoCollection;
      TextView videoCollection = rootView.findViewById(id);
      if (videoCollection == null) {
        break missingId;
      }

      id = R.id.videoDescription;
      TextView videoDescription = rootView.findViewById(id);
      if (videoDescription == null) {
        break missingId;
      }

      id = R.id.videoDetails;
      LinearLayout videoDetails = rootView.findViewById(id);
      if (videoDetails == null) {
        break missingId;
      }

      id = R.id.videoPlayerView;
      VideoPlayerView videoPlayerView = rootView.findViewById(id);
      if (videoPlayerView == null) {
        break missingId;
      }

      id = R.id.videoSubtitle;
      TextView videoSubtitle = rootView.findViewById(id);
      if (videoSubtitle == null) {
        break missingId;
      }

      id = R.id.videoTitle;
      TextView videoTitle = rootView.findViewById(id);
      if (videoTitle == null) {
        break missingId;
      }

      id = R.id.videoViewHolder;
      ConstraintLayout videoViewHolder = rootView.findViewById(id);
      if (videoViewHolder == null) {
        break missingId;
      }

      // Throws ClassCastException if rootView is not a RelativeLayout, for example when bind is
      // given a child view instead of the layout root.
      return new ActivityVideoPlayerBinding((RelativeLayout) rootView, covePassportIcon,
          remotePlayerControl, videoCollection, videoDescription, videoDetails, videoPlayerView,
          videoSubtitle, videoTitle, videoViewHolder);
    }
    // getResourceName turns the numeric ID into a readable name of the form package:id/entry. For
    // example, if only the title is absent, the name ends in id/videoTitle.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
