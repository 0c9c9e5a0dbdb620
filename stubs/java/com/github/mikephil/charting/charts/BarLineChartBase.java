// Stand-in for MPAndroidChart's BarLineChartBase/Chart: a View that keeps the chart data, axes, legend, marker and
// listener it is given and draws the bars plainly (scaled to the data or the fixed axis range); a tap selects a bar.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;

public abstract class BarLineChartBase<T extends BarData> extends ViewGroup {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    /**
     * The legend is kept only for its enabled flag and is never drawn here, whereas MPAndroidChart
     * draws a legend of the data set labels and colours.
     */
    private final Legend legend = new Legend();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] extraOffsets = new float[4];
    private T data;
    private String description = "Description Label";
    private String noDataText = "No chart data available.";
    private int noDataTextColor = Color.rgb(247, 189, 51);
    /**
     * Stored only, since this stub draws no value text on the bars, whereas MPAndroidChart draws
     * values while fewer entries than this count are visible.
     */
    private int maxVisibleValueCount = 100;
    private boolean touchEnabled = true;
    /**
     * The drag, scale and pinch-zoom flags are only stored, and this stub never pans or zooms,
     * while MPAndroidChart's touch handling does both.
     */
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    private boolean pinchZoom;
    private boolean drawGridBackground = true;
    private boolean drawMarkers = true;
    private MarkerView marker;
    private OnChartValueSelectedListener selectedListener;
    private Highlight highlight;
    private BarEntry highlightEntry;
    private final RectF content = new RectF();
    private float xMin;
    private float xMax;
    private float yMin;
    private float yMax;

    public BarLineChartBase(Context context) {
        super(context);
        setWillNotDraw(false);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWillNotDraw(false);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
    }

    protected abstract boolean isHorizontal();

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
        highlight = null;
        highlightEntry = null;
        invalidate();
    }

    public void clear() {
        setData(null);
    }

    public void notifyDataSetChanged() {
        invalidate();
    }

    /** Draws at once; the stand-in does not animate. */
    public void animateY(int durationMillis) {
        invalidate();
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setNoDataText(String text) {
        noDataText = text;
    }

    public String getNoDataText() {
        return noDataText;
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
    }

    public void setMaxVisibleValueCount(int count) {
        maxVisibleValueCount = count;
    }

    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setDragEnabled(boolean enabled) {
        dragEnabled = enabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleEnabled = enabled;
    }

    public boolean isScaleEnabled() {
        return scaleEnabled;
    }

    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public boolean isPinchZoomEnabled() {
        return pinchZoom;
    }

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
    }

    public void setDrawMarkers(boolean enabled) {
        drawMarkers = enabled;
    }

    public void setMarker(MarkerView marker) {
        this.marker = marker;
    }

    public MarkerView getMarker() {
        return marker;
    }

    public void setExtraOffsets(float left, float top, float right, float bottom) {
        extraOffsets[0] = left;
        extraOffsets[1] = top;
        extraOffsets[2] = right;
        extraOffsets[3] = bottom;
    }

    public void setOnChartValueSelectedListener(OnChartValueSelectedListener listener) {
        selectedListener = listener;
    }

    /** The current selection, or null. */
    public Highlight getHighlight() {
        return highlight;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
    }

    private float dp(float v) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, v, getResources().getDisplayMetrics());
    }

    private boolean hasData() {
        return data != null && data.getEntryCount() > 0;
    }

    private void computeRange() {
        float[] b = data.getBounds();
        float half = data.getBarWidth() / 2f;
        xMin = xAxis.getAxisMinimum() != null ? xAxis.getAxisMinimum() : b[0] - half;
        xMax = xAxis.getAxisMaximum() != null ? xAxis.getAxisMaximum() : b[1] + half;
        YAxis valueAxis = axisLeft.isEnabled() || !axisRight.isEnabled() ? axisLeft : axisRight;
        yMin = valueAxis.getAxisMinimum() != null ? valueAxis.getAxisMinimum() : Math.min(0f, b[2]);
        // Both value axes share this one range, taken from the left axis (or the right when only
        // it is enabled), and no space is added above or below the data, whereas MPAndroidChart
        // gives each axis its own range and adds 10% space at top and bottom by default.
        yMax = valueAxis.getAxisMaximum() != null ? valueAxis.getAxisMaximum() : b[3];
        if (xMax <= xMin) {
            xMax = xMin + 1;
        }
        if (yMax <= yMin) {
            yMax = yMin + 1;
        }
        float pad = dp(8);
        float label = dp(xAxis.getTextSize()) + dp(4);
        content.set(pad + dp(extraOffsets[0]), pad + dp(extraOffsets[1]),
                getWidth() - pad - dp(extraOffsets[2]), getHeight() - pad - dp(extraOffsets[3]));
        if (xAxis.isEnabled()) {
            if (isHorizontal()) {
                content.left += dp(24);
            } else {
                content.bottom -= label;
            }
        }
        if (isHorizontal()) {
            if (axisRight.isEnabled()) {
                content.bottom -= label;
            }
            if (axisLeft.isEnabled()) {
                content.top += label;
            }
        } else {
            if (axisLeft.isEnabled()) {
                content.left += dp(28);
            }
            if (axisRight.isEnabled()) {
                content.right -= dp(28);
            }
        }
    }

    /** Screen rectangle of the value span [from, to] of a bar at x. */
    private RectF barRect(float x, float from, float to) {
        float half = data.getBarWidth() / 2f;
        if (isHorizontal()) {
            float top = content.bottom - (x + half - xMin) / (xMax - xMin) * content.height();
            float bottom = content.bottom - (x - half - xMin) / (xMax - xMin) * content.height();
            float left = content.left + (from - yMin) / (yMax - yMin) * content.width();
            float right = content.left + (to - yMin) / (yMax - yMin) * content.width();
            return new RectF(Math.min(left, right), top, Math.max(left, right), bottom);
        }
        float left = content.left + (x - half - xMin) / (xMax - xMin) * content.width();
        float right = content.left + (x + half - xMin) / (xMax - xMin) * content.width();
        float top = content.bottom - (to - yMin) / (yMax - yMin) * content.height();
        float bottom = content.bottom - (from - yMin) / (yMax - yMin) * content.height();
        return new RectF(left, Math.min(top, bottom), right, Math.max(top, bottom));
    }

    private float[] stack(BarEntry e) {
        return e.getYVals() != null ? e.getYVals() : new float[]{e.getY()};
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        if (!hasData()) {
            paint.setColor(noDataTextColor);
            paint.setTextSize(dp(12));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText == null ? "" : noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        computeRange();
        if (drawGridBackground) {
            paint.setColor(Color.rgb(240, 240, 240));
            canvas.drawRect(content, paint);
        }
        for (int d = 0; d < data.getDataSetCount(); d++) {
            IBarDataSet set = data.getDataSetByIndex(d);
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float[] vals = stack(e);
                float base = 0;
                for (int s = 0; s < vals.length; s++) {
                    paint.setColor(set.getColor(e.getYVals() != null ? s : i));
                    canvas.drawRect(barRect(e.getX(), base, base + vals[s]), paint);
                    base += vals[s];
                }
                if (e == highlightEntry) {
                    paint.setColor(set.getHighLightColor());
                    paint.setAlpha(120);
                    int si = Math.max(0, highlight.getStackIndex());
                    float from = 0;
                    for (int s = 0; s < si && s < vals.length; s++) {
                        from += vals[s];
                    }
                    canvas.drawRect(barRect(e.getX(), from, from + (si < vals.length ? vals[si] : 0)), paint);
                    paint.setAlpha(255);
                }
            }
        }
        drawAxes(canvas);
        if (description != null && !description.isEmpty()) {
            paint.setColor(Color.BLACK);
            paint.setTextSize(dp(8));
            paint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description, getWidth() - dp(4), getHeight() - dp(4), paint);
        }
        if (marker != null && drawMarkers && highlightEntry != null) {
            RectF r = barRect(highlightEntry.getX(), 0, highlightEntry.getY());
            marker.draw(canvas, isHorizontal() ? r.right : r.centerX(), isHorizontal() ? r.centerY() : r.top);
        }
    }

    private void drawAxes(Canvas canvas) {
        paint.setStrokeWidth(dp(1));
        if (xAxis.isEnabled()) {
            if (xAxis.isDrawAxisLineEnabled()) {
                paint.setColor(xAxis.getAxisLineColor());
                if (isHorizontal()) {
                    canvas.drawLine(content.left, content.top, content.left, content.bottom, paint);
                } else {
                    canvas.drawLine(content.left, content.bottom, content.right, content.bottom, paint);
                }
            }
            drawLabels(canvas, xAxis, xMin, xMax, true, false);
        }
        if (axisLeft.isEnabled()) {
            drawLabels(canvas, axisLeft, yMin, yMax, false, false);
        }
        if (axisRight.isEnabled()) {
            drawLabels(canvas, axisRight, yMin, yMax, false, true);
        }
    }

    /**
     * Labels and the x axis line are all this stub draws: the XAxis position is not consulted and
     * no grid lines are drawn, whereas MPAndroidChart places x labels by that position and draws
     * grid lines when they are enabled.
     */
    private void drawLabels(Canvas canvas, AxisBase axis, float min, float max, boolean isX, boolean right) {
        int n = axis.getLabelCount();
        float step = (max - min) / (n - 1);
        if (!axis.isForceLabelsEnabled() && axis.getGranularity() > 0 && step < axis.getGranularity()) {
            step = axis.getGranularity();
        }
        if (!axis.isForceLabelsEnabled() && isX && step > 0) {
            step = (float) Math.max(1, Math.ceil(step));
        }
        paint.setColor(axis.getTextColor());
        paint.setTextSize(dp(axis.getTextSize()));
        float first = axis.isForceLabelsEnabled() || !isX ? min : (float) Math.ceil(min);
        for (int i = 0; i < n && step > 0; i++) {
            float v = first + i * step;
            if (v > max + 1e-3f) {
                break;
            }
            String label = axis.getFormattedLabel(v);
            boolean alongBottom = isX != isHorizontal();
            float f = (v - min) / (max - min);
            if (alongBottom) {
                paint.setTextAlign(Paint.Align.CENTER);
                float x = content.left + f * content.width();
                float y = isX || right ? content.bottom + paint.getTextSize() + dp(2) : content.top - dp(2);
                canvas.drawText(label, x, y, paint);
            } else {
                paint.setTextAlign(right ? Paint.Align.LEFT : Paint.Align.RIGHT);
                float y = content.bottom - f * content.height() + paint.getTextSize() / 3;
                canvas.drawText(label, right ? content.right + dp(2) : content.left - dp(2), y, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || !hasData()) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            select(event.getX(), event.getY());
        }
        return true;
    }

    /**
     * Only a bar whose band contains the tap is selected, and tapping the selected bar selects it
     * again, whereas MPAndroidChart picks the closest bar and clears the selection when the same
     * value is tapped twice.
     */
    private void select(float px, float py) {
        computeRange();
        highlight = null;
        highlightEntry = null;
        for (int d = 0; d < data.getDataSetCount() && highlight == null; d++) {
            IBarDataSet set = data.getDataSetByIndex(d);
            for (int i = 0; i < set.getEntryCount() && highlight == null; i++) {
                BarEntry e = set.getEntryForIndex(i);
                float[] vals = stack(e);
                RectF whole = barRect(e.getX(), 0, e.getY());
                boolean inBand = isHorizontal() ? py >= whole.top && py <= whole.bottom : px >= whole.left && px <= whole.right;
                if (!inBand) {
                    continue;
                }
                int stackIndex = -1;
                if (e.getYVals() != null) {
                    float base = 0;
                    for (int s = 0; s < vals.length; s++) {
                        if (barRect(e.getX(), base, base + vals[s]).contains(px, py)) {
                            stackIndex = s;
                        }
                        base += vals[s];
                    }
                }
                highlight = new Highlight(e.getX(), e.getY(), d, stackIndex);
                highlightEntry = e;
            }
        }
        if (highlight != null && marker != null) {
            marker.refreshContent(highlightEntry, highlight);
        }
        if (selectedListener != null) {
            if (highlight != null) {
                selectedListener.onValueSelected(highlightEntry, highlight);
            } else {
                selectedListener.onNothingSelected();
            }
        }
        invalidate();
    }
}
