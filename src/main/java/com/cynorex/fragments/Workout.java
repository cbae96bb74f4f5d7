/*
 * Fragment that shows three image buttons, each of which plays a short click sound and then opens
 * one of three workout setup screens (random, manual or custom) from the host activity.
 * onCreateView inflates the layout into the view field first, because setUpButtons looks every
 * button up inside that view. It then runs setUpButtons and checkReady in that order and finishes
 * the host activity if either returns false. The activity, context and application fields are
 * filled in by setUpButtons and read later by the click listeners.
 */
package com.cynorex.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import com.cynorex.Gymster;
import com.cynorex.R;
import com.cynorex.views.WorkoutCustomStep1;
import com.cynorex.views.WorkoutManualStep1;
import com.cynorex.views.WorkoutRandomStep1;

public class Workout extends Fragment {

    /**
     * Host activity captured in setUpButtons. The click listeners use it both as the Intent's
     * source context and to start the next screen.
     */
    private Activity activity = null;
    private Context context = null;
    private Gymster application = null;

    private View view = null;
    private ImageButton btnRandom = null;
    private ImageButton btnManual = null;
    private ImageButton btnCustom = null;

    // ===========================================================
    // Methods
    // ===========================================================
    private boolean setUpButtons() {
        // Get whatever we will need
        activity = getActivity();
        // getActivity() is non-null here because onCreateView runs while the fragment is attached.
        // The application object is reached through the application context.
        context = activity.getApplicationContext();
        application = (Gymster) context.getApplicationContext();
        if (application == null) {
            Log.e(getActivity().getClass().getName(), "Could not get 'application'");
            return false;
        }

        // Each lookup searches the inflated fragment view, so view must already be set. A missing
        // random or manual button logs and returns false, which makes onCreateView finish the
        // activity; listeners attached before that point stay in place.
        this.btnRandom = (ImageButton) view.findViewById(R.id.btn_random);
        if (this.btnRandom == null) {
            Log.e(getActivity().getClass().getName(), "Could not get 'btnRandom'");
            return false;
        }
        btnRandom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play a short click sound
                MediaPlayer click = MediaPlayer.create(getActivity().getApplicationContext(), R.raw.multimedia_button_click_010);
                // Every click creates a new MediaPlayer, so releasing it once playback completes
                // frees that player instead of keeping one alive per click.
                click.setOnCompletionListener(MediaPlayer::release);
                click.start();

                // Random Workout
                Intent nextScreenIntent = new Intent(activity, WorkoutRandomStep1.class);
                if(null != nextScreenIntent) {
                    // Started from the host activity, so the new screen stacks on top of it and
                    // Back returns here.
                    activity.startActivity(nextScreenIntent);
                }
            }
        });

        this.btnManual = (ImageButton) view.findViewById(R.id.btn_manual);
        if (this.btnManual == null) {
            Log.e(getActivity().getClass().getName(), "Could not get 'btnManual'");
            return false;
        }
        btnManual.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play a short click sound
                MediaPlayer click = MediaPlayer.create(getActivity().getApplicationContext(), R.raw.multimedia_button_click_010);
                click.setOnCompletionListener(MediaPlayer::release);
                click.start();

                // Manual Workout
                Intent nextScreenIntent = new Intent(activity, WorkoutManualStep1.class);
                if(null != nextScreenIntent) {
                    activity.startActivity(nextScreenIntent);
                }
            }
        });

        this.btnCustom = (ImageButton) view.findViewById(R.id.btn_custom);
        this.btnCustom.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play a short click sound
                MediaPlayer click = MediaPlayer.create(getActivity().getApplicationContext(), R.raw.multimedia_button_click_010);
                click.setOnCompletionListener(MediaPlayer::release);
                click.start();

                // Custom Workout
                Intent nextScreenIntent = new Intent(activity, WorkoutCustomStep1.class);
                if(null != nextScreenIntent) {
                    activity.startActivity(nextScreenIntent);
                }
            }
        });

        // Successful return
        return true;
    }

    /**
     * Always returns true, so whether setup succeeds is decided by setUpButtons alone.
     */
    private boolean checkReady() {
        // Successfully return
        return true;
    }

    // ===========================================================
    // System
    // ===========================================================
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        view = inflater.inflate(R.layout.fragment_workout, container, false);

        // Perform activity loading tasks
        if (!setUpButtons() || !checkReady()) {
            Log.e(getActivity().getClass().getName(), "Error during setup");
            // The view is still returned after finish(), so fragment creation completes while the
            // activity is closing.
            getActivity().finish();
        }

        return view;
    }
}
