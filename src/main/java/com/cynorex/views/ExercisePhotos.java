/*
 * onCreate sets the layout, then runs loadExercise, initEnvironment and initViews in that order,
 * finishing the activity at the first false result. initViews uses the context, application and
 * exercise that the earlier steps set. The exercise arrives as a Serializable Intent extra written
 * by createIntent, and the @State field is also handled by the generated
 * ExercisePhotos$$StateSaver. Each lifecycle callback shown, plus initEnvironment, reports to
 * application.recordUsage.
 */
package com.cynorex.views;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.evernote.android.state.State;
import com.cynorex.Gymster;
import com.cynorex.R;
import com.cynorex.model.Exercise;
import com.cynorex.model.MediaItem;

/**
 * Shows one exercise's name, a comma-joined list of its muscle group names, and an image loaded from
 * the drawable named by videoFile.
 */
public class ExercisePhotos extends BaseGymsterActivity {

    // ===========================================================
    // Data
    // ===========================================================
    private TextView nameView;
    private Gymster application = null;

    /**
     * Not private because ExercisePhotos$$StateSaver assigns this field directly.
     */
    @State
    Exercise exercise;

    private Context context = null;
    private Resources resources = null;

    private LinearLayout photosLayout = null;
    private TextView muscleGroupsView = null;
    private ImageView imageView = null;

    // ===========================================================
    // Methods
    // ===========================================================
    private int getDrawableId(String drawableName) {
        // getIdentifier returns 0 when no drawable has that name, and that 0 is returned to the
        // caller as is.
        return context.getResources().getIdentifier(drawableName, "drawable", context.getPackageName());
    }

    public static android.content.Intent createIntent (android.content.Context context, Exercise exercise) {
        android.content.Intent intent = new Intent (context, ExercisePhotos.class);
        // Uses the same "currentExercise" key that loadExercise reads back.
        intent.putExtra("currentExercise", exercise);

        return intent;
    }

    private boolean loadExercise(Intent intent) {
        exercise = (Exercise) intent.getSerializableExtra("currentExercise");

        if(null == exercise) {
            Log.e(getClass().getSimpleName(), "currentExercise intent extra not set");
            return false;
        }

        return true;
    }

    private boolean initEnvironment() {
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

        // Guards initViews, which dereferences exercise without further checks.
        if(exercise == null) {
            Log.e(getClass().getName(), "Could not get 'currentExercise'");
            return false;
        }

        application.recordUsage(context);
        return true;
    }

    private boolean initViews() {
        photosLayout = (LinearLayout)findViewById(R.id.ll_screen_exercise_photos);
        if(photosLayout == null) {
            Log.e(getClass().getName(), "Could not get 'llScreenExercisePhotos'");
            return false;
        }
        // Apply our custom global font
        application.applyTypeface(photosLayout, application.getTypeface(""));

        nameView = (TextView)findViewById(R.id.tv_name);
        if(nameView == null) {
            Log.e(getClass().getName(), "Could not get 'tvName'");
            return false;
        } else {
            nameView.setText(exercise.getName());
        }

        muscleGroupsView = (TextView) findViewById(R.id.tv_muscle_groups);
        if(muscleGroupsView == null) {
            Log.e(getClass().getName(), "Could not get 'tvMuscleGroups'");
            return false;
        }

        // Skips empty names and adds a separator only when something already precedes the next
        // name. Example: names "Chest", "", "Triceps" give "Chest, Triceps", and a list of only
        // empty names gives an empty string.
        String muscleGroups = "";
        for (MediaItem item : exercise.getMuscleGroups()) {
            String name = item.getName();
            if (!name.equals("")) {
                if (!muscleGroups.equals("")) {
                    muscleGroups += ", ";
                }

                muscleGroups += name;
            }
        }
        muscleGroupsView.setText(muscleGroups);

        imageView = (ImageView) findViewById(R.id.cwv_image);
        if(imageView == null) {
            Log.e(getClass().getName(), "Could not get 'cwvImage'");
            return false;
        } else {
            // Apply the image(s)
            String videoUrl = exercise.getVideoUrl();
            // Both videoUrl and videoFile must be non-empty, though only videoFile is used, as a
            // drawable name. If either is missing, a toast is shown and false is returned, which
            // closes the screen.
            if (null != videoUrl && !videoUrl.isEmpty()) {
                String videoFile = exercise.getVideoFile();
                // if video file is not null
                if (null != videoFile && !videoFile.isEmpty()) {
                    // Glide loads the drawable by resource id into the image view without blocking
                    // this method.
                    Glide.with(this).load(getDrawableId(videoFile)).into(imageView);
                } else {
                    Toast.makeText(context, "No tutorial file found", Toast.LENGTH_LONG).show();
                    return false;
                }

            } else {
                Toast.makeText(context, "No tutorial file found", Toast.LENGTH_LONG).show();
                return false;
            }
        }
        return true;
    }

    // ===========================================================
    // System
    // ===========================================================
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.screen_exercise_photos);
        // Short-circuit evaluation stops at the first false step, so initViews never runs without
        // an exercise and application.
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
        application.recordUsage(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        application.recordUsage(context);
    }
}
