/*
 * Supplies one view per station of a station group to an AdapterView, choosing one of three view
 * kinds for each station. getView asks getStationViewType for the kind. It builds a view through
 * createView only when no recycled view is passed in, and always sends the view through
 * updateView, so binding happens on both paths. Layout-list stations get a RecyclerView whose
 * StationLayoutAdapter is cached per position in stationLayoutAdapters. The clear, onResume and
 * onPause methods forward pause and resume calls to those cached adapters.
 */
package com.calravel.fragments;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.annimon.stream.Objects;
import com.calravel.adapters.stationlayout.StationLayoutAdapter;
import com.calravel.commons.lang.LangUtils;
import com.calravel.model.entity.StationGroup;
import com.calravel.pra.pbs.schedule.grid.PbsScheduleGridStationLayoutView;
import com.calravel.pra.rivers.NewsRiversView;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.StationLayout;

public class CurrentBadStationGroupAdapter implements Adapter {
	/**
	 * Initial capacity of the per-position adapter cache; the SparseArray grows past it when more
	 * positions are bound.
	 */
	public static final int AVG_STATION_NUMBER = 6;

	private final Context mContext;
	private final StationGroup mStationGroup;
	private final DataSetObservable mObservable;
	/**
	 * Filled lazily in updateStationLayoutsListView and emptied by clear. Keys are positions, not
	 * station ids, so an entry only matches its station while positions keep mapping to the same
	 * stations.
	 */
	private final SparseArray<StationLayoutAdapter> stationLayoutAdapters = new SparseArray<StationLayoutAdapter>(
			AVG_STATION_NUMBER);

	/**
	 * Both arguments are checked with LangUtils.require before any field is assigned.
	 */
	public CurrentBadStationGroupAdapter(final Context context, final StationGroup stationGroup) {
		LangUtils.require(context != null, "Context can't be null.");
		LangUtils.require(stationGroup != null, "Station group can't be null.");

		mContext = context;
		mStationGroup = stationGroup;
		mObservable = new DataSetObservable();
		stationLayoutAdapters.clear();
	}

	@Override
	public void registerDataSetObserver(final DataSetObserver observer) {
		mObservable.registerObserver(observer);
	}

	@Override
	public void unregisterDataSetObserver(final DataSetObserver observer) {
		mObservable.unregisterObserver(observer);
	}

	@Override
	public int getCount() {
		return mStationGroup.getTotalCount();
	}

	@Override
	public Station getItem(final int position) {
		return mStationGroup.get(position);
	}

	@Override
	public long getItemId(final int position) {
		// Ids come from the station itself, which is what lets hasStableIds return true; a station
		// keeps its id when its position changes.
		return getItem(position).getId();
	}

	@Override
	public boolean hasStableIds() {
		return true;
	}

	@Override
	public final View getView(final int position, View view, final ViewGroup parent) {
		final StationViewType stationViewType = getStationViewType(position);
		// The AdapterView hands back recycled views by getItemViewType, so a non-null view here
		// was made for the same StationViewType.
		view = (view == null) ? createView(stationViewType, position, parent) : view;
		return updateView(stationViewType, position, view, parent);
	}

	@Override
	public int getItemViewType(final int position) {
		// The enum ordinal serves as the view type, which keeps it within 0 to getViewTypeCount()
		// - 1 as AdapterView requires; reordering the enum changes these numbers.
		return getStationViewType(position).ordinal();
	}

	@Override
	public int getViewTypeCount() {
		return StationViewType.values().length;
	}

	@Override
	public boolean isEmpty() {
		return getCount() == 0;
	}

	/**
	 * Checks run in a fixed order. A station with no layouts gets LIST_OF_LAYOUTS, news rivers win
	 * over a grid schedule, and anything else falls back to LIST_OF_LAYOUTS. For example, a
	 * station with both news rivers and a grid schedule is shown as NEWS_RIVERS.
	 */
	protected StationViewType getStationViewType(final int position) {
		final Station station = getItem(position);

		if (station.getStationLayouts().isEmpty())
			return StationViewType.LIST_OF_LAYOUTS;
		if (station.containsNewsRivers())
			return StationViewType.NEWS_RIVERS;
		if (station.containsGridSchedule())
			return StationViewType.SINGLE_PBS_SCHEDULE_GRID;

		return StationViewType.LIST_OF_LAYOUTS;
	}

	/**
	 * Builds an unbound view of the given kind; filling it with the station's content is left to
	 * updateView.
	 */
	protected View createView(final StationViewType type, final int position, final ViewGroup parent) {
		final Station station = getItem(position);
		View v;

		switch(type) {
			case LIST_OF_LAYOUTS: v = createStationLayoutsListView(station); break;
			case SINGLE_PBS_SCHEDULE_GRID: v = createPbsGridView(station); break;
			case NEWS_RIVERS: v = createNewsRiversView(); break;
			// Not reachable while all three constants have a branch; it fails loudly if a constant
			// is added without one.
			default:
				throw new IllegalStateException("View creation is not defined for \"" + type + "\".");
		}

		return v;
	}

