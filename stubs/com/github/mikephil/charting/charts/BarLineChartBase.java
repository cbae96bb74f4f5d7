// Stand-in for BarLineChartBase (MPAndroidChart, com.github.mikephil.charting): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;

/**
 * A plain View that keeps the chart data and draws it simply: the axes (labels, axis lines and
 * grid lines as configured) and, through the subclass, the series. At most
 * setVisibleXRangeMaximum x units show at once; a horizontal drag moves the window when dragging
 * is enabled. Sizes given in dp (text, line width, radii) are converted to pixels.
 */
public abstract class BarLineChartBase<T extends ChartData<?>> extends View {

    protected T data;
    private final Description description = new Description();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private float visibleXRangeMaximum = Float.MAX_VALUE;
    private boolean dragEnabled = true;
    private boolean scaleEnabled = true;
    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // Set while drawing: the first visible x, the data's y range and the content area.
    private float windowStart;
    private float yMin;
    private float yMax;
    private float pixelsPerX = 1f;
    private float contentLeft;
    private float contentTop;
    private float contentRight;
    private float contentBottom;
    private float windowOffset;
    private float lastTouchX;

    public BarLineChartBase(Context context) {
        super(context);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarLineChartBase(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setData(T data) {
        this.data = data;
        this.windowOffset = 0f;
        invalidate();
    }

    public Description getDescription() {
        return description;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setVisibleXRangeMaximum(float maxXRange) {
        this.visibleXRangeMaximum = maxXRange;
        invalidate();
    }

    public void setDragEnabled(boolean enabled) {
        this.dragEnabled = enabled;
    }

    /** Kept only: the stand-in does not zoom. */
    public void setScaleEnabled(boolean enabled) {
        this.scaleEnabled = enabled;
    }

    /** Extra x units shown before the first and after the last entry (half a bar for bars). */
    protected abstract float xSpacing();

    /** Draws the series inside the content area, using toX/toY. */
    protected abstract void drawData(Canvas canvas);

    protected float toX(float x) {
        return contentLeft + (x - windowStart) * pixelsPerX;
    }

    protected float toY(float y) {
        return contentBottom - (y - yMin) / (yMax - yMin) * (contentBottom - contentTop);
    }

    /** The y of the zero line (or the lowest value shown, if zero is not in range). */
    protected float baseY() {
        return toY(Math.max(yMin, Math.min(yMax, 0f)));
    }

    protected float dp(float value) {
        return value * getResources().getDisplayMetrics().density;
    }

    /** Draws an entry's value as a label above the point at (px, py), when values are shown. */
    protected void drawValue(Canvas canvas, DataSet<?> set, Entry entry, float px, float py) {
        if (!set.isDrawValuesEnabled() || data.getValueTextSize() <= 0f) return;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(dp(data.getValueTextSize()));
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(format(entry.getY()), px, py - dp(4), paint);
    }

    private static String format(float value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // No legend or description is drawn here, unlike MPAndroidChart, which draws both unless
        // they are disabled.
        super.onDraw(canvas);
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0f);
        float xMin = Float.MAX_VALUE, xMax = -Float.MAX_VALUE;
        yMin = 0f;
        yMax = -Float.MAX_VALUE;
        if (data != null) {
            for (DataSet<?> set : data.getDataSets()) {
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    xMin = Math.min(xMin, e.getX());
                    xMax = Math.max(xMax, e.getX());
                    yMin = Math.min(yMin, e.getY());
                    yMax = Math.max(yMax, e.getY());
                }
            }
        }
        if (xMin > xMax) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.DKGRAY);
            paint.setTextSize(dp(12));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        yMax = yMax <= yMin ? yMin + 1f : yMax + (yMax - yMin) * 0.1f;
        xMin -= xSpacing();
        xMax += xSpacing();
        float range = Math.max(Math.min(xMax - xMin, visibleXRangeMaximum), 1f);
        windowOffset = Math.max(0f, Math.min(windowOffset, xMax - xMin - range));
        windowStart = xMin + windowOffset;

        float xTextSize = dp(xAxis.getTextSize());
        boolean xLabelsOnTop = xAxis.getPosition() == XAxis.XAxisPosition.TOP
                || xAxis.getPosition() == XAxis.XAxisPosition.TOP_INSIDE;
        float xLabelSpace = xAxis.isEnabled() ? xTextSize + dp(4) : 0f;
        float yLabelWidth = dp(36);
        contentLeft = getPaddingLeft() + dp(8) + (axisLeft.isEnabled() ? yLabelWidth : 0f);
        contentRight = getWidth() - getPaddingRight() - dp(8) - (axisRight.isEnabled() ? yLabelWidth : 0f);
        contentTop = getPaddingTop() + dp(8) + (xLabelsOnTop ? xLabelSpace : 0f);
        contentBottom = getHeight() - getPaddingBottom() - dp(8) - (xLabelsOnTop ? 0f : xLabelSpace);
        if (contentRight <= contentLeft || contentBottom <= contentTop) return;
        pixelsPerX = (contentRight - contentLeft) / range;

        drawYAxis(canvas, axisLeft, contentLeft, true);
        drawYAxis(canvas, axisRight, contentRight, false);

        if (xAxis.isEnabled()) {
            int step = (int) Math.max(1, Math.ceil(range / 6f));
            paint.setTextSize(xTextSize);
            paint.setTextAlign(Paint.Align.CENTER);
            for (float x = (float) Math.ceil(windowStart); x <= windowStart + range; x += step) {
                float px = toX(x);
                if (xAxis.isDrawGridLinesEnabled()) {
                    paint.setColor(Color.LTGRAY);
                    canvas.drawLine(px, contentTop, px, contentBottom, paint);
                }
                paint.setColor(xAxis.getTextColor());
                float py = xLabelsOnTop ? contentTop - dp(4) : contentBottom + dp(2) + xTextSize;
                canvas.drawText(format(x), px, py, paint);
            }
            if (xAxis.isDrawAxisLineEnabled()) {
                paint.setColor(Color.GRAY);
                float py = xLabelsOnTop ? contentTop : contentBottom;
                canvas.drawLine(contentLeft, py, contentRight, py, paint);
            }
        }

        canvas.save();
        canvas.clipRect(contentLeft, contentTop - dp(8), contentRight, contentBottom);
        drawData(canvas);
        canvas.restore();
    }

