package com.calravel.model.entity;

import com.calravel.rbm.data.Station;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The user's first-level stations (the tabs) and, flattened, every station with its children right
 * after it (the pages).
 */
public class StationGroup {
    private final List<Station> firstLevelStations;
    private final List<Station> stations = new ArrayList<>();
    private final List<Integer> parentIndices = new ArrayList<>();

    public StationGroup(List<Station> firstLevelStations) {
        this.firstLevelStations = Collections.unmodifiableList(new ArrayList<>(firstLevelStations));
        for (int i = 0; i < firstLevelStations.size(); i++) {
            Station station = firstLevelStations.get(i);
            stations.add(station);
            parentIndices.add(i);
            for (Station child : station.getChildren()) {
                stations.add(child);
                parentIndices.add(i);
            }
        }
    }

    public List<Station> getStations() {
        return Collections.unmodifiableList(stations);
    }

    public List<Station> getFirstLevelStations() {
        return firstLevelStations;
    }

    public Station get(int index) {
        return stations.get(index);
    }

    public int getTotalCount() {
        return stations.size();
    }

    /** The flat index of the station with this id, or -1. */
    public int getIndexById(int id) {
        for (int i = 0; i < stations.size(); i++) {
            if (stations.get(i).getId() == id) {
                return i;
            }
        }
        return -1;
    }

    /** The index of the first-level station (tab) that is or owns the station at the flat index. */
    public int getParentIndexByChildIndex(int index) {
        return parentIndices.get(index);
    }
}
