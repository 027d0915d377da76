/*
 * Shows one schedule key's listings as a two-column grid of start time and title. Rows are kept in
 * one flat list of cells, filled two at a time. withExtraLayouts must run before prepareView,
 * because prepareView appends the header and listings and then binds the list to the adapter.
 * prepareView reads the station again by id from SettingsProvider, not from the station passed to
 * withExtraLayouts.
 */
package com.calravel.pra.pbs.schedule.grid;

import android.content.Context;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.calravel.configuration.SettingsProvider;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.StationLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A TV schedule as a grid of start time and program. Stand-in for the TV-schedule service, which has
 * no server here: the listings are those of the station's grid layout with the same schedule key in
 * the shipped configuration.
 */
public class PbsScheduleGridStationLayoutView extends GridView {
    private final String scheduleKey;
    private final String channelId;
    private final int stationId;
    /**
     * Flattened rows: entries 0 and 1 are the first row, 2 and 3 the second, and so on, so every
     * step adds exactly two strings.
     */
    private final List<String> cells = new ArrayList<>();

    public PbsScheduleGridStationLayoutView(Context context, String scheduleKey, String channelId, int stationId) {
        super(context);
        this.scheduleKey = scheduleKey;
        this.channelId = channelId;
        this.stationId = stationId;
        // Two columns make each pair added to cells one row: a start time beside a title, or a
        // layout title beside a blank.
        setNumColumns(2);
    }

    /** Shows the station's other layouts as rows above the listings. */
    public PbsScheduleGridStationLayoutView withExtraLayouts(Station station) {
        for (StationLayout layout : station.getStationLayouts()) {
            if (!layout.isGridSchedule()) {
                cells.add(layout.getTitle());
                // The blank fills the right column, so the next pair still starts on a new row.
                cells.add("");
            }
        }
        return this;
    }

    public View prepareView() {
        cells.add(scheduleKey);
        // Header row: the schedule key, then the channel id or an empty cell when the id is null.
        cells.add(channelId == null ? "" : channelId);
        Station station = SettingsProvider.getInstance().getStation(stationId);
        for (StationLayout layout : station.getStationLayouts()) {
            // Only grid layouts whose key matches contribute rows; when several match, their
            // listings follow one another in configuration order.
            if (layout.isGridSchedule() && scheduleKey.equals(layout.getPbsScheduleKey())) {
                for (Segment listing : layout.getItems()) {
                    cells.add(listing.getStart());
                    cells.add(listing.getTitle());
                }
            }
        }
        // The adapter is built last, so it shows every row added so far, the extra layouts first.
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, cells));
        return this;
    }
}