    private void drawYAxis(Canvas canvas, YAxis axis, float edge, boolean left) {
        if (!axis.isEnabled()) return;
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0f);
        paint.setTextSize(dp(axis.getTextSize()));
        paint.setTextAlign(left ? Paint.Align.RIGHT : Paint.Align.LEFT);
        int labels = 5;
        for (int i = 0; i <= labels; i++) {
            float y = yMin + (yMax - yMin) * i / labels;
            float py = toY(y);
            if (axis.isDrawGridLinesEnabled()) {
                paint.setColor(Color.LTGRAY);
                canvas.drawLine(contentLeft, py, contentRight, py, paint);
            }
            paint.setColor(axis.getTextColor());
            canvas.drawText(format(Math.round(y * 10f) / 10f), left ? edge - dp(4) : edge + dp(4),
                    py + paint.getTextSize() / 3f, paint);
        }
        if (axis.isDrawAxisLineEnabled()) {
            paint.setColor(Color.GRAY);
            canvas.drawLine(edge, contentTop, edge, contentBottom, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only a horizontal drag is handled; pinch and double-tap zoom, fling and tap
        // highlighting, which MPAndroidChart offers, do nothing here.
        if (!dragEnabled || data == null) return super.onTouchEvent(event);
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchX = event.getX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                windowOffset -= (event.getX() - lastTouchX) / pixelsPerX;
                lastTouchX = event.getX();
                invalidate();
                return true;
            default:
                return true;
        }
    }
}
