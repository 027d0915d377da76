/*
 * A picker screen started with getIntent, whose result is read back with getSelectedStation.
 * onCreate lists every configured station that is not in the model's station list. A tap returns
 * the picked station's int id and finishes. getSelectedStation then looks that id up again in the
 * settings, so the result carries only the id and not the Station object.
 */
package com.calravel.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.appcompat.app.AppCompatActivity;

import com.calravel.App;
import com.calravel.R;
import com.calravel.configuration.SettingsProvider;
import com.calravel.rbm.data.Station;

import java.util.List;

/**
 * Lists the configured stations, child streams included, that are not in the user's list yet and returns the one picked.
 */
public class AddStationActivity extends AppCompatActivity {
    /**
     * The result extra key that carries the picked station's int id.
     */
    private static final String EXTRA_STATION_ID = "stationId";

    public static Intent getIntent(Activity activity) {
        return new Intent(activity, AddStationActivity.class);
    }

    /** The picked station, or null when the result holds none. */
    public static Station getSelectedStation(Intent data) {
        if (data == null || !data.hasExtra(EXTRA_STATION_ID)) {
            return null;
        }
        // The -1 default cannot be used here, because the extra was checked just above.
        return SettingsProvider.getInstance().getStation(data.getIntExtra(EXTRA_STATION_ID, -1));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.add_station_title);
        List<Station> userStations = App.ctx().model().getStations();
        // Uses List.contains, so a station is left out when Station.equals matches one in the
        // user's list.
        List<Station> stations = SettingsProvider.getInstance().getAllStations()
                .filterNot(userStations::contains)
                .toList();

        ListView listView = new ListView(this);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, stations));
        // position indexes the same stations list the adapter shows, so it maps directly to the
        // picked station.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            setResult(RESULT_OK, new Intent().putExtra(EXTRA_STATION_ID, stations.get(position).getId()));
            finish();
        });
        setContentView(listView);
    }
}
