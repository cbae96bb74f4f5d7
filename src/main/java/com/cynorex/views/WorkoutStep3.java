/*
 * Builds and shows the exercise list for a workout, choosing the method by the WORKOUT_MODE intent
 * extra, which defaults to 1 when absent. Mode 3 with saved sets turns set names into exercises,
 * and mode 4 takes a custom workout's exercises. The other modes keep the application exercises
 * that match the plan's muscle groups and available equipment: mode 2 shuffles them and trims them
 * to the plan's exercise count, and mode 1 keeps them all, sorted by name. onCreate runs
 * readIntentExtras, initWorkoutData and initViews in order, and initViews reads the fields that
 * initWorkoutData sets. Row actions open an exercise record or swap in a random unused candidate.
 */
package com.cynorex.views;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.evernote.android.state.State;
import com.cynorex.Gymster;
import com.cynorex.R;
import com.cynorex.adapter.ExerciseAdapter;
import com.cynorex.model.Exercise;
import com.cynorex.model.ExerciseCategory;
import com.cynorex.model.MediaItem;
import com.cynorex.model.Plan;
import com.cynorex.model.UserProfile;
import com.cynorex.model.Workout2;
import com.tubb.smrv.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

public class WorkoutStep3 extends BaseGymsterActivity {

    /**
     * Used only in mode 4, as the exercise source and for the edit button's id.
     */
    @State
    ExerciseCategory customWorkout;
    private SearchView searchView;
    private TextView editButton;
    // Data
    @State
    Plan currentWorkout;
    private Context context = null;
    private Gymster application = null;
    /**
     * The plan for modes other than 3 and 4, copied from currentWorkout; initViews reads its
     * exercise count.
     */
    private Plan workout = null;
    private RelativeLayout rootLayout = null;
    private SwipeMenuRecyclerView exerciseList = null;
    private ImageView errorIcon = null;
    private TextView swipeLeftHint = null;
    private Resources resources = null;
    /**
     * Filled only on the plan path of initWorkoutData; it stays null in modes 3 and 4.
     */
    private HashMap<MediaItem, ArrayList<Exercise>> exercisesByMuscleGroup = null;
    /**
     * Distinct candidates gathered from exercisesByMuscleGroup in initViews on the plan path;
     * pickReplacementExercise draws from this list.
     */
    private ArrayList<Exercise> allExercises;
    private ExerciseAdapter exerciseAdapter = null;
    /**
     * The list the adapter displays; a swap replaces an entry in place at the same position.
     */
    private ArrayList<Exercise> selectedExercises = new ArrayList<Exercise>();
    /**
     * Read from the intent in initWorkoutData; initViews then uses it to choose branches and
     * passes it to the adapter.
     */
    public int workoutMode = 1;
    /**
     * Returns the position of the first selected exercise whose name matches exactly, case
     * included, or -1 when none matches.
     */
    private int indexOfExercise(String name)
    {
        for(int i =0;i<selectedExercises.size();i++)
        {
            if(selectedExercises.get(i).getName().equals(name))
                return i;
        }
        return -1;
    }
    /**
     * Handles the adapter's row actions: a click opens the exercise's record screen, and a swap
     * replaces that row with a random candidate.
     */
    private ExerciseAdapter.ExerciseActionListener exerciseActionListener = new ExerciseAdapter.ExerciseActionListener() {
        @Override
        public void onExerciseClicked(final Exercise exercise) {
            if (exercise == null)
                return;

            Intent next = ExerciseRecord.newIntent(context, exercise);
            if (next != null) {
                startActivity(next);
            }
        }
        @Override
        public void onExerciseSwapped(final Exercise exerciseToRemove) {
            if (exerciseToRemove == null)
                return;
            // The position is looked up by name, so when two entries share a name the first one is
            // replaced.
            int index=indexOfExercise(exerciseToRemove.getName());

            Exercise exerciseToAdd = pickReplacementExercise(exerciseToRemove);

            // When no candidate is left, the row keeps its exercise and nothing is redrawn.
            if (exerciseToAdd != null && exerciseAdapter != null) {
                selectedExercises.set(index,exerciseToAdd);
                exerciseAdapter.notifyItemChanged(index);
            }
        }
    };
    /**
     * Filled from the intent; only mode 3 reads it.
     */
    @State
    ArrayList<UserProfile> workoutSets = new ArrayList<UserProfile>();

    /**
     * Sets no WORKOUT_MODE, so the caller must add mode 4. Otherwise initWorkoutData takes the
     * plan path, finds no plan and setup fails.
     */
    public static Intent createCustomWorkoutIntent(Context context, ExerciseCategory custom_workout) {
        Intent intent = new Intent(context, WorkoutStep3.class);
        intent.putExtra("customWorkout", custom_workout);
        return intent;
    }

