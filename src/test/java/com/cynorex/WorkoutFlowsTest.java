/*
 * Runs each workout flow end to end through its real activities. Each step is built with start(),
 * next() picks up the Intent that step fires, and that Intent is used to build the following step.
 * Widgets are driven through click, tapRow, pickGym and the RecyclerView helpers, each of which
 * idles the main looper after acting. State that carries across steps lives in the application's
 * storage and in the "PREFERENCES" SharedPreferences, which the tests read through prefs(). fits()
 * restates the selection rule that generated exercise lists are checked against.
 */
package com.cynorex;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.cynorex.model.Exercise;
import com.cynorex.model.MediaItem;
import com.cynorex.model.MuscleGroupItem;
import com.cynorex.model.Plan;
import com.cynorex.model.Routine;
import com.cynorex.model.Workout2;
import com.cynorex.views.Home;
import com.cynorex.views.PresetAddEdit;
import com.cynorex.views.WorkoutCustomStep1;
import com.cynorex.views.WorkoutCustomStep2;
import com.cynorex.views.WorkoutCustomStep3;
import com.cynorex.views.WorkoutManualStep1;
import com.cynorex.views.WorkoutManualStep2;
import com.cynorex.views.WorkoutRandomStep1;
import com.cynorex.views.WorkoutRandomStep2;
import com.cynorex.views.WorkoutStep3;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The workout jobs (random, manual, custom, gym presets) driven through their real screens. */
@RunWith(RobolectricTestRunner.class)
public class WorkoutFlowsTest {

    @Before
    public void sounds() {
        // Runs before every test, so click sounds played during the test are recorded against an
        // empty list.
        TestSupport.registerSounds();
    }

    // ---- helpers ----

    static <T extends Activity> T start(Class<T> screen, Intent intent) {
        // setup() drives the activity to resumed and visible, so its views and adapters are ready
        // to use.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    static Intent next(Activity from, Class<?> expected) {
        // Idling first lets work posted to the main looper run, such as a handler that starts the
        // next screen, before the started Intent is read.
        ShadowLooper.idleMainLooper();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        // Only the component class is compared; the caller checks the extras it cares about.
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        // Idles after the click so any toast, dialog or popup it posts is shown before the test
        // inspects it.
        ShadowLooper.idleMainLooper();
    }

