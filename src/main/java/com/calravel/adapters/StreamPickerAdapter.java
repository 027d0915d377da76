/*
 * A tab adapter over a copied list of stations, with one shared instance each for the news and
 * on-demand sections. Each shared accessor reads the model's first-level stations and builds a new
 * adapter, with icons on, only when that list differs from the adapter's copy. A rebuilt adapter
 * starts with selected index 0, so the earlier selection is lost. Tabs give their title, icons and
 * current program by position, and getStationInfoIndex maps a station or one of its children to
 * its tab.
 */
package com.calravel.adapters;

import com.calravel.App;
import com.calravel.component.TabPageAdapter;
import com.calravel.rbm.data.Station;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * One tab per station. Tabs show the station's icon, or its name when icons are off or the station
 * has none.
 */
public class StreamPickerAdapter extends TabPageAdapter {

    private static StreamPickerAdapter sNewsInstance;

    private static StreamPickerAdapter sOnDemandInstance;

    private final List<Station> mStations;

    private final boolean mUseIcons;

    /**
     * Not checked against getCount. It starts at 0 and is reset whenever the shared instance is
     * rebuilt.
     */
    private int mSelectedIndex;

    public StreamPickerAdapter(List<Station> stations, boolean useIcons) {
        // Copied so that later changes to the caller's list do not change the tabs. The equals
        // check in upToDate compares against this copy.
        mStations = new ArrayList<>(stations);
        mUseIcons = useIcons;
    }

    /**
     * The picker of the news section, rebuilt when the user's station list has changed.
     */
    public static synchronized StreamPickerAdapter getNewsInstance() {
        sNewsInstance = upToDate(sNewsInstance);
        return sNewsInstance;
    }

    /**
     * The picker of the on-demand section, rebuilt when the user's station list has changed.
     */
    public static synchronized StreamPickerAdapter getOnDemandInstance() {
        sOnDemandInstance = upToDate(sOnDemandInstance);
        return sOnDemandInstance;
    }

    private static StreamPickerAdapter upToDate(StreamPickerAdapter adapter) {
        final List<Station> stations = App.ctx().model().getStationGroup().getFirstLevelStations();
        // List.equals compares element by element in order, so a reordered list also triggers a
        // rebuild.
        if (adapter == null || !adapter.mStations.equals(stations)) {
            return new StreamPickerAdapter(stations, true);
        }
        return adapter;
    }

    public Station get(int position) {
        return mStations.get(position);
    }

    @Override
    public int getCount() {
        return mStations.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        final Station station = get(position);
        if (mUseIcons && station.getActiveIcon() != null) {
            // Gives no title when the tab has an icon to show.
            return null;
        }
        return station.getName();
    }

    @Override
    public String getActiveIcon(int position) {
        return get(position).getActiveIcon();
    }

    @Override
    public String getInactiveIcon(int position) {
        return get(position).getInactiveIcon();
    }

    @Override
    public String getProgramName(int position) {
        // Uses the current device time, read fresh on every call.
        return get(position).getProgramName(Calendar.getInstance());
    }

    /**
     * The index of the tab that is the station or has it as a child, -1 when there is none.
     */
    public int getStationInfoIndex(Station station) {
        for (int i = 0; i < mStations.size(); i++) {
            final Station tab = mStations.get(i);
            // The first match wins. Only direct children are checked, not their children.
            if (tab.equals(station) || tab.getChildren().contains(station)) {
                return i;
            }
        }
        return -1;
    }

    public int getSelectedIndex() {
        return mSelectedIndex;
    }

    public void setSelectedIndex(int selectedIndex) {
        mSelectedIndex = selectedIndex;
    }
}
