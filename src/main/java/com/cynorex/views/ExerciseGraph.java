/*
 * Activity that plots the weight of each stored set for one exercise as both a line chart and a
 * bar chart, with a segmented toggle choosing which chart is visible. onCreate runs loadExercise,
 * initEnvironment and initCharts in that order, finishing the activity at the first false result;
 * initCharts depends on the database and exercise fields the first two set. Both charts are filled
 * from the same list returned by database.getWorkoutSetsByFilter, with list position as x and
 * weight as y. The lifecycle callbacks report to application.recordUsage, and the Up button closes
 * the screen.
 */
package com.cynorex.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.cynorex.Gymster;
import com.cynorex.R;
import com.cynorex.core.DatabaseHelper;
import com.cynorex.model.Exercise;
import com.cynorex.model.UserProfile;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("InflateParams")
public class ExerciseGraph extends BaseGymsterActivity {
    private Gymster application = null;
    private Context context = null;
    private ActionBar actionBar = null;
    private Resources resources = null;
    private LayoutInflater inflater = null;
    private ImageView errorView = null;
    /**
     * Storage handle taken from the application in initEnvironment and queried once in initCharts.
     */
    private DatabaseHelper database;
    private View contentView = null;
    private Exercise exercise;
    private LineChart lineChart;
    private BarChart barChart;
    private RadioButton lineButton;
    private RadioButton barButton;
    private SegmentedGroup chartToggle;

    // ===========================================================
    // Methods
    // ===========================================================
    private boolean loadExercise(Intent intent) {
        // The launching Intent must carry the exercise under "currentExercise", the key that
        // ExerciseDetails.createIntent and ExercisePhotos.createIntent also write. The result is
        // null when the extra is absent.
        exercise = (Exercise) intent.getSerializableExtra("currentExercise");

        if (null == exercise) {
            Log.e(getClass().getSimpleName(), "currentExercise intent extra not set");
            return false;
        }

        return true;
    }

    private boolean initEnvironment() {
        context = this;

        // Get whatever we will need
        application = (Gymster) context.getApplicationContext();
        if (application == null) {
            Log.e(getClass().getName(), "Could not get 'application'");
            return false;
        }
        database = application.getStorage();

        actionBar = getSupportActionBar();
        if (actionBar == null) {
            Log.e(getClass().getName(), "Could not get 'actionBar'");
            return false;
        } else {
            // With home-as-up enabled, the action bar's home item reaches onOptionsItemSelected as
            // android.R.id.home, where it finishes the activity.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
        }

        resources = getResources();
        if (resources == null) {
            Log.e(getClass().getName(), "Could not get 'resources'");
            return false;
        }

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (inflater == null) {
            Log.e(getClass().getName(), "Could not get 'layoutInflater'");
            return false;
        }

        if (exercise == null) {
            Log.e(getClass().getName(), "Could not get 'current exercise'");
            return false;
        }

        // Reached only after every check above passes.
        application.recordUsage(context);
        // Indicate success
        return true;
    }

    private boolean initCharts() {

        // These views come from screen_exercise_graph, so setContentView must have run before
        // initCharts.
        chartToggle = (SegmentedGroup) findViewById(R.id.segmented2);
        barChart = (BarChart) findViewById(R.id.chart2);
        lineChart = (LineChart) findViewById(R.id.chart);
        lineButton = (RadioButton) findViewById(R.id.buttonline);
        barButton = (RadioButton) findViewById(R.id.buttonbar);

        // The listener only switches which chart is shown. Both charts keep their data, so
        // toggling needs no reload.
        chartToggle.setOnCheckedChangeListener(
                new RadioGroup.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(RadioGroup group, int checkedId) {
                        // Checked ids other than the two buttons leave visibility unchanged.
                        switch (checkedId) {
                            case R.id.buttonline:
                                barChart.setVisibility(View.GONE);
                                lineChart.setVisibility(View.VISIBLE);
                                break;
                            case R.id.buttonbar:
                                barChart.setVisibility(View.VISIBLE);
                                lineChart.setVisibility(View.GONE);
                                break;

                        }
                    }
                });


        // Sets the starting visibility from the line button's current state, because the listener
        // fires only on later changes. If the line button is not checked, the bar chart is shown.
        if (lineButton.isChecked()) {
            barChart.setVisibility(View.GONE);
            lineChart.setVisibility(View.VISIBLE);

        } else {

            barChart.setVisibility(View.VISIBLE);
            lineChart.setVisibility(View.GONE);

        }

        // Reversing puts the last set the query returned at x = 0. Example: weights returned as
        // [60, 55, 50] become entries (0, 50), (1, 55), (2, 60).
        ArrayList<UserProfile> workoutSets = database.getWorkoutSetsByFilter(exercise);
        Collections.reverse(workoutSets);




