// Stand-in for LineChart (MPAndroidChart, com.github.mikephil.charting): only the members this app calls.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;

/** Draws each data set as a polyline in its colour, with optional fill and point circles. */
public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected float xSpacing() {
        return 0f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        for (LineDataSet set : data.getDataSets()) {
            int count = set.getEntryCount();
            if (count == 0) continue;
            Path line = new Path();
            // Straight segments only; MPAndroidChart can also draw cubic or stepped lines chosen
            // by the set's mode.
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                if (i == 0) line.moveTo(toX(e.getX()), toY(e.getY()));
                else line.lineTo(toX(e.getX()), toY(e.getY()));
            }
            if (set.isDrawFilledEnabled()) {
                Path fill = new Path(line);
                fill.lineTo(toX(set.getEntryForIndex(count - 1).getX()), baseY());
                fill.lineTo(toX(set.getEntryForIndex(0).getX()), baseY());
                fill.close();
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(set.getFillColor());
                paint.setAlpha(set.getFillAlpha());
                canvas.drawPath(fill, paint);
                paint.setAlpha(255);
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(dp(set.getLineWidth()));
            paint.setColor(set.getColor());
            canvas.drawPath(line, paint);
            paint.setStrokeWidth(0f);
            paint.setStyle(Paint.Style.FILL);
            // Circles are drawn for every entry; MPAndroidChart skips them for a set whose
            // drawCircles is turned off.
            for (int i = 0; i < count; i++) {
                Entry e = set.getEntryForIndex(i);
                float px = toX(e.getX()), py = toY(e.getY());
                paint.setColor(set.getCircleColor());
                canvas.drawCircle(px, py, dp(set.getCircleRadius()), paint);
                paint.setColor(Color.WHITE);
                canvas.drawCircle(px, py, dp(set.getCircleHoleRadius()), paint);
                drawValue(canvas, set, e, px, py - dp(set.getCircleRadius()));
            }
        }
    }
}
