// Stand-in for YAxis (MPAndroidChart, com.github.mikephil.charting): only the members this app calls.
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
