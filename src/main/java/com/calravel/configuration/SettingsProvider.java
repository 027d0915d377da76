/*
 * Reads a JSON resource once into a lazily created singleton. It turns the "stations" array into
 * Station objects and the other keys into id lists and ids. Lookups by id search each first-level
 * station and then its direct children. The autoplay flag comes from a boolean resource rather
 * than the JSON.
 */
package com.calravel.configuration;

import com.annimon.stream.Stream;
import com.calravel.App;
import com.calravel.R;
import com.calravel.rbm.data.Station;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The shipped station configuration (res/raw/stations.json) and the app's settings.
 */
public class SettingsProvider {
    /**
     * Set only after a successful parse, so a failed load leaves it null and the next call tries
     * again.
     */
    private static SettingsProvider instance;

    private final List<Station> stations = new ArrayList<>();
    private final List<Integer> groupStationIds;
    private final List<Integer> userStationIds;
    private final int primaryStationId;
    private final int defaultStationId;

    /**
     * The opt* readers never throw, so a missing key gives an empty list or an id of 0.
     */
    private SettingsProvider(JSONObject json) {
        JSONArray array = json.optJSONArray("stations");
        for (int i = 0; array != null && i < array.length(); i++) {
            stations.add(new Station(array.optJSONObject(i)));
        }
        groupStationIds = ints(json.optJSONArray("fixedStationIds"));
        userStationIds = ints(json.optJSONArray("userStationIds"));
        primaryStationId = json.optInt("primaryStationId");
        defaultStationId = json.optInt("defaultStationId");
    }

    /**
     * Synchronized so that threads making the first call at the same time read and parse the
     * resource only once.
     */
    public static synchronized SettingsProvider getInstance() {
        if (instance == null) {
            try (InputStream in = App.ctx().getResources().openRawResource(R.raw.stations)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                // Copies in 8192-byte chunks until read returns -1 at the end of the stream.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                instance = new SettingsProvider(new JSONObject(out.toString(StandardCharsets.UTF_8.name())));
            } catch (IOException | JSONException e) {
                // Read errors and malformed JSON both become one unchecked exception, so callers
                // never handle checked ones.
                throw new IllegalStateException("Station configuration can't be read", e);
            }
        }
        return instance;
    }

    /**
     * A null array gives an empty list, and entries that are not numbers become 0 through optInt.
     * The result can't be modified.
     */
    private static List<Integer> ints(JSONArray array) {
        List<Integer> result = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            result.add(array.optInt(i));
        }
        return Collections.unmodifiableList(result);
    }

    /** The first-level stations of the configuration. */
    public List<Station> getStations() {
        // A read-only view over the live list, not a copy.
        return Collections.unmodifiableList(stations);
    }

    /** A configured station, first-level or child, or null. */
    public Station getStation(int id) {
        // A linear search in getAllStations order, so the first station wins when ids repeat.
        return getAllStations().filter(station -> station.getId() == id).findFirst().orElse(null);
    }

    /** Every configured station, each first-level one followed by its children. */
    public Stream<Station> getAllStations() {
        // Goes one level deep only: a child's own children are not included.
        return Stream.of(stations).flatMap(station -> Stream.concat(Stream.of(station), Stream.of(station.getChildren())));
    }

    /** The fixed stations: they can't be moved or removed from the user's list. */
    public List<Integer> getGroupStationIds() {
        return groupStationIds;
    }

    /** The user's station list before any edit. */
    public List<Integer> getDefaultUserStationIds() {
        return userStationIds;
    }

    public int getPrimaryStationId() {
        return primaryStationId;
    }

    /** The station the Live screen shows when nothing else is chosen. */
    public int getStationId() {
        return defaultStationId;
    }

    public boolean isAutoplay() {
        // Read from resources on every call, not cached.
        return App.ctx().getResources().getBoolean(R.bool.autoplay);
    }
}
