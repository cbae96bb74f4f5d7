/*
 * Lets the user pick exercises for a custom workout from those that use equipment in the plan
 * passed in the intent. The exercises are shown in four tab-switched lists, grouped under
 * muscle-group headers of type body, muscle, style and movements. onCreate runs readIntent, then
 * initApplication, then initViews, because building the lists needs both the plan and the
 * application's exercise and muscle-group data. A selection is the favourite flag on the
 * application's shared Exercise objects. Those flags are cleared or restored from the database at
 * start and toggled by selectionListener. The next button writes the flagged exercises to the
 * custom workout tables, clears the flags and returns to step 1.
 */
package com.cynorex.views;

import android.content.Context;
import android.text.InputType;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.DividerItemDecoration;
import android.util.Log;
import android.view.Menu;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.evernote.android.state.State;
import com.cynorex.Gymster;
import com.cynorex.R;
import com.cynorex.adapter.ExerciseAdapter2;
import com.cynorex.core.DatabaseHelper;
import com.cynorex.model.Exercise;
import com.cynorex.model.ExerciseItem;
import com.cynorex.model.MediaItem;
import com.cynorex.model.MuscleGroupItem;
import com.cynorex.model.Plan;
import com.cynorex.model.Workout2;

import eu.davidea.flexibleadapter.items.IFlexible;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Third step of building a custom workout. It lists exercises from the plan's equipment in four
 * tabs (body, muscle, style, movements). The selection is kept as the favourite flag on the
 * application's shared Exercise objects and written to the custom workout tables on save.
 */
public class WorkoutCustomStep3 extends BaseGymsterActivity
{
    /**
     * Set from the "currentWorkout" intent extra in readIntent, and kept across recreation by
     * WorkoutCustomStep3$$StateSaver.
     */
    @State Plan workout;

    private Context          context           = null;
    private Gymster          application       = null;
    /**
     * Muscle groups to show as headers, taken from the plan's equipment and kept free of
     * duplicates by contains, so by MediaItem equality. All four tabs and every search rebuild
     * draw their headers from this list.
     */
    private ArrayList<MediaItem> selectedGroups    = new ArrayList<>();
    private ArrayList<MediaItem> groupItems        = new ArrayList<>();
    private         Resources          resources          = null;
    private         ImageButton        nextButton         = null;
    private         TextView           groupsErrorView    = null;
    private RecyclerView bodyList;
    private RecyclerView muscleList;
    private RecyclerView styleList;
    private RecyclerView movementList;
    /**
     * Exercises that share at least one equipment piece with the plan. The list is filled once in
     * initViews and is the only source of rows under headers.
     */
    private ArrayList<Exercise> matchingExercises = new ArrayList<>();
    private ExerciseAdapter2 bodyAdapter = null;
    private ExerciseAdapter2 muscleAdapter = null;
    private ExerciseAdapter2 styleAdapter = null;
    private ExerciseAdapter2 movementAdapter = null;
    /**
     * Null means a new workout: save then asks for a name. Otherwise the stored selection is
     * restored at start and overwritten on save.
     */
    private String customWorkoutId = null;
    private SearchView searchView;
    private SegmentedGroup segmentedGroup;

    private DatabaseHelper database;

    /**
     * Starts the screen for a new custom workout, since without the "customWorkoutID" extra
     * customWorkoutId stays null.
     */
    public static Intent createIntent(Context context, Plan workout)
    {
        final Intent intent = new Intent(context, WorkoutCustomStep3.class);

        intent.putExtra("currentWorkout", workout);

        return (intent);
    }

    /**
     * Starts the screen to edit the stored custom workout with customID, whose exercises are
     * preselected in onCreate.
     */
    public static Intent createIntent(Context context, Plan workout, String customID)
    {
        final Intent intent = new Intent(context, WorkoutCustomStep3.class);

        intent.putExtra("currentWorkout", workout);
        intent.putExtra("customWorkoutID", customID);

        return (intent);
    }

    /**
     * Always returns true. A missing "customWorkoutID" extra leaves customWorkoutId null, which
     * selects the new-workout path.
     */
    private boolean readIntent(Intent intent)
    {
        workout = (Plan) intent.getSerializableExtra("currentWorkout");
        customWorkoutId = intent.getStringExtra("customWorkoutID");

        return (true);
    }

