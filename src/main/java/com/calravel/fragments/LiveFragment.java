/*
 * Runs the live screen: a station group view, tabs of first-level stations above it, a scaled
 * background image and an optional top underwriting banner. LiveFragmentViewModel publishes
 * station groups through LiveData, and each update goes to refreshScreen. refreshScreen rebuilds
 * the adapter and tabs, picks a start station and routes it through populateStation, which the tab
 * controller also calls on later selections. populateStation stores the selection, syncs the news
 * and on-demand pickers, refreshes the banner and updates now-playing and player state. onResume
 * and onPause pair up the scheduler token, the now-playing request and the underwriting observer.
 */
package com.calravel.fragments;

import android.content.res.Configuration;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.core.view.GestureDetectorCompat;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.annimon.stream.Optional;
import com.annimon.stream.OptionalInt;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Supplier;
import com.calravel.App;
import com.calravel.R;
import com.calravel.activity.MainActivity;
import com.calravel.adapters.StreamPickerAdapter;
import com.calravel.commons.android.app.Ctx;
import com.calravel.commons.android.app.Res;
import com.calravel.commons.android.app.Scheduler;
import com.calravel.commons.android.util.Ui;
import com.calravel.commons.lang.LangUtils;
import com.calravel.component.PlayerControl;
import com.calravel.databinding.FragmentLiveBinding;
import com.calravel.databinding.LayoutPledgeImageBinding;
import com.calravel.helpers.NavigationHelper;
import com.calravel.model.entity.StationGroup;
import com.calravel.pra.metrics.Metrics;
import com.calravel.pra.player.Player;
import com.calravel.rbm.data.Station;
import com.calravel.rbm.data.StationLayout;
import com.calravel.rbm.data.Underwriting;
import com.calravel.rbm.data.metrics.Action;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

public class LiveFragment extends BaseBookmarkFragment {

    private static final String TAG = "LiveFragment";
    /**
     * View binding created in onCreateView. Every later callback reaches the views through it.
     */
    private FragmentLiveBinding vb;

    public static boolean updateStationsTable;

    // Selects in the news and on-demand stream pickers the tab that owns the given station
    public static void switchNewsOnDemandStreamPickers(int currentStationIndex) {
        // Both pickers are searched with the same index into the model's full station list, so
        // currentStationIndex must be a position in that list.
        setAnyAvailable(App.ctx().model().getStations(), currentStationIndex, StreamPickerAdapter.getNewsInstance());
        setAnyAvailable(App.ctx().model().getStations(), currentStationIndex, StreamPickerAdapter.getOnDemandInstance());
    }

    /**
     * Example: idx 3, where stations 3 and 2 belong to no tab of this adapter and station 1 does.
     * The loop checks 3, 2, then 1 and selects station 1's tab. A negative idx skips the loop and
     * selects tab 0. An idx at or past the list size throws.
     */
    private static void setAnyAvailable(List<Station> allStations, int idx, StreamPickerAdapter adapter) {
        for (int i = idx; i >= 0; i--) { // Iterate through the allStations before or on `idx` until one relates to a tab
            int index = adapter.getStationInfoIndex(allStations.get(i));
            if (index != -1) { // found a parent tab containing `allStations[i]`
                adapter.setSelectedIndex(index); // selects parent tab
                return;
            }
        }
        // We iterate in reverse order starting from the `idx` index until we find an owning tab.
        // If we didn't find any, the first tab is used.
        adapter.setSelectedIndex(0); // selects first tab
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        vb = FragmentLiveBinding.inflate(inflater);
        return vb.getRoot();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        vb.stationGroupSwipeLayout.setNestedScrollingEnabled(true);
        // The lambda reads the vm field only when a refresh is pulled, so assigning vm later in
        // this method is enough.
        vb.stationGroupSwipeLayout.setOnRefreshListener(() -> vm.refreshScreen());

        // Also called from onConfigurationChanged, because the fitted matrix depends on the view
        // size.
        setupBackgroundImage();

        if (isAutoHideEnabled()) {
            final GestureDetectorCompat g = new GestureDetectorCompat(getActivity(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                    // collapse the player bar while scrolling
                    getPlayerControl().executeIfPresent(pc -> pc.collapse(true));
                    return true;
                }
            });
            // Returning false leaves the event unconsumed. The station group view still scrolls,
            // while the detector only watches for scroll gestures to collapse the player bar.
            vb.stationGroupView.setOnTouchListener((v, event) -> {
                g.onTouchEvent(event);
                return false;
            });
        }

