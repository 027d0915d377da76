/*
 * Holds typed references to a SeekBar and two TextViews under a LinearLayout root, for the
 * layout_player_seek layout. It can be inflated on its own, or bound to a subtree that is already
 * inflated, as LayoutPlayerExpandedBinding does with its progress view. bind throws a
 * NullPointerException naming the first of bar, text_left and text_right that it cannot find.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;

public final class LayoutPlayerSeekBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final SeekBar bar;

  @NonNull
  public final TextView textLeft;

  @NonNull
  public final TextView textRight;

  private LayoutPlayerSeekBinding(@NonNull LinearLayout rootView, @NonNull SeekBar bar,
      @NonNull TextView textLeft, @NonNull TextView textRight) {
    this.rootView = rootView;
    this.bar = bar;
    this.textLeft = textLeft;
    this.textRight = textRight;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlayerSeekBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root is left unattached and without layout parameters derived
    // from a parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlayerSeekBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_player_seek, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPlayerSeekBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id holds the ID under search, so after a break the message names exactly the missing view.
    missingId: {
      id = R.id.bar;
      SeekBar bar = rootView.findViewById(id);
      if (bar == null) {
        break missingId;
      }

      id = R.id.text_left;
      TextView textLeft = rootView.findViewById(id);
      if (textLeft == null) {
        break missingId;
      }

      id = R.id.text_right;
      TextView textRight = rootView.findViewById(id);
      if (textRight == null) {
        break missingId;
      }

      // Throws ClassCastException when the given root is not a LinearLayout. This also applies
      // when the caller is LayoutPlayerExpandedBinding binding its progress view.
      return new LayoutPlayerSeekBinding((LinearLayout) rootView, bar, textLeft, textRight);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
