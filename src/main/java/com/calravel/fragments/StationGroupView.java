/*
 * A frame that holds at most one child: the adapter's view for the stored position. Each show asks
 * the adapter for that view. The current child is passed back for reuse only when its recorded
 * view type matches, and the child is swapped when a different view comes back. Changing the
 * adapter clears the child and the recorded type, so the new adapter builds from nothing.
 */
package com.calravel.fragments;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Shows the adapter's view for the selected station position as its only child.
 */
public class StationGroupView extends FrameLayout {

    /**
     * Null means that nothing is shown and that the selected position reads as -1.
     */
    private CurrentBadStationGroupAdapter mAdapter;

    /**
     * Not checked against the adapter on set; showPosition skips a position out of range.
     */
    private int mPosition;

    /** The view type of the current child, -1 when there is none. */
    private int mChildViewType = -1;

    public StationGroupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Replaces the adapter and builds the view again. A position out of the new range becomes 0.
     */
    public void setAdapter(CurrentBadStationGroupAdapter adapter) {
        // The old adapter is cleared only when a different one replaces it, so setting the same
        // adapter again keeps its state.
        if (mAdapter != null && mAdapter != adapter) {
            mAdapter.clear();
        }
        mAdapter = adapter;
        // Example: a stored position of 5 with a new adapter of 3 items becomes 0; a null adapter
        // also resets it to 0.
        if (adapter == null || mPosition < 0 || mPosition >= adapter.getCount()) {
            mPosition = 0;
        }
        removeAllViews();
        // Resetting the type means the next show never hands a child built by the old adapter to
        // the new one.
        mChildViewType = -1;
        showPosition();
    }

    public CurrentBadStationGroupAdapter getAdapter() {
        return mAdapter;
    }

    public void setSelectedStationPosition(int position) {
        mPosition = position;
        // For a position out of range nothing happens, and the previous child stays on screen.
        showPosition();
    }

    /**
     * The shown position, -1 when there is no adapter.
     */
    public int getSelectedStationPosition() {
        return mAdapter == null ? -1 : mPosition;
    }

    /** Binds the current position again. */
    public void updateCurrentStation() {
        showPosition();
    }

    /** Binds the current position again and lays the view out anew. */
    public void updateCurrentView() {
        showPosition();
        requestLayout();
        invalidate();
    }

    private void showPosition() {
        // Without an adapter or with a position out of range, the child and its recorded type are
        // left unchanged.
        if (mAdapter == null || mPosition < 0 || mPosition >= mAdapter.getCount()) {
            return;
        }
        final int viewType = mAdapter.getItemViewType(mPosition);
        final View current = getChildCount() > 0 ? getChildAt(0) : null;
        // The current child is handed back for reuse only when it has the kind of view needed.
        final View convertView = viewType == mChildViewType ? current : null;

        final View view = mAdapter.getView(mPosition, convertView, this);
        // When the adapter returns the same child, it stays in place. Otherwise it is replaced, or
        // simply removed when the adapter returns null.
        if (view != current) {
            removeAllViews();
            if (view != null) {
                addView(view, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
            }
        }
        // Example: a type-2 child moving to another type-2 position is reused, while a type-3
        // position gets a null convertView and a new child.
        mChildViewType = view == null ? -1 : viewType;
    }
}
