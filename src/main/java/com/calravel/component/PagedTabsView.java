/*
 * Builds a horizontally scrolling strip of tabs from a TabPageAdapter, sizing each tab as a fixed
 * fraction of the display width. An optional CirclePageIndicator shows which screen-width page of
 * tabs is in view. setDataAdapter must run before notifyDataSetChanged, because the rebuild reads
 * mAdapter and mIndicatorAdapter. A rebuild recreates the tab views, then setCurrentItem clamps
 * the selection, restyles every tab and posts a scroll that centers the selected tab. Each scroll
 * updates the indicator and schedules a snap back to the selected tab once scrolling has been idle
 * for five seconds. While the view is attached, a timer can refresh the program names every three
 * seconds on the handler's thread.
 */
package com.calravel.component;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.calravel.R;
import com.calravel.adapters.StreamPickerAdapter;
import com.calravel.commons.lang.LangUtils;
import com.calravel.commons.lang.MathUtils;
import com.calravel.commons.lang.Rational;
import com.calravel.rbm.impl.TimeUtils;
import com.calravel.utils.DrawableCache;
import com.calravel.utils.UiUtils;
import com.calravel.utils.UrlUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class PagedTabsView extends HorizontalScrollView implements View.OnClickListener,
        ViewTreeObserver.OnScrollChangedListener {

    public interface OnTabSelectListener {
        public void onTabSelect(int index);
    }

    public interface OnTabClickListener {
        boolean onTabClick(int index);
    }

    private static final String TAG = "PagedTabsView";

    /**
     * The idle time after the last scroll change before the strip re-centers the selected tab.
     */
    private static final long AUTOSCROLL_TIME = TimeUtils.seconds(5);

    private static final long UPDATE_DATA_TIME = TimeUtils.seconds(3);

    /**
     * Sets only the initial capacity of mTabViews. More tabs than this are allowed.
     */
    private static final int PRESUMPTIVE_AVERAGE_MAXIMUM_NUMBER_OF_TABS = 6;

    private TabPageAdapter mAdapter;

    private IndicatorAdapter mIndicatorAdapter;

    private final IcsLinearLayout mTabLayout;

    /**
     * The pending centering task. It is kept so a newer request can cancel it, reposted on attach
     * if it has not run yet, and cleared to null once it has scrolled.
     */
    private Runnable mTabSelector;

    private int mDisplayWidthPx;

    private OnTabSelectListener mOnTabSelectListener;

    private OnTabClickListener mOnTabClickListener;

    private CirclePageIndicator mPageIndicator;

    /**
     * The absolute difference between the display width and the total width of the tabs.
     * validatePageIndicator divides by it.
     */
    private int mMaxScrollLength;

    private final Handler mHandler = new Handler();

    private Timer mProgramNameTimer;

    private final Runnable mAutoscrollRunnable = new Runnable() {
        @Override
        public void run() {
            if (hasNoTabs()) {
                return;
            }

            scrollToTab(mSelectedTabIndex);
        }
    };

    private int mSelectedTabIndex;

    /**
     * Holds only the tab views, in adapter order. mTabLayout also holds separators, so an index
     * here matches an adapter position while a child index there may not.
     */
    private final List<View> mTabViews = new ArrayList<View>(PRESUMPTIVE_AVERAGE_MAXIMUM_NUMBER_OF_TABS);

    public void setOnTabClickListener(OnTabClickListener onTabClickListener) {
        mOnTabClickListener = onTabClickListener;
    }

    public PagedTabsView(Context context) {
        this(context, null);
    }

    public PagedTabsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PagedTabsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        mTabLayout = new IcsLinearLayout(context, R.attr.vpiTabPageIndicatorStyle, false);
        addView(mTabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final int specMode = MeasureSpec.getMode(widthMeasureSpec);
        // An exact width spec makes the tab row fill the viewport. Otherwise it keeps its natural
        // width.
        final boolean lockedExpanded = (specMode == MeasureSpec.EXACTLY);
        setFillViewport(lockedExpanded);

        final int oldWidth = getMeasuredWidth();
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int newWidth = getMeasuredWidth();

        if (lockedExpanded && oldWidth != newWidth) {
            // Recenter the tab display if we're at a new (scrollable) size.
            setCurrentItem(mSelectedTabIndex);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A centering task posted before the view was attached, or removed on detach, is posted
        // again here.
        if (mTabSelector != null) {
            post(mTabSelector);
        }
        getViewTreeObserver().addOnScrollChangedListener(this);
        // Refreshing the program names every 3 seconds starts here, and only when this resource
        // flag is set. A detach stops it.
        if (getResources().getBoolean(R.bool.showProgramNameInStreamPicker)) {
            runProgramNameUpdater();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }
        getViewTreeObserver().removeOnScrollChangedListener(this);
        if (mProgramNameTimer != null) {
            mProgramNameTimer.cancel();
        }
    }

    @Override
    public void onScrollChanged() {
        // Each scroll change pushes the pending re-centering back, so it runs AUTOSCROLL_TIME
        // after scrolling stops.
        mHandler.removeCallbacks(mAutoscrollRunnable);
        mHandler.postDelayed(mAutoscrollRunnable, AUTOSCROLL_TIME);
    }

    public void setOnTabSelectListener(OnTabSelectListener listener) {
        mOnTabSelectListener = listener;
    }

    /**
     * The scroll position aligns the tab's center with the view's center. For example, a tab at
     * left 600 with width 200 in a 1000 px view gives 600 - (1000 - 200) / 2 = 200, and 200 + 500
     * = 700 is the tab's center.
     */
    private void scrollToTab(int tabIndex) {
        final View tabView = getTabView(tabIndex);
        if (mTabSelector != null) {
            removeCallbacks(mTabSelector);
        }

        mTabSelector = () -> {
            if (tabView != null) {
                final int scrollPos = tabView.getLeft() - (getWidth() - tabView.getWidth()) / 2;
                smoothScrollTo(scrollPos, 0);
                mTabSelector = null;
            }
        };
        post(mTabSelector);
    }

    private void addTab(int index) {

        // A null title gives an image-only tab. A non-null title shows the text and hides the
        // image.
        final CharSequence title = mAdapter.getPageTitle(index);
        final View tabView = inflate(getContext(), R.layout.stream_picker_view, null);
        // The tag stores the adapter index so onClick can map a click back to its tab.
        tabView.setTag(index);
        tabView.setFocusable(true);
        tabView.setOnClickListener(this);

        final TextView tabTextView = tabView.findViewById(R.id.textView);
        final ImageView tabImageView = tabView.findViewById(R.id.image);

        final boolean shouldShowTitlesInTabs = title != null;
        if (shouldShowTitlesInTabs) {
            tabTextView.setText(title.toString());
            tabTextView.setVisibility(VISIBLE);
            tabImageView.setVisibility(GONE);
        } else {
            tabTextView.setVisibility(GONE);
            tabImageView.setVisibility(VISIBLE);
        }
        updateTabViewWithProgramName(index, tabView);
        // Every tab gets the same width from calcTabWidth, whatever the actual number of tabs.
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(calcTabWidth().intValue(),
                ViewGroup.LayoutParams.MATCH_PARENT, 1);
        mTabLayout.addView(tabView, params);
        mTabViews.add(tabView);
    }

    private void addSeparator() {
        final View separator = new View(getContext());
        final Resources resources = getResources();
        separator.setBackgroundColor(resources.getColor(R.color.stream_tab_divider));
        final LinearLayout.LayoutParams separatorLayoutParams = new LinearLayout.LayoutParams(
                resources.getDimensionPixelSize(R.dimen.streamTabSeparatorWidth),
                ViewGroup.LayoutParams.MATCH_PARENT);
        separatorLayoutParams.topMargin = separatorLayoutParams.bottomMargin = resources
                .getDimensionPixelSize(R.dimen.streamTabSeparatorTobBottomMarging);
        mTabLayout.addView(separator, separatorLayoutParams);
    }

    /**
     * Divides the display width by the configured number of visible tabs. For example, 1080 px
     * with 4 tabs gives 270 px per tab.
     */
    private Rational calcTabWidth() {
        final int width = (int) UiUtils.getDisplayWidthPx(getContext());
        final int tabsNumber = getTabsNumber();

        return new Rational(width, tabsNumber);
    }

    private int getTabsNumber() {
        final Resources resources = getResources();
        final boolean isPortrait = resources.getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT;
        final boolean isTablet = resources.getBoolean(R.bool.isTablet);

        // Tablets choose the count by orientation. Phones use one count for both orientations.
        final int resId = isTablet ? isPortrait ? R.integer.tabletPortraitNumberOfPickerItems
                : R.integer.tabletLandscapeNumberOfPickerItems : R.integer.phoneNumberOfPickerItems;
        return resources.getInteger(resId);
    }

    public void setDataAdapter(TabPageAdapter adapter, CirclePageIndicator pageIndicator) {
        mPageIndicator = pageIndicator;
        mAdapter = adapter;
        mIndicatorAdapter = new IndicatorAdapter();
        // This ViewPager is never added to the layout. It only passes IndicatorAdapter's page
        // count to the indicator.
        ViewPager viewPager = new ViewPager(getContext());
        viewPager.setAdapter(mIndicatorAdapter);
        if (mPageIndicator != null) {
            // Consuming every touch keeps the indicator from being dragged or tapped, so it only
            // reflects the strip's scroll.
            mPageIndicator.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event)
                {
                    return true;
                }
            });
            mPageIndicator.setViewPager(viewPager);
        }
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        mTabLayout.removeAllViews();
        mTabViews.clear();

        final boolean showTabsSeparator = getResources().getBoolean(R.bool.showStreamTabSeparator);

        final int count = mAdapter.getCount();
        // The loop adds the first count - 1 tabs, each followed by a separator if enabled, then
        // the last tab. Separators therefore only sit between tabs. No pages give no tabs.
        for (int i = 0; i < count - 1; i++) {
            addTab(i);
            if (showTabsSeparator) {
                addSeparator();
            }
        }
        if (count > 0) {
            addTab(count - 1);
        }

        // Pulls the selection back into range after tabs are removed. With no pages it becomes -1,
        // and setCurrentItem then returns early because there are no tabs.
        if (mSelectedTabIndex >= count) {
            mSelectedTabIndex = count - 1;
        }

        setCurrentItem(mSelectedTabIndex);
        requestLayout();
        mIndicatorAdapter.notifyDataSetChanged();
    }

    public void setCurrentItem(int item) {
        if (hasNoTabs()) {
            return;
        }

        final int tabCount = mTabViews.size();

        // An out-of-range index is logged and then clamped. For example, 7 with 5 tabs selects tab
        // 4.
        if (item < 0 || item >= tabCount) {
            Log.e(TAG, "There are no such view with such index:" + item + "; size: " + tabCount);
        }
        final int clampedItem = MathUtils.clamp(item, 0, tabCount - 1);
        mSelectedTabIndex = clampedItem;

        for (int tabIndex = 0; tabIndex < tabCount; tabIndex++) {
            View tabView = getTabView(tabIndex);
            updateTabView(clampedItem, tabIndex, tabView);
        }

        scrollToTab(clampedItem);

        if (mPageIndicator != null) {
            // Recomputed on each selection because the display width read by
            // validatePageIndicatorScrollParameters can change, for example on rotation.
            validatePageIndicatorScrollParameters();
        }
    }

    private void updateTabView(long selectedItem, int i, View tabView) {
        // The cast requires the data adapter to be a StreamPickerAdapter.
        tabView.setContentDescription(((StreamPickerAdapter) mAdapter).get(i).getName());
        final ImageView image = tabView.findViewById(R.id.image);
        final TextView textView = tabView.findViewById(R.id.textView);
        final boolean hasBeenSelected = i == selectedItem;
        tabView.setSelected(hasBeenSelected);

        final boolean isTextDrawn = mAdapter.getPageTitle(i) != null;
        if (isTextDrawn) {
            // The selected tab's text is black and every other tab's text is red.
            textView.setTextColor(getResources().getColor(hasBeenSelected ? R.color.black : R.color.red));
        }

        final String imageName = hasBeenSelected ? mAdapter.getActiveIcon(i) : mAdapter.getInactiveIcon(i);
        if (imageName != null) {
            // The image name from the URL is lowercased and looked up as a bundled drawable. A
            // result of 0 means no such resource, so the bitmap is fetched through DrawableCache
            // and set when it arrives.
            final String simpleImageName = UrlUtils.getImageName(imageName).toLowerCase(Locale.getDefault());
            int logoResourceId = getResources().getIdentifier(simpleImageName, "drawable", getContext().getPackageName());
            if (logoResourceId == 0) {
                DrawableCache.fetchDrawble(imageName, new DrawableCache.DrawableHandler() {
                    @Override
                    public void handle(Bitmap drawable) {
                        image.setImageBitmap(drawable);
                    }
                });
            } else {
                image.setImageResource(logoResourceId);
            }
        }
    }

    private View getTabView(int i) {
        return mTabViews.get(i);
    }

    private void validatePageIndicatorScrollParameters() {
        // Only the tabs count here, not the separators. The maximum scroll is the distance between
        // the display width and this total length.
        final int scrollLength = mTabViews.size() * calcTabWidth().intValue();
        mDisplayWidthPx = (int) UiUtils.getDisplayWidthPx(getContext());
        mMaxScrollLength = Math.abs(mDisplayWidthPx - scrollLength);
    }

    private void validatePageIndicator(int scrollValue) {
        if (mPageIndicator == null || mPageIndicator.getVisibility() != VISIBLE) {
            return;
        }

        final int screenWidth = mDisplayWidthPx;
        // Picks the page nearest the scroll position. With a 1080 px width, a scroll of 300 gives
        // 300 + 540 < 1080, so the page is (540 + 300) / 1080 = 0 plus 300 / mMaxScrollLength. A
        // scroll of 600 fails the test and gives (600 + 540) / 1080 = 1.
        final boolean allItemsInView = (scrollValue % screenWidth + (screenWidth / 2) < screenWidth)
                && scrollValue % screenWidth != 0;
        if (allItemsInView) {
            final int scrollShift = scrollValue / mMaxScrollLength;
            mPageIndicator.setCurrentItem((((screenWidth / 2) + scrollValue) / screenWidth) + scrollShift);
        } else {
            mPageIndicator.setCurrentItem(((scrollValue + (screenWidth / 2)) / screenWidth));
        }
    }

    @Override
    protected void onScrollChanged(int left, int top, int oldLeft, int oldTop) {
        // The absolute value keeps the page arithmetic non-negative.
        validatePageIndicator(Math.abs(left));
        super.onScrollChanged(left, top, oldLeft, oldTop);
    }

    @Override
    public void onClick(View view) {
        final Integer index = (Integer) view.getTag();
        LangUtils.assertion(index != null, "The tab view is not initialized properly");
        // A click listener that returns true consumes the click, and the tab is then not selected.
        if (!performUserClick(index)) {
            switchTab(index);
        }
    }

    private void switchTab(int tabIndex) {
        // Clicking the tab that is already selected does not notify the select listener again.
        if (mSelectedTabIndex == tabIndex) {
            return;
        }
        setCurrentItem(tabIndex);
        if (mOnTabSelectListener != null) {
            mOnTabSelectListener.onTabSelect(tabIndex);
        }
    }

    private boolean performUserClick(int tabIndex) {
        return mOnTabClickListener != null && mOnTabClickListener.onTabClick(tabIndex);
    }

    private void updateTabViewWithProgramName(final int index, View view) {
        final TextView programNameTextView = view.findViewById(R.id.programNameTextView);
        final Resources resources = getResources();
        if (resources.getBoolean(R.bool.showProgramNameInStreamPicker)) {
            programNameTextView.setVisibility(VISIBLE);
            programNameTextView.setText(mAdapter.getProgramName(index));
            if (resources.getBoolean(R.bool.programScrollingMarquee)) {
                programNameTextView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            } else {
                programNameTextView.setEllipsize(TextUtils.TruncateAt.END);
            }
        } else {
            programNameTextView.setVisibility(GONE);
        }
    }

    private void runProgramNameUpdater() {
        // A new Timer is created on each attach and cancelled on detach. Its task runs on the
        // timer's own thread, so the view updates are posted to mHandler, which is bound to the
        // looper of the thread that built this view.
        final Timer timer = mProgramNameTimer = new Timer();
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updatePrograms();
                    }
                });
            }
        };

        // The first refresh runs after three seconds and then repeats every three seconds.
        timer.schedule(task, UPDATE_DATA_TIME, UPDATE_DATA_TIME);
    }

    private void updatePrograms() {
        final int tabCount = mTabViews.size();
        for (int i = 0; i < tabCount; i++) {
            View tabView = getTabView(i);
            final TextView programNameTextView = tabView.findViewById(R.id.programNameTextView);
            programNameTextView.setText(mAdapter.getProgramName(i));
        }
    }

    /**
     * Only stores the index, without restyling or scrolling. The change shows up at the next
     * setCurrentItem, rebuild, remeasure or re-centering.
     */
    public void setSelectedTabIndex(int selectedTabIndex) {
        mSelectedTabIndex = selectedTabIndex;
    }

    private boolean hasNoTabs() {
        return mTabViews.isEmpty();
    }

    private class IndicatorAdapter extends PagerAdapter {

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return false;
        }

        /**
         * The page count is ceil(tabWidth × tabs / screenWidth). For example, 270 × 6 / 1080 = 1.5
         * gives 2 pages. As a side effect, the indicator is hidden when there is at most one page
         * or the resource flag is off.
         */
        @Override
        public int getCount() {
            final int screenWidth = (int) UiUtils.getDisplayWidthPx(getContext());
            final int adapterCount = mAdapter.getCount();
            final int pageCount = (int) Math
                    .ceil(calcTabWidth().multiply(adapterCount).divide(screenWidth).floatValue());
            final boolean showIndicator = getResources().getBoolean(R.bool.showStreamPickerIndicator);
            if (mPageIndicator != null) {
                final int visibility = (pageCount <= 1) || !showIndicator ? GONE : VISIBLE;
                mPageIndicator.setVisibility(visibility);
            }
            return pageCount;
        }
    }
}