	/**
	 * Returns the view to display, which for the grid case is a newly built view rather than the
	 * one passed in.
	 */
	protected View updateView(final StationViewType type, final int position, View v, final ViewGroup parent) {
		final Station station = getItem(position);

		switch(type) {
			case LIST_OF_LAYOUTS: v = updateStationLayoutsListView(v, position, station); break;
			case SINGLE_PBS_SCHEDULE_GRID: v = updatePbsGridView(v, station); break;
			// The cast relies on getView pairing this type with a view from createNewsRiversView
			// or one recycled under the same view type.
			case NEWS_RIVERS: v = updateNewsRiversView((NewsRiversView) v, station); break;
			default:
				throw new IllegalStateException("View updating is not defined for \"" + type + "\".");
		}

		return v;
	}


	private View createStationLayoutsListView(final Station station) {
		final RecyclerView v = new RecyclerView(mContext);
		v.setLayoutManager(new LinearLayoutManager(mContext));
		return v;
	}

	/**
	 * Reuses the adapter cached for this position, creating and caching one on the first bind, so
	 * returning to a position shows the same adapter instead of a fresh one.
	 */
	private View updateStationLayoutsListView(final View view, final int position, final Station station) {
		final RecyclerView v = (RecyclerView) view;
		StationLayoutAdapter stationLayoutAdapter = stationLayoutAdapters.get(position);

		if(stationLayoutAdapter == null) {
			stationLayoutAdapter = createStationLayoutListAdapter(station);
			stationLayoutAdapters.put(position, stationLayoutAdapter);
		}
		v.setAdapter(stationLayoutAdapter);
		// Keeps just one off-screen item view cached in the inner list.
		v.setItemViewCacheSize(1);
		return v;
	}

	private StationLayoutAdapter createStationLayoutListAdapter(final Station station) {
		return new StationLayoutAdapter(mContext, station);
	}

	private View createPbsGridView(final Station station) {
		return null;
	}

	/**
	 * Builds a new PbsScheduleGridStationLayoutView on every bind and ignores the passed view. It
	 * needs the station's grid-schedule layout and that layout's PBS schedule key; requireNonNull
	 * throws a NullPointerException with the given message if either is missing.
	 */
	private View updatePbsGridView(final View view, final Station station) {
		final StationLayout sl = station.findGridSchedule();

		Objects.requireNonNull(sl, "Station should have grid schedule layout");

		final String pbsScheduleKey = sl.getPbsScheduleKey();
		Objects.requireNonNull(pbsScheduleKey, "PBS Schedule call sign (pbs-channel-ids) is not set");

		return new PbsScheduleGridStationLayoutView(mContext, pbsScheduleKey, sl.getFirstParsedPbsChannelId(), station.getId()).withExtraLayouts(station).prepareView();
	}

	private View createNewsRiversView() {
		return new NewsRiversView(mContext);
	}

	private View updateNewsRiversView(final NewsRiversView view, final Station station) {
		view.updateWith(station);
		return view;
	}

	/**
	 * Pauses and drops the cached adapter for one position; for a position with no cached adapter
	 * this only deletes nothing. The next bind there creates a new adapter.
	 */
	public void clear(final int position) {
		StationLayoutAdapter adapter = stationLayoutAdapters.get(position);
		if(adapter != null)
			adapter.onPause();

		stationLayoutAdapters.delete(position);
	}

	/**
	 * Each cached adapter is paused before the cache is emptied, so none is dropped without an
	 * onPause.
	 */
	public void clear() {
		for(int i = 0, size = stationLayoutAdapters.size(); i < size; i++) {
			StationLayoutAdapter adapter = stationLayoutAdapters.valueAt(i);
			if(adapter != null)
				adapter.onPause();
		}
		stationLayoutAdapters.clear();
	}

	/**
	 * Resumes only adapters still cached; positions removed by clear are not included.
	 */
	public void onResume() {
		for(int i = 0, size = stationLayoutAdapters.size(); i < size; i++) {
			StationLayoutAdapter adapter = stationLayoutAdapters.valueAt(i);
			if(adapter != null)
				adapter.onResume();
		}
	}

	public void onPause() {
		for(int i = 0, size = stationLayoutAdapters.size(); i < size; i++) {
			StationLayoutAdapter adapter = stationLayoutAdapters.valueAt(i);
			if(adapter != null)
				adapter.onPause();
		}
	}

	/**
	 * The ordinals double as AdapterView view types, so getViewTypeCount follows the number of
	 * constants.
	 */
	public enum StationViewType {
		LIST_OF_LAYOUTS,
		SINGLE_PBS_SCHEDULE_GRID,
		NEWS_RIVERS
	}

}
