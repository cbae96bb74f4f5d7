/*
 * Robolectric tests that open ExerciseRecord for a catalogue exercise, drive its inputs and
 * buttons, and check both the rows DatabaseHelper stores and what the screens show. The static
 * helpers are shared with HistoryTest. openRecord builds the screen from a currentExercise extra;
 * follow takes the next started intent and builds that activity; recordWeights fills the weight
 * form, clicks record and drains the main looper. Exercises come from the same Gymster instance
 * the screens use, so lookups and the database share state within a test.
 */
package com.cynorex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.cynorex.model.Exercise;
import com.cynorex.model.UserProfile;
import com.cynorex.views.ExerciseDetails;
import com.cynorex.views.ExerciseGraph;
import com.cynorex.views.ExercisePhotos;
import com.cynorex.views.ExerciseRecord;
import com.cynorex.views.ExpandedHistory;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs 7-9 for a premium user: log a set, edit it, its history, its graph, the description and
 * the photos of an exercise.
 */
@RunWith(RobolectricTestRunner.class)
public class ExerciseJobsTest {

    /**
     * Runs before each test, so every test starts with the sounds registered and the paid package
     * installed, which is the package isPremium looks up.
     */
    @Before
    public void setUp() {
        TestSupport.registerSounds();
        TestSupport.installPaidApp();
    }

    /**
     * Returns the catalogue's shared Exercise object, or null for a name that is not in the
     * catalogue.
     */
    static Exercise exercise(String name) {
        return TestSupport.app().findExerciseByName(name);
    }

    static ExerciseRecord openRecord(Exercise exercise) {
        // The screen reads its exercise from the currentExercise extra.
        Intent intent = new Intent(TestSupport.app(), ExerciseRecord.class).putExtra("currentExercise", exercise);
        // setup() takes the activity through create, start and resume, so its views and adapters
        // exist when this returns.
        return Robolectric.buildActivity(ExerciseRecord.class, intent).setup().get();
    }

    static <T extends Activity> T follow(Activity from, Class<T> expected) {
        // getNextStartedActivity removes the intent it returns, so each started screen can be
        // followed once. The class check runs before the activity is built, so a wrong screen
        // fails here.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(expected, next).setup().get();
    }

    static Menu optionsMenu(Activity activity) {
        // RoboMenu stands in for the real menu; onCreateOptionsMenu fills it so that items can be
        // found by id.
        Menu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        return menu;
    }

    static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Builds the row straight from the adapter with no convertView, so it works without a layout
     * pass.
     */
    static String rowText(ListView list, int position, int id) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * unit is the spinner position; position 1 is stored as kgs in these tests. Draining the
     * looper lets work posted by the click finish before the database and list are checked.
     */
    static void recordWeights(ExerciseRecord screen, String weight, int unit, String reps) {
        type(screen, R.id.et_weight, weight);
        ((Spinner) screen.findViewById(R.id.sp_weight_units)).setSelection(unit);
        type(screen, R.id.et_repetitions, reps);
        screen.findViewById(R.id.btn_record_workout).performClick();
        ShadowLooper.idleMainLooper();
    }

    /**
     * Polls through WorkoutFlowsTest.await until the cwv_image view has a drawable, so the test
     * waits for the image to arrive.
     */
    static void awaitImage(Activity screen) throws InterruptedException {
        ImageView image = screen.findViewById(R.id.cwv_image);
        WorkoutFlowsTest.await(() -> image.getDrawable() != null);
    }

