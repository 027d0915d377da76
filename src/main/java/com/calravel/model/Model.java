/*
 * Ties settings, the station service and private preferences together. Every group query builds a
 * new StationGroup from the service's current list, so edits show up at once. The live selection
 * is stored as a station id and resolved against that group on each read.
 */
package com.calravel.model;

import android.content.Context;
import android.content.SharedPreferences;

import com.calravel.configuration.SettingsProvider;
import com.calravel.model.entity.StationGroup;
import com.calravel.pma.StationService;
import com.calravel.rbm.Registration;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.StationLayout;

import java.util.List;

/**
 * The app's data: the user's stations, the live selection and the per-station favorites.
 */
public class Model {
    /**
     * The stored id; -1 is the read default and means that nothing was picked.
     */
    private static final String KEY_LIVE_STATION = "live_station_id";

    private final SharedPreferences preferences;
    private final SettingsProvider settings;
    private final StationService stationService;
    private final Registration registration = new Registration();

    public Model(Context context, SettingsProvider settings, StationService stationService) {
        this.preferences = context.getSharedPreferences("model", Context.MODE_PRIVATE);
        this.settings = settings;
        this.stationService = stationService;
    }

    public List<Station> getStations() {
        return stationService.getUserStations();
    }

    public StationGroup getStationGroup() {
        // A new group on every call, whose build compares every pair of stations, so repeated
        // calls repeat that work.
        return new StationGroup(getStations());
    }

    public Station getPrimaryStation() {
        // Null when the configured primary id matches no configured station.
        return settings.getStation(settings.getPrimaryStationId());
    }

    public List<StationLayout> getLiveStationLayouts(Station station) {
        return station.getStationLayouts();
    }

    /** The station last picked on the Live screen while it is still in the user's list, else null. */
    public Station getLiveSelectedStation() {
        StationGroup group = getStationGroup();
        // Example: a stored id of 7 that the user has since removed gives -1 and therefore null.
        int index = group.getIndexById(preferences.getInt(KEY_LIVE_STATION, -1));
        return index == -1 ? null : group.get(index);
    }

    public void setLiveSelectedStation(Station station) {
        // Only the id is stored, so the selection survives restarts and reordering.
        preferences.edit().putInt(KEY_LIVE_STATION, station.getId()).apply();
    }

    /** The flat index of the live selected station in the station group, 0 when none. */
    public int getLiveSelectedStationIndex() {
        // Math.max turns "not found" (-1) into 0, the first station. It returns 0 even when the
        // group is empty.
        return Math.max(getStationGroup().getIndexById(preferences.getInt(KEY_LIVE_STATION, -1)), 0);
    }

    /**
     * A new manager on each call; all of them read the same keys, so they share state.
     */
    public FavoriteManger getFavoriteManger(Station station) {
        return new FavoriteManger(preferences, station.getId());
    }

    public Registration registration() {
        return registration;
    }

    public boolean isUserAuthorized() {
        return registration.isAuthorized();
    }
}
