/*
 * Binds the station picker layout's root LinearLayout and its two required children: the page
 * indicator and the tab strip. bind looks each child up in turn and throws with the resource name
 * of the first one it can't find. Nothing is inflated here; the root view comes from the caller.
 */
package com.calravel.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;
import com.calravel.component.CirclePageIndicator;
import com.calravel.component.PagedTabsView;

/**
 * Binding for layout_station_picker, bound as the nested stations binding of FragmentLiveBinding.
 * The root must be a LinearLayout.
 */
public final class LayoutStationPickerBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final CirclePageIndicator pageIndicator;

  @NonNull
  public final PagedTabsView tabs;

  private LayoutStationPickerBinding(@NonNull LinearLayout rootView,
      @NonNull CirclePageIndicator pageIndicator, @NonNull PagedTabsView tabs) {
    this.rootView = rootView;
    this.pageIndicator = pageIndicator;
    this.tabs = tabs;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutStationPickerBinding bind(@NonNull View rootView) {
    int id;
    // The ids are checked in order, pageIndicator and then tabs, and id holds whichever failed
    // first when the block breaks.
    missingId: {
      id = R.id.pageIndicator;
      CirclePageIndicator pageIndicator = rootView.findViewById(id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.tabs;
      PagedTabsView tabs = rootView.findViewById(id);
      if (tabs == null) {
        break missingId;
      }

      // The root is cast only after both children are found, so a missing child is reported before
      // a wrong root type.
      return new LayoutStationPickerBinding((LinearLayout) rootView, pageIndicator, tabs);
    }
    // The message names the resource, for example the tabs id, instead of its number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
