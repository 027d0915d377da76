/*
 * Lets the user pick a station from tabbed pages and edit that station's favorite settings, an
 * on/off switch and a layout position. Each selection swaps mManager for that station's
 * FavoriteManger and reloads both widgets from it. The first selection is the model's live
 * station, and later ones come from NestedStationPickerController. Widget listeners write straight
 * back to mManager, so edits apply to whichever station was picked last.
 */
package com.calravel.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.Spinner;
import android.widget.Switch;

import com.calravel.R;
import com.calravel.adapters.StreamPickerAdapter;
import com.calravel.app.BaseFragment;
import com.calravel.commons.android.util.Ui;
import com.calravel.commons.lang.MathUtils;
import com.calravel.component.CirclePageIndicator;
import com.calravel.component.PagedTabsView;
import com.calravel.component.TabPageAdapter;
import com.calravel.model.FavoriteManger;
import com.calravel.model.entity.StationGroup;
import com.calravel.rbm.data.Station;

public class FavoriteSettingFragment extends BaseFragment implements NestedStationPickerController.OnStationSelectListener,
        CompoundButton.OnCheckedChangeListener, AdapterView.OnItemSelectedListener {

    private Switch mSwitch;
    private Spinner mSpinner;

    private FavoriteManger mManager;

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        getActionBar().setTitle(activity.getTitle());
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_favorite_settings, container, false);
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState) {
        final StationGroup stationGroup = getModel().getStationGroup();

        final TabPageAdapter stationsTabPages = new StreamPickerAdapter(stationGroup.getFirstLevelStations(), true);

        PagedTabsView tabsView = Ui.findView(view, R.id.tabs);
        CirclePageIndicator pageIndicator = Ui.findView(view, R.id.pageIndicator);
        // The tabs show only when there is more than one first-level page.
        tabsView.setVisibility(stationsTabPages.getCount() > 1 ? View.VISIBLE : View.GONE);

        tabsView.setDataAdapter(stationsTabPages, pageIndicator);

        final int selectedStationIndex = getModel().getLiveSelectedStationIndex();

        NestedStationPickerController stationPicker = new NestedStationPickerController(tabsView, stationGroup, selectedStationIndex);
        stationPicker.setListener(this);

        mSwitch = Ui.findView(view, R.id.on_off);
        mSpinner = Ui.findView(view, R.id.spinner);

        mSwitch.setOnCheckedChangeListener(this);
        mSpinner.setOnItemSelectedListener(this);

        // Runs after the listeners are attached, seeding the widgets from the model's live station
        // before any pick is made.
        final Station firstSelectedStation = stationGroup.get(selectedStationIndex);
        onStationSelect(firstSelectedStation);
    }


    public void onStationSelect(final Station station) {
        mManager = getModel().getFavoriteManger(station);
        // If the state differs this fires onCheckedChanged, which writes the loaded value straight
        // back to the same manager.
        mSwitch.setChecked(mManager.isEnabled());

        final ArrayAdapter<Integer> adapter = new ArrayAdapter<Integer>(mSpinner.getContext(), android.R.layout.simple_spinner_item);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        // Offers positions 0 through size inclusive, so a station with 3 layouts gets 4 entries, 0
        // to 3.
        int size = station.getStationLayouts().size();
        for( int i = 0; i <= size; i++)
            adapter.add(i);

        mSpinner.setAdapter(adapter);
        // The stored position is clamped to the entries offered. With 3 layouts a stored 5 selects 3.
        mSpinner.setSelection(MathUtils.clamp(mManager.getLayoutPosition(), 0, size));
    }

    public void onCheckedChanged(final CompoundButton buttonView, final boolean isChecked) {
        mManager.setEnabled(isChecked);
    }

    public void onItemSelected(final AdapterView<?> parent, final View view, final int position, final long id) {
        // Entry i holds the number i, so the spinner position is stored as is.
        mManager.setLayoutPosition(position);
    }

    public void onNothingSelected(final AdapterView<?> parent) {

    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // A value of 0 leaves the menu untouched, -1 clears it without inflating, and any other
        // value replaces it with that resource. The default of -1 therefore empties the menu.
        final int menuRes = getMenuRes();
        if(menuRes != 0){
            menu.clear();
            if (menuRes != -1) {
                inflater.inflate(menuRes, menu);
            }
        }
    }

    /**
     * Subclasses can override this to supply a menu resource, using the values onCreateOptionsMenu
     * handles.
     */
    protected int getMenuRes() {
        return -1;
    }
}