    /**
     * Sets context, application and resources, which initViews and saveWorkout rely on. Returns
     * false if either lookup yields null, and onCreate then finishes.
     */
    private boolean initApplication()
    {
        context     = this;
        application = (Gymster) context.getApplicationContext();

        if (application == null)
        {
            Log.e(this.getClass().getName(), "Could not get 'application'");

            return (false);
        }

        resources = getResources();

        if (resources == null)
        {
            Log.e(this.getClass().getName(), "Could not get 'resources'");

            return (false);
        }

        application.recordUsage(context);

        return (true);
    }

    /**
     * Keeps the order of the given list. Because saveWorkout passes the application's full
     * exercise list, any exercise flagged as favourite is counted, whether or not it is shown
     * here.
     */
    private ArrayList<Exercise> getSelectedExercises(ArrayList<Exercise> exercises) {
        ArrayList<Exercise> selectedExercises = new ArrayList<>();

        for (Exercise exercise : exercises) {
            if (exercise.isFavourite()) {
                selectedExercises.add(exercise);
            }
        }

        return selectedExercises;
    }

    /**
     * Needs workout from readIntent and application from initApplication. Returns false, making
     * onCreate finish, when a required view is missing.
     */
    private boolean initViews()
    {
        searchView = (SearchView) findViewById(R.id.searchView);
        // A tap anywhere on the collapsed search view opens its text field.
        searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchView.setIconified(false);
            }
        });
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String newText) {
                return false;
            }

            // Each change sets the text filter on all four adapters and then filters against
            // freshly built headers. Each rebuild creates new ExerciseItems with new random ids.
            // Returning false leaves the SearchView's default handling in place.
            @Override
            public boolean onQueryTextChange(String newText) {
                // the adapters only exist when there are muscle groups to show
                if (bodyAdapter == null) {
                    return false;
                }
                bodyAdapter.setFilter(newText);
                muscleAdapter.setFilter(newText);
                styleAdapter.setFilter(newText);
                movementAdapter.setFilter(newText);
                bodyAdapter.filterItems(createGroupHeaders(selectedGroups, "body"));
                muscleAdapter.filterItems(createGroupHeaders(selectedGroups, "muscle"));
                styleAdapter.filterItems(createGroupHeaders(selectedGroups, "style"));
                movementAdapter.filterItems(createGroupHeaders(selectedGroups, "movements"));
                return false;
            }
        });

        groupsErrorView = (TextView) findViewById(R.id.tv_muscle_groups_error);
        if (groupsErrorView == null)
        {
            Log.e(this.getClass().getName(), "Could not get 'tvMuscleGroupsError'");

            return (false);
        }

        // An exercise is added once, even when several of its equipment pieces are in the plan. The
        // contains check keeps duplicates out.
        for (Exercise exercise : application.getExercises()) {
            for(Workout2 piece : exercise.getEquipment()) {
                if(workout.getEquipment().contains(piece) && !matchingExercises.contains(exercise)) {
                    matchingExercises.add(exercise);
                }
            }
        }

        // keepScanning turns false once a muscle group named "all" is seen (compared in lowercase under
        // the default locale). Groups collected before that are cleared and replaced by copies of
        // every muscle group, and both loops stop.
        boolean keepScanning = true;

        for(Workout2 piece : workout.getEquipment()) {
            // Null equipment pieces in the plan are skipped.
            if(piece != null) {
                for (MediaItem mediaItem : piece.getMuscleGroups()) {
                    if (mediaItem.getName().toLowerCase(Locale.getDefault()).equals("all")) {
                        selectedGroups.clear();
                        keepScanning = false;
                        for (MediaItem muscleGroup : application.getMuscleGroups()) {
                            // New MediaItems with the same name and type are added instead of the
                            // application's own objects.
                            selectedGroups.add(new MediaItem(muscleGroup.getName(), muscleGroup.getType()));
                        }
                        break;
                    }

                    if (!selectedGroups.contains(mediaItem)) {
                        selectedGroups.add(mediaItem);
                    }
                }
            }

            if (!keepScanning) {
                break;
            }
        }

        // Each of the four lists gets a vertical divider and a linear layout, but only the list of
        // the checked tab is visible (see onCreate).
        bodyList = (RecyclerView) findViewById(R.id.lv_muscle_groups_body);
        bodyList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        bodyList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        if (bodyList == null)
        {
            Log.e(this.getClass().getName(), "Could not get 'lvMuscleGroups'");

            return (false);
        }

        styleList = (RecyclerView) findViewById(R.id.lv_muscle_group_style);
        styleList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        styleList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        if (styleList == null)
        {
            Log.e(this.getClass().getName(), "Could not get 'lvMuscleGroups'");

            return (false);
        }

        muscleList = (RecyclerView) findViewById(R.id.lv_muscle_groups_muscle);
        muscleList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        muscleList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        if (muscleList == null)
        {
            Log.e(this.getClass().getName(), "Could not get 'lvMuscleGroups'");

            return (false);
        }

        movementList = (RecyclerView) findViewById(R.id.lv_muscle_group_movements);
        movementList.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        movementList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));

        if (movementList == null)
        {
            Log.e(this.getClass().getName(), "Could not get 'lvMuscleGroups'");

            return (false);
        }

        // Adapters are created only when at least one group was found. With no groups the empty
        // message is shown and all four adapters stay null, which the search listener checks for.
        if (selectedGroups.size() > 0)
        {
            groupsErrorView.setText("");
            groupsErrorView.setVisibility(View.GONE);

            // Each adapter receives only the headers whose group type matches its tab, and all
            // four share selectionListener.
            bodyAdapter = new ExerciseAdapter2(createGroupHeaders(selectedGroups, "body"), selectionListener);
            bodyAdapter.setMode(2);

            muscleAdapter = new ExerciseAdapter2(createGroupHeaders(selectedGroups, "muscle"), selectionListener);
            styleAdapter = new ExerciseAdapter2(createGroupHeaders(selectedGroups, "style"), selectionListener);
            movementAdapter = new ExerciseAdapter2(createGroupHeaders(selectedGroups, "movements"), selectionListener);

            bodyList.setAdapter(bodyAdapter);
            muscleList.setAdapter(muscleAdapter);
            styleList.setAdapter(styleAdapter);
            movementList.setAdapter(movementAdapter);

        } else {

            groupsErrorView.setText(resources.getString(R.string.muscle_groups_list_empty));
            groupsErrorView.setVisibility(View.VISIBLE);
        }

        nextButton = (ImageButton) findViewById(R.id.btn_next_step);

        if (nextButton == null)
        {
            Log.e(this.getClass().getName(), "Could not get 'btnNextStep'");

            return (false);
        }

        nextButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // An existing workout is saved straight under its id. A new one first asks for a
                // name in a dialog.
                if (customWorkoutId != null) {
                    saveWorkout(customWorkoutId, null);
                } else {
                    new MaterialDialog.Builder(WorkoutCustomStep3.this)
                            .title(R.string.custom_workout_name_diag_title)
                            .theme(com.afollestad.materialdialogs.Theme.LIGHT)
                            .widgetColorRes(R.color.gymsterBlue)
                            .contentColor(Color.BLACK)
                            .content(R.string.custom_workout_name_diag_text)
                            .inputType(InputType.TYPE_CLASS_TEXT)
                            .input(R.string.custom_workout_input_hint, R.string.custom_workout_input_prefill, new MaterialDialog.InputCallback() {
                                // Left empty because the typed name is read from the dialog's text
                                // field only when the positive button is pressed.
                                @Override
                                public void onInput(MaterialDialog dialog, CharSequence input) {
                                }
                            }).onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, com.afollestad.materialdialogs.DialogAction which) {
                            String customName = dialog.getInputEditText().getText().toString();
                            saveWorkout(null, customName);
                        }
                    })
                            .show();
                }
            }
        });

        return (true);
    }

    /**
     * Saves the flagged exercises. Without an id, a new custom workout row is created under name
     * and its returned id is used. With an id, the old exercise rows are deleted first, so the
     * saved list replaces the stored one instead of merging with it. Example: stored {3, 5} and
     * flagged {5, 7} leaves {5, 7}. The flags are then cleared, this screen finishes and step 1
     * starts.
     */
    private void saveWorkout(String id, String name) {
        ArrayList<Exercise> exercises = getSelectedExercises(application.getExercises());

        if (id == null) {
           // saveCustomWorkout's result becomes the id string used as the foreign key for every
           // exercise row below.
           id = String.valueOf(database.saveCustomWorkout(null, name));
        } else {
            database.deleteCustomWorkoutExercises(id);
        }

        for (Exercise exercise : exercises) {
            // One row per flagged exercise, linked by the exercise id as a string.
            database.saveCustomWorkoutExercise(null, id, String.valueOf(exercise.getId()));
        }

        // Clears the flags on the shared Exercise objects so no selection remains on them after
        // this screen closes.
        deselectAllExercises();
        this.finish();
        Intent intent = new Intent(this, WorkoutCustomStep1.class);

        if (intent != null)
        {
            startActivity(intent);
        }
    }

    /**
     * Example: groups [Chest (url "muscle"), Legs (url "body")] with type "muscle" give one
     * header, Chest. Its sub-items are the matching exercises whose muscle group names include "Chest",
     * ignoring case.
     */
    private ArrayList<MuscleGroupItem> createGroupHeaders(ArrayList<MediaItem> mediaItems, String type) {
        ArrayList<MuscleGroupItem> list = new ArrayList<>();

        for (MediaItem group : mediaItems) {

            if (group.getType().equalsIgnoreCase(type)) {
                MuscleGroupItem header = new MuscleGroupItem(this, group);
                list.add(header);
                // Sub-items are found by the header group's name, so one exercise can appear under
                // several headers and in several tabs.
                for (ExerciseItem item : createExerciseItems(matchingExercises, header.getMuscleGroup().getName())) {
                    header.addSubItem(item);
                }
            }
        }

        return list;
    }

    /**
     * An exercise with two muscle groups matching the name is added twice. Each item gets a random
     * UUID, so ids differ on every rebuild.
     */
    private ArrayList<ExerciseItem> createExerciseItems(ArrayList<Exercise> exercises, String name) {
        ArrayList<ExerciseItem> items = new ArrayList<>();
        for (Exercise exercise : exercises) {
            for (MediaItem item : exercise.getMuscleGroups()) {
                if (item.getName().equalsIgnoreCase(name)) {
                    // Each row wraps the shared Exercise object, so toggling it in one place
                    // changes the flag seen by every row that shows the same exercise.
                    items.add(new ExerciseItem(context, UUID.randomUUID().toString(), exercise, null));
                }
            }
        }
        return items;
    }

    /**
     * Clears all flags, then for each stored row compares its "exercise_id" value with every
     * exercise's id as a string. Example: a row with "exercise_id" "12" flags the exercise whose
     * getId is 12. Ids with no stored row stay unflagged.
     */
    private void restoreSelection() {
        deselectAllExercises();
        LinkedHashMap<String, LinkedHashMap<String, String>> selections = database.getCustomWorkoutExercises(customWorkoutId);

        for (Map.Entry<String, LinkedHashMap<String, String>> entry : selections.entrySet()) {
            for (Exercise exercise : application.getExercises()) {
                if (String.valueOf(exercise.getId()).equals(entry.getValue().get("exercise_id"))) {
                    exercise.setFavourite(true);
                }
            }
        }
    }

    /**
     * Covers every exercise in the application, not only those matching the plan's equipment.
     */
    private void deselectAllExercises() {
        for (Exercise exercise : application.getExercises()) {
            exercise.setFavourite(false);
        }
    }

    /**
     * Shared by all four adapters. The position belongs to whichever adapter's list was tapped, so
     * the item is read from the adapter of the checked tab.
     */
    private eu.davidea.flexibleadapter.FlexibleAdapter.OnItemClickListener selectionListener = new eu.davidea.flexibleadapter.FlexibleAdapter.OnItemClickListener() {
        @Override
        public boolean onItemClick(View v, int position) {
            v.playSoundEffect(SoundEffectConstants.CLICK);
            IFlexible item = null;
            // If no tab id matches, item stays null and nothing is toggled, but the lists are
            // still refreshed.
            switch (segmentedGroup.getCheckedRadioButtonId()) {
                case R.id.button21:
                    item = bodyAdapter.getItem(position);
                    break;
                case R.id.button22:
                    item = muscleAdapter.getItem(position);
                    break;
                case R.id.button23:
                    item = styleAdapter.getItem(position);
                    break;
                case R.id.button24:
                    item = movementAdapter.getItem(position);
                    break;
            }

            // headers are not toggled, only exercise rows
            if (!(item instanceof MuscleGroupItem) && item instanceof ExerciseItem) {
                ExerciseItem exerciseItem = (ExerciseItem) item;
                boolean favourite = exerciseItem.getExercise().isFavourite();
                exerciseItem.getExercise().setFavourite(!favourite);
            }

            // All four lists are refreshed because the toggled Exercise may also appear as rows in
            // other tabs.
            bodyAdapter.notifyDataSetChanged();
            muscleAdapter.notifyDataSetChanged();
            styleAdapter.notifyDataSetChanged();
            movementAdapter.notifyDataSetChanged();

            // Returning false leaves the adapters' own item-click handling untouched.
            return false;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The layout must be set before any findViewById call in initViews and below.
        setContentView(R.layout.screen_workout_custom_step_3);

        getSupportActionBar().hide();

        // The calls short-circuit in order, so a failed step skips the ones after it.
        if ((readIntent(getIntent()) == false) ||
            (initApplication()       == false) ||
            (initViews()             == false))
        {
            Log.e(this.getClass().getName(), "Error during setup");

            finish();
        }

        // Fetched after initViews. It is first used by restoreSelection below and later by the
        // save callbacks.
        database = application.getStorage();

        if (database == null)
        {
            Log.e(this.getClass().getName(), "Could not get 'database'");

            finish();
        }

        segmentedGroup = (SegmentedGroup) findViewById(R.id.segmented2);
        // Switching tabs shows exactly one of the four lists and hides the rest.
        segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
        {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId)
            {
                switch (checkedId) {
                    case R.id.button21:
                        bodyList.setVisibility(View.VISIBLE);
                        muscleList.setVisibility(View.GONE);
                        movementList.setVisibility(View.GONE);
                        styleList.setVisibility(View.GONE);
                        break;
                    case R.id.button22:
                        bodyList.setVisibility(View.GONE);
                        muscleList.setVisibility(View.VISIBLE);
                        movementList.setVisibility(View.GONE);
                        styleList.setVisibility(View.GONE);
                        break;
                    case R.id.button23:
                        bodyList.setVisibility(View.GONE);
                        muscleList.setVisibility(View.GONE);
                        movementList.setVisibility(View.GONE);
                        styleList.setVisibility(View.VISIBLE);
                        break;
                    case R.id.button24:
                        bodyList.setVisibility(View.GONE);
                        muscleList.setVisibility(View.GONE);
                        styleList.setVisibility(View.GONE);
                        movementList.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        RadioButton body = (RadioButton) findViewById(R.id.button21);
        RadioButton muscle = (RadioButton) findViewById(R.id.button22);
        RadioButton style = (RadioButton) findViewById(R.id.button23);


        // Matches the visible list to whichever tab is checked at start. If none of the first
        // three is checked, movements is shown.
        if (body.isChecked()) {
            bodyList.setVisibility(View.VISIBLE);
            muscleList.setVisibility(View.GONE);
            styleList.setVisibility(View.GONE);
            movementList.setVisibility(View.GONE);
        } else if (muscle.isChecked()) {
            bodyList.setVisibility(View.GONE);
            muscleList.setVisibility(View.VISIBLE);
            styleList.setVisibility(View.GONE);
            movementList.setVisibility(View.GONE);
        } else if (style.isChecked()) {
            bodyList.setVisibility(View.GONE);
            muscleList.setVisibility(View.GONE);
            movementList.setVisibility(View.GONE);
            styleList.setVisibility(View.VISIBLE);
        }else{
            bodyList.setVisibility(View.GONE);
            muscleList.setVisibility(View.GONE);
            movementList.setVisibility(View.VISIBLE);
            styleList.setVisibility(View.GONE);
        }
        // Editing loads the stored selection. A new workout starts with every flag cleared, so
        // earlier flags on the shared exercises do not carry over.
        if (customWorkoutId != null) {
            restoreSelection();
        } else {
            deselectAllExercises();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_main, menu);

        return true;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();

        // Usage is recorded at each lifecycle step, as it is in initApplication, onPause and
        // onResume.
        application.recordUsage(context);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Same usage recording as in onResume and onDestroy.
        application.recordUsage(context);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Only the body adapter restores its own state. The other three adapters are rebuilt by
        // initViews without saved state.
        if(savedInstanceState!= null && bodyAdapter != null)
            bodyAdapter.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        // Same usage recording as in onPause and onDestroy.
        application.recordUsage(context);
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        // The body adapter writes its state into the bundle before the superclass saves its own.
        if (bodyAdapter != null) {
            bodyAdapter.onSaveInstanceState(savedInstanceState);
        }
        super.onSaveInstanceState(savedInstanceState);
    }
}