        // With no sets, neither chart receives data, and the error image keeps whatever visibility
        // the layout gives it.
        if (workoutSets.size() > 0) {

            List<Entry> entries = new ArrayList<>();
            int counter = 0;

            for (UserProfile workoutSet : workoutSets) {
                // x is the set's position in the reversed list, not a time, so points are evenly
                // spaced regardless of when sets happened. The weight is cast to float for the
                // chart library.
                entries.add(new Entry(counter, (float) workoutSet.getWeight()));
                counter++;
            }


            LineDataSet dataSet = new LineDataSet(entries, "Weight"); // add entries to dataset
            LineData lineData = new LineData(dataSet);

            lineChart.setData(lineData);
            lineChart.invalidate();
            lineChart.getDescription().setEnabled(false);
            // A zero value text size keeps per-point numbers off the line.
            lineData.setValueTextSize(0f);



            lineChart.setBackgroundColor(getResources().getColor(R.color.app_text_white));
            dataSet.setDrawFilled(true);
            dataSet.setFillColor(getResources().getColor(R.color.gymsterBlue));
            dataSet.setFillAlpha(100);
            dataSet.setCircleColor(getResources().getColor(R.color.gymsterBlue));
            dataSet.setColor(getResources().getColor(R.color.gymsterBlue));
            dataSet.setLineWidth(2f);
            dataSet.setCircleRadius(3f);
            dataSet.setCircleHoleRadius(1f);
            // MPAndroidChart applies this limit to data already set, so it comes after setData. At
            // most 30 points show at once, and dragging scrolls to the rest.
            lineChart.setVisibleXRangeMaximum(30);

            YAxis rightAxis = lineChart.getAxisRight();
            // Only the left y-axis shows weight labels.
            rightAxis.setEnabled(false);

            lineChart.setDragEnabled(true);
            lineChart.setScaleEnabled(true);

            XAxis xAxis = lineChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setTextSize(10f);
            xAxis.setTextColor(Color.BLACK);
            xAxis.setDrawAxisLine(true);
            xAxis.setDrawGridLines(true);


            dataSet.setDrawValues(false);
            // Failing to find the error image ends initCharts with false, which makes onCreate
            // finish the activity.
            errorView = (ImageView) findViewById(R.id.iv_exercise_error);
            if (null == errorView) {

                Log.e(getClass().getName(), "Could not get 'tvExercisesListError'");
                return false;
            }
            YAxis leftAxis = lineChart.getAxisLeft();
            leftAxis.removeAllLimitLines();

            leftAxis.setTextSize(10f);
            leftAxis.setTextColor(Color.BLACK);
            leftAxis.setDrawAxisLine(true);
            leftAxis.setDrawGridLines(true);


            if (entries.size() <= 0) {
                errorView.setVisibility(View.VISIBLE);
            } else {
                errorView.setVisibility(View.GONE);

            }

        }
        // Uses the same list and the same x mapping as the line chart, so switching charts shows
        // the same points.
        if (workoutSets.size() > 0) {

            List<BarEntry> entries = new ArrayList<>();
            int counter = 0;
            for (UserProfile data : workoutSets) {
                // turn your data into Entry objects
                entries.add(new BarEntry(counter, (float) data.getWeight()));
                counter++;
            }

            BarDataSet dataSet = new BarDataSet(entries, "Weight"); // add entries to dataset
            BarData barData = new BarData(dataSet);

            barChart.setData(barData);
            barChart.invalidate();
            barChart.getDescription().setEnabled(false);
            barChart.setHighlightFullBarEnabled(true);

            barChart.setBackgroundColor(getResources().getColor(R.color.app_text_white));
            // The same 30-entry window as the line chart, applied after setData for the same
            // reason.
            barChart.setVisibleXRangeMaximum(30);

            dataSet.setColor(getResources().getColor(R.color.gymsterBlue));
            barChart.setVisibleXRangeMaximum(30);

            barChart.setDragEnabled(true);
            barChart.setScaleEnabled(true);

            YAxis rightAxis2 = barChart.getAxisRight();
            rightAxis2.setEnabled(false);

            barChart.setDragEnabled(true);
            barChart.setScaleEnabled(true);

            XAxis xAxis = barChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setTextSize(10f);
            xAxis.setTextColor(Color.BLACK);
            xAxis.setDrawAxisLine(true);
            xAxis.setDrawGridLines(true);


            errorView = (ImageView) findViewById(R.id.iv_exercise_error);
            if (null == errorView) {

                Log.e(getClass().getName(), "Could not get 'tvExercisesListError'");
                return false;
            }
            YAxis leftAxis2 = barChart.getAxisLeft();

            leftAxis2.removeAllLimitLines();
            leftAxis2.setTextSize(10f);
            leftAxis2.setTextColor(Color.BLACK);
            leftAxis2.setDrawAxisLine(true);
            leftAxis2.setDrawGridLines(true);

            if (entries.size() <= 0) {
                errorView.setVisibility(View.VISIBLE);
            } else {
                errorView.setVisibility(View.GONE);

            }


        }


        // Also reached when no sets exist, so an exercise with no history still opens, with
        // neither chart given data.
        return true;
    }

    // ===========================================================
    // System
    // ===========================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The action bar is hidden here, before initEnvironment configures its Up button.
        getSupportActionBar().hide();
        setContentView(R.layout.screen_exercise_graph);

        // Perform activity loading tasks
        if (!loadExercise(getIntent()) || !initEnvironment() || !initCharts()) {
            Log.e(getClass().getName(), "Error during setup");
            finish();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // application stays null if loadExercise failed before initEnvironment ran, hence the
        // guard.
        if (application != null) application.recordUsage(context);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case android.R.id.home:
                // The Up button closes this screen, returning to the activity beneath it.
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        application.recordUsage(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        application.recordUsage(context);
    }
}