    /**
     * Passing null sets, as WorkoutRandomStep2 does, works outside mode 3. In mode 3, null or
     * empty sets send initWorkoutData down the plan path.
     */
    public static Intent createWorkoutIntent(Context context, Plan newWorkOut,
                          ArrayList<UserProfile> workoutSets) {
        Intent intent = new Intent(context, WorkoutStep3.class);
        intent.putExtra("currentWorkout", newWorkOut);
        // This key must match the one readIntentExtras reads, including its capitalisation.
        intent.putExtra("currentWorkOutSets", workoutSets);

        return intent;
    }

    /**
     * Returns null when either list is empty or when no candidate remains. Candidates are
     * allExercises minus the exercise being removed and minus everything already selected,
     * compared with equals. For example, 10 candidates with 6 selected, one of them the one being
     * removed, leave 4, and one of those is drawn uniformly.
     */
    private Exercise pickReplacementExercise(final Exercise exerciseToRemove) {
        Exercise exerciseToAdd = null;
        if (allExercises.size() > 0 && selectedExercises.size() > 0) {
            // Choose a different exercise.
            ArrayList<Exercise> possibleExercises = new ArrayList<Exercise>();
            possibleExercises.addAll(allExercises);
            possibleExercises.remove(exerciseToRemove);
            possibleExercises.removeAll(selectedExercises);
            // No exercise is left to replace it with.
            if (possibleExercises.isEmpty()) {
                return null;
            }
            // Choose a random exercise.
            Random rng = new Random();
            exerciseToAdd = possibleExercises.get(rng.nextInt(possibleExercises.size()));
        }
        return exerciseToAdd;
    }

    /**
     * Always returns true. A missing extra leaves its field null, and the later steps decide
     * whether that is an error.
     */
    private boolean readIntentExtras(Intent intent) {
        this.currentWorkout = (Plan) intent.getSerializableExtra("currentWorkout");
        this.workoutSets = (ArrayList) intent.getSerializableExtra("currentWorkOutSets");
        this.customWorkout = (ExerciseCategory) intent.getSerializableExtra("customWorkout");
        return true;
    }

    /**
     * Sets up context, application and resources. It then fills selectedExercises in modes 3 and
     * 4, or exercisesByMuscleGroup in the other modes, from the intent data. It fails only when
     * the application or resources are missing, or when the plan is missing on the plan path.
     */
    private boolean initWorkoutData() {
        boolean succeeded = false;
        String errorMessage = "";

        do {
            this.context = this;
            this.application = (Gymster) this.context.getApplicationContext();
            if (application == null) {
                errorMessage = "Could not get 'application'";
                break;
            }

            this.resources = getResources();
            if (resources == null) {
                errorMessage = "Could not get 'resources'";
                break;
            }

            workoutMode = getIntent().getIntExtra("WORKOUT_MODE", 1);


            // Mode 3 with null or empty sets falls through to the plan branch and then needs
            // currentWorkout.
            if (workoutMode == 3 && workoutSets != null && !workoutSets.isEmpty()) {
                // display editing workout
                for (UserProfile set : workoutSets) {
                    // Repeated names are added once.
                    String exerciseName = set.getExerciseName();
                    // Empty or missing names, and names that findExerciseByName does not find, are
                    // skipped.
                    if (exerciseName != null && !exerciseName.equals("")) {
                        Exercise exercise = application.findExerciseByName(exerciseName);
                        if (exercise != null) {
                            if (!selectedExercises.contains(exercise)) {
                                selectedExercises.add(exercise);
                            }
                        }
                    }
                }
                application.recordUsage(this.context);
            } else if(workoutMode==4){
                // The custom workout's exercises are taken as they are, so any duplicates in it
                // are kept; customWorkout must be set for mode 4.
                selectedExercises.addAll(customWorkout.getExercises());
                application.recordUsage(this.context);
            } else {
                workout = currentWorkout;
                if (workout == null) {
                    errorMessage = "Could not get 'workout'";
                    break;
                }

                ArrayList<MediaItem> areas = workout.getMuscleGroups();
                ArrayList<Workout2> equipment = workout.getEquipment();
                exercisesByMuscleGroup = new HashMap<MediaItem, ArrayList<Exercise>>();
                // This loop only prints a line for each exercise without a video URL; it changes
                // no data.
                for (Exercise exercise : application.getExercises()) {
                    if (exercise.getVideoUrl() == null || exercise.getVideoUrl().equals("") || exercise.getVideoUrl().isEmpty()) {
                        System.out.println(("null!"));
                    }
                }
                // Each muscle group of the plan gets its own candidate list, keyed by the plan's
                // MediaItem.
                for (MediaItem area : areas) {
                    ArrayList<Exercise> exercises = new ArrayList<Exercise>();

                    for (Exercise exercise_candidate : application.getExercises()) {
                        // A group named "all" adds the exercise to every area without checking
                        // equipment. A group whose name matches the area goes through the
                        // equipment check below.
                        for (MediaItem area_i : exercise_candidate.getMuscleGroups()) {
                            // An exercise is added once per matching muscle group, so it can appear
                            // several times or under several areas; initViews removes the
                            // duplicates.
                            if (area_i.getName().equals("all")) {
                                // This exercise works every area of the body.
                                exercises.add(exercise_candidate);
                            } else if (area_i.getName().equals(area.getName())) {
                                // This exercise works the current area of the body.

                                ArrayList<Workout2> exercise_equipment = exercise_candidate.getEquipment();
                                // For example, an exercise that needs a barbell and a bench, with
                                // only the barbell in the plan, counts 1 of 2 and is left out;
                                // with both pieces available it counts 2 of 2 and is added.
                                if (exercise_equipment.isEmpty()) {
                                    // This exercise doesn't need any equipment.
                                    // Add this exercises to the current area.
                                    exercises.add(exercise_candidate);
                                } else {
                                    // This exercise needs at least one piece of equipment.
                                    // How many pieces of this equipment are also available?
                                    int availableCount = 0;

                                    for (Workout2 requiredPiece : exercise_equipment) {
                                        // Availability is tested with contains, which relies on
                                        // Workout2's equals.
                                        if (equipment.contains(requiredPiece)) {
                                            // This equipment is both required and available.
                                            ++availableCount;
                                        }
                                    }

                                    // Do we have all the required equipment?
                                    if (availableCount == exercise_equipment.size()) {
                                        // Add this exercises to the current area.
                                        exercises.add(exercise_candidate);
                                    }
                                }
                            }
                        }
                    }
                    // Areas with no match still get an empty list, so the map is empty only when
                    // the plan has no muscle groups.
                    exercisesByMuscleGroup.put(area, exercises);
                }

                application.recordUsage(this.context);
            }

            succeeded = true;
        } while (false);

        if (!succeeded) {
            Log.e(getClass().getName(), errorMessage);
        }

        return succeeded;
    }