        mShowLeaderboardOnLivePage = Res.bool(R.bool.showLiveUnderwritingAd); // Show_Live_Underwriting_Ad
        // The fixed AdWizz banner needs both resource flags. Either this or the live underwriting
        // flag lets reloadLeaderboard show the banner.
        showAdWizzLeaderboard = Res.bool(R.bool.streamMetadataAdWizz) && Res.bool(R.bool.streamMetadataAdWizzDisplayFixedTopBanner);

        // Scoped to this fragment and added as a lifecycle observer. The LiveData observers use
        // the view lifecycle, so they are removed when the view is destroyed rather than when the
        // fragment is.
        vm = new ViewModelProvider(this).get(LiveFragmentViewModel.class);
        getLifecycle().addObserver(vm);
        final LifecycleOwner currViewLifecycleOwner = getViewLifecycleOwner();
        vm.getStationGroupUpdates().observe(currViewLifecycleOwner, this::refreshScreen);
        vm.getProgress().observe(currViewLifecycleOwner, vb.stationGroupSwipeLayout::setRefreshing);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initActionBar();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Periodic banner refresh is scheduled only when the live underwriting flag is set. The
        // token registration in onResume is separate.
        if(mShowLeaderboardOnLivePage) {
            scheduleUnderwritingRefreshing();
        }
        // getChildAt returns null for a view with no children, which the instanceof test rejects.
        // A RecyclerView child found here gets its whole data set rebound.
        View streamGroupView = vb.stationGroupView.getChildAt(0);

        if(streamGroupView instanceof RecyclerView){
            RecyclerView.Adapter adapter = ((RecyclerView) streamGroupView).getAdapter();
            if(adapter != null){
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        PlayerControlHelper.autoplayIfNeeded();
        // we have to schedule task on every resume
        Scheduler.getDefault().register(SCHEDULER_TOKEN);

        CurrentBadStationGroupAdapter adapter = vb.stationGroupView.getAdapter();
        if (adapter != null) {
            adapter.onResume();
        }

        // nowPlayingRequestId changes here only in live mode with a station available. onPause
        // stops whatever id is stored, initially -1.
        Station station = getCurrentStation();
        if (App.getAudioService().isLiveMode() && station != null) {
            nowPlayingRequestId = App.ctx().nowPlayingLiveData().start(station);
        }


        // Register observer to be pinged each time LiveBannerAdContent is updated (by UnderwritingManager)
        App.ctx().getUnderwritingManager().getUpdates().addObserver(leaderboardUpdObserver);


        // Resume-time refresh passes false, so no refresh progress is shown. Only the periodic
        // onRefreshAds passes true.
        final boolean showRefreshProgress = false;
        refreshAdvertisementContent(showRefreshProgress);


    }

    @Override
    public void onPause() {
        // Removes the observer added in onResume, so banner updates stop reaching this fragment
        // while it is paused.
        App.ctx().getUnderwritingManager().getUpdates().deleteObserver(leaderboardUpdObserver);

        CurrentBadStationGroupAdapter adapter = vb.stationGroupView.getAdapter();
        if (adapter != null) {
            adapter.onPause();
        }
        Scheduler.getDefault().unregister(SCHEDULER_TOKEN);
        App.ctx().nowPlayingLiveData().stop(nowPlayingRequestId);
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);

        // After a configuration change, the background matrix, the tabs and the station adapter
        // are rebuilt against the new layout before the current station is reapplied.
        setupBackgroundImage();

        vb.stations.tabs.notifyDataSetChanged();

        CurrentBadStationGroupAdapter adapter = new CurrentBadStationGroupAdapter(requireContext(), getModel().getStationGroup());
        vb.stationGroupView.setAdapter(adapter);
        vb.stationGroupView.updateCurrentStation();

        final Handler handler = new Handler();
        // The banner reload runs 100 ms later on the thread this Handler was created on, which is
        // the main thread during this callback.
        handler.postDelayed(() -> {
            final boolean showRefreshProgress = false;
            reloadLeaderboard(showRefreshProgress);
        }, 100);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Replaces any items already in the menu with those of live_menu.
        menu.clear();
        inflater.inflate(R.menu.live_menu, menu);
    }


    protected void onRefreshAds() {
        final boolean showRefreshProgress = true;
        refreshAdvertisementContent(showRefreshProgress);
    }

