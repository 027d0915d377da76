/*
 * setProgress keeps progress clamped to 0 to 1, and getProgress reads it back. onDraw draws the
 * ring and the arc in the largest square that fits the padded area, anchored at the top-left
 * instead of centred.
 */
package com.calravel.component;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A circular progress bar: a grey ring with the progress drawn over it as an arc, clockwise from
 * the top.
 */
public class HoloCircularProgressBar extends View {

    private static final float STROKE_WIDTH_DP = 3;

    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint progressPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /**
     * Starts at 0, so a bar whose progress has not been set shows only the grey ring.
     */
    private float progress;

    public HoloCircularProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        final float strokeWidth = STROKE_WIDTH_DP * getResources().getDisplayMetrics().density;

        backgroundPaint.setStyle(Paint.Style.STROKE);
        backgroundPaint.setStrokeWidth(strokeWidth);
        backgroundPaint.setColor(Color.LTGRAY);

        progressPaint.setStyle(Paint.Style.STROKE);
        progressPaint.setStrokeWidth(strokeWidth);
        progressPaint.setColor(Color.DKGRAY);
    }

    public float getProgress() {
        return progress;
    }

    /** @param progress 0..1, values outside are clamped */
    public void setProgress(float progress) {
        // For example, 1.3 becomes 1 and -0.2 becomes 0.
        this.progress = Math.max(0f, Math.min(progress, 1f));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // the ring is inset by half the stroke so it is not clipped
        final float inset = backgroundPaint.getStrokeWidth() / 2;
        // The smaller of the padded width and height keeps the ring round. For example, 200 by 120
        // gives a size of 120.
        final float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        final float left = getPaddingLeft() + inset;
        final float top = getPaddingTop() + inset;
        // For example, a 9 px stroke gives an inset of 4.5. In a 120 px square the oval then spans
        // 111 px between stroke centres, and its outer edge reaches exactly 0 and 120.
        bounds.set(left, top, left + size - 2 * inset, top + size - 2 * inset);

        canvas.drawOval(bounds, backgroundPaint);
        // -90 degrees is twelve o'clock, and the sweep is 360 * progress: 0.25 gives 90 degrees,
        // ending at three o'clock. useCenter false draws only the stroke, not a pie wedge.
        canvas.drawArc(bounds, -90, 360 * progress, false, progressPaint);
    }
}
