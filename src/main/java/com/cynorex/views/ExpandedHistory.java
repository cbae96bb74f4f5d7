/*
 * Lists the recorded workout sets for one exercise and lets a premium user edit a set with a long
 * press. createIntent packs the exercise as the "currentExercise" extra. onCreate reads that extra
 * back, then initServices gathers the application, its database, resources and preferences, and
 * initViews wires up the list. The three steps run in that order and stop at the first false,
 * after which the activity finishes. Both edit dialogs save the changed set through the database,
 * refill the shared workoutSets list in place and notify the adapter so the list redraws.
 */
package com.cynorex.views;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;

import com.evernote.android.state.State;
import com.cynorex.Gymster;
import com.cynorex.R;
import com.cynorex.adapter.WorkoutSetAdapter;
import com.cynorex.core.DatabaseHelper;
import com.cynorex.model.Exercise;
import com.cynorex.model.UserProfile;

import java.util.ArrayList;

/**
 * InflateParams is suppressed because both dialog layouts are inflated with a null parent and then
 * handed to an AlertDialog.
 */
@SuppressLint("InflateParams")
public class ExpandedHistory extends BaseGymsterActivity {

    // Activity and app reference
    Context context;
    Gymster app;

    // Data elements
    @State Exercise exercise;

    // View elements
    LinearLayout layout;
    ListView listView;

    // Views
    WorkoutSetAdapter adapter;
    /**
     * Starts empty and is replaced by the database query in initViews, for premium users only.
     * After that the adapter holds this same list object, which is why the dialogs clear and
     * refill it instead of assigning a new list.
     */
    ArrayList<UserProfile> workoutSets = new ArrayList<>();
    DatabaseHelper database;
    Resources resources;
    SharedPreferences preferences;
    Vibrator vibrator;

    // Creates the loading intent
    public static Intent createIntent(Context context, Exercise currentExercise) {

        // The extra key must match the key that loadExercise reads.
        Intent intent = new Intent(context, ExpandedHistory.class);
        intent.putExtra("currentExercise", currentExercise);

        return intent;
    }

    /**
     * Edits a weights set: weight maps to getWeight, units to getUnit and repetitions to getReps. A
     * null set returns without showing anything.
     */
    private void showWeightDialog(final UserProfile workoutSet) {

        if (workoutSet == null) {

            return;
        }

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null parent leaves the view unattached, so setView can place it in the dialog below.
        View weightsDialogView = layoutInflater.inflate(R.layout.dialog_workout_set_weights_edit, null);

        final EditText etWeight = (EditText) weightsDialogView.findViewById(R.id.et_weight);
        final Spinner spWeightUnits = (Spinner) weightsDialogView.findViewById(R.id.sp_weight_units);
        final EditText etRepetitions = (EditText) weightsDialogView.findViewById(R.id.et_repetitions);

        // Create weight units spinner data source
        ArrayList<String> spinnerArray = new ArrayList<>();
        // The order here fixes the spinner positions used below: index 0 is lbs and index 1 is
        // kgs.
        spinnerArray.add(resources.getString(R.string.lbs));
        spinnerArray.add(resources.getString(R.string.kgs));

        // Display weight units
        ArrayAdapter<String> unitsAdapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, spinnerArray);
        spWeightUnits.setAdapter(unitsAdapter);

        String weight = String.valueOf(workoutSet.getWeight());
        String weightUnits = workoutSet.getUnit();
        String repetitions = String.valueOf(workoutSet.getReps());

        // Display weight
        etWeight.setText(weight);
        // Moves the cursor to the end of the prefilled text; a weight of 20.0 shows as "20.0" with
        // the cursor at position 4.
        etWeight.setSelection(etWeight.getText().length());

        // A stored unit that matches neither label leaves the spinner on its default first entry,
        // and saving then writes whichever label is selected.
        if (weightUnits.equals(resources.getString(R.string.lbs))) {

            spWeightUnits.setSelection(0);
        }
        else if (weightUnits.equals(resources.getString(R.string.kgs))) {

            spWeightUnits.setSelection(1);
        }

