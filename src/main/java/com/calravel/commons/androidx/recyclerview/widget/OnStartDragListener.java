/*
 * A callback through which a list row passes its ViewHolder to whoever starts the drag.
 */
package com.calravel.commons.androidx.recyclerview.widget;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Asks for a drag of the given holder to start, e.g. through ItemTouchHelper.startDrag.
 */
public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
