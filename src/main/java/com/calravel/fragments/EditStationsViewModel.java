/*
 * Holds an editable copy of the app model's station list and mirrors each add, move and delete
 * into StationService. After each change it sets LiveFragment.updateStationsTable. fixedIds holds
 * the group station ids that isEditable reports as not editable.
 */
package com.calravel.fragments;

import androidx.lifecycle.ViewModel;

import com.annimon.stream.Stream;
import com.calravel.App;
import com.calravel.configuration.SettingsProvider;
import com.calravel.pma.StationService;
import com.calravel.rbm.data.Station;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class EditStationsViewModel extends ViewModel {
	private final ArrayList<Station> stations = new ArrayList<>(App.ctx().model().getStations());
	private final StationService stationService = App.ctx().stationService();
	private final List<Integer> fixedIds = SettingsProvider.getInstance().getGroupStationIds();

	public ArrayList<Station> getStations() {
		return stations;
	}

	public void addStation(Station station) {
		// Uses Station equality, so adding a station already in the list changes nothing and does
		// not reach the service.
		if (stations.contains(station)) {
			return;
		}
		stations.add(station);
		stationService.addUserStation(station);
		LiveFragment.updateStationsTable = true;
	}

	public void moveStation(int selectedItemPosition, int position) {
		Station station = stations.get(selectedItemPosition);
		stations.remove(selectedItemPosition);
		stations.add(position, station);
		// The service gets the same from and to indices, so both orders stay in step; moving 0 to
		// 2 in A,B,C gives B,C,A.
		stationService.moveStation(selectedItemPosition, position);
		LiveFragment.updateStationsTable = true;
	}

	public void deleteStations(Set<Integer> positionsToDelete) {
		// Positions are resolved to stations before anything is removed, so removing one does not
		// shift the positions of the rest.
		List<Station> stationsToDelete = Stream.of(positionsToDelete).map(stations::get).toList();
		stations.removeAll(stationsToDelete);
		List<Integer> stationIds = Stream.of(stationsToDelete).map(Station::getId).toList();

		stationService.deleteStations(stationIds);
		LiveFragment.updateStationsTable = true;
	}

	public boolean isEditable(long stationId) {
		// The id is narrowed to int to match the Integer list; a boxed Long would never equal an
		// Integer in contains.
		return !fixedIds.contains((int) stationId);
	}
}
