// Stand-in for Description (MPAndroidChart, com.github.mikephil.charting): only the members this app calls.
package com.github.mikephil.charting.components;

/** The chart's description; the app only hides it, and the stand-in never draws it. */
public class Description extends ComponentBase {
}
