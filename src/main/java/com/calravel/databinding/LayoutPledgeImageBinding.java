/*
 * A view binding that pairs the layout's root LinearLayout with its required pledgeImageView. bind
 * looks the view up by id and fails at once with the missing id's resource name. inflate builds
 * the layout without a parent and then binds it.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;

/**
 * Binding for layout_pledge_image, the Live screen's action bar header. The root must be a
 * LinearLayout; it also holds the header_logo ImageView, which NavigationHelper sets up.
 */
public final class LayoutPledgeImageBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView pledgeImageView;

  private LayoutPledgeImageBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView pledgeImageView) {
    this.rootView = rootView;
    this.pledgeImageView = pledgeImageView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPledgeImageBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent and false, the root is not attached anywhere, so the caller must add it
    // to a hierarchy.
    return bind(inflater.inflate(R.layout.layout_pledge_image, null, false));
  }

  @NonNull
  public static LayoutPledgeImageBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets a failed lookup break out to the error path while id still holds the
    // id that failed.
    missingId: {
      id = R.id.pledgeImageView;
      ImageView pledgeImageView = rootView.findViewById(id);
      if (pledgeImageView == null) {
        break missingId;
      }

      // The cast throws ClassCastException when the root of the layout is not a LinearLayout.
      return new LayoutPledgeImageBinding((LinearLayout) rootView, pledgeImageView);
    }
    // getResourceName turns the numeric id into a readable name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
