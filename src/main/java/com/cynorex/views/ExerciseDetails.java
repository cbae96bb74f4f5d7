/*
 * Activity that shows one exercise's name, primary and secondary muscle text, muscle map image and
 * description. onCreate runs loadExercise, initEnvironment and initViews in that order and
 * finishes the activity at the first false result. The order matters: initEnvironment rejects a
 * null exercise, and initViews reads the exercise, resources and context set by the earlier steps.
 * Callers build the launching Intent with createIntent, whose extra key must match the one
 * loadExercise reads. initEnvironment, onResume, onPause and onDestroy all report to
 * application.recordUsage.
 */
package com.cynorex.views;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evernote.android.state.State;
import com.cynorex.Gymster;
import com.cynorex.R;
import com.cynorex.model.Exercise;

public class ExerciseDetails extends BaseGymsterActivity {

    // ===========================================================
    // Data
    // ===========================================================
    private TextView nameView;
    private TextView descriptionView;
    private TextView primaryMusclesView;
    private Gymster application = null;

    /**
     * Managed by the android-state library. The generated ExerciseDetails$$StateSaver assigns this
     * field directly, so it is not private.
     */
    @State
    Exercise exercise;

    private Context context = null;
    private Resources resources = null;

    private LinearLayout screenLayout = null;
    private TextView secondaryMusclesView = null;
    private ImageView muscleMapImage = null;

    // ===========================================================
    // Methods
    // ===========================================================
    public static Intent createIntent(Context context, Exercise exercise) {
        Intent intent = new Intent(context, ExerciseDetails.class);
        // Stored as a Serializable extra under "currentExercise", the same key loadExercise passes
        // to getSerializableExtra.
        intent.putExtra("currentExercise", exercise);

        return intent;
    }

    private boolean loadExercise(Intent intent) {
        // Yields null when the extra is absent, which is the only case this method rejects.
        exercise = (Exercise) intent.getSerializableExtra("currentExercise");

        if(null == exercise) {
            Log.e(getClass().getSimpleName(), "currentExercise intent extra not set");
            return false;
        }

        return true;
    }

    private boolean initEnvironment() {
        // The activity itself serves as the context for resource lookups and usage recording.
        context = this;
        application = (Gymster) context.getApplicationContext();
        if(application == null) {
            Log.e(getClass().getName(), "Could not get 'application'");
            return false;
        }

        resources = getResources();
        if(resources == null) {
            Log.e(getClass().getName(), "Could not get 'resources'");
            return false;
        }

        // Guards the view setup that follows, which dereferences exercise without further checks.
        if(exercise == null) {
            Log.e(getClass().getName(), "Could not get 'currentExercise'");
            return false;
        }

        // Recording usage is the last step, so it happens only after every check above passes.
        application.recordUsage(context);
        return true;
    }

    private boolean initViews() {
        screenLayout = (LinearLayout)findViewById(R.id.ll_screen_exercise_details);

        muscleMapImage = (ImageView) findViewById(R.id.iv_MuscleMapImage);
        primaryMusclesView = (TextView) findViewById(R.id.tv_primary_muscle_groups);
        secondaryMusclesView = (TextView) findViewById(R.id.tv_secondary_muscle_groups);

        // A missing root layout, name view or description view aborts setup and leads onCreate to
        // finish the activity.
        if(screenLayout == null) {
            Log.e(getClass().getName(), "Could not get 'llScreenExerciseDetails'");
            return false;
        }

        nameView = (TextView)findViewById(R.id.tv_name);
        if(nameView == null) {
            Log.e(getClass().getName(), "Could not get 'tvName'");
            return false;
        } else {
            nameView.setText(exercise.getName());
        }

        // primary muscle groups
        String muscleMap = exercise.getPrimaryMuscle();
        Log.d("ExerciseDetails", "muscleMapImage: " + muscleMap);

        if(muscleMap != null && !muscleMap.isEmpty()){
            // getIdentifier returns 0 when no drawable has that name, which is why the id is used
            // only when it is greater than zero.
            int resourceID = resources.getIdentifier(muscleMap, "drawable", context.getPackageName());
            Log.d("ExerciseDetails", "resourceID: " + resourceID);

            // The drawables are loaded but not displayed
            ContextCompat.getDrawable(context, R.drawable.muscle_group_map_wip);

            if(resourceID > 0){
                ContextCompat.getDrawable(context, resourceID);
            }

            // The text shown is the raw primary-muscle string, the same value used as the drawable
            // name above.
            primaryMusclesView.setText(exercise.getPrimaryMuscle());
        }

        // secondary muscle groups
        muscleMap = exercise.getSecondaryMuscle();
        Log.d("ExerciseDetails", "muscleMapImage: " + muscleMap);

        if(muscleMap != null && !muscleMap.isEmpty()){
            int resourceID = resources.getIdentifier(muscleMap, "drawable", context.getPackageName());
            Log.d("ExerciseDetails", "resourceID: " + resourceID);

            // The drawables are loaded but not displayed
            ContextCompat.getDrawable(context, R.drawable.muscle_group_map_wip);

            if(resourceID > 0){
                ContextCompat.getDrawable(context, resourceID);
            }

            secondaryMusclesView.setText(exercise.getSecondaryMuscle());
        }

        // muscle map image
        muscleMap = exercise.getMuscleMap();
        Log.d("ExerciseDetails", "muscleMapImage: " + muscleMap);

        if(muscleMap != null && !muscleMap.isEmpty()){
            // Example: a muscle map value that names no drawable gives resourceID 0, so finalImage
            // stays the muscle_group_map_wip drawable. A value matching a drawable name replaces
            // it with that drawable.
            int resourceID = resources.getIdentifier(muscleMap, "drawable", context.getPackageName());
            Log.d("ExerciseDetails", "resourceID: " + resourceID);

            // An unresolved name falls back to muscle_group_map_wip. A null or empty muscle map
            // value leaves the layout's own image in place.
            final Drawable defaultImage = ContextCompat.getDrawable(context, R.drawable.muscle_group_map_wip);
            Drawable finalImage = defaultImage;

            if(resourceID > 0){
                finalImage = ContextCompat.getDrawable(context, resourceID);
            }

            muscleMapImage.setImageDrawable(finalImage);
        }

        descriptionView = (TextView)findViewById(R.id.tv_description);
        if(descriptionView == null) {
            Log.e(getClass().getName(), "Could not get 'tvDescription'");
            return false;
        } else {
            descriptionView.setText(exercise.getDescription());
        }

        return true;
    }

    // ===========================================================
    // System
    // ===========================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Android requires window features to be requested before content is added, so this
        // precedes setContentView. The action bar is hidden as well, so the screen shows no title.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        getSupportActionBar().hide();

        setContentView(R.layout.screen_exercise_details);
        // Short-circuit evaluation stops at the first false step, so later steps never run without
        // an exercise.
        if (!loadExercise(getIntent()) || !initEnvironment() || !initViews()) {
            Log.e(getClass().getName(), "Error during setup");
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // application is still null if loadExercise failed before initEnvironment ran, hence the
        // guard.
        if (application != null) application.recordUsage(context);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Reports usage each time the screen leaves the foreground; onResume does the same when it
        // returns.
        application.recordUsage(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        application.recordUsage(context);
    }
}
