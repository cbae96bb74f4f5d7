// Stand-in for BarChart (MPAndroidChart, com.github.mikephil.charting): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;

/** Draws each entry as a bar from zero, 0.85 x units wide, in its data set's colour. */
public class BarChart extends BarLineChartBase<BarData> {

    /**
     * Fixed here; in MPAndroidChart 0.85 is only the default, which BarData.setBarWidth can
     * change.
     */
    private static final float BAR_WIDTH = 0.85f;
    private boolean highlightFullBarEnabled;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Kept only: the stand-in does not highlight. */
    public void setHighlightFullBarEnabled(boolean enabled) {
        this.highlightFullBarEnabled = enabled;
    }

    @Override
    protected float xSpacing() {
        return 0.5f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (BarDataSet set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = toX(e.getX() - BAR_WIDTH / 2f), right = toX(e.getX() + BAR_WIDTH / 2f);
                float top = Math.min(toY(e.getY()), baseY()), bottom = Math.max(toY(e.getY()), baseY());
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getColor());
                canvas.drawRect(left, top, right, bottom, paint);
                drawValue(canvas, set, e, (left + right) / 2f, top);
            }
        }
    }
}
