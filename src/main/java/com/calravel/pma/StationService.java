/*
 * Stores the user's list as comma-joined station ids in private preferences. Reads fall back to
 * the configured defaults until the first save. Each edit reads a fresh mutable list, changes it
 * and writes the whole string back.
 */
package com.calravel.pma;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.annimon.stream.Stream;
import com.calravel.configuration.SettingsProvider;
import com.calravel.rbm.data.Station;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Keeps the user's station list in SharedPreferences as ordered station ids.
 */
public class StationService {
    private static final String KEY_STATIONS = "user_station_ids";

    private final SharedPreferences preferences;
    private final SettingsProvider settings;

    public StationService(Context context, SettingsProvider settings) {
        this.preferences = context.getSharedPreferences("stations", Context.MODE_PRIVATE);
        this.settings = settings;
    }

    /** The user's stations in their order; configured defaults until the first change. */
    public List<Station> getUserStations() {
        // Stored ids that match no configured station are dropped from the result but stay in
        // storage.
        return Stream.of(getIds()).map(settings::getStation).withoutNulls().toList();
    }

    public void addUserStation(Station station) {
        List<Integer> ids = getIds();
        // Adding a station already in the list does nothing and writes nothing.
        if (!ids.contains(station.getId())) {
            ids.add(station.getId());
            save(ids);
        }
    }

    /** Removes the station at from and inserts it at to. */
    public void moveStation(int from, int to) {
        List<Integer> ids = getIds();
        // Example: [1, 2, 3] with move(0, 2) removes 1 to get [2, 3] and inserts it at index 2,
        // giving [2, 3, 1]. Indexes out of range throw.
        ids.add(to, ids.remove(from));
        save(ids);
    }

    public void deleteStations(Collection<Integer> stationIds) {
        List<Integer> ids = getIds();
        // Every occurrence of each given id is removed.
        ids.removeAll(stationIds);
        save(ids);
    }

    private List<Integer> getIds() {
        String stored = preferences.getString(KEY_STATIONS, null);
        if (stored == null) {
            // A mutable copy, because the settings list can't be modified.
            return new ArrayList<>(settings.getDefaultUserStationIds());
        }
        List<Integer> ids = new ArrayList<>();
        for (String id : stored.split(",")) {
            // After everything is deleted, the stored "" splits to one empty piece that is
            // skipped, so the list stays empty and the defaults don't return.
            if (!id.isEmpty()) {
                // A stored piece that is not a number throws NumberFormatException.
                ids.add(Integer.valueOf(id));
            }
        }
        return ids;
    }

    private void save(List<Integer> ids) {
        // apply writes in the background; the in-memory value is seen by the next read at once.
        preferences.edit().putString(KEY_STATIONS, TextUtils.join(",", ids)).apply();
    }
}