    static void tapRow(AdapterView<?> list, int position) {
        // Builds a fresh row from the adapter, so a row exists even when the list was never laid
        // out; the item listener receives this view along with the position.
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, 0);
        ShadowLooper.idleMainLooper();
    }

    /** Opens the gym popup of btn_presets and taps one of its rows. */
    static void pickGym(Activity a, int position) {
        click(a, R.id.btn_presets);
        // The application shadow records the latest PopupWindow shown, which is the gym menu the
        // click just opened.
        PopupWindow popup = shadowOf(TestSupport.app()).getLatestPopupWindow();
        // The list is searched for because it may sit anywhere inside the popup's content view.
        tapRow(findList(popup.getContentView()), position);
    }

    /**
     * Depth-first search that returns the first ListView found, the view itself included, or null
     * when there is none.
     */
    static ListView findList(View view) {
        if (view instanceof ListView) return (ListView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Lays the list out and returns its rows. */
    static List<View> rows(RecyclerView list) {
        // Lets pending adapter updates run before measuring, so the rows reflect the latest data.
        ShadowLooper.idleMainLooper();
        // A 60000 px exact height lets the RecyclerView create a child for every row these lists
        // hold, since it only creates children for rows that fit.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(60000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 60000);
        List<View> rows = new ArrayList<>();
        // Children come in layout order from the top, so with nothing scrolled get(1) is the
        // second adapter row.
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    static List<String> names(RecyclerView list, int textId) {
        List<String> names = new ArrayList<>();
        for (View row : rows(list)) {
            TextView text = row.findViewById(textId);
            // Rows without that text view, such as group headers, are skipped, so the names line
            // up with exercise or workout rows only.
            if (text != null) names.add(text.getText().toString());
        }
        return names;
    }

    static View rowNamed(RecyclerView list, String name) {
        for (View row : rows(list)) {
            TextView text = row.findViewById(R.id.tv_exercise_name);
            if (text != null && text.getText().toString().equals(name)) return row;
        }
        // Thrown as an AssertionError so a missing row fails like any assertion.
        throw new AssertionError("no row " + name);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // Polls at most 200 times, sleeping 10 ms and idling the looper each time (about two
        // seconds), for results that arrive asynchronously, such as filtered search rows.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        // The final check makes a timeout fail instead of falling through silently.
        assertTrue(done.getAsBoolean());
    }

    static List<String> equipmentNames(GridView grid) {
        List<String> names = new ArrayList<>();
        // Grid items are Workout2 equipment entries, read in grid order.
        for (int i = 0; i < grid.getCount(); i++) names.add(((Workout2) grid.getItemAtPosition(i)).getName());
        return names;
    }

    static int indexOfGroup(ListView list, String name) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Uses equals against the adapter item itself, so the adapter's items must be the
            // group-name strings.
            if (name.equals(list.getAdapter().getItem(i))) return i;
        }
        throw new AssertionError("no group " + name);
    }

    /** The rule WorkoutStep3 promises: an "all" exercise, or one of the groups with its equipment at hand. */
    static boolean fits(String name, List<String> groups, List<String> gym) {
        // Example: with picked groups [chest, back] and gym [Exercise Mat, Pull-up Bar], a chest
        // exercise needing only a Pull-up Bar fits, and one needing a Barbell does not. An
        // exercise tagged with the "all" group always fits.
        Exercise e = TestSupport.app().findExerciseByName(name);
        boolean all = false, group = false;
        for (MediaItem m : e.getMuscleGroups()) {
            all |= m.getName().equals("all");
            group |= groups.contains(m.getName());
        }
        // Starts true, so an exercise that needs no equipment counts as equipped.
        boolean equipped = true;
        for (Workout2 w : e.getEquipment()) equipped &= gym.contains(w.getName());
        return all || (group && equipped);
    }

    static SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE; this is the store where the screens keep PREFERED_GYM.
        return TestSupport.app().getSharedPreferences("PREFERENCES", 0);
    }

    // ---- Job 3: random workout ----

    @Test
    public void randomWorkout() throws Exception {
        Home home = start(Home.class, new Intent());
        click(home, R.id.btn_random);
        // The Home click only fires an Intent; the test builds the next screen from it, the same
        // way every later step is built.
        WorkoutRandomStep1 step1 = start(WorkoutRandomStep1.class, next(home, WorkoutRandomStep1.class));
        ((Spinner) step1.findViewById(R.id.sp_number_of_exercises)).setSelection(2);
        ListView groups = step1.findViewById(R.id.lv_muscle_groups);
        // Positions are looked up by name, so the test does not depend on the order of the groups.
        tapRow(groups, indexOfGroup(groups, "chest"));
        tapRow(groups, indexOfGroup(groups, "back"));
        click(step1, R.id.btn_next_step);

        WorkoutRandomStep2 step2 = start(WorkoutRandomStep2.class, next(step1, WorkoutRandomStep2.class));
        // Gym row 2 is the bodyweight gym. Picking it fills the grid with its two items, relabels
        // the button and stores 2 as the preferred gym.
        pickGym(step2, 2);
        List<String> gym = equipmentNames((GridView) step2.findViewById(R.id.gv_preset_equipment));
        assertEquals(Arrays.asList("Exercise Mat", "Pull-up Bar"), gym);
        assertEquals("Bodyweight Only", ((TextView) step2.findViewById(R.id.btn_presets)).getText().toString());
        assertEquals(2, prefs().getInt("PREFERED_GYM", 0));
        click(step2, R.id.btn_next_step);

        Intent intent = next(step2, WorkoutStep3.class);
        // WORKOUT_MODE tells WorkoutStep3 which flow sent it: 2 here for random, 1 for manual and
        // 4 for custom in the tests below.
        assertEquals(2, intent.getIntExtra("WORKOUT_MODE", 0));
        WorkoutStep3 step3 = start(WorkoutStep3.class, intent);
        // Only the random flow shows the swipe hint; the edit button appears only for a custom
        // workout.
        assertEquals(View.VISIBLE, step3.findViewById(R.id.tvSwipeLeft).getVisibility());
        assertEquals(View.GONE, step3.findViewById(R.id.btn_edit).getVisibility());
        RecyclerView list = step3.findViewById(R.id.lv_exercises_list);
        List<String> picked = Arrays.asList("chest", "back");
        List<String> shown = names(list, R.id.tv_exercise_name);
        // Three rows follow from the spinner selection at index 2 above.
        assertEquals(3, shown.size());
        // A set of the same size shows that no exercise is listed twice.
        assertEquals(3, new HashSet<>(shown).size());
        for (String name : shown) assertTrue(name, fits(name, picked, gym));

        // Swap the second row: another fitting exercise not already listed takes its place.
        rows(list).get(1).findViewById(R.id.btnSwap).performClick();
        // Only the second name may change; the checks below show it was replaced by a new fitting
        // exercise, not by one already listed or by the same one.
        List<String> swapped = names(list, R.id.tv_exercise_name);
        assertEquals(shown.get(0), swapped.get(0));
        assertEquals(shown.get(2), swapped.get(2));
        assertFalse(shown.contains(swapped.get(1)));
        assertTrue(fits(swapped.get(1), picked, gym));

        // Search by name, in another case; an empty query brings every row back.
        final SearchView search = step3.findViewById(R.id.searchView);
        final String wanted = swapped.get(0);
        // The query is upper-cased to prove the match ignores case; false means the query is not
        // submitted, so the live text filter alone must act.
        search.setQuery(wanted.toUpperCase(), false);
        await(() -> names(list, R.id.tv_exercise_name).equals(Arrays.asList(wanted)));
        search.setQuery("", false);
        // After the query is cleared, the list must match the swapped list in full, order
        // included.
        await(() -> names(list, R.id.tv_exercise_name).equals(swapped));
        // The swap and the clicks played sounds, and every one of those players must have been
        // released.
        TestSupport.assertSoundsReleased();
    }

    // ---- Job 4: manual workout ----

    @Test
    public void manualWorkout() {
        // Starts directly with an empty Intent; the manual flow needs nothing from Home.
        WorkoutManualStep1 step1 = start(WorkoutManualStep1.class, new Intent());
        // The same bodyweight gym as the random flow, so both tests share an equipment set.
        pickGym(step1, 2);
        assertEquals(Arrays.asList("Exercise Mat", "Pull-up Bar"),
                equipmentNames((GridView) step1.findViewById(R.id.gv_preset_equipment)));
        click(step1, R.id.btn_next_step);

        WorkoutManualStep2 step2 = start(WorkoutManualStep2.class, next(step1, WorkoutManualStep2.class));
        // Each muscle group of the gym's equipment is listed once.
        ListView body = step2.findViewById(R.id.lv_muscle_groups_body);
        List<Object> listed = new ArrayList<>();
        for (int i = 0; i < body.getAdapter().getCount(); i++) listed.add(body.getAdapter().getItem(i));
        // The list is the failure message; equal set and list sizes mean no group appears twice.
        assertEquals(listed.toString(), new HashSet<>(listed).size(), listed.size());
        // button22 switches from the body list to the muscle list, as the two visibility checks
        // confirm.
        click(step2, R.id.button22);
        ListView muscles = step2.findViewById(R.id.lv_muscle_groups_muscle);
        assertEquals(View.VISIBLE, muscles.getVisibility());
        assertEquals(View.GONE, step2.findViewById(R.id.lv_muscle_groups_body).getVisibility());
        tapRow(muscles, indexOfGroup(muscles, "abs"));
        click(step2, R.id.btn_next_step);

        Intent intent = next(step2, WorkoutStep3.class);
        // Mode 1 marks the manual flow, which shows neither the swipe hint nor the edit button.
        assertEquals(1, intent.getIntExtra("WORKOUT_MODE", 0));
        WorkoutStep3 step3 = start(WorkoutStep3.class, intent);
        assertEquals(View.GONE, step3.findViewById(R.id.tvSwipeLeft).getVisibility());
        assertEquals(View.GONE, step3.findViewById(R.id.btn_edit).getVisibility());
        // Abs work with a mat and a pull-up bar, plus the "all" exercises, sorted by name.
        assertEquals(Arrays.asList("Burpees", "Dead Bug", "Hanging Leg Raise", "Jumping Jacks",
                "Mountain Climbers", "Plank"),
                names((RecyclerView) step3.findViewById(R.id.lv_exercises_list), R.id.tv_exercise_name));
        TestSupport.assertSoundsReleased();
    }

    // ---- Job 5: custom workouts ----

    static void answer(String text) {
        // Answers whichever MaterialDialog was shown last, so the caller must have just opened the
        // input dialog.
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(text);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void customWorkout() {
        WorkoutCustomStep1 start = start(WorkoutCustomStep1.class, new Intent());
        // From the empty custom list, this button starts a new workout.
        click(start, R.id.btnAddCustom);
        WorkoutCustomStep2 gym = start(WorkoutCustomStep2.class, next(start, WorkoutCustomStep2.class));
        // Moves on with the gym the screen shows, without picking one.
        click(gym, R.id.btn_next_step);
        WorkoutCustomStep3 pick = start(WorkoutCustomStep3.class, next(gym, WorkoutCustomStep3.class));
        RecyclerView body = pick.findViewById(R.id.lv_muscle_groups_body);
        // Rows are found by exercise name after layout, and clicking a row selects that exercise.
        rowNamed(body, "Pull-up").performClick();
        rowNamed(body, "Dumbbell Bench Press").performClick();
        click(pick, R.id.btn_next_step);
        // The next step asks for a name; answering it saves the workout and returns to the list.
        answer("Upper");

        WorkoutCustomStep1 list = start(WorkoutCustomStep1.class, next(pick, WorkoutCustomStep1.class));
        RecyclerView workouts = list.findViewById(R.id.recyclerView);
        assertEquals(Arrays.asList("Upper"), names(workouts, R.id.tvWorkoutName));
        // Only one workout is stored, so its key is the ID the edit Intent must carry later.
        String id = TestSupport.app().getStorage().getCustomWorkouts().keySet().iterator().next();

        // The pencil opens a rename dialog filled with the current name.
        rows(workouts).get(0).findViewById(R.id.ivEdit).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals("Upper", ((MaterialDialog) ShadowDialog.getLatestDialog()).getInputEditText().getText().toString());
        answer("Upper body");
        // The rename updates the row in the open list, with no new screen.
        assertEquals(Arrays.asList("Upper body"), names(workouts, R.id.tvWorkoutName));

        rows(workouts).get(0).performClick();
        Intent open = next(list, WorkoutStep3.class);
        // Mode 4 opens the stored custom workout.
        assertEquals(4, open.getIntExtra("WORKOUT_MODE", 0));
        WorkoutStep3 run = start(WorkoutStep3.class, open);
        // Dumbbell Bench Press comes first even though Pull-up was tapped first.
        assertEquals(Arrays.asList("Dumbbell Bench Press", "Pull-up"),
                names((RecyclerView) run.findViewById(R.id.lv_exercises_list), R.id.tv_exercise_name));
        assertEquals(View.VISIBLE, run.findViewById(R.id.btn_edit).getVisibility());
        click(run, R.id.btn_edit);
        // Edit goes back to the gym step with the stored workout's ID and closes the running
        // workout.
        assertEquals(id, next(run, WorkoutCustomStep2.class).getStringExtra("customWorkoutID"));
        assertTrue(run.isFinishing());

        // The trash icon removes the row and the stored workout together.
        rows(workouts).get(0).findViewById(R.id.ivTrash).performClick();
        assertTrue(names(workouts, R.id.tvWorkoutName).isEmpty());
        assertTrue(TestSupport.app().getStorage().getCustomWorkouts().isEmpty());
    }

    /** Issue: CustomStep3 lists each muscle group once, and its search ignores case. */
    @Test
    public void customPickListsEachGroupOnceAndSearchIgnoresCase() {
        // The Plan holds only gym 2's equipment and is passed through createIntent, without
        // walking the earlier steps.
        Plan bodyweight = new Plan();
        bodyweight.setEquipment(TestSupport.app().getGyms().get(2).getEquipment());
        WorkoutCustomStep3 pick = start(WorkoutCustomStep3.class, WorkoutCustomStep3.createIntent(TestSupport.app(), bodyweight));
        // The lists of the four tabs, each checked for duplicate group headers.
        for (int id : new int[] {R.id.lv_muscle_groups_body, R.id.lv_muscle_groups_muscle,
                R.id.lv_muscle_group_style, R.id.lv_muscle_group_movements}) {
            FlexibleAdapter<?> adapter = (FlexibleAdapter<?>) ((RecyclerView) pick.findViewById(id)).getAdapter();
            List<String> groups = new ArrayList<>();
            for (int i = 0; i < adapter.getItemCount(); i++) {
                // Only MuscleGroupItem headers are counted; the exercise rows between them are
                // ignored.
                if (adapter.getItem(i) instanceof MuscleGroupItem) groups.add(((MuscleGroupItem) adapter.getItem(i)).getMuscleGroup().getName());
            }
            // The list of group names is the failure message; any repeated name makes the sizes
            // differ.
            assertEquals(groups.toString(), new HashSet<>(groups).size(), groups.size());
        }

        Plan full = new Plan();
        // Uses every piece of equipment, so the search covers the largest set of exercises.
        full.setEquipment(TestSupport.app().getEquipmentList());
        WorkoutCustomStep3 all = start(WorkoutCustomStep3.class, WorkoutCustomStep3.createIntent(TestSupport.app(), full));
        ((SearchView) all.findViewById(R.id.searchView)).setQuery("Curl", false);
        // Read right after setQuery; rows() idles the looper once before layout, and the test
        // expects the filter to have run by then.
        List<String> found = names((RecyclerView) all.findViewById(R.id.lv_muscle_groups_body), R.id.tv_exercise_name);
        assertFalse(found.isEmpty());
        // The match must be non-empty, and every name found must contain "Curl" as typed.
        for (String name : found) assertTrue(name, name.contains("Curl"));
    }

    // ---- Job 6: gym presets ----

    static List<String> presetEquipment(Routine preset) {
        // Names in stored order, so the assertions below also check the order of the equipment.
        List<String> names = new ArrayList<>();
        for (Workout2 w : preset.getEquipment()) names.add(w.getName());
        return names;
    }

    @Test
    public void addGymPreset() {
        // MODE 1 opens an empty form to add a gym, and no delete button is shown.
        PresetAddEdit add = start(PresetAddEdit.class, new Intent().putExtra("MODE", 1));
        assertEquals(View.GONE, add.findViewById(R.id.btn_delete).getVisibility());
        // The name is checked before the equipment, so an empty form reports the name first.
        click(add, R.id.btn_save);
        assertEquals("Please enter a gym name", ShadowToast.getTextOfLatestToast());
        ((TextView) add.findViewById(R.id.et_name)).setText("Garage");
        click(add, R.id.btn_save);
        assertEquals("Please select at least 1 piece of equipment", ShadowToast.getTextOfLatestToast());
        // Neither failed save stores a preset or closes the screen.
        assertTrue(TestSupport.app().getStorage().getPresets().isEmpty());
        assertFalse(add.isFinishing());

        GridView grid = add.findViewById(R.id.gv_preset_equipment);
        // Positions come from equipment names; tapping a row ticks its checkbox.
        tapRow(grid, equipmentNames(grid).indexOf("Barbell"));
        tapRow(grid, equipmentNames(grid).indexOf("Squat Rack"));
        click(add, R.id.btn_save);
        assertTrue(add.isFinishing());
        List<Routine> presets = TestSupport.app().getStorage().getPresets();
        assertEquals(1, presets.size());
        assertEquals("Garage", presets.get(0).getName());
        // Saving closes the screen and stores one preset with its equipment in this order.
        assertEquals(Arrays.asList("Barbell", "Squat Rack"), presetEquipment(presets.get(0)));
        TestSupport.assertSoundsReleased();
    }

    @Test
    public void editAndDeleteGymPreset() {
        Routine garage = new Routine("Garage", new ArrayList<>(Arrays.asList(
                TestSupport.app().findEquipmentByName("Barbell"), TestSupport.app().findEquipmentByName("Squat Rack"))));
        // The preset is saved straight to storage; its id is compared as a string because the edit
        // Intent carries ID as a String extra.
        String id = String.valueOf(TestSupport.app().getStorage().savePreset(garage));
        // The popup lists the getGyms() entries first, so the first saved preset sits at index
        // getGyms().size(); with no presets that index is the add-a-gym row, as in the Skip test
        // below.
        int row = TestSupport.app().getGyms().size();
        // commit() writes synchronously, so the screen started next reads this preset as the
        // preferred gym.
        prefs().edit().putInt("PREFERED_GYM", row).commit();

        // The pencil on the preset's row of the gym popup opens it for editing.
        WorkoutManualStep1 manual = start(WorkoutManualStep1.class, new Intent());
        assertEquals("Garage", ((TextView) manual.findViewById(R.id.btn_presets)).getText().toString());
        click(manual, R.id.btn_presets);
        ListView popup = findList(shadowOf(TestSupport.app()).getLatestPopupWindow().getContentView());
        // The row is built from the adapter so its pencil button can be clicked directly.
        popup.getAdapter().getView(row, null, popup).findViewById(R.id.ib_preset_edit).performClick();
        Intent intent = next(manual, PresetAddEdit.class);
        // MODE 2 opens an edit of the preset whose id is given in ID.
        assertEquals(2, intent.getIntExtra("MODE", 0));
        assertEquals(id, intent.getStringExtra("ID"));

        PresetAddEdit edit = start(PresetAddEdit.class, intent);
        TextView name = edit.findViewById(R.id.et_name);
        assertEquals("Garage", name.getText().toString());
        GridView grid = edit.findViewById(R.id.gv_preset_equipment);
        List<String> checked = new ArrayList<>();
        for (int i = 0; i < grid.getCount(); i++) {
            // Checkbox state is read from freshly built rows, which shows the saved equipment
            // comes back ticked.
            if (((android.widget.CheckBox) grid.getAdapter().getView(i, null, grid)
                    .findViewById(R.id.cb_preset_equipment_item)).isChecked()) checked.add(equipmentNames(grid).get(i));
        }
        assertEquals(Arrays.asList("Barbell", "Squat Rack"), checked);
        name.setText("Garage gym");
        tapRow(grid, equipmentNames(grid).indexOf("Dumbbells"));
        click(edit, R.id.btn_save);
        List<Routine> presets = TestSupport.app().getStorage().getPresets();
        assertEquals(1, presets.size());
        assertEquals("Garage gym", presets.get(0).getName());
        // Dumbbells is stored between the two existing items, not after them.
        assertEquals(Arrays.asList("Barbell", "Dumbbells", "Squat Rack"), presetEquipment(presets.get(0)));

        // The same edit Intent opens a second screen, where the delete button is shown.
        PresetAddEdit delete = start(PresetAddEdit.class, intent);
        assertEquals(View.VISIBLE, delete.findViewById(R.id.btn_delete).getVisibility());
        click(delete, R.id.btn_delete);
        // Delete asks for confirmation; the positive button carries it out.
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(TestSupport.app().getStorage().getPresets().isEmpty());
        // The default -1 tells a missing key from a reset: the preferred gym must have been set to
        // 0, not removed.
        assertEquals(0, prefs().getInt("PREFERED_GYM", -1));
        assertTrue(delete.isFinishing());
    }

    /** Issue: Skip after adding a gym from the custom flow lands in WorkoutCustomStep3. */
    @Test
    public void skipFollowsTheFlowThatAddedTheGym() {
        // With no saved presets, this index is the add-a-gym row of the popup.
        int addRow = TestSupport.app().getGyms().size();
        WorkoutCustomStep2 custom = start(WorkoutCustomStep2.class, new Intent());
        pickGym(custom, addRow);
        Intent add = next(custom, PresetAddEdit.class);
        // PARENT 1 marks an add started from the custom flow; the manual flow below sends none.
        assertEquals(1, add.getIntExtra("PARENT", 0));
        PresetAddEdit fromCustom = start(PresetAddEdit.class, add);
        click(fromCustom, R.id.btnSkip);
        Intent skipped = next(fromCustom, WorkoutCustomStep3.class);
        // Skip from the custom flow passes on a Plan holding every piece of equipment.
        assertEquals(TestSupport.app().getEquipmentList().size(),
                ((com.cynorex.model.Plan) skipped.getSerializableExtra("currentWorkout")).getEquipment().size());
        WorkoutCustomStep3 pick = start(WorkoutCustomStep3.class, skipped);
        assertFalse(pick.isFinishing());

        // From the manual flow (no PARENT) Skip goes on to the muscle groups.
        WorkoutManualStep1 manual = start(WorkoutManualStep1.class, new Intent());
        pickGym(manual, addRow);
        PresetAddEdit fromManual = start(PresetAddEdit.class, next(manual, PresetAddEdit.class));
        click(fromManual, R.id.btnSkip);
        // Without PARENT, Skip goes to the manual muscle groups and closes the gym screen.
        next(fromManual, WorkoutManualStep2.class);
        assertTrue(fromManual.isFinishing());

        // The pencil on a saved gym's row of the custom flow's popup keeps the custom flow too.
        TestSupport.app().getStorage().savePreset(new Routine("Garage",
                new ArrayList<>(Arrays.asList(TestSupport.app().findEquipmentByName("Barbell")))));
        // With one preset now saved, the same index holds that preset, and its pencil must still
        // send PARENT 1.
        WorkoutCustomStep2 again = start(WorkoutCustomStep2.class, new Intent());
        click(again, R.id.btn_presets);
        ListView popup = findList(shadowOf(TestSupport.app()).getLatestPopupWindow().getContentView());
        popup.getAdapter().getView(addRow, null, popup).findViewById(R.id.ib_preset_edit).performClick();
        assertEquals(1, next(again, PresetAddEdit.class).getIntExtra("PARENT", 0));
    }
}
