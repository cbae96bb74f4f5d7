/*
 * Lists the user's custom workouts from the database, lets each be renamed or deleted, and opens a
 * tapped one in WorkoutStep3 with its exercises, while the add button moves on to
 * WorkoutCustomStep2. onCreate runs initDependencies and then initViews, and only if both succeed
 * calls refreshCustomWorkouts. That method refills customWorkouts in place; the adapter holds the
 * same list, so the rename and delete callbacks and the item click all index into it by position
 * and call refreshCustomWorkouts after changing the database.
 */
package com.cynorex.views;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.Log;
import android.view.Menu;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.Theme;
import com.evernote.android.state.State;
import com.cynorex.Gymster;
import com.cynorex.R;
import com.cynorex.adapter.EquipmentAdapter;
import com.cynorex.adapter.ItemSelectionListener;
import com.cynorex.adapter.PresetAdapter;
import com.cynorex.adapter.WorkoutAdapter;
import com.cynorex.core.DatabaseHelper;
import com.cynorex.model.ExerciseCategory;
import com.cynorex.model.Plan;
import com.cynorex.model.Routine;
import com.cynorex.model.Workout2;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class WorkoutCustomStep1 extends BaseGymsterActivity
{
    private ImageButton addCustomButton;
    private Context context = null;
    private static String addNewGymLabel = "Add new gym...";

    @State
    Plan currentWorkout;

    private Gymster gymster = null;
    private DatabaseHelper database = null;
    private Resources resources = null;

    private SharedPreferences preferences = null;
    private SharedPreferences.Editor preferencesEditor = null;

    private RecyclerView recyclerView;
    private ArrayList<Routine> gyms = new ArrayList<>();
    private PresetAdapter gymListAdapter = null;
    private ListPopupWindow listPopup = null;

    private EquipmentAdapter equipmentAdapter = null;
    private ArrayList<Workout2> exercises = new ArrayList<>();
    private WorkoutAdapter customWorkoutAdapter;
    /**
     * Shared with customWorkoutAdapter; only refreshCustomWorkouts changes its contents, so
     * positions reported by the adapter match indexes here.
     */
    private ArrayList<ExerciseCategory> customWorkouts = new ArrayList<>();

    /**
     * Creates the adapter and its edit and delete listener, then looks up the application object,
     * database, resources and shared preferences, logging and returning false at the first one
     * that is null. The listener reads database only when clicked, after it has been assigned
     * here. currentWorkout is replaced by a new Plan on every call.
     */
    private boolean initDependencies()
    {
        this.context = this;
        this.customWorkoutAdapter = new WorkoutAdapter(this.customWorkouts, R.layout.lv_custom_workout_item);
        customWorkoutAdapter.setListener(new ItemSelectionListener() {
            @Override
            public void onEditClicked(final int dataIndex)
            {
                // The input starts filled with the item's getName(). The input callback does
                // nothing; the button callback below reads the text from the dialog and saves it
                // under the item's getId().
                new MaterialDialog.Builder(WorkoutCustomStep1.this)
                        .title(R.string.custom_workout_name_diag_title)
                        .theme(Theme.LIGHT)
                        .widgetColorRes(R.color.gymsterBlue)
                        .contentColor(Color.BLACK)
                        .content(R.string.custom_workout_name_diag_text)
                        .inputType(InputType.TYPE_CLASS_TEXT)
                        .input((CharSequence) null, customWorkouts.get(dataIndex).getName(), new MaterialDialog.InputCallback() {
                            @Override
                            public void onInput(MaterialDialog dialog, CharSequence input)
                            {
                            }
                        })
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which)
                            {
                                database.saveCustomWorkout(customWorkouts.get(dataIndex).getId(), dialog
                                        .getInputEditText()
                                        .getText()
                                        .toString());
                                // Reloads the rows from the database so the list shows the new
                                // name.
                                refreshCustomWorkouts();
                            }
                        }).show();
            }

            @Override
            public void onDeleteClicked(int dataIndex)
            {
                // this will delete the custom workout
                database.deleteCustomWorkout(customWorkouts.get(dataIndex).getId());
                // The workout's exercise entries are removed under the same id, then the list is
                // rebuilt, so later positions shift down by one.
                database.deleteCustomWorkoutExercises(customWorkouts.get(dataIndex).getId());
                refreshCustomWorkouts();
            }
        });

        // The cast expects the application class to be Gymster; any other class throws
        // ClassCastException here.
        this.gymster = (Gymster) this.context.getApplicationContext();
        if ( this.gymster == null ) {
            Log.e(getClass().getName(), "Could not get 'application'");
            return false;
        }

        // Get database
        this.database = this.gymster.getStorage();
        if ( this.database == null ) {
            Log.e(getClass().getName(), "Could not get 'database'");
            return false;
        }

        // Get resources
        this.resources = getResources();
        if ( this.resources == null ) {
            Log.e(getClass().getName(), "Could not get 'resources'");
            return false;
        }

        // Get preferences
        this.preferences = this.context.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
        if ( this.preferences == null ) {
            Log.e(getClass().getName(), "Could not get 'sharedPreferences'");
            return false;
        }
        // Get preferences editor
        this.preferencesEditor = this.preferences.edit();
        if ( this.preferencesEditor == null ) {
            Log.e(getClass().getName(), "Could not get 'editor'");
            return false;
        }

        this.currentWorkout = new Plan();
        this.gymster.recordUsage(this.context);
        return true;
    }

    /**
     * Wires the list, its item click and the add button; it always returns true, so a missing view
     * shows up as an exception rather than a false result.
     */
    private boolean initViews()
    {
        // setup recycler view
        this.recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(getDrawable(R.drawable.list_divider_dark));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(customWorkoutAdapter);
        customWorkoutAdapter.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l)
            {
                //for each custom workout we have a list of exercises:
                ArrayList exerciseIds = new ArrayList();
                ExerciseCategory clickedCategory = customWorkouts.get(i);
                // Collects the distinct exercise_id values of the clicked workout in the order the
                // map yields them: entries with ids a, a, b give [a, b]. The contains check is a
                // linear scan of the list for each entry.
                for (Map.Entry entry : database
                        .getCustomWorkoutExercises(clickedCategory.getId())
                        .entrySet())
                {
                    //this will check if there are multiple eq. that do the same exercise and it will make them just one exercise
                    if ( !exerciseIds.contains(((LinkedHashMap) entry.getValue()).get("exercise_id"))) {
                        exerciseIds.add(((LinkedHashMap) entry.getValue()).get("exercise_id"));
                    }
                }
                ArrayList exercises = new ArrayList();
                // The raw list is cast to String elements, so exercise_id values are expected to
                // be Strings; each is resolved through gymster.findExerciseById.
                for (String exerciseId : (ArrayList<String>) exerciseIds) {
                    exercises.add(gymster.findExerciseById(exerciseId));
                }
                // The exercises are stored on the category object that customWorkouts holds, then
                // that object goes to WorkoutStep3.createCustomWorkoutIntent, and the WORKOUT_MODE
                // extra is added to the returned intent.
                clickedCategory.setExercises(exercises);
                Intent intent = WorkoutStep3.createCustomWorkoutIntent(WorkoutCustomStep1.this, clickedCategory);
                intent.putExtra("WORKOUT_MODE", 4);
                startActivity(intent);
            }
        });
        this.addCustomButton = (ImageButton) findViewById(R.id.btnAddCustom);
        this.addCustomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                v.playSoundEffect(SoundEffectConstants.CLICK);
                // This screen is finished before step 2 starts, so leaving step 2 does not return
                // here.
                WorkoutCustomStep1.this.finish();
                Intent intent = new Intent(WorkoutCustomStep1.this, WorkoutCustomStep2.class);
                if (intent != null) {
                    startActivity(intent);
                }
            }
        });
        return true;
    }

    /**
     * Rebuilds customWorkouts from database.getCustomWorkouts(), taking each row's ROWID as the id
     * and workout_name as the name, then tells the adapter to redraw. The null check covers a call
     * made before the adapter exists; the method always returns true.
     */
    private boolean refreshCustomWorkouts()
    {
        this.customWorkouts.clear();
        for (Map.Entry<String, LinkedHashMap<String, String>> entry : this.database.getCustomWorkouts().entrySet())
        {
            this.customWorkouts.add(new ExerciseCategory(entry
                                                                 .getValue()
                                                                 .get("ROWID"), entry.getValue().get("workout_name")));
        }
        if ( this.customWorkoutAdapter != null ) {
            this.customWorkoutAdapter.notifyDataSetChanged();
        }
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_workout_custom_step_1);
        // addNewGymLabel is static, so this replaces the default text for every instance with the
        // localized string.
        addNewGymLabel = getString(R.string.add_new_gym);
        // Setup actionBar
        getSupportActionBar().hide();

        // The && stops at a failing initDependencies, so initViews never runs without an adapter
        // or database; on failure the activity finishes and returns before the list is loaded.
        if (!(initDependencies() && initViews())) {
            Log.e(getClass().getName(), "Error during setup");
            finish();
            return;
        }

        refreshCustomWorkouts();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        this.gymster.recordUsage(context);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Only redraws the list already in memory; it does not query the database again.
        if ( customWorkoutAdapter != null ) {
            this.customWorkoutAdapter.notifyDataSetChanged();
        }
        this.gymster.recordUsage(this.context);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        this.gymster.recordUsage(this.context);
    }

}
