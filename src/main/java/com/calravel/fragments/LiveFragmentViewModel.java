/*
 * Exposes the station group and a progress flag as LiveData. refreshScreen loads the group from
 * the model on the calling thread, with progress set true before the load and false after it.
 * onStart reloads only when no non-empty group is held or when the edit-stations flag is set.
 */
package com.calravel.fragments;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ViewModel;

import com.calravel.App;
import com.calravel.model.entity.StationGroup;

/**
 * Loads the Live screen's station group from the model: on the first start, on refreshScreen() and
 * whenever the edit-stations screen changed the user's stations (LiveFragment.updateStationsTable).
 */
public class LiveFragmentViewModel extends ViewModel implements LifecycleObserver {
    /**
     * An empty group still reaches the observers (the screen toasts it), but getValue() gives null
     * for it, so no current station is read from it.
     */
    private final MutableLiveData<StationGroup> stationGroup = new MutableLiveData<StationGroup>() {
        @Override
        public StationGroup getValue() {
            StationGroup group = super.getValue();
            // Null and empty both read as null, which is what onStart and getStationGroup test.
            return group == null || group.getStations().isEmpty() ? null : group;
        }
    };
    /**
     * Starts as false, so observers see no progress before the first load.
     */
    private final MutableLiveData<Boolean> progress = new MutableLiveData<>(false);

    public LiveData<StationGroup> getStationGroupUpdates() {
        return stationGroup;
    }

    public LiveData<Boolean> getProgress() {
        return progress;
    }

    /**
     * Null both before the first load and after a load that gave an empty group.
     */
    public StationGroup getStationGroup() {
        return stationGroup.getValue();
    }

    public void refreshScreen() {
        progress.setValue(true);
        // setValue needs the main thread and delivers to active observers at once, so they see
        // true, then the group, then false.
        stationGroup.setValue(App.ctx().model().getStationGroup());
        progress.setValue(false);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onStart() {
        // An empty group reads as null, so an empty load is tried again on every start.
        if (stationGroup.getValue() == null || LiveFragment.updateStationsTable) {
            // The flag is cleared before reloading, so each change from the edit screen causes
            // exactly one reload.
            LiveFragment.updateStationsTable = false;
            refreshScreen();
        }
    }
}
