/*
 * Robolectric tests that pin down the rules behind the workout screens: which exercises a plan's
 * muscle groups and equipment select, how many a random workout picks and what a swap brings in,
 * how exercise search matches names, and how DatabaseHelper keeps presets and custom workouts. The
 * screen tests build a Plan, turn it into an Intent through WorkoutStep3.createWorkoutIntent with
 * a WORKOUT_MODE extra, start the screen with the helpers imported from WorkoutFlowsTest and read
 * back the names its list shows. The storage tests call DatabaseHelper directly and count every
 * stored row, so they expect its tables to start empty in each test.
 */
package com.cynorex;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.Filter;

import com.cynorex.adapter.ExerciseAdapter;
import com.cynorex.core.DatabaseHelper;
import com.cynorex.model.Exercise;
import com.cynorex.model.ExerciseCategory;
import com.cynorex.model.ExerciseItem;
import com.cynorex.model.MediaItem;
import com.cynorex.model.Plan;
import com.cynorex.model.Routine;
import com.cynorex.model.Workout2;
import com.cynorex.views.WorkoutCustomStep1;
import com.cynorex.views.WorkoutManualStep2;
import com.cynorex.views.WorkoutStep3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import static com.cynorex.WorkoutFlowsTest.await;
import static com.cynorex.WorkoutFlowsTest.names;
import static com.cynorex.WorkoutFlowsTest.next;
import static com.cynorex.WorkoutFlowsTest.rows;
import static com.cynorex.WorkoutFlowsTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The rules the workout jobs rest on: exercise choice, search, and the preset and custom workout tables. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutRulesTest {

    private final Gymster app = TestSupport.app();

    /**
     * Returns, in list order, the names WorkoutStep3 shows for a plan of these muscle groups and
     * equipment. count is the Plan's first argument, the number a random workout picks; the mode 1
     * calls pass 0 and still get every match.
     */
    private List<String> workout(int mode, int count, List<String> groups, String... equipment) {
        ArrayList<MediaItem> media = new ArrayList<>();
        for (String g : groups) media.add(new MediaItem(g, "muscle"));
        ArrayList<Workout2> gym = new ArrayList<>();
        for (String e : equipment) gym.add(app.findEquipmentByName(e));
        // Put on after createWorkoutIntent returns, so it replaces any mode the intent already
        // holds under that key.
        Intent intent = WorkoutStep3.createWorkoutIntent(app, new Plan(count, media, 0, 0, gym), null)
                .putExtra("WORKOUT_MODE", mode);
        return names((RecyclerView) start(WorkoutStep3.class, intent).findViewById(R.id.lv_exercises_list),
                R.id.tv_exercise_name);
    }

    @Test
    public void exerciseChoiceFollowsGroupsAndEquipment() {
        // No equipment: chest work without equipment, plus the "all" exercises, which need none.
        assertEquals(Arrays.asList("Burpees", "Jumping Jacks", "Push-up"),
                workout(1, 0, Arrays.asList("chest")));
        // Only exercises whose every piece of equipment is at hand join.
        List<String> bench = workout(1, 0, Arrays.asList("chest"), "Barbell", "Flat Bench");
        // Only exercises needing barbell, bench or nothing qualify; the dumbbell and cable ones
        // need equipment that was not given.
        assertTrue(bench.containsAll(Arrays.asList("Barbell Bench Press", "Bench Dip", "Push-up")));
        assertFalse(bench.contains("Dumbbell Bench Press"));
        assertFalse(bench.contains("Cable Crossover"));
        // An exercise of two chosen groups is listed once.
        List<String> two = workout(1, 0, Arrays.asList("chest", "triceps"));
        // A set as large as the list means no name repeats; Pike Push-up is not in the chest-only
        // list above, so it came in through triceps.
        assertEquals(new HashSet<>(two).size(), two.size());
        assertTrue(two.contains("Pike Push-up"));
    }

    @Test
    public void randomCountIsCappedAndSwapsNeverDuplicate() throws Exception {
        // The chest exercises needing no equipment, as the first test lists them: all that a
        // random pick here can draw from.
        List<String> candidates = Arrays.asList("Burpees", "Jumping Jacks", "Push-up");
        // More asked than there are: all of them; a swap with nothing left changes nothing.
        Intent all = WorkoutStep3.createWorkoutIntent(app, new Plan(14, new ArrayList<>(Arrays.asList(
                new MediaItem("chest", "muscle"))), 0, 0, new ArrayList<Workout2>()), null).putExtra("WORKOUT_MODE", 2);
        RecyclerView list = start(WorkoutStep3.class, all).findViewById(R.id.lv_exercises_list);
        List<String> shown = names(list, R.id.tv_exercise_name);
        // Compared as sets because the picks are random; asking for 14 of 3 yields all 3.
        assertEquals(new HashSet<>(candidates), new HashSet<>(shown));
        rows(list).get(0).findViewById(R.id.btnSwap).performClick();
        // With every candidate already shown, the swap has nothing new to bring in, so names and
        // order stay.
        assertEquals(shown, names(list, R.id.tv_exercise_name));

        // Two of three: the swap brings in the one left out.
        Intent two = WorkoutStep3.createWorkoutIntent(app, new Plan(2, new ArrayList<>(Arrays.asList(
                new MediaItem("chest", "muscle"))), 0, 0, new ArrayList<Workout2>()), null).putExtra("WORKOUT_MODE", 2);
        WorkoutStep3 screen = start(WorkoutStep3.class, two);
        list = screen.findViewById(R.id.lv_exercises_list);
        shown = names(list, R.id.tv_exercise_name);
        assertEquals(2, shown.size());
        // Showing 2 of 3 leaves exactly one out, the only name a swap of row 0 may bring in.
        List<String> missing = new ArrayList<>(candidates);
        missing.removeAll(shown);
        rows(list).get(0).findViewById(R.id.btnSwap).performClick();
        List<String> swapped = names(list, R.id.tv_exercise_name);
        assertEquals(missing.get(0), swapped.get(0));
        // Row 1 keeps its exercise, so the two names stay distinct.
        assertEquals(shown.subList(1, 2), swapped.subList(1, 2));
    }

    @Test
    public void searchMatchesNamesIgnoringCase() throws Exception {
        final ExerciseAdapter adapter = new ExerciseAdapter(app, new ArrayList<>(app.getExercises()), null, 1);
        int total = adapter.getItemCount();
        Filter filter = adapter.getFilter();
        // Filter.filter runs on a background thread and publishes its result later, so each count
        // is checked through await.
        filter.filter("bench");
        await(() -> adapter.getItemCount() == 4);
        filter.filter("BENCH PRESS");
        // Upper case matches too, and the longer phrase keeps 3 of the 4 bench rows.
        await(() -> adapter.getItemCount() == 3);
        // A new query searches every exercise, not the rows left by the last one.
        filter.filter("curl");
        await(() -> adapter.getItemCount() == 3);
        filter.filter("zzz");
        await(() -> adapter.getItemCount() == 0);
        // The empty query counts as no filter and restores the count read before any filtering.
        filter.filter("");
        await(() -> adapter.getItemCount() == total);

        // The custom workout rows match a lower-case condition anywhere in the name.
        Exercise press = app.findExerciseByName("Barbell Bench Press");
        // filter takes a lower-case condition and matches it at the end or at the start of the
        // name alike.
        assertTrue(new ExerciseItem(app, "a", press, null).filter("bench press"));
        assertTrue(new ExerciseItem(app, "a", press, null).filter("barbell"));
        assertFalse(new ExerciseItem(app, "a", press, null).filter("squat"));
        Exercise unnamed = new Exercise();
        unnamed.setName(null);
        // A null name answers false rather than throwing.
        assertFalse(new ExerciseItem(app, "a", unnamed, null).filter("a"));
    }

    /** Next with no muscle group picked: WorkoutStep3 shows its empty state and a search has nothing to filter. */
    @Test
    public void noGroupPickedGivesAnEmptyWorkoutThatSearchLeavesAlone() {
        TestSupport.registerSounds();
        // No muscle groups and a count of 0, with the equipment of the app's third gym.
        Plan gym = new Plan(0, new ArrayList<MediaItem>(), 0, 0, new ArrayList<>(app.getGyms().get(2).getEquipment()));
        WorkoutManualStep2 step2 = start(WorkoutManualStep2.class, WorkoutManualStep2.createIntent(app, gym));
        step2.findViewById(R.id.btn_next_step).performClick();
        // next yields the intent step2 started for WorkoutStep3, which start then opens.
        WorkoutStep3 step3 = start(WorkoutStep3.class, next(step2, WorkoutStep3.class));
        ((SearchView) step3.findViewById(R.id.searchView)).setQuery("a", false);
        assertEquals(View.VISIBLE, step3.findViewById(R.id.iv_exercise_error).getVisibility());
    }

    /**
     * Returns the equipment names in stored order, and fails unless each piece read back still
     * carries its muscle groups.
     */
    private static List<String> equipmentOf(Routine preset) {
        List<String> names = new ArrayList<>();
        for (Workout2 w : preset.getEquipment()) {
            names.add(w.getName());
            assertFalse(w.getMuscleGroups().isEmpty());
        }
        return names;
    }

    @Test
    public void presetsAreInsertedUpdatedAndDeleted() {
        DatabaseHelper db = app.getStorage();
        // The blank Workout2 in the middle is expected to be gone once the preset is read back.
        Routine gym = new Routine("Garage", new ArrayList<>(Arrays.asList(
                app.findEquipmentByName("Barbell"), new Workout2(), app.findEquipmentByName("Squat Rack"))));
        // savePreset returns the row id as a number; getPreset and deletePreset take it as a
        // string.
        String id = String.valueOf(db.savePreset(gym));
        assertEquals(Arrays.asList("Barbell", "Squat Rack"), equipmentOf(db.getPreset(id)));

        Routine renamed = new Routine("Shed", new ArrayList<>(Arrays.asList(app.findEquipmentByName("Jump Rope"))));
        renamed.setId(id);
        // With an id set, savePreset updates that row and returns the same id; the single preset
        // listed next shows nothing was inserted.
        assertEquals(Long.parseLong(id), db.savePreset(renamed));
        List<Routine> presets = db.getPresets();
        assertEquals(1, presets.size());
        assertEquals(id, presets.get(0).getId());
        assertEquals("Shed", presets.get(0).getName());
        // Equipment is replaced, not merged: Barbell and Squat Rack are gone and only Jump Rope
        // remains.
        assertEquals(Arrays.asList("Jump Rope"), equipmentOf(presets.get(0)));

        db.deletePreset(id);
        assertTrue(db.getPresets().isEmpty());
        // A deleted id gives null, not an empty preset.
        assertNull(db.getPreset(id));
    }

    /**
     * Collects exercise ids in the order the returned map iterates; the tests compare lists, so
     * that order must follow the order the links were saved.
     */
    private static List<String> exerciseIds(DatabaseHelper db, String workout) {
        List<String> ids = new ArrayList<>();
        for (java.util.Map<String, String> link : db.getCustomWorkoutExercises(workout).values()) {
            ids.add(link.get("exercise_id"));
        }
        return ids;
    }

    @Test
    public void customWorkoutsAndTheirExercises() {
        DatabaseHelper db = app.getStorage();
        // A null id inserts and returns the new row id; an existing id, as on the next line,
        // renames that workout in place.
        String legs = String.valueOf(db.saveCustomWorkout(null, "Legs"));
        String arms = String.valueOf(db.saveCustomWorkout(null, "Arms"));
        db.saveCustomWorkout(legs, "Leg day");
        assertEquals("Leg day", db.getCustomWorkouts().get(legs).get("workout_name"));
        assertEquals("Arms", db.getCustomWorkouts().get(arms).get("workout_name"));

        db.saveCustomWorkoutExercise(null, legs, "3");
        db.saveCustomWorkoutExercise(null, legs, "5");
        db.saveCustomWorkoutExercise(null, arms, "7");
        assertEquals(Arrays.asList("3", "5"), exerciseIds(db, legs));
        assertEquals(Arrays.asList("7"), exerciseIds(db, arms));

        // Removes only the links of legs; arms keeps exercise 7.
        db.deleteCustomWorkoutExercises(legs);
        assertTrue(exerciseIds(db, legs).isEmpty());
        assertEquals(Arrays.asList("7"), exerciseIds(db, arms));

        // The table method removes the workout alone; its links stay for the caller to remove.
        db.deleteCustomWorkout(arms);
        assertEquals(Arrays.asList(legs), new ArrayList<>(db.getCustomWorkouts().keySet()));
        assertEquals(Arrays.asList("7"), exerciseIds(db, arms));
    }

    @Test
    public void aDeletedWorkoutsExercisesDoNotReappearInTheNextOne() {
        DatabaseHelper db = app.getStorage();
        String old = String.valueOf(db.saveCustomWorkout(null, "Old"));
        db.saveCustomWorkoutExercise(null, old, String.valueOf(app.findExerciseByName("Pull-up").getId()));
        WorkoutCustomStep1 list = start(WorkoutCustomStep1.class, new Intent());
        RecyclerView workouts = list.findViewById(R.id.recyclerView);
        // Old is the only custom workout, so row 0 is its row, deleted here through the screen's
        // trash icon.
        rows(workouts).get(0).findViewById(R.id.ivTrash).performClick();

        // A workout saved next, as WorkoutCustomStep3 saves it, holds only its own exercise.
        String made = String.valueOf(db.saveCustomWorkout(null, "New"));
        // Were the new workout given the deleted one's id, any Pull-up link the trash left behind
        // would be counted below.
        db.saveCustomWorkoutExercise(null, made, String.valueOf(app.findExerciseByName("Plank").getId()));
        list = start(WorkoutCustomStep1.class, new Intent());
        rows((RecyclerView) list.findViewById(R.id.recyclerView)).get(0).performClick();
        // Tapping the row hands WorkoutStep3 the workout as an ExerciseCategory under the
        // customWorkout extra.
        ExerciseCategory opened = (ExerciseCategory) next(list, WorkoutStep3.class).getSerializableExtra("customWorkout");
        assertEquals(1, opened.getExercises().size());
        assertEquals("Plank", opened.getExercises().get(0).getName());
    }
}
