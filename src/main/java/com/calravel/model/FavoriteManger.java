/*
 * Derives two preference keys from a station id and reads or writes them in the preferences it is
 * given. Reads fall back to false and 0.
 */
package com.calravel.model;

import android.content.SharedPreferences;

/**
 * One station's favorite settings, kept in SharedPreferences under the station id.
 */
public class FavoriteManger {
    private final SharedPreferences preferences;
    private final String enabledKey;
    private final String positionKey;

    /**
     * Package-private: Model builds one for each call and passes its own "model" preferences.
     */
    FavoriteManger(SharedPreferences preferences, int stationId) {
        this.preferences = preferences;
        // Example: station 12 uses "favorite_enabled_12" and "favorite_position_12".
        this.enabledKey = "favorite_enabled_" + stationId;
        this.positionKey = "favorite_position_" + stationId;
    }

    public boolean isEnabled() {
        return preferences.getBoolean(enabledKey, false);
    }

    public void setEnabled(boolean enabled) {
        // apply changes the in-memory value at once and writes to disk in the background.
        preferences.edit().putBoolean(enabledKey, enabled).apply();
    }

    public int getLayoutPosition() {
        return preferences.getInt(positionKey, 0);
    }

    public void setLayoutPosition(int position) {
        preferences.edit().putInt(positionKey, position).apply();
    }
}
