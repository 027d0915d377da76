/*
 * Draws one dot per adapter page and marks the current page. setViewPager registers a
 * DataSetObserver on the pager's adapter, so notifyDataSetChanged updates the count and triggers a
 * new measure and draw. The owner reports page changes through setCurrentItem. onMeasure asks for
 * the whole row of dots plus padding and stroke, and onDraw centres the row in the content area.
 * Both use the same radius and a gap of three radii.
 */
package com.calravel.component;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of dots, one per page of a ViewPager's adapter. The current page's dot is filled, the
 * others are hollow.
 */
public class CirclePageIndicator extends View {

    private static final float RADIUS_DP = 4f;

    private static final float STROKE_DP = 1f;

    private final Paint mPaintCurrent = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Paint mPaintOther = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final float mRadius;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            updateCount();
        }
    };

    /**
     * The adapter the observer is registered on. It is kept so the observer can be unregistered
     * when another pager is set.
     */
    private PagerAdapter mAdapter;

    private int mCount;

    private int mCurrentPage;

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        final float density = getResources().getDisplayMetrics().density;
        mRadius = RADIUS_DP * density;

        mPaintCurrent.setStyle(Paint.Style.FILL);
        mPaintCurrent.setColor(Color.DKGRAY);

        mPaintOther.setStyle(Paint.Style.STROKE);
        mPaintOther.setStrokeWidth(STROKE_DP * density);
        mPaintOther.setColor(Color.GRAY);
    }

    /**
     * Takes the page count from the pager's adapter and follows its later changes.
     */
    public void setViewPager(ViewPager viewPager) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        mAdapter = viewPager.getAdapter();
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mObserver);
        }
        // The adapter is read only when setViewPager is called, so if the pager gets its adapter
        // later, no dots show until this is called again.
        mCurrentPage = viewPager.getCurrentItem();
        updateCount();
    }

    public void setCurrentItem(int item) {
        if (mCurrentPage != item) {
            mCurrentPage = item;
            invalidate();
        }
    }

    private void updateCount() {
        mCount = mAdapter == null ? 0 : mAdapter.getCount();
        // requestLayout is needed because the desired width depends on the count. invalidate alone
        // would not resize the view.
        requestLayout();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mCount == 0) {
            return;
        }

        // The gap is three radii, so dot centres are five radii apart. At density 2 the radius is
        // 8 px and the centres are 40 px apart.
        final float gap = mRadius * 3;
        // For example, three dots of radius 8 give 2 * 8 * 3 + 24 * 2 = 96 px.
        final float rowWidth = 2 * mRadius * mCount + gap * (mCount - 1);
        final int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // When the row is wider than the content area, left falls before the padding and the dots
        // overflow both sides equally.
        final float left = getPaddingLeft() + (contentWidth - rowWidth) / 2;
        final float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;

        for (int i = 0; i < mCount; i++) {
            final float cx = left + mRadius + i * (2 * mRadius + gap);
            // A current page outside 0 to count - 1 leaves every dot hollow.
            canvas.drawCircle(cx, cy, mRadius, i == mCurrentPage ? mPaintCurrent : mPaintOther);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        final float gap = mRadius * 3;
        // The hollow dots' stroke is centred on the radius, so half of it extends past each side.
        // Adding the full stroke width once covers both halves.
        final int stroke = (int) Math.ceil(mPaintOther.getStrokeWidth());
        final int desiredWidth = getPaddingLeft() + getPaddingRight()
                + (int) Math.ceil(2 * mRadius * mCount + gap * Math.max(0, mCount - 1)) + stroke;
        final int desiredHeight = getPaddingTop() + getPaddingBottom() + (int) Math.ceil(2 * mRadius) + stroke;
        // resolveSize respects EXACTLY and AT_MOST specs and uses the desired size only where the
        // spec allows it.
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }
}
