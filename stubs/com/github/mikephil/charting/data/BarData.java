// Stand-in for BarData (MPAndroidChart, com.github.mikephil.charting): only the members this app calls.
package com.github.mikephil.charting.data;

public class BarData extends ChartData<BarDataSet> {

    public BarData(BarDataSet... dataSets) {
        super(dataSets);
    }
}
