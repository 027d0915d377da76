/*
 * Lists the titles of a station's news-river items in a plain list view, built in one pass with
 * the Lightweight-Stream-API.
 */
package com.calravel.pra.rivers;

import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.annimon.stream.Stream;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.StationLayout;

/**
 * A station's news river. Stand-in for the news service, which has no server here: the items are
 * those of the station's news-river layouts in the shipped configuration.
 */
public class NewsRiversView extends ListView {

    public NewsRiversView(Context context) {
        super(context);
    }

    public void updateWith(Station station) {
        // The titles of every news-river layout are joined in configuration order. Each call
        // replaces the adapter, so the list shows only the latest station.
        setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1,
                Stream.of(station.getStationLayouts())
                        .filter(StationLayout::isNewsRiver)
                        .flatMap(layout -> Stream.of(layout.getItems()))
                        .map(Segment::getTitle)
                        .toList()));
    }
}