    /**
     * Sets up search and the edit button first, then looks up the list views and fills the adapter
     * according to the mode. Modes 3 and 4 show the list built in initWorkoutData. The other modes
     * merge the area lists into allExercises and select from that list. A missing view fails
     * setup; otherwise the step succeeds, and the error icon shows when nothing is selected.
     */
    private boolean initViews() {
        boolean succeeded = false;
        String errorMessage = "";

        this.searchView = (SearchView) findViewById(R.id.searchView);
        this.editButton = (TextView) findViewById(R.id.btn_edit);
        // The edit button appears only in mode 4.
        this.editButton.setVisibility(workoutMode == 4 ? View.VISIBLE : View.GONE);
        this.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This screen finishes before WorkoutCustomStep2 starts with the custom workout's
                // id, so going back does not return here.
                finish();
                Intent next = new Intent(WorkoutStep3.this, WorkoutCustomStep2.class);
                next.putExtra("customWorkoutID",customWorkout.getId());
                if (next != null) {
                    startActivity(next);
                }

            }
        });

        this.searchView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the view expands the search field.
                searchView.setIconified(false);
            }
        });
        this.searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves submit handling to the SearchView; filtering already
                // happens on each change of the query.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // No adapter is made when there are no exercises, and then there is nothing to
                // filter.
                if (exerciseAdapter != null) exerciseAdapter.getFilter().filter(query);
                return false;
            }
        });
        do {
            this.rootLayout = (RelativeLayout) findViewById(R.id.rl_screen_workout_step_3);
            if (rootLayout == null) {
                errorMessage = "Could not get 'rlScreenWorkoutStep3'";
                break;
            }
            this.swipeLeftHint = (TextView) findViewById(R.id.tvSwipeLeft);
            if (swipeLeftHint == null) {
                errorMessage = "Could not get 'rlScreenWorkoutStep3'";
                break;
            }
            // Get the view.
            this.errorIcon = (ImageView) findViewById(R.id.iv_exercise_error);
            if (errorIcon == null) {
                errorMessage = "Could not get 'tvExercisesListError'";
                break;
            }
            exerciseList = (SwipeMenuRecyclerView) findViewById(R.id.lv_exercises_list);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            exerciseList.setLayoutManager(layoutManager);
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
                    LinearLayoutManager.VERTICAL);
            exerciseList.addItemDecoration(dividerItemDecoration);
            if (exerciseList == null) {
                errorMessage = "Could not get 'lvExercisesList'";
                break;
            }
            // The swipe hint stays visible only in mode 2, or in any mode other than 1, 3 and 4.
            if (workoutMode == 1 || workoutMode == 3 || workoutMode==4) {

                swipeLeftHint.setVisibility(View.GONE);
            } else
                swipeLeftHint.setVisibility(View.VISIBLE);


            // Modes 3 and 4 use the list from initWorkoutData and leave the block here. With an
            // empty list no adapter is set, and only the error icon shows.
            if (workoutMode == 3 || workoutMode==4) {
                if (!selectedExercises.isEmpty()) {

                    errorIcon.setVisibility(View.GONE);
                    // Sort the exercises by name.
                    Collections.sort(selectedExercises, new WorkoutStep3.ExerciseNameComparator());
                    exerciseAdapter = new ExerciseAdapter(this.context, selectedExercises, this.exerciseActionListener, workoutMode);
                    exerciseList.setAdapter(exerciseAdapter);
                    swipeLeftHint.setVisibility(View.GONE);
                    succeeded = true;
                    break;
                } else {
                    errorIcon.setVisibility(View.VISIBLE);

                    succeeded = true;
                    break;
                }
            }

            // Set only on this path, because modes 3 and 4 leave the block before reaching it.
            allExercises = new ArrayList<Exercise>();
            // On the plan path the map is never null, so this case means the plan has no muscle
            // groups.
            if (exercisesByMuscleGroup == null || exercisesByMuscleGroup.isEmpty()) {
                errorIcon.setVisibility(View.VISIBLE);
            } else {
                errorIcon.setVisibility(View.GONE);

                int sessionsPerWeek = workout.getSessionsPerWeek();
                int difficulty = workout.getDifficulty();

                // Determine the exercises.
                for (Map.Entry<MediaItem, ArrayList<Exercise>> entry : exercisesByMuscleGroup.entrySet()) {
                    MediaItem exerciseMuscle = entry.getKey();

                    ArrayList<Exercise> areaExercises = entry.getValue();

                    // An exercise listed under several areas, or several times under one area, is
                    // added once. The order follows the map's iteration, which HashMap does not
                    // define.
                    for (Exercise muscleExercise : areaExercises) {
                        if (!allExercises.contains(muscleExercise)) {
                            allExercises.add(muscleExercise);
                        }
                    }
                }

                // Mode 1 keeps every candidate.
                int noOfExercise = allExercises.size();

                // Random mode keeps the first getExerciseCount() entries after a shuffle, capped at the
                // number of candidates. For example, with 12 candidates, "5" gives 5 and "20"
                // gives all 12.
                if (workoutMode == 2) {
                    // The list is shuffled before trimming so that the kept prefix is random.
                    Collections.shuffle(allExercises);
                    noOfExercise = workout.getExerciseCount();
                    if (allExercises.size() < noOfExercise)
                        noOfExercise = allExercises.size();
                }
                for (int i = 0; i < noOfExercise; i++) {
                    if (allExercises.get(i) != null)
                        selectedExercises.add(allExercises.get(i));
                }
                // Only mode 1 sorts; mode 2 keeps the shuffled order.
                if(workoutMode==1)
                    Collections.sort(selectedExercises, new WorkoutStep3.ExerciseNameComparator());

                // The adapter gets the mode along with the list and the action listener.
                exerciseAdapter = new ExerciseAdapter(this.context, selectedExercises, this.exerciseActionListener, workoutMode);
                exerciseList.setAdapter(exerciseAdapter);
            }
            succeeded = true;
            // This check covers the plan path: an adapter built on an empty list still shows the
            // error icon and hides the swipe hint.
            if (selectedExercises.size() > 0) {

                errorIcon.setVisibility(View.GONE);
            } else {
                errorIcon.setVisibility(View.VISIBLE);
                swipeLeftHint.setVisibility(View.GONE);
            }
        } while (false);
        if (!succeeded) {
            Log.e(getClass().getName(), errorMessage);
        }

        return succeeded;
    }

    /**
     * requestWindowFeature must come before setContentView, as Android requires. Setup is chained,
     * so initViews never runs when the data step fails.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.screen_workout_step_3);
        this.getSupportActionBar().hide();

        if (readIntentExtras(getIntent()) && initWorkoutData() && initViews())
            return;

        Log.e(getClass().getName(), "Error during setup");
        this.finish();
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        this.application.recordUsage(this.context);
    }

    @Override
    public void onPause() {
        super.onPause();

        this.application.recordUsage(this.context);
    }

    @Override
    public void onResume() {
        super.onResume();

        this.application.recordUsage(this.context);
    }

    /**
     * Compares exercises by name, ignoring case. The comparator is raw, so the casts in compare
     * throw ClassCastException for elements that are not Exercise.
     */
    public class ExerciseNameComparator implements Comparator {
        public int compareByName(Exercise e1, Exercise e2) {
            return e1.getName().compareToIgnoreCase(e2.getName());
        }

        @Override
        public int compare(Object arg0, Object arg1) {
            return compareByName((Exercise) arg0, (Exercise) arg1);
        }
    }
}
