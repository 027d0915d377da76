/*
 * A RecyclerView adapter for a station's live layouts, loaded from the model once when the adapter
 * is built. It observes the app-wide now-playing data with observeForever from the constructor
 * onward and redraws every row on each change. Because observeForever is not tied to a lifecycle,
 * the owner must call onPause to stop observing and onResume to start again. Each row shows the
 * layout's segment titles one per line, a now-playing line only while this station is the one
 * playing, and an on-demand button that hands the segment to the activity's player control.
 */
package com.calravel.adapters.stationlayout;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.lifecycle.Observer;
import androidx.recyclerview.widget.RecyclerView;

import com.annimon.stream.Stream;
import com.calravel.App;
import com.calravel.R;
import com.calravel.commons.android.util.Ui;
import com.calravel.component.PlayerControl;
import com.calravel.rbm.data.Segment;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.StationLayout;

import java.util.List;

/**
 * One row per live layout of a station: its title, what is on the air now and its content. A layout
 * with an on-demand recording offers it to the player bar.
 */
public class StationLayoutAdapter extends RecyclerView.Adapter<StationLayoutAdapter.Holder> {
    private final Context context;
    private final Station station;
    private final List<StationLayout> layouts;
    /**
     * Kept as a field so the same observer object is both added and removed. A new lambda at each
     * call could never be removed.
     */
    private final Observer<String> nowPlayingObserver = program -> notifyDataSetChanged();

    public StationLayoutAdapter(Context context, Station station) {
        this.context = context;
        this.station = station;
        this.layouts = App.ctx().model().getLiveStationLayouts(station);
        // Observation starts as soon as the adapter exists, so every adapter that is built needs a
        // matching onPause.
        onResume();
    }

    /** Follows the now-playing updates, as from its creation until onPause. */
    public void onResume() {
        App.ctx().nowPlayingLiveData().observeForever(nowPlayingObserver);
    }

    public void onPause() {
        App.ctx().nowPlayingLiveData().removeObserver(nowPlayingObserver);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.station_layout_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        StationLayout layout = layouts.get(position);
        holder.title.setText(layout.getTitle());
        // Joins the segment titles with newlines. For example, items titled News and Weather give
        // two lines, News then Weather. A layout with no items gives an empty string.
        holder.content.setText(Stream.of(layout.getItems()).map(Segment::getTitle).reduce((a, b) -> a + "\n" + b).orElse(""));

        String program = App.ctx().nowPlayingLiveData().getValue();
        // The now-playing line shows only when a program is set and the now-playing station equals
        // this adapter's station. Otherwise it is GONE.
        boolean onAir = program != null && station.equals(App.ctx().nowPlayingLiveData().getStation());
        Ui.setDisplaying(holder.nowPlaying, onAir);
        if (onAir) {
            holder.nowPlaying.setText(context.getString(R.string.now_playing_format, program));
        }

        Segment onDemand = layout.getOnDemand();
        Ui.setDisplaying(holder.offerOnDemand, onDemand != null);
        // The listener is set on every bind, even when the button is hidden, so a recycled row
        // never keeps the previous row's segment.
        holder.offerOnDemand.setOnClickListener(v -> {
            // The context must be an Activity, or the cast throws ClassCastException. If the
            // layout has no player view, the click does nothing.
            PlayerControl playerControl = ((Activity) context).findViewById(R.id.player);
            if (playerControl != null) {
                playerControl.setTempAudioSegment(onDemand);
            }
        });
    }

    @Override
    public int getItemCount() {
        return layouts.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView nowPlaying;
        final TextView content;
        final ImageButton offerOnDemand;

        Holder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.layoutTitle);
            nowPlaying = itemView.findViewById(R.id.nowPlaying);
            content = itemView.findViewById(R.id.layoutContent);
            offerOnDemand = itemView.findViewById(R.id.offerOnDemand);
        }
    }
}
