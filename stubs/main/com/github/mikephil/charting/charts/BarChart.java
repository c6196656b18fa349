// Stand-in for the chart library's BarChart: a plain renderer that keeps the data it is given, draws its bars,
// x labels, grid background and the marker of the highlighted bar, and maps touch points back to the nearest
// entry. No zoom, legend or animation.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

/**
 * Only the bars, x labels, grid background and marker are drawn: y labels, grid and axis lines and
 * value texts never are, though the library draws them by default; the right axis is never drawn,
 * and the y range comes from the left axis alone.
 */
public class BarChart extends View {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis(), axisRight = new YAxis();
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private BarData data;
    private MarkerView marker;
    private Highlight highlight;
    private String noDataText = "No chart data available.";
    private int noDataTextColor = Color.BLACK, gridBackgroundColor = Color.LTGRAY;
    private boolean drawGridBackground;

    public BarChart(Context context) {
        this(context, null);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XAxis getXAxis() { return xAxis; }

    public YAxis getAxisLeft() { return axisLeft; }

    public YAxis getAxisRight() { return axisRight; }

    public Legend getLegend() { return legend; }

    /**
     * These four setters ignore their argument, so a description's text never appears, where the
     * library draws it in the chart's corner.
     */
    public void setDescription(Description description) { }

    public void setDoubleTapToZoomEnabled(boolean enabled) { }

    public void setScaleXEnabled(boolean enabled) { }

    public void setScaleYEnabled(boolean enabled) { }

    public void setGridBackgroundColor(int color) { gridBackgroundColor = color; }

    public void setDrawGridBackground(boolean enabled) { drawGridBackground = enabled; }

    public void setNoDataText(String text) { noDataText = text; }

    public void setNoDataTextColor(int color) { noDataTextColor = color; }

    public void setMarker(MarkerView marker) { this.marker = marker; }

    public BarData getData() { return data; }

    public void setData(BarData data) {
        this.data = data;
        highlight = null;
        invalidate();
    }

    /** Drops the data (the chart shows the no-data text until setData) and the highlight. */
    public void clear() {
        setData(null);
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    /** The stand-in draws the end state at once. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    public void highlightValue(Highlight highlight) {
        this.highlight = highlight;
        invalidate();
    }

    /** The entry nearest in x to the touch point, within half an x unit, or null. */
    public Entry getEntryByTouchPoint(float x, float y) {
        Highlight h = getHighlightByTouchPoint(x, y);
        return h == null ? null : entryFor(h);
    }

    public Highlight getHighlightByTouchPoint(float x, float y) {
        if (isEmpty()) return null;
        float value = xMin() + (x - left()) / (right() - left()) * (xMax() - xMin());
        Highlight best = null;
        float bestDistance = 0.5f;
        for (int i = 0; i < data.getDataSets().size(); i++) {
            for (BarEntry e : data.getDataSets().get(i).getValues()) {
                float distance = Math.abs(e.getX() - value);
                if (distance <= bestDistance) {
                    bestDistance = distance;
                    best = new Highlight(e.getX(), e.getY(), i);
                }
            }
        }
        return best;
    }

    private Entry entryFor(Highlight h) {
        if (data == null || h.getDataSetIndex() >= data.getDataSets().size()) return null;
        for (BarEntry e : data.getDataSets().get(h.getDataSetIndex()).getValues()) {
            if (e.getX() == h.getX()) return e;
        }
        return null;
    }

    private boolean isEmpty() {
        if (data == null) return true;
        for (BarDataSet set : data.getDataSets()) {
            if (!set.getValues().isEmpty()) return false;
        }
        return true;
    }

    private float dataBound(boolean x, boolean max) {
        float bound = max ? -Float.MAX_VALUE : Float.MAX_VALUE;
        for (BarDataSet set : data.getDataSets()) {
            for (BarEntry e : set.getValues()) {
                float v = x ? e.getX() : e.getY();
                bound = max ? Math.max(bound, v) : Math.min(bound, v);
            }
        }
        return bound;
    }

    private float xMin() { return Float.isNaN(xAxis.axisMinimum) ? dataBound(true, false) - 0.5f : xAxis.axisMinimum; }

    private float xMax() { return Float.isNaN(xAxis.axisMaximum) ? dataBound(true, true) + 0.5f : xAxis.axisMaximum; }

    private float yMin() { return Float.isNaN(axisLeft.axisMinimum) ? Math.min(0, dataBound(false, false)) : axisLeft.axisMinimum; }

    private float yMax() { return Float.isNaN(axisLeft.axisMaximum) ? Math.max(1, dataBound(false, true)) : axisLeft.axisMaximum; }

    private float dp(float value) { return value * getResources().getDisplayMetrics().density; }

    private float left() { return getPaddingLeft(); }

    private float right() { return Math.max(left() + 1, getWidth() - getPaddingRight()); }

    private float top() { return getPaddingTop() + dp(10); }

    private float bottom() {
        return getHeight() - getPaddingBottom() - (xAxis.enabled ? dp(xAxis.textSize + xAxis.yOffset + 4) : 0);
    }

    private float px(float x) { return left() + (x - xMin()) / (xMax() - xMin()) * (right() - left()); }

    private float py(float y) { return bottom() - (y - yMin()) / (yMax() - yMin()) * (bottom() - top()); }

    @Override protected void onDraw(Canvas canvas) {
        paint.setTextAlign(Paint.Align.CENTER);
        if (isEmpty()) {
            paint.setColor(noDataTextColor);
            paint.setTextSize(dp(12));
            canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        if (drawGridBackground) {
            paint.setColor(gridBackgroundColor);
            canvas.drawRect(left(), top(), right(), bottom(), paint);
        }
        float half = data.getBarWidth() / 2;
        float base = py(Math.max(0, yMin()));
        for (BarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getValues().size(); i++) {
                BarEntry e = set.getValues().get(i);
                paint.setColor(set.getColor(i));
                canvas.drawRect(px(e.getX() - half), Math.min(py(e.getY()), base), px(e.getX() + half),
                        Math.max(py(e.getY()), base), paint);
            }
        }
        // Labels are always drawn along the bottom whatever xAxis.position holds, unlike the
        // library, which honours the position and defaults to the top.
        if (xAxis.enabled) {
            paint.setColor(Color.DKGRAY);
            paint.setTextSize(dp(xAxis.textSize));
            int count = Math.max(1, xAxis.labelCount);
            float min = xMin(), max = xMax(), textY = getHeight() - getPaddingBottom() - dp(4);
            if (xAxis.forceLabels) {
                for (int i = 0; i < count; i++) {
                    float v = count == 1 ? min : min + i * (max - min) / (count - 1);
                    canvas.drawText(xAxis.format(v), px(v), textY, paint);
                }
            } else {
                float step = Math.max(1, (float) Math.ceil((max - min) / count));
                for (float v = (float) Math.ceil(min); v <= max; v += step) {
                    canvas.drawText(xAxis.format(v), px(v), textY, paint);
                }
            }
        }
        Entry e = highlight == null ? null : entryFor(highlight);
        if (e != null && marker != null) {
            marker.refreshContent(e, highlight);
            marker.draw(canvas, px(e.getX()), py(e.getY()));
        }
    }
}
