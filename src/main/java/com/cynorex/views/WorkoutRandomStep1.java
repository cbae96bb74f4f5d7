/*
 * Starts a random workout: the user picks an exercise count from 1 to 14 and any of the
 * application's muscle groups, and the next-step button packs both into a new Plan for
 * WorkoutRandomStep2. onCreate runs initContext, which checks the application and resources and
 * records usage, then initViews. initViews fills the spinner, builds unselected copies of
 * gymster's muscle groups behind one checkable list, and wires the list and button listeners.
 * Selection state lives in the copied MediaItem flags, which the list listener changes and the
 * button reads.
 */
package com.cynorex.views;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.Spinner;

import com.cynorex.Gymster;
import com.cynorex.R;
import com.cynorex.adapter.BodyPartAdapter;
import com.cynorex.adapter.MovementAdapter;
import com.cynorex.adapter.MuscleAdapter;
import com.cynorex.adapter.MuscleGroupAdapter;
import com.cynorex.adapter.MuscleGroupAdapter2;
import com.cynorex.model.MediaItem;
import com.cynorex.model.Plan;

import java.util.ArrayList;

public class WorkoutRandomStep1 extends BaseGymsterActivity
{
  private Context context = null;
  private Gymster gymster = null;
  private Resources resources = null;
  private Spinner numberSpinner = null;
  private ListView muscleGroupsList = null;
  private MuscleGroupAdapter checkableAdapter = null;
  private BodyPartAdapter muscleGroupAdapter = null;
  private MuscleAdapter muscleAdapter = null;
  private MuscleGroupAdapter2  styleAdapter = null;
  private MovementAdapter movementAdapter = null;
  private ArrayList<MediaItem> selectedGroups = new ArrayList<>();
  private ArrayList<MediaItem> muscleGroups = new ArrayList<>();
  private ImageButton nextStepButton = null;

  // Context
  private boolean initContext()
  {
    // Checks run in order and only while no error is set, so the first failure is logged and the
    // false result makes onCreate finish.
    context = this;
    gymster = ((Gymster)context.getApplicationContext());
    String error = null;

    if(gymster == null) {
      error = "Could not get 'application'";
    }

    if(error == null) {
      resources = getResources();

      if(resources == null) {
        error = "Could not get 'resources'";
      }
    }

    if(error == null) {
      gymster.recordUsage(context);

      return true;
    }

    Log.e(getClass().getName(), error);

    return false;
  }

  private boolean initViews()
  {
    String error = null;

    // Setup number spinner
    numberSpinner = (Spinner)findViewById(R.id.sp_number_of_exercises);
    if(numberSpinner == null) {
      error = "Could not get 'spNumberOfExercises'";
    }
    else {
      ArrayList<String> numbers = new ArrayList<>();
      // Values "1" to "14" as text; the next-step listener parses the chosen one back to an int.
      for(int count = 1; count <= 14; count++) {
        numbers.add(String.valueOf(count));
      }
      ArrayAdapter<String> numbersAdapter = new ArrayAdapter<>(context, R.layout.sp_custom_item, numbers);
      numberSpinner.setAdapter(numbersAdapter);

      // Setup muscle group list
      muscleGroupsList = ((ListView)findViewById(R.id.lv_muscle_groups));
      if(muscleGroupsList == null) {
        error = "Could not get 'lvMuscleGroups'";
      }
      else {
        muscleGroupsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
          @Override
          public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            MediaPlayer click = MediaPlayer.create(getApplicationContext(), R.raw.zapsplat_multimedia_click_003_19369);
            click.setOnCompletionListener(MediaPlayer::release);
            click.start();
            // Rows map straight to muscleGroups indexes because checkableAdapter is built over
            // that same list.
            MediaItem item = muscleGroups.get(position);

            // The last row toggles all rows: its own flag decides the new state for every group.
            // Example: with the last row unselected, a tap selects all, and a second tap clears
            // all. checkableAdapter is assigned further down, before any tap can arrive.
            if (position == muscleGroupsList.getAdapter().getCount() - 1) {
              boolean checked = item.isSelected();
              for (MediaItem group : muscleGroups) {
                group.setSelected(!checked);
              }
            } else {
              item.setSelected(!item.isSelected());
            }
            checkableAdapter.notifyDataSetChanged();
          }
        });

        // Fresh MediaItem copies, so the selection flags set here do not touch the items gymster
        // holds.
        ArrayList<MediaItem> allMuscleGroups = gymster.getMuscleGroups();
        for(MediaItem item:allMuscleGroups) {
          muscleGroups.add(new MediaItem(item.getName(), item.getType()));
        }
        // Every row starts unselected, whatever state the MediaItem constructor leaves the flag
        // in.
        for(MediaItem item:muscleGroups) {
          item.setSelected(false);
        }

        checkableAdapter = new MuscleGroupAdapter(context, muscleGroups);
        muscleGroupsList.setAdapter(checkableAdapter);

        // Setup next step button
        nextStepButton = ((ImageButton)findViewById(R.id.btn_next_step));
        if(nextStepButton == null) {
          error = "Could not get 'btnNextStep'";
        }
        else {
          nextStepButton.setOnClickListener(new View.OnClickListener()
          {
            @Override
            public void onClick(View v)
            {
              MediaPlayer click = MediaPlayer.create(getApplicationContext(), R.raw.multimedia_button_click_010);
              click.setOnCompletionListener(MediaPlayer::release);
              click.start();
              // Built fresh on every tap, in list order, from the flags; with nothing selected the
              // plan gets an empty list.
              ArrayList<MediaItem> selectedGroups = new ArrayList<>();
              for(MediaItem item:muscleGroups) {
                if(item.isSelected()) {
                  selectedGroups.add(item);
                }
              }

              // Example: with the spinner showing "5" and two groups flagged, the result is a Plan
              // of 5 with those two groups.
              Plan workout = new Plan(Integer.valueOf(numberSpinner.getSelectedItem().toString()), selectedGroups,0,0, null);
              Intent intent = WorkoutRandomStep2.newIntent(context, workout);
              if(intent != null)
              {
                startActivity(intent);
              }
            }
          });
        }
      }
    }

    if(error != null) {
      Log.e(getClass().getName(), error);

      return false;
    }

    return true;
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.screen_workout_random_step_1);

    getSupportActionBar().hide();

    // initViews runs only if initContext succeeded, since it uses context and gymster.
    if(!initContext() || !initViews()) {
      Log.e(getClass().getName(), "Error during setup");

      finish();
    }
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu)
  {
    // Inflate the menu; this adds items to the action bar if it is present.
    getMenuInflater().inflate(R.menu.menu_main, menu);

    return true;
  }

  @Override
  public void onDestroy()
  {
    super.onDestroy();

    gymster.recordUsage(context);
  }

  @Override
  public void onPause()
  {
    super.onPause();

    // Usage is recorded on every pause, resume and destroy, as well as once in initContext.
    gymster.recordUsage(context);
  }

  @Override
  public void onResume()
  {
    super.onResume();

    gymster.recordUsage(context);
  }
}
