/*
 * Wraps the root of the layout_player_expanded_separator layout without any child references. bind
 * accepts any non-null view, and getRoot returns that view unchanged.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;

public final class LayoutPlayerExpandedSeparatorBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  private LayoutPlayerExpandedSeparatorBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutPlayerExpandedSeparatorBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutPlayerExpandedSeparatorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent only shapes the root's layout parameters. Attaching is the separate step below and
    // needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_player_expanded_separator, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LayoutPlayerExpandedSeparatorBinding bind(@NonNull View rootView) {
    // Annotations do not reject null at run time, so this check reports a null root by name.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new LayoutPlayerExpandedSeparatorBinding(rootView);
  }
}