    @Deprecated
    public static final Object SCHEDULER_TOKEN = new Object();

    /**
     * Overwritten in onViewCreated from the showLiveUnderwritingAd resource; it holds true only
     * until then.
     */
    private boolean mShowLeaderboardOnLivePage = true;
    private boolean showAdWizzLeaderboard;
    private LiveFragmentViewModel vm;

    private final Observer leaderboardUpdObserver = (Observable o, Object arg) -> {
        final boolean showRefreshProgress = false;
        refreshAdvertisementContent(showRefreshProgress);
    };

    /**
     * Skips an empty group with a toast and keeps the previous adapter. Otherwise it builds a new
     * adapter and chooses the start station. Tabs are shown only when the picker adapter reports
     * more than one item, so they are hidden for a single first-level station. Later tab
     * selections are handed to populateStation.
     */
    void refreshScreen(StationGroup stationGroup) {
        try {
            if (stationGroup.getStations().isEmpty()) {
                App.toast("Empty data");
                return;
            }
            CurrentBadStationGroupAdapter adapter = new CurrentBadStationGroupAdapter(requireContext(), stationGroup);
            vb.stationGroupView.setAdapter(adapter);

            int initIndex = selectStationIndexToShow(stationGroup);

            List<Station> stations = stationGroup.getFirstLevelStations();
            StreamPickerAdapter streamPickerAdapter = new StreamPickerAdapter(stations, true);
            vb.stations.tabs.setVisibility(streamPickerAdapter.getCount() > 1 ? View.VISIBLE : View.GONE);
            vb.stations.tabs.setDataAdapter(streamPickerAdapter, vb.stations.pageIndicator);

            // initIndex indexes the full station list, and getParentIndexByChildIndex maps it to
            // its first-level tab. That tab is selected before the controller is attached.
            int streamParentIndex = stationGroup.getParentIndexByChildIndex(initIndex);
            Station stream = stationGroup.get(initIndex);

            vb.stations.tabs.setCurrentItem(streamParentIndex);

            NestedStationPickerController stationPickerController = new NestedStationPickerController(vb.stations.tabs, stationGroup, initIndex);
            stationPickerController.setListener(this::populateStation);


            // initially we select the station to show
            populateStation(stream);
            // have to be called to invalidate dependencies (like background etc)
            vb.stationGroupView.updateCurrentView();
        } catch (IndexOutOfBoundsException e) {
            // An index outside the group's lists is treated as missing station data, and the whole
            // app is restarted.
            Log.w(TAG, "No stations data available, reload app");
            App.restart(requireContext());
        }
    }

