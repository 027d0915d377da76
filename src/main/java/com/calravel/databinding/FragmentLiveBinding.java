/*
 * Holds typed references to the fragment_live layout under a RelativeLayout root, with the
 * stations subtree exposed as a nested LayoutStationPickerBinding. inflate builds the layout and
 * passes it to bind. bind finds each view by ID, uses the root itself as liveTab, and hands the
 * stations view to LayoutStationPickerBinding.bind. A missing ID ends binding with a
 * NullPointerException that names it, so no partly filled binding is returned.
 */
package com.calravel.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.calravel.R;
import com.calravel.fragments.StationGroupView;
import com.calravel.view.UnderwritingWebView;

public final class FragmentLiveBinding implements ViewBinding {
  @NonNull
  private final RelativeLayout rootView;

  @NonNull
  public final LinearLayout adContainer;

  @NonNull
  public final ImageView background;

  /**
   * Same object as rootView. bind fills it by casting the root rather than searching for it.
   */
  @NonNull
  public final RelativeLayout liveTab;

  @NonNull
  public final SwipeRefreshLayout stationGroupSwipeLayout;

  @NonNull
  public final StationGroupView stationGroupView;

  /**
   * A binding for the stations subtree, not a view. The views inside that subtree are reached
   * through this object.
   */
  @NonNull
  public final LayoutStationPickerBinding stations;

  @NonNull
  public final UnderwritingWebView underwritingAdView;

  private FragmentLiveBinding(@NonNull RelativeLayout rootView, @NonNull LinearLayout adContainer,
      @NonNull ImageView background, @NonNull RelativeLayout liveTab,
      @NonNull SwipeRefreshLayout stationGroupSwipeLayout, @NonNull StationGroupView stationGroupView,
      @NonNull LayoutStationPickerBinding stations,
      @NonNull UnderwritingWebView underwritingAdView) {
    this.rootView = rootView;
    this.adContainer = adContainer;
    this.background = background;
    this.liveTab = liveTab;
    this.stationGroupSwipeLayout = stationGroupSwipeLayout;
    this.stationGroupView = stationGroupView;
    this.stations = stations;
    this.underwritingAdView = underwritingAdView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLiveBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLiveBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout parameters only. Attaching happens in the next step and needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.fragment_live, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLiveBinding bind(@NonNull View rootView) {
    // The body of this method is generated in a way you would not otherwise write.
    // This is done to optimize the compiled bytecode for size and performance.
    int id;
    // id is set before every lookup, so after a break it holds the ID that failed, and the thrown
    // message names it.
    missingId: {
      id = R.id.adContainer;
      LinearLayout adContainer = rootView.findViewById(id);
      if (adContainer == null) {
        break missingId;
      }

      id = R.id.background;
      ImageView background = rootView.findViewById(id);
      if (background == null) {
        break missingId;
      }

      // The root view is used as liveTab directly, so there is no lookup and no ID check. The cast
      // throws ClassCastException for a root of another type.
      RelativeLayout liveTab = (RelativeLayout) rootView;

      id = R.id.stationGroupSwipeLayout;
      SwipeRefreshLayout stationGroupSwipeLayout = rootView.findViewById(id);
      if (stationGroupSwipeLayout == null) {
        break missingId;
      }

      id = R.id.stationGroupView;
      StationGroupView stationGroupView = rootView.findViewById(id);
      if (stationGroupView == null) {
        break missingId;
      }

      id = R.id.stations;
      // Kept as a plain View because it is only null-checked here before being handed to
      // LayoutStationPickerBinding.bind.
      View stations = rootView.findViewById(id);
      if (stations == null) {
        break missingId;
      }
      // If this nested bind throws, underwritingAdView is never looked up.
      LayoutStationPickerBinding binding_stations = LayoutStationPickerBinding.bind(stations);

      id = R.id.underwritingAdView;
      UnderwritingWebView underwritingAdView = rootView.findViewById(id);
      if (underwritingAdView == null) {
        break missingId;
      }

      return new FragmentLiveBinding((RelativeLayout) rootView, adContainer, background, liveTab,
          stationGroupSwipeLayout, stationGroupView, binding_stations, underwritingAdView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The exception message joins the fixed prefix with the resource name of whichever ID failed.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