        // Display repetitions
        etRepetitions.setText(repetitions);
        etRepetitions.setSelection(etRepetitions.getText().length());

        AlertDialog.Builder weightDialog = new AlertDialog.Builder(context);
        weightDialog.setView(weightsDialogView);
        weightDialog.setPositiveButton(resources.getString(R.string.save), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {

                String weight = etWeight.getText().toString();
                String weightUnits = spWeightUnits.getSelectedItem().toString();
                String repetitions = etRepetitions.getText().toString();

                // An empty field keeps the stored weight; any other text goes through
                // Double.valueOf, so "72.5" becomes 72.5.
                if (!weight.equals("")) {

                    workoutSet.setWeight(Double.valueOf(weight));
                }

                // The unit is always overwritten with the spinner's current label, even when
                // nothing else was changed.
                workoutSet.setUnit(weightUnits);

                if (!repetitions.equals("")) {

                    workoutSet.setReps(Integer.valueOf(repetitions));
                }

                // The set is written before the list is reloaded, so the new query includes the
                // edit.
                database.saveWorkoutSet(workoutSet);

                // Update list view data
                ExpandedHistory.this.workoutSets.clear();
                // Refilling the list the adapter already holds keeps the adapter on current data;
                // notifyDataSetChanged then redraws the rows.
                ExpandedHistory.this.workoutSets.addAll(database.getWorkoutSetsByFilter(exercise));
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        // A null listener means Cancel only closes the dialog and nothing is saved.
        weightDialog.setNegativeButton(resources.getString(R.string.cancel), null);

        weightDialog.show();
    }

    /**
     * Edits a cardio set: level maps to getLevel and length to getLength, kept as text.
     */
    private void showCardioDialog(final UserProfile workoutSet) {

        if (workoutSet == null) {

            return;
        }

        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View cardioDialogView = layoutInflater.inflate(R.layout.dialog_workout_set_cardio_edit, null);

        final EditText etLevel = (EditText) cardioDialogView.findViewById(R.id.et_level);
        final EditText etLength = (EditText) cardioDialogView.findViewById(R.id.et_length);

        // Level is shown through String.valueOf, so a level of 3 appears as "3"; length is already
        // text and is shown as stored.
        String level = String.valueOf(workoutSet.getLevel());
        String length = workoutSet.getLength();

        // Display level
        etLevel.setText(level);

        // Display length
        etLength.setText(length);

        AlertDialog.Builder cardioDialog = new AlertDialog.Builder(context);
        cardioDialog.setView(cardioDialogView);
        cardioDialog.setPositiveButton(resources.getString(R.string.save), new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int id) {

                String level = etLevel.getText().toString();
                String length = etLength.getText().toString();

                // Blank fields keep the stored values; a non-empty level is parsed with
                // Integer.valueOf, while length is stored exactly as typed.
                if (!level.isEmpty()) {

                    workoutSet.setLevel(Integer.valueOf(level));
                }

                if (!length.isEmpty()) {

                    workoutSet.setLength(length);
                }

                database.saveWorkoutSet(workoutSet);

                // Update list view data
                ExpandedHistory.this.workoutSets.clear();
                // The same in-place refill as in the weights dialog keeps the adapter and the list
                // in step.
                ExpandedHistory.this.workoutSets.addAll(database.getWorkoutSetsByFilter(exercise));
                adapter.notifyDataSetChanged();
                dialog.dismiss();
            }
        });

        cardioDialog.setNegativeButton(resources.getString(R.string.cancel), null);

