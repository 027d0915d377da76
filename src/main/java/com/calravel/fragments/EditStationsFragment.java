/*
 * Screen for reordering, adding and deleting the user's stations, with the list held in
 * EditStationsViewModel and shown through a DragAndDropAdapter. Long-press drag is off, so drags
 * start only through the adapter's drag callback; each move updates the view model and then
 * notifies the adapter. Tapping items toggles selection, and a contextual action mode stays open
 * while anything is selected; its delete action removes the selected positions. The add menu item
 * launches AddStationActivity, and a station returned with a positive result is appended.
 */
package com.calravel.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.ActionMode;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.calravel.R;
import com.calravel.activity.AddStationActivity;
import com.calravel.app.BaseFragment;
import com.calravel.component.DragAndDropAdapter;
import com.calravel.databinding.FragmentEditStationsBinding;
import com.calravel.rbm.data.Station;

public class EditStationsFragment extends BaseFragment {
	/**
	 * Lets onActivityResult tell which result belongs to the add-station launch.
	 */
	private static final int ADD_STATION_REQUEST = 1;

	private EditStationsViewModel viewModel;
	private DragAndDropAdapter adapter;
	private ActionMode mActionMode;
	private FragmentEditStationsBinding viewBinding;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getActionBar().setTitle(getString(R.string.edit_stations_fragment_title));
		// Scoped to this fragment, so the edited list survives configuration changes for the
		// fragment's lifetime.
		viewModel = new ViewModelProvider(this).get(EditStationsViewModel.class);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		viewBinding = FragmentEditStationsBinding.inflate(inflater, container, false);
		return viewBinding.getRoot();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		ItemTouchHelper touchHelper = new ItemTouchHelper(new ItemTouchHelperCallback());
		touchHelper.attachToRecyclerView(viewBinding.recyclerView);
		// The adapter receives the view model, the selection callback and touchHelper::startDrag,
		// so items can start drags themselves.
		adapter = new DragAndDropAdapter(requireContext(), viewModel, this::onListItemSelect, touchHelper::startDrag);
		viewBinding.recyclerView.setAdapter(adapter);
	}

	@Override
	public void onDestroy() {
		viewBinding = null;
		super.onDestroy();
	}

	@Override
	public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
		menu.clear();
		inflater.inflate(R.menu.edit_stations_menu, menu);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		MenuItem addStationMenu = menu.findItem(R.id.menu_add_stations);

		// mutate gives this item its own drawable, so the color filter does not tint other users
		// of the same icon resource.
		Drawable icon = addStationMenu.getIcon().mutate();
		icon.setColorFilter(getResources().getColor(R.color.actionbar_icons), PorterDuff.Mode.MULTIPLY);
		addStationMenu.setIcon(icon);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.menu_add_stations) {
			startActivityForResult(AddStationActivity.getIntent(getActivity()), ADD_STATION_REQUEST);
			return true;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == ADD_STATION_REQUEST && resultCode == Activity.RESULT_OK) {
			Station selectedStation = AddStationActivity.getSelectedStation(data);
			// A null station from the result is ignored; a duplicate is dropped inside addStation,
			// yet the list is still redrawn.
			if (selectedStation != null) {
				viewModel.addStation(selectedStation);
				adapter.notifyDataSetChanged();
			}
		} else {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	private void onListItemSelect(int position) {
		adapter.toggleSelection(position);

		boolean hasCheckedItems = adapter.getSelectedCount() > 0;

		// Starts the mode on the first selection and finishes it when the count drops to zero;
		// finishing resets mActionMode through onDestroyActionMode.
		if (hasCheckedItems && mActionMode == null) {
			mActionMode = requireActivity().startActionMode(new ActionModeCallback());
		} else if (!hasCheckedItems && mActionMode != null) {
			mActionMode.finish();
		}

		if (mActionMode != null) {
			// The title is the count followed by the string resource, so two selected items give
			// "2" plus that text.
			mActionMode.setTitle(adapter.getSelectedCount() + getString(R.string.edit_stations_fragment_selected));
		}
	}

	private class ActionModeCallback implements ActionMode.Callback {

		@Override
		public boolean onCreateActionMode(ActionMode mode, Menu menu) {
			MenuInflater inflater = mode.getMenuInflater();
			inflater.inflate(R.menu.context_edit_stations_menu, menu);
			return true;
		}

		@Override
		public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
			// False tells the framework the menu was not changed here.
			return false;
		}

		@Override
		public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
			if (item.getItemId() == R.id.menu_delete) {
				// Uses the adapter's selected positions, so it must run before removeSelection in
				// onDestroyActionMode clears them; that is why mode.finish comes last.
				viewModel.deleteStations(adapter.getSelectedPositions());
				adapter.notifyDataSetChanged();

				mode.finish();
				return true;
			}

			return false;
		}

		@Override
		public void onDestroyActionMode(ActionMode mode) {
			// Runs on every way out of the mode, including back, so the selection is cleared with
			// it.
			adapter.removeSelection();
			mActionMode = null;
		}
	}

	private class ItemTouchHelperCallback extends ItemTouchHelper.Callback {

		@Override
		public boolean isLongPressDragEnabled() {
			// Drags come only from startDrag calls made by the adapter.
			return false;
		}

		@Override
		public boolean isItemViewSwipeEnabled() {
			return false;
		}

		@Override
		public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
			// Vertical dragging only, with zero swipe flags.
			return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, 0);
		}

		@Override
		public boolean canDropOver(RecyclerView recyclerView, RecyclerView.ViewHolder current, RecyclerView.ViewHolder target) {
			// A dragged item cannot take the place of a station whose id is in the fixed group
			// list.
			return viewModel.isEditable(target.getItemId());
		}

		@Override
		public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
			int sourcePosition = source.getAdapterPosition();
			int targetPosition = target.getAdapterPosition();

			// The view model moves first so the data already matches when the adapter animates the
			// same move.
			viewModel.moveStation(sourcePosition, targetPosition);
			adapter.notifyItemMoved(sourcePosition, targetPosition);
			return true;
		}

		@Override
		public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
		}
	}
}
