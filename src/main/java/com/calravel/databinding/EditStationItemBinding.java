/*
 * Holds typed references to the edit_station_item layout: two ImageViews and a TextView under a
 * ConstraintLayout root. inflate builds the layout and hands it to bind. bind finds each child by
 * ID and throws a NullPointerException naming the first one it cannot find.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;

public final class EditStationItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView dragHandle;

  @NonNull
  public final TextView editStationName;

  @NonNull
  public final ImageView iconImageView;

  private EditStationItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView dragHandle,
      @NonNull TextView editStationName, @NonNull ImageView iconImageView) {
    this.rootView = rootView;
    this.dragHandle = dragHandle;
    this.editStationName = editStationName;
    this.iconImageView = iconImageView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EditStationItemBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the view is neither attached nor given layout parameters derived from
    // a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EditStationItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout parameters here. If attachToParent is true with a null
    // parent, addView throws.
    View root = inflater.inflate(R.layout.edit_station_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EditStationItemBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before each search, so after a break it names the missing view. dragHandle is
    // checked first, then edit_station_name, then iconImageView.
    missingId: {
      id = R.id.dragHandle;
      ImageView dragHandle = rootView.findViewById(id);
      if (dragHandle == null) {
        break missingId;
      }

      id = R.id.edit_station_name;
      TextView editStationName = rootView.findViewById(id);
      if (editStationName == null) {
        break missingId;
      }

      id = R.id.iconImageView;
      ImageView iconImageView = rootView.findViewById(id);
      if (iconImageView == null) {
        break missingId;
      }

      // Throws ClassCastException if the given root is not a ConstraintLayout.
      return new EditStationItemBinding((ConstraintLayout) rootView, dragHandle, editStationName,
          iconImageView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
