package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

/**
 * Stand-in for MPAndroidChart's LineChart (the library is not served by the registry): a plain
 * view that draws each LineDataSet as a polyline, its newest points within the visible x range,
 * scaled between 0 and the largest y shown. Animations just redraw.
 */
public class LineChart extends View {
    private final YAxis axisLeft = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private LineData data;
    private float visibleXMax = Float.MAX_VALUE;
    private float viewX = Float.MAX_VALUE;

    public LineChart(Context context) {
        this(context, null);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public LineData getData() {
        return data;
    }

    public LineData getLineData() {
        return data;
    }

    public void setData(LineData data) {
        this.data = data;
        invalidate();
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    /**
     * Redraws at once here; MPAndroidChart animates the lines in over the given durations.
     */
    public void animateXY(int durationX, int durationY) {
        invalidate();
    }

    public void setVisibleXRangeMaximum(float max) {
        visibleXMax = max;
    }

    /**
     * The minimum is ignored here; MPAndroidChart's LineChart keeps it, so the view never zooms in
     * below that x range.
     */
    public void setVisibleXRangeMinimum(float min) {
    }

    /** Shows the window that ends at x. */
    public void moveViewToAnimated(float x, float y, YAxis.AxisDependency axis, long duration) {
        // Only x counts here: y, axis and duration are ignored and the window jumps without
        // animation, where MPAndroidChart scrolls to the point.
        viewX = x;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null || getWidth() == 0 || getHeight() == 0) return;
        float maxY = 1;
        float maxX = 0;
        for (ILineDataSet set : data.getDataSets()) {
            for (Entry entry : ((LineDataSet) set).getValues()) {
                maxY = Math.max(maxY, entry.getY());
                maxX = Math.max(maxX, entry.getX());
            }
        }
        float endX = Math.min(maxX, viewX);
        float range = Math.max(1, Math.min(visibleXMax, Math.max(endX, 1)));
        float startX = endX - range;
        for (ILineDataSet set : data.getDataSets()) {
            LineDataSet line = (LineDataSet) set;
            paint.setColor(line.getColor());
            paint.setStrokeWidth(line.getLineWidth() * getResources().getDisplayMetrics().density);
            Path path = new Path();
            boolean first = true;
            for (Entry entry : line.getValues()) {
                if (entry.getX() < startX || entry.getX() > endX) continue;
                float px = (entry.getX() - startX) / range * getWidth();
                float py = getHeight() - entry.getY() / maxY * getHeight();
                if (first) path.moveTo(px, py);
                else path.lineTo(px, py);
                first = false;
            }
            canvas.drawPath(path, paint);
        }
    }
}