        cardioDialog.show();
    }

    private boolean loadExercise(Intent intent) {

        // A false result stops setup in onCreate and the activity finishes.
        exercise = (Exercise) intent.getSerializableExtra("currentExercise");

        if (exercise == null) {

            Log.e("ExerciseRecord", "currentExercise intent extra not set");
            return false;
        }

        return true;
    }

    /**
     * Fills the service fields in order and returns false at the first one that is missing. It
     * also rejects a null exercise, so it has to run after loadExercise. Usage is recorded only
     * when every check passes.
     */
    private boolean initServices() {

        // Set the context
        this.context = this;

        // Verify that we have the application object
        this.app = (Gymster) context.getApplicationContext();
        if (this.app == null) {

            Log.e(this.getClass().getName(), "Could not get 'application'");

            return false;
        }
        else {

            // Verify that we have the database
            this.database = app.getStorage();
            if (this.database == null) {

                Log.e(this.getClass().getName(), "Could not get 'database'");

                return false;
            }
        }

        // Verify that we have the resources
        this.resources = getResources();
        if (this.resources == null) {

            Log.e(this.getClass().getName(), "Could not get 'resources'");

            return false;
        }

        // Verify that we have shared preferences
        this.preferences = this.context.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
        if (this.preferences == null) {

            Log.e(this.getClass().getName(), "Could not get 'sharedPreferences'");

            return false;
        }

        // Verify that we have a reference to the current exercise
        if (this.exercise == null) {

            Log.e(this.getClass().getName(), "Could not get 'currentExercise'");

            return false;
        }

        // Record app usage
        this.app.recordUsage(context);

        return true;
    }

    /**
     * Binds the root layout and the list and returns false if either is absent. Only premium users
     * get the long-press editor and the list data; for other users the list gets no adapter and
     * shows no rows.
     */
    private boolean initViews() {

        // Verify that we have linear layout view
        layout = (LinearLayout) findViewById(R.id.ll_screen_expanded_history);
        if (layout == null) {

            Log.e(this.getClass().getName(), "Could not get 'llScreenExerciseRecord'");

            return false;
        }

        // Verify that we have list view
        this.listView = (ListView) findViewById(R.id.lv_workout_history);
        if (listView == null) {

            Log.e(this.getClass().getName(), "Could not get 'lvWorkoutHistory'");

            return false;
        }
        else {

            // Only add the long press dialog and the list data if premium
            if (app.isPremium()) {

                listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {

                        // position indexes workoutSets, the same list the adapter shows, so the
                        // pressed row maps to its set.
                        final UserProfile workoutSet = workoutSets.get(position);
                        String[] options = {"Edit"};

                        AlertDialog.Builder optionsDialog = new AlertDialog.Builder(context);
                        optionsDialog.setItems(options, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {

                                dialogInterface.dismiss();

                                switch (i) {

                                    // Edit set
                                    case 0:

                                        String type = workoutSet.getType();

                                        // A set with no type or an empty type is treated as
                                        // weights, a cardio type opens the cardio dialog, and any
                                        // other type opens nothing.
                                        if (type == null || type.isEmpty() || type.equalsIgnoreCase(Exercise.TYPE_WEIGHTS)) {

                                            showWeightDialog(workoutSet);
                                        }
                                        else if (type.equalsIgnoreCase(Exercise.TYPE_CARDIO)) {

                                            showCardioDialog(workoutSet);
                                        }
                                        break;
                                }
                            }
                        });

                        optionsDialog.create().show();

                        // Returning false reports the long press as not consumed.
                        return false;
                    }
                });

                // The query result becomes the list the adapter is built on; both dialogs rely on
                // mutating this exact object.
                workoutSets = database.getWorkoutSetsByFilter(exercise);
                adapter = new WorkoutSetAdapter(context, workoutSets);

                listView.setAdapter(adapter);
            }
        }

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();

        setContentView(R.layout.screen_expanded_history);

        // Init the vibrator service for context
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

        // The || chain short-circuits, so a failed step skips the later ones and finish closes the
        // activity.
        if (!loadExercise(getIntent()) || !initServices() || !initViews()) {

            Log.e(this.getClass().getName(), "Error during setup");
            finish();
        }
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onDestroy() {

        super.onDestroy();

        // app and context are set only in initServices. When loadExercise failed, that method
        // never ran and both are still null, so the check skips recording usage.
        if (app != null && context != null) {

            this.app.recordUsage(context);
        }
    }

    @Override
    public void onPause() {

        super.onPause();

        if (app != null && context != null) {

            app.recordUsage(context);
        }
    }

    @Override
    public void onResume() {

        super.onResume();

        if (app != null && context != null) {

            app.recordUsage(context);
        }
    }
}
