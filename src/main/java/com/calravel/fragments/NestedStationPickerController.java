/*
 * Keeps the selected tab index and the current station for a tab strip that shows first-level
 * stations. Selecting a tab always reports that tab's first-level station. Clicking the already
 * selected tab reports the next kept station in the cycle of parent and children. Both paths go
 * through select, which records the station and then calls the listener.
 */
package com.calravel.fragments;

import com.calravel.component.PagedTabsView;
import com.calravel.model.entity.StationGroup;
import com.calravel.rbm.data.Station;

import java.util.ArrayList;
import java.util.List;

/**
 * Connects the first-level station tabs to a listener. Tapping the selected tab again steps
 * through that station and its children.
 */
public class NestedStationPickerController {

    public interface OnStationSelectListener {
        void onStationSelect(Station station);
    }

    private final StationGroup mGroup;

    private OnStationSelectListener mListener;

    /**
     * The index into the group's first-level stations, not a flat index.
     */
    private int mSelectedTab;

    /**
     * Can be a child station, while mSelectedTab always points at its parent's tab.
     */
    private Station mCurrentStation;

    public NestedStationPickerController(PagedTabsView tabs, StationGroup group, int selectedFlatIndex) {
        mGroup = group;
        // selectedFlatIndex must be a valid flat index, because group.get throws otherwise.
        mSelectedTab = group.getParentIndexByChildIndex(selectedFlatIndex);
        mCurrentStation = group.get(selectedFlatIndex);
        // The tab is set before the listeners are attached, and mListener is still null, so this
        // initial choice reports nothing.
        tabs.setCurrentItem(mSelectedTab);

        tabs.setOnTabSelectListener(this::onTabSelect);
        tabs.setOnTabClickListener(this::onTabClick);
    }

    public void setListener(OnStationSelectListener listener) {
        mListener = listener;
    }

    private void onTabSelect(int index) {
        mSelectedTab = index;
        // Switching tabs always starts from the parent, even if a child of that tab was current
        // before.
        select(mGroup.getFirstLevelStations().get(index));
    }

    /**
     * On the selected tab of a station with children, moves to the next of [station, child1,
     * child2, ...] and takes over the click. Any other click is left to the tabs.
     */
    private boolean onTabClick(int index) {
        if (index != mSelectedTab) {
            return false;
        }
        final Station parent = mGroup.getFirstLevelStations().get(index);
        final List<Station> cycle = new ArrayList<>(parent.getChildren().size() + 1);
        cycle.add(parent);
        // only the children the user kept in the group
        for (Station child : parent.getChildren()) {
            // Children the user removed give -1 and are skipped, so the cycle holds only stations
            // that are in the group.
            if (mGroup.getIndexById(child.getId()) != -1) {
                cycle.add(child);
            }
        }
        // A parent with no kept children has nothing to step through, so the click goes to the
        // tabs.
        if (cycle.size() == 1) {
            return false;
        }
        // A current station outside the cycle (-1) continues with the parent.
        final int next = (cycle.indexOf(mCurrentStation) + 1) % cycle.size();
        // Example: with the cycle [P, C1, C2] and C2 current, (2+1)%3 = 0 gives P; with C1
        // current, the result is 2, which gives C2.
        select(cycle.get(next));
        return true;
    }

    private void select(Station station) {
        mCurrentStation = station;
        if (mListener != null) {
            mListener.onStationSelect(station);
        }
    }
}
