// Stand-in for DataSet (MPAndroidChart, com.github.mikephil.charting): only the members this app calls.
package com.github.mikephil.charting.data;

import android.graphics.Color;

import java.util.ArrayList;
import java.util.List;

/** The entries of one series, with its colour and whether their values are drawn. */
public abstract class DataSet<T extends Entry> {

    private final List<T> entries;
    /**
     * Dark grey here; MPAndroidChart's data sets start light blue.
     */
    private int color = Color.DKGRAY;
    private boolean drawValues = true;

    /**
     * The label is dropped; MPAndroidChart keeps it.
     */
    public DataSet(List<T> entries, String label) {
        this.entries = entries == null ? new ArrayList<T>() : entries;
    }

    public int getEntryCount() {
        return entries.size();
    }

    public T getEntryForIndex(int index) {
        return entries.get(index);
    }

    public void setColor(int color) {
        this.color = color;
    }

    public int getColor() {
        return color;
    }

    public void setDrawValues(boolean enabled) {
        this.drawValues = enabled;
    }

    public boolean isDrawValuesEnabled() {
        return drawValues;
    }
}