    @Test
    public void logWeightsSet() throws Exception {
        Exercise bench = exercise("Barbell Bench Press");
        ExerciseRecord screen = openRecord(bench);
        assertEquals("Barbell Bench Press", text(screen, R.id.tv_name));
        awaitImage(screen);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_workout_type_weights_container).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_workout_type_cardio_container).getVisibility());

        // Stored timestamps are in epoch seconds, so the lower bound is the current milliseconds
        // divided by 1000; >= allows a set saved in the same second.
        long before = System.currentTimeMillis() / 1000L;
        recordWeights(screen, "62.5", 1, "8");

        ArrayList<UserProfile> sets = TestSupport.app().getStorage().getWorkoutSetsByFilter(bench);
        assertEquals(1, sets.size());
        UserProfile set = sets.get(0);
        assertEquals("Barbell Bench Press", set.getExerciseName());
        assertEquals(62.5, set.getWeight(), 0.0);
        assertEquals("kgs", set.getUnit());
        assertEquals(8, set.getReps());
        assertEquals("weights", set.getType());
        assertTrue(Long.parseLong(set.getTimestamp()) >= before);

        ListView history = screen.findViewById(R.id.lv_workout_history);
        assertEquals(1, history.getAdapter().getCount());
        // The row splits the set into a label ("Set 1 - ") and details combining weight, unit and
        // reps.
        assertEquals("Set 1 - ", rowText(history, 0, R.id.tv_workout_sets));
        assertEquals("62.5kgs - 8 reps", rowText(history, 0, R.id.tv_workout_details));
    }

    @Test
    public void logCardioSet() {
        Exercise run = exercise("Treadmill Run");
        ExerciseRecord screen = openRecord(run);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.ll_workout_type_cardio_container).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.ll_workout_type_weights_container).getVisibility());

        // Cardio sets use the level and length fields instead of weight and reps; length is kept
        // as text, so "20" is compared as a string.
        type(screen, R.id.et_level, "5");
        type(screen, R.id.et_length, "20");
        screen.findViewById(R.id.btn_record_workout).performClick();

        UserProfile set = TestSupport.app().getStorage().getWorkoutSetsByFilter(run).get(0);
        assertEquals(5, set.getLevel());
        assertEquals("20", set.getLength());
        assertEquals("cardio", set.getType());
        ListView history = screen.findViewById(R.id.lv_workout_history);
        assertEquals("Treadmill Run at level 5", rowText(history, 0, R.id.tv_workout_details));
    }

    @Test
    public void defaultUnitsPreferencePicksTheUnit() {
        Exercise row = exercise("Lat Pulldown");
        // Preference 1 must give lbs and 2 must give kgs. The units spinner is never touched, so
        // only DEFAULT_UNITS decides. The table is cleared each round, so get(0) is that round's
        // set.
        for (int pref = 1; pref <= 2; pref++) {
            TestSupport.app().getSharedPreferences("PREFERENCES", 0).edit().putInt("DEFAULT_UNITS", pref).commit();
            TestSupport.app().getStorage().deleteFromTable("workout_sets");
            ExerciseRecord screen = openRecord(row);
            type(screen, R.id.et_weight, "50");
            screen.findViewById(R.id.btn_record_workout).performClick();
            assertEquals(pref == 1 ? "lbs" : "kgs",
                    TestSupport.app().getStorage().getWorkoutSetsByFilter(row).get(0).getUnit());
        }
    }

    @Test
    public void editSetFromHistoryLongPress() {
        Exercise curl = exercise("Barbell Curl");
        ExerciseRecord screen = openRecord(curl);
        recordWeights(screen, "30", 0, "10");
        String rowId = TestSupport.app().getStorage().getWorkoutSetsByFilter(curl).get(0).getId();

        ListView history = screen.findViewById(R.id.lv_workout_history);
        // populateItems lays out the list rows so that getChildAt(0) exists to be long-pressed.
        shadowOf(history).populateItems();
        history.getChildAt(0).performLongClick();
        AlertDialog options = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Edit", options.getListView().getAdapter().getItem(0));
        shadowOf(options).clickOnItem(0);

        AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
        // The edit dialog shows the stored weight as a double, so 30 appears as 30.0.
        assertEquals("30.0", ((EditText) edit.findViewById(R.id.et_weight)).getText().toString());
        ((EditText) edit.findViewById(R.id.et_weight)).setText("35");
        ((Spinner) edit.findViewById(R.id.sp_weight_units)).setSelection(1);
        ((EditText) edit.findViewById(R.id.et_repetitions)).setText("12");
        edit.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        ArrayList<UserProfile> sets = TestSupport.app().getStorage().getWorkoutSetsByFilter(curl);
        assertEquals(1, sets.size());
        // The id is unchanged, so the edit updated the existing row instead of adding a new one.
        assertEquals(rowId, sets.get(0).getId());
        assertEquals(35.0, sets.get(0).getWeight(), 0.0);
        assertEquals("kgs", sets.get(0).getUnit());
        assertEquals(12, sets.get(0).getReps());
        assertEquals("35.0kgs - 12 reps", rowText(history, 0, R.id.tv_workout_details));
    }

    @Test
    public void expandedHistoryListsSets() {
        Exercise squat = exercise("Goblet Squat");
        ExerciseRecord screen = openRecord(squat);
        recordWeights(screen, "20", 1, "10");
        recordWeights(screen, "24", 1, "8");

        screen.findViewById(R.id.btn_expand_history).performClick();
        ExpandedHistory expanded = follow(screen, ExpandedHistory.class);
        ListView list = expanded.findViewById(R.id.lv_workout_history);
        assertEquals(2, list.getAdapter().getCount());
        // The newest set is listed first: Set 2 is at position 0 and Set 1 below it.
        assertEquals("Set 2 - ", rowText(list, 0, R.id.tv_workout_sets));
        assertEquals("Set 1 - ", rowText(list, 1, R.id.tv_workout_sets));
        TestSupport.assertSoundsReleased();
    }

    @Test
    public void graphShowsChartsAndSwitches() {
        Exercise press = exercise("Leg Press");
        ExerciseRecord screen = openRecord(press);
        recordWeights(screen, "100", 1, "10");

        screen.findViewById(R.id.btn_view_graph).performClick();
        ExerciseGraph graph = follow(screen, ExerciseGraph.class);
        assertFalse(graph.isFinishing());
        View line = graph.findViewById(R.id.chart);
        View bar = graph.findViewById(R.id.chart2);
        // With one stored set the line chart shows first and the error image stays hidden;
        // clicking buttonbar swaps to the bar chart.
        assertEquals(View.VISIBLE, line.getVisibility());
        assertEquals(View.GONE, bar.getVisibility());
        assertEquals(View.GONE, graph.findViewById(R.id.iv_exercise_error).getVisibility());

        graph.findViewById(R.id.buttonbar).performClick();
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(View.GONE, line.getVisibility());
        TestSupport.assertSoundsReleased();
    }

    @Test
    public void descriptionMenuOpensDetails() {
        Exercise bench = exercise("Barbell Bench Press");
        ExerciseRecord screen = openRecord(bench);
        // Menu item id 1 is Description. The details screen shows the catalogue's primary muscle
        // and its secondary muscles joined with ", ".
        assertEquals("Description", optionsMenu(screen).findItem(1).getTitle().toString());
        assertTrue(shadowOf(screen).clickMenuItem(1));
        ExerciseDetails details = follow(screen, ExerciseDetails.class);
        assertFalse(details.isFinishing());
        assertEquals(bench.getName(), text(details, R.id.tv_name));
        assertEquals(bench.getDescription(), text(details, R.id.tv_description));
        assertEquals("Chest", text(details, R.id.tv_primary_muscle_groups));
        assertEquals("Triceps, Front shoulders", text(details, R.id.tv_secondary_muscle_groups));
    }

    // Issue check: the photos item opens ExercisePhotos for a premium user.
    @Test
    public void photosMenuOpensPhotosForPremium() throws Exception {
        Exercise bench = exercise("Barbell Bench Press");
        ExerciseRecord screen = openRecord(bench);
        // Menu item id 2 must exist and open ExercisePhotos. Only the start of the muscle-group
        // text is checked, so more groups may follow "upper_body, chest".
        assertNotNull(optionsMenu(screen).findItem(2));
        assertTrue(shadowOf(screen).clickMenuItem(2));
        ExercisePhotos photos = follow(screen, ExercisePhotos.class);
        assertFalse(photos.isFinishing());
        assertEquals(bench.getName(), text(photos, R.id.tv_name));
        assertTrue(text(photos, R.id.tv_muscle_groups).startsWith("upper_body, chest"));
        awaitImage(photos);
    }
}
