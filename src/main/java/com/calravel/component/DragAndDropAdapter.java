/*
 * Shows the station list from EditStationsViewModel as reorderable rows, and keeps a set of
 * selected row positions that are painted in a highlight color. The adapter holds the list object
 * that viewModel.getStations() returned, so add, remove and contains work on that same list. Each
 * Holder reports row clicks as adapter positions to OnItemClickListener, and starts a drag through
 * OnStartDragListener when its handle is touched. Selection changes go through toggleSelection,
 * selectView or removeSelection, and each of them rebinds every row. toggleSelection refuses
 * stations the view model reports as not editable and shows a toast instead.
 */
package com.calravel.component;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.calravel.R;
import com.calravel.commons.android.util.Ui;
import com.calravel.commons.androidx.recyclerview.widget.OnStartDragListener;
import com.calravel.commons.androidx.viewbinding.ViewBindingHolder;
import com.calravel.databinding.EditStationItemBinding;
import com.calravel.fragments.EditStationsViewModel;
import com.calravel.rbm.data.Station;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class DragAndDropAdapter extends RecyclerView.Adapter<DragAndDropAdapter.Holder> {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    /**
     * Inflates one EditStationItemBinding row into the parent and wires its click and drag-handle
     * listeners once per holder, not on every bind.
     */
    public static class Holder extends ViewBindingHolder<EditStationItemBinding> {

        private final OnItemClickListener onItemClickListener;

        public Holder(ViewGroup parent, OnItemClickListener onItemClickListener, OnStartDragListener onStartDragListener) {
            super(EditStationItemBinding::inflate, parent);
            this.onItemClickListener = onItemClickListener;

            itemView.setOnClickListener(this::onClick);

            // The drag starts on the first down event. Returning false leaves the event
            // unconsumed, so the handle's own touch handling still sees the rest of the gesture.
            binding.dragHandle.setOnTouchListener((v, event) -> {
                if (MotionEvent.ACTION_DOWN == event.getAction()) {
                    onStartDragListener.onStartDrag(this);
                }
                return false;
            });
        }

        private void onClick(View v) {
            final int adapterPosition = getAdapterPosition();
            // A holder that is not bound to a position at the moment drops the click.
            if (adapterPosition == RecyclerView.NO_POSITION) return;

            if (v == itemView) {
                onItemClickListener.onItemClick(adapterPosition);
            }
        }
    }

    private final EditStationsViewModel viewModel;

    private final OnItemClickListener onItemClickListener;

    private final OnStartDragListener onStartDragListener;

    private final Context context;

    private final List<Station> stations;

    private final DisplayImageOptions displayOptions;

    /**
     * Stores row positions, not station ids, so it stays correct only while rows keep their
     * positions. It is sized from the station count at construction.
     */
    private final HashSet<Integer> selectedPositions;

    public DragAndDropAdapter(Context context, EditStationsViewModel viewModel, OnItemClickListener onItemClickListener,
                              OnStartDragListener onStartDragListener) {
        this.context = context;
        this.viewModel = viewModel;
        this.onItemClickListener = onItemClickListener;
        this.onStartDragListener = onStartDragListener;
        // Stable ids come from each station's id through getItemId, so no two stations in the list
        // may share an id.
        setHasStableIds(true);

        stations = viewModel.getStations();
        selectedPositions = new HashSet<>(stations.size());

        final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
        // Resetting the view before loading keeps a recycled row from showing the previous
        // station's logo while the new one loads.
        builder.resetViewBeforeLoading(true).cacheInMemory(true).cacheOnDisc(true);
        displayOptions = builder.build();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(parent, onItemClickListener, onStartDragListener);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final ImageView iconImageView = holder.binding.iconImageView;
        final Station station = getItem(position);

        // Stations that are not editable hide the drag handle and draw their name in gray.
        // Editable ones show the handle and a black name.
        final boolean isEditable = viewModel.isEditable(station.getId());

        Ui.setDisplaying(holder.binding.dragHandle, isEditable);

        final int titleColor = isEditable ? context.getResources().getColor(R.color.black) :
                context.getResources().getColor(R.color.gray);

        holder.binding.editStationName.setTextColor(titleColor);

        holder.binding.editStationName.setText(station.getName());

        ImageLoader.getInstance().displayImage(station.getActiveHeaderLogoUrl(), iconImageView, displayOptions);

        // The else branch restores the default background because holders are recycled. Without
        // it, a reused row would keep an earlier highlight.
        if (selectedPositions.contains(position)) {
            int backgroundColor = context.getResources().getColor(R.color.selected_item_color);
            holder.itemView.setBackgroundColor(backgroundColor);
        } else {
            final Drawable background = context.getResources().getDrawable(R.drawable.background);
            holder.itemView.setBackground(background);
        }
    }

    @Override
    public int getItemCount() {
        return stations.size();
    }

    @Override
    public long getItemId(int position) {
        return getItem(position).getId();
    }

    public Station getItem(int position) {
        return stations.get(position);
    }

    /**
     * Unlike add, this posts no change notification, so the caller must notify the adapter
     * afterwards.
     */
    public void remove(Station station) {
        stations.remove(station);
    }

    public void add(Station station) {
        stations.add(station);
        notifyDataSetChanged();
    }

    public boolean contains(Station station) {
        return stations.contains(station);
    }

    /**
     * Editability is checked by station id. Toggling position 2 twice adds it and then removes it,
     * and each call rebinds all rows.
     */
    public void toggleSelection(int position) {
        if (viewModel.isEditable(getItemId(position))) {
            if (selectedPositions.contains(position)) {
                selectedPositions.remove(position);
            } else {
                selectedPositions.add(position);
            }
            notifyDataSetChanged();
        } else {
            Toast.makeText(context, context.getString(R.string.primary_station_alert), Toast.LENGTH_SHORT)
                    .show();
        }
    }

    public void removeSelection() {
        selectedPositions.clear();
        notifyDataSetChanged();
    }

    /**
     * Unlike toggleSelection, this skips the editability check and sets the state directly instead
     * of flipping it.
     */
    public void selectView(int position, boolean value) {
        if (value) {
            selectedPositions.add(position);
        } else {
            selectedPositions.remove(position);
        }

        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return selectedPositions.size();
    }

    /**
     * Returns the adapter's own set, so any change the caller makes to it shows up in the next
     * bind.
     */
    public Set<Integer> getSelectedPositions() {
        return selectedPositions;
    }

}
