/*
 * Everything is drawn in onDraw from the current items; each setter only stores its value and
 * calls invalidate. Slices are shares of the summed weights, not of 100, so weights 1 and 3 give
 * 25% and 75%.
 */
package com.veltarex.artemis01.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A ring chart: each PieItem's slice spans its share of the summed weights, drawn from the top
 * clockwise, with a circle of circleColor in the middle and, when showText is on, each label on
 * its slice.
 */
public class PieView extends View {

    private final Paint slicePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    /**
     * Replaced by a copy in setData, so later changes to the caller's list are not drawn; getItems
     * returns this copy itself.
     */
    private List<PieItem> items = new ArrayList<>();
    private int circleColor = Color.WHITE;
    private boolean showText = true;

    public PieView(Context context) {
        this(context, null);
    }

    public PieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    public void setCircleColor(int color) {
        circleColor = color;
        invalidate();
    }

    public void setShowText(boolean show) {
        showText = show;
        invalidate();
    }

    public void setData(List<PieItem> list) {
        items = list == null ? new ArrayList<PieItem>() : new ArrayList<>(list);
        invalidate();
    }

    public List<PieItem> getItems() {
        return items;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float sum = 0;
        for (PieItem item : items) {
            sum += item.weight;
        }
        // An empty list, or weights summing to zero or less, draws nothing, which also keeps the
        // division below from dividing by zero.
        if (sum <= 0) {
            return;
        }
        // The chart is a square with the smaller padded side, centred in the padded area.
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float cx = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        float r = size / 2f;
        bounds.set(cx - r, cy - r, cx + r, cy + r);
        // -90 degrees is the top and drawArc sweeps clockwise: weights 30 and 70 give a first
        // slice from -90 to 18 degrees and a second from 18 to 270.
        float start = -90;
        for (PieItem item : items) {
            float sweep = item.weight / sum * 360f;
            slicePaint.setColor(item.color);
            canvas.drawArc(bounds, start, sweep, true, slicePaint);
            if (showText) {
                // Labels sit at the slice's middle angle, 0.78 of the radius out, which is on the
                // ring outside the centre circle.
                double mid = Math.toRadians(start + sweep / 2);
                canvas.drawText(item.text, cx + (float) Math.cos(mid) * r * 0.78f,
                        cy + (float) Math.sin(mid) * r * 0.78f, textPaint);
            }
            start += sweep;
        }
        // Drawn last, so it covers the inner part of every slice and leaves a ring.
        slicePaint.setColor(circleColor);
        canvas.drawCircle(cx, cy, r * 0.55f, slicePaint);
    }
}