    /**
     * Returns early when there is no action bar. Otherwise it shows a centered custom view holding
     * the header logo and a pledge image whose visibility follows showPledgeButton.
     */
    private void initActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar == null) {
            return;
        }
        actionBar.setTitle(R.string.app_name);
        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        LayoutPledgeImageBinding pledgeBinding = LayoutPledgeImageBinding.inflate(getLayoutInflater());
        NavigationHelper.setupHeaderLogo(pledgeBinding.getRoot(), R.id.header_logo);

        pledgeBinding.pledgeImageView.setOnClickListener(v -> {
            Metrics.getInstance().sendMetrics(requireContext(), Action.Type.UserAction, Action.User.SelectHeaderPledge, 2);
            onPledgeClicked();
        });
        final boolean showPledgeIcon = getResources().getBoolean(R.bool.showPledgeButton);
        Ui.setDisplaying(pledgeBinding.pledgeImageView, showPledgeIcon);

        ActionBar.LayoutParams params = new ActionBar.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        actionBar.setCustomView(pledgeBinding.getRoot(), params);
    }

    private void scheduleUnderwritingRefreshing() {
        // A delay of 0 or less schedules nothing, so the banner then refreshes only on resume,
        // selection and manager updates. A positive delay is passed as both timing arguments, e.g.
        // 60000 for each.
        final long delay = getModel().getPrimaryStation().getRefreshUnderwritingDelayMillis();
        if (delay > 0) {
            Scheduler.getDefault().schedulePeriodically(this, this::onRefreshAds, delay, delay);
        }
    }

    /**
     * Returns null until the view model has published a group. A selected position of -1 falls
     * back to the first station, so an empty station list would throw here.
     */
    private Station getCurrentStation() {
        StationGroup stationGroup = vm.getStationGroupUpdates().getValue();
        if (stationGroup == null) {
            return null;
        }
        int position = vb.stationGroupView.getSelectedStationPosition();
        int targetIndex = position == -1 ? 0 : position;
        return stationGroup.getStations().get(targetIndex);
    }

    /**
     * Find the index of a station to show.
     * Decision chain, the first id present in the group wins:
     * 1. fragment arguments ("stationId")
     * 2. last selected station (if rememberLastSelectedStation is set)
     * 3. the stationToShow resource
     * 4. the station id from the settings
     * @return a valid index of the station to show, 0 if none matched
     */
    private int selectStationIndexToShow(StationGroup stationGroup) {
        // Suppliers run one at a time, and the search stops at the first id found in the group, so
        // later sources are not read. Each id maps through getIndexById, and -1 results are
        // dropped. For example, arguments without stationId yield getInt's default 0; if no
        // station has id 0, the chain moves on to the remembered station.
        return Stream.<Supplier<OptionalInt>>of(
                () -> Optional.ofNullable(getArguments()).mapToInt(a -> a.getInt("stationId")),
                () -> Ctx.resBool(R.bool.rememberLastSelectedStation) ?
                        Optional.ofNullable(getModel().getLiveSelectedStation()).mapToInt(Station::getId) :
                        OptionalInt.empty(),
                () -> OptionalInt.of(Ctx.resInt(R.integer.stationToShow)),
                () -> OptionalInt.of(App.getSettings().getStationId())
        ).flatMapToInt(s -> s.get().stream())
                .map(stationGroup::getIndexById)
                .filter(idx -> idx > -1)
                .findFirst()
                .orElse(0);
    }


    private void reloadLeaderboard(boolean showRefreshProgress){
        // Guards callers such as the delayed post in onConfigurationChanged, which may run after
        // the fragment is detached.
        if (!isAdded()) {
            return;
        }
        // With both banner flags off, the container's visibility is left as it is. Otherwise a
        // missing live banner hides the container, and a present one is shown with the Fixed_Top
        // placement.
        if (!mShowLeaderboardOnLivePage && !showAdWizzLeaderboard) {
            return;
        }

        Underwriting underwriting = App.ctx().getUnderwritingManager().getLiveBannerUnderwriting();
        final boolean showBanner = underwriting != null;
        Ui.setDisplaying(vb.adContainer, showBanner);
        if (showBanner) {
            vb.underwritingAdView.setUnderwriting(underwriting, "Fixed_Top", showRefreshProgress);
        }
    }

    /**
     * -1 until a now-playing request is started; replaced by checkAndSwitch and passed to stop.
     */
    private int nowPlayingRequestId = -1;

    private void populateStation(Station station) {
        App.ctx().metrics().selectTabLive(station.getId());
        // The model selection is stored before the index check, so it changes even when the
        // station is absent from the group and a reload is requested instead.
        getModel().setLiveSelectedStation(station);

        StationGroup stationGroup = vm.getStationGroup();
        int index = stationGroup.getStations().indexOf(station);
        if (index == -1) {
            vm.refreshScreen();
            return;
        }

        List<StationLayout> layouts = App.ctx().model().getLiveStationLayouts(station);

        // True only when none of the station's layouts is fit-width or grid schedule, and
        // pull-to-refresh is enabled only in that case.
        boolean fitWidth = Stream.of(layouts)
                .filter(l -> l.isFitWidth() || l.isGridSchedule())
                .findFirst()
                .isEmpty();

        vb.stationGroupSwipeLayout.setEnabled(fitWidth);

        vb.stationGroupView.setSelectedStationPosition(index);

        CurrentBadStationGroupAdapter stationAdapter = vb.stationGroupView.getAdapter();
        // refreshScreen or onConfigurationChanged sets the adapter before a station is populated;
        // the assertion states that precondition.
        LangUtils.assertion(stationAdapter != null, "adapter should be already initialized");
        // Station rows rendered as the single schedule grid type also set the metrics screen name.
        if (stationAdapter.getItemViewType(index) == CurrentBadStationGroupAdapter.StationViewType.SINGLE_PBS_SCHEDULE_GRID.ordinal()) {
            App.ctx().metrics().setScreenName(getContext(), "Schedule");
        }

        // do set our picker active
        switchNewsOnDemandStreamPickers(index);

        final boolean showRefreshProgress = false;
        refreshAdvertisementContent(showRefreshProgress);


        // if live station is in pause state, and we've just selected another station
        final Player audioService = App.getAudioService();
        // A paused live player gets its panel updated for the newly selected station.
        if (audioService.isLiveMode() && !audioService.isPlaying()) {
            getPlayerControl().executeIfPresent(pc -> pc.updatePanelVisibility(station));
        }

        // Now-playing switches to the current station unless on-demand playback has started. The
        // returned id replaces the stored one.
        if (!audioService.isOnDemandMode() || !audioService.isStarted()) {
            Station liveStation = getCurrentStation();
            nowPlayingRequestId = App.ctx().nowPlayingLiveData().checkAndSwitch(liveStation, nowPlayingRequestId);
        }

        // Read after setSelectedStationPosition(index), so it reflects the newly selected
        // position.
        Station liveStation = getCurrentStation();
        if (liveStation == null) {
            return;
        }

        PlayerControlHelper.updatePlayerState(liveStation);
        PlayerControlHelper.autoplayIfNeeded();
    }

    /**
     * Asks the underwriting manager to refresh for the current station, then redraws the banner.
     * Nothing happens before a station group exists.
     */
    private void refreshAdvertisementContent(boolean showRefreshProgress) {
        Station station = getCurrentStation();
        if (station == null) {
            return;
        }

        App.ctx().getUnderwritingManager().refreshLiveUnderwriting(station);

        reloadLeaderboard(showRefreshProgress);
    }

    /**
     * Empty when the fragment is detached or its host is not MainActivity, so executeIfPresent
     * calls do nothing then.
     */
    private Optional<PlayerControl> getPlayerControl() {
        return Optional.ofNullable(getActivity())
                .filter(a -> a instanceof MainActivity)
                .map(a -> (PlayerControl) a.findViewById(R.id.player));
    }

    private void setupBackgroundImage() {
        final ImageView background = vb.background;
        background.setImageResource(R.drawable.bg_live_screen);
        // Posted so the view has been laid out and getWidth and getHeight return its measured
        // size.
        background.post(() -> {
            Drawable drawable = background.getDrawable();

            float imageViewWidth = background.getWidth();
            float imageViewHeight = background.getHeight();

            float imageWidth = drawable.getIntrinsicWidth();
            float imageHeight = drawable.getIntrinsicHeight();

            float scaleX = 0;
            float scaleY = 0;
            float translateY = 0;
            float translateX = 0;

            // When the image is relatively wider than the view, it is scaled to the view height
            // and centered, cropping both sides. A 2000x1000 image in a 1000x1000 view gets scale
            // 1 and translateX (1000 - 2000) / 2 = -500.
            if (imageWidth / imageHeight >= imageViewWidth / imageViewHeight) {
                translateY = 0;
                scaleX = imageViewHeight / imageHeight;
                scaleY = scaleX;

                float scaledImageWidth = imageWidth * scaleX;

                // Center the image horizontally
                translateX = (imageViewWidth - scaledImageWidth) / 2;
            } else {
                // Image is narrower than the view, so it is scaled to fit the width.
                scaleX = imageViewWidth / imageWidth;
                // Otherwise it is scaled to the view width and pinned to the top, so excess height
                // is cut off at the bottom. A 1000x2000 image in a 1000x1000 view keeps scale 1
                // and shows only its top 1000 px.
                scaleY = scaleX;
                translateY = 0;
                // Image is completely fit in horizontally.
                translateX = 0;
            }


            // Scale is set first and the translation is applied after it, so the offsets are in
            // view pixels, not image pixels.
            Matrix matrix = new Matrix();
            matrix.setScale(scaleX, scaleY);
            matrix.postTranslate(translateX, translateY);
            background.setImageMatrix(matrix);
        });

    }

    /**
     * && binds tighter than ||, so tablets follow allowScheduleAutohideInTablet and phones follow
     * allowScheduleAutohideInPhone. For example, a phone with only the tablet flag set gets false.
     */
    public static boolean isAutoHideEnabled() {
        final boolean isTablet = Ctx.resBool(R.bool.isTablet);
        final boolean isAllowInTablets = Ctx.resBool(R.bool.allowScheduleAutohideInTablet);
        final boolean isAllowInPhones = Ctx.resBool(R.bool.allowScheduleAutohideInPhone);
        return  isTablet && isAllowInTablets || !isTablet && isAllowInPhones;
    }
}
