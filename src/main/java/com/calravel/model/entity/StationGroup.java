/*
 * Builds the owner of each station once in the constructor; lookups then use the stored lists.
 */
package com.calravel.model.entity;

import com.calravel.rbm.data.Station;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The user's stations in the user's order (the pages, by flat index) and among them the first-level
 * ones (the tabs): a station whose parent is in the list belongs to its parent's tab.
 */
public class StationGroup {
    private final List<Station> firstLevelStations = new ArrayList<>();
    /**
     * A copy, so later changes to the caller's list don't reach the group.
     */
    private final List<Station> stations;
    /**
     * Parallel to stations: parents.get(i) is the owner of station i, or station i itself when it
     * has none.
     */
    private final List<Station> parents = new ArrayList<>();

    public StationGroup(List<Station> stations) {
        this.stations = new ArrayList<>(stations);
        for (Station station : stations) {
            Station parent = station;
            // Compares every pair and tests membership with contains, so when several stations
            // list the same child, the last one in the list wins.
            for (Station other : stations) {
                if (other.getChildren().contains(station)) {
                    parent = other;
                }
            }
            parents.add(parent);
            // Example: [A, A1, B] with A1 a child of A gives parents [A, A, B] and first-level
            // stations [A, B].
            if (parent == station) {
                firstLevelStations.add(station);
            }
        }
    }

    public List<Station> getStations() {
        return Collections.unmodifiableList(stations);
    }

    public List<Station> getFirstLevelStations() {
        return Collections.unmodifiableList(firstLevelStations);
    }

    public Station get(int index) {
        return stations.get(index);
    }

    public int getTotalCount() {
        return stations.size();
    }

    /** The flat index of the station with this id, or -1. */
    public int getIndexById(int id) {
        // The first station in flat order wins when ids repeat.
        for (int i = 0; i < stations.size(); i++) {
            if (stations.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    /** The index of the first-level station (tab) that is or owns the station at the flat index. */
    public int getParentIndexByChildIndex(int index) {
        // With the example above, flat index 1 (A1) maps to indexOf(A) = 0.
        return firstLevelStations.indexOf(parents.get(index));
    }
}
