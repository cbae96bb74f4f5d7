/*
 * Lets the user narrow a Plan's muscle groups and then moves on to WorkoutStep3. onCreate reads
 * the Plan from the launching intent. initContext checks the application and resources. initViews
 * collects the distinct muscle groups of the plan's equipment into muscleGroups, builds four
 * adapters over that one list when any groups are found, and wires a click listener to each list
 * and to the next-step button. Only after all three succeed does onCreate hook up segmentedGroup,
 * whose checked segment decides which list is visible and, when the button is tapped, which
 * adapter's selection is written to the plan.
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
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evernote.android.state.State;
import com.cynorex.Gymster;
import com.cynorex.R;
import com.cynorex.adapter.BodyPartAdapter;
import com.cynorex.adapter.MovementAdapter;
import com.cynorex.adapter.MuscleAdapter;
import com.cynorex.adapter.MuscleGroupAdapter2;
import com.cynorex.model.MediaItem;
import com.cynorex.model.Plan;
import com.cynorex.model.Workout2;

import info.hoang8f.android.segmented.SegmentedGroup;

import java.util.ArrayList;
import java.util.Locale;

/**
 * Second step of manual workout setup. It offers the plan's muscle groups through four list views,
 * shows one list per segment of segmentedGroup, and passes the chosen items on to WorkoutStep3.
 */
public class WorkoutManualStep2 extends BaseGymsterActivity
{
    private Context context         = null;
    private Gymster gymster         = null;
    private Resources resources     = null;
    /**
     * Assigned in onCreate only after initViews succeeds; the next-step listener reads it only
     * when the button is tapped, so it is set by then.
     */
    private SegmentedGroup segmentedGroup = null;
    private ListView muscleGroupsList     = null;
    private ListView muscleList           = null;
    private ListView styleList            = null;
    private ListView movementList         = null;
    /**
     * Distinct muscle groups gathered from the plan's equipment, or copies of all of gymster's
     * groups; all four adapters are built over this one list, and taps on an "all" item copy it
     * whole.
     */
    private ArrayList<MediaItem> muscleGroups = new ArrayList<>();
    /**
     * Reused by the muscle list listener: cleared and refilled on each tap, so it holds only the
     * last tapped item, or every entry of muscleGroups for an "all" item.
     */
    private ArrayList<MediaItem> selectedMuscles = new ArrayList<>();

    private BodyPartAdapter muscleGroupsAdapter = null;
    private MuscleAdapter muscleAdapter = null;
    private MuscleGroupAdapter2 styleAdapter = null;
    private MovementAdapter movementAdapter = null;

    private TextView muscleGroupsErrorText  = null;
    private ImageButton nextStepButton      = null;

    /**
     * Package-private so the generated WorkoutManualStep2$$StateSaver in the same package can read
     * and write it under the key "workout".
     */
    @State
    Plan workout;

    // Intent
    public static Intent createIntent(Context context, Plan workout)
    {
        // The extra key "currentWorkout" must match the one loadWorkoutExtra reads.
        Intent intent = new Intent(context, WorkoutManualStep2.class);
        intent.putExtra("currentWorkout", workout);

        return intent;
    }

    // Load extras
    private boolean loadWorkoutExtra(Intent intent)
    {
        workout = (Plan) intent.getSerializableExtra("currentWorkout");

        if (workout == null)
        {
            Log.e(getClass().getSimpleName(), "currentWorkout intent extra not set");

            return false;
        }

        return true;
    }

    // Context
    private boolean initContext()
    {
        // Each check runs only while error is still null, so the first failure is the one logged;
        // usage is recorded only when every check passes.
        context = this;
        gymster = ((Gymster) context.getApplicationContext());
        String error = null;

        if (gymster == null)
        {
            error = "Could not get 'application'";
        }

        if (error == null)
        {
            resources = getResources();

            if (resources == null)
            {
                error = "Could not get 'resources'";
            }
        }
        if (error == null)
        {
          // initViews later calls workout.getEquipment() without a null check, so a null plan must
          // stop setup here.
          if(workout != null) {
            gymster.recordUsage(context);

            return true;
          } else {
            error = "Could not get 'workout'";
          }
        }

        Log.e(getClass().getName(), error);

        return false;
    }

    //Views
    private boolean initViews()
    {
        String error = null;

      // Every other view lookup is nested under this one, so a missing error text skips the whole
      // setup and is the single error reported.
      muscleGroupsErrorText = ((TextView) findViewById(R.id.tv_muscle_groups_error));
      if(muscleGroupsErrorText != null) {
        // Collect the distinct muscle groups of all equipment, in order of first appearance. An item
        // named "all" (any case) instead swaps the list for copies of gymster's muscle groups and
        // stops the scan. Example: equipment with [A,B] and [B,C] gives [A,B,C], while [A,all] gives
        // every muscle group.
        boolean allFound = false;
        ArrayList<Workout2> equipment = workout.getEquipment();
        for(Workout2 piece:equipment) {
          if(piece!= null) {
            ArrayList<MediaItem> mediaItems = piece.getMuscleGroups();
            int index=0;
            while(allFound == false && index < mediaItems.size()) {
              // Check if muscle group "ALL" was selected
              MediaItem mediaItem = mediaItems.get(index);
              if(mediaItem.getName().toLowerCase(Locale.getDefault()).equals("all")) {
                // Get resource with "ALL" muscle groups
                muscleGroups.clear();
                ArrayList<MediaItem> allMuscleGroups = gymster.getMuscleGroups();
                for(MediaItem item:allMuscleGroups) {
                  muscleGroups.add(new MediaItem(item.getName(), item.getType()));
                }
                allFound = true;
              } else {
                // contains relies on MediaItem.equals, so whether items from different equipment
                // count as the same group is decided there.
                if(!muscleGroups.contains(mediaItem)) {
                  muscleGroups.add(mediaItem);
                }
              }
              index++;
            }
          }

          // After "all", later equipment is not scanned.
          if(allFound == true) {
            break;
          }
        }

        // Set muscle groups list view
        muscleGroupsList = ((ListView) findViewById(R.id.lv_muscle_groups_body));
        if(muscleGroupsList != null) {
          muscleGroupsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              // A new player is created for each tap and released by its own completion listener,
              // so no player is kept after its sound ends; the other lists and the button follow
              // the same pattern.
              MediaPlayer click = MediaPlayer.create(getApplicationContext(), R.raw.multimedia_button_click_010);
              click.setOnCompletionListener(MediaPlayer::release);
              click.start();
              MediaItem item = muscleGroupsAdapter.getBodyPart(position);
              ArrayList<MediaItem> selectedMuscleGroup = new ArrayList<>();
              if (item.getName().toLowerCase(Locale.getDefault()).equals("all")) {
                selectedMuscleGroup.addAll(muscleGroups);
              } else {
                selectedMuscleGroup.add(item);
              }

              // The last row works as a select-all toggle: its own flag picks the new state for
              // every row. Example: with the last row unselected, tapping it calls
              // selectAll(true), while any other row only flips itself. This list does not write
              // the plan; the next-step button reads this adapter instead.
              if (position == (muscleGroupsList.getAdapter().getCount() - 1)) {
                boolean checked = item.isSelected();
                muscleGroupsAdapter.selectAll(!checked);
              } else {
                item.setSelected(!item.isSelected());
              }
              muscleGroupsAdapter.notifyDataSetChanged();
            }
          });
        } else {
          error = "Could not get 'lvMuscleGroups'";
        }

        // Set muscle group style list view
        if(error == null) {
        styleList = ((ListView) findViewById(R.id.lv_muscle_group_style));
        if(styleList != null) {
          styleList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              MediaPlayer click = MediaPlayer.create(getApplicationContext(), R.raw.multimedia_button_click_010);
              click.setOnCompletionListener(MediaPlayer::release);
              click.start();
              MediaItem item = styleAdapter.getGroup(position);
              ArrayList<MediaItem> selectedMuscleGroup = new ArrayList<>();
              if (item.getName().toLowerCase(Locale.getDefault()).equals("all")) {
                selectedMuscleGroup.addAll(muscleGroups);
              } else {
                selectedMuscleGroup.add(item);
              }

              // Same last-row select-all rule as the muscle group list, here through
              // setAllSelected.
              if (position == (styleList.getAdapter().getCount() - 1)) {
                boolean selected = item.isSelected();
                styleAdapter.setAllSelected(!selected);
              } else {
                item.setSelected(!item.isSelected());
              }
              styleAdapter.notifyDataSetChanged();

              // Each tap replaces the plan's muscle groups with the tapped item alone, or with all of
              // muscleGroups when that item is named "all". The next-step button overwrites this
              // from the active adapter.
              workout.setMuscleGroups(selectedMuscleGroup);
            }
          });
        } else {
          error = "Could not get 'lvMuscleGroups'";
        }
        }

        // Set muscle group muscles list view
        if(error == null) {
        muscleList = ((ListView) findViewById(R.id.lv_muscle_groups_muscle));
        if (muscleList != null)
        {
          muscleList.setOnItemClickListener(new AdapterView.OnItemClickListener()
          {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
              MediaPlayer click = MediaPlayer.create(getApplicationContext(), R.raw.multimedia_button_click_010);
              click.setOnCompletionListener(MediaPlayer::release);
              click.start();
              MediaItem item = muscleAdapter.getMuscle(position);
              selectedMuscles.clear();
              if (item.getName().toLowerCase(Locale.getDefault()).equals("all")) {
                selectedMuscles.addAll(muscleGroups);
              } else {
                selectedMuscles.add(item);
              }

              // Same last-row select-all rule; afterwards the plan's groups become the tapped item
              // alone, or all of muscleGroups for an "all" item.
              if (position == (muscleList.getAdapter().getCount() - 1)) {
                boolean checked = item.isSelected();
                muscleAdapter.selectAll(!checked);
              } else {
                item.setSelected(!item.isSelected());
              }
              muscleAdapter.notifyDataSetChanged();
              workout.setMuscleGroups(selectedMuscles);
            }
          });
        }
        else {
          error = "Could not get 'lvMuscleGroups'";
        }
        }

        // Set muscle group movements list view
        if(error == null) {
        movementList = ((ListView) findViewById(R.id.lv_muscle_group_movements));
        if(movementList != null) {
          movementList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
              MediaPlayer click = MediaPlayer.create(getApplicationContext(), R.raw.multimedia_button_click_010);
              click.setOnCompletionListener(MediaPlayer::release);
              click.start();
              MediaItem item = movementAdapter.getMovement(position);
              ArrayList<MediaItem> selectedMuscleGroup = new ArrayList<>();
              if (item.getName().toLowerCase(Locale.getDefault()).equals("all")) {
                selectedMuscleGroup.addAll(muscleGroups);
              } else {
                selectedMuscleGroup.add(item);
              }

              // Same last-row select-all rule as the other lists, through
              // movementAdapter.selectAll.
              if (position == (movementList.getAdapter().getCount() - 1)) {
                boolean selected = item.isSelected();
                movementAdapter.selectAll(!selected);
              } else {
                item.setSelected(!item.isSelected());
              }
              movementAdapter.notifyDataSetChanged();

              // As in the style list, each tap overwrites the plan's muscle groups, and the
              // next-step button may replace them again.
              workout.setMuscleGroups(selectedMuscleGroup);
            }
          });
        } else {
          error = "Could not get 'lvMuscleGroups'";
        }
        }

            if(error == null) {
              // With no groups found, the four adapters stay null and the lists get no adapter, so
              // only the empty-list message shows; the next-step button checks muscleGroupsAdapter
              // for this case.
              if (muscleGroups.size() > 0) {
                muscleGroupsErrorText.setText("");
                muscleGroupsErrorText.setVisibility(View.GONE);
                muscleGroupsAdapter = new BodyPartAdapter(context, muscleGroups);
                muscleAdapter = new MuscleAdapter(context, muscleGroups);
                styleAdapter = new MuscleGroupAdapter2(context, muscleGroups);
                movementAdapter = new MovementAdapter(context, muscleGroups);
                muscleGroupsList.setAdapter(muscleGroupsAdapter);
                muscleList.setAdapter(muscleAdapter);
                styleList.setAdapter(styleAdapter);
                movementList.setAdapter(movementAdapter);
              } else {
                muscleGroupsErrorText.setText(resources.getString(R.string.muscle_groups_list_empty));
                muscleGroupsErrorText.setVisibility(View.VISIBLE);
              }

              // Setup next step button
              nextStepButton = ((ImageButton) findViewById(R.id.btn_next_step));

              if (nextStepButton != null) {
                nextStepButton.setOnClickListener(new View.OnClickListener() {
                  @Override
                  public void onClick(View v) {
                    MediaPlayer click = MediaPlayer.create(getApplicationContext(), R.raw.multimedia_button_click_010);
                    click.setOnCompletionListener(MediaPlayer::release);
                    click.start();

                          // The segment checked at tap time picks which adapter's selection goes
                          // into the plan. If no segment matches, or the plan has no groups and so
                          // no adapters, the muscle groups stay as the last list tap set it.
                          if (muscleGroupsAdapter != null)
                          switch(segmentedGroup.getCheckedRadioButtonId()) {
                            case R.id.button21:
                              workout.setMuscleGroups(muscleGroupsAdapter.getSelectedBodyParts());
                              break;
                            case R.id.button22:
                              workout.setMuscleGroups(muscleAdapter.getSelectedMuscles());
                              break;
                            case R.id.button23:
                              workout.setMuscleGroups(styleAdapter.getSelectedGroups());
                              break;
                            case R.id.button24:
                              workout.setMuscleGroups(movementAdapter.getSelectedMovements());
                              break;
                          }

                    // Nothing is started when WorkoutStep3 returns no intent; otherwise
                    // WORKOUT_MODE 1 is added to it before launch.
                    Intent intent = WorkoutStep3.createWorkoutIntent(context, workout, null);

                    if (intent != null) {
                      intent.putExtra("WORKOUT_MODE", 1);
                      startActivity(intent);
                    }
                  }
                });
              } else {
                error = "Could not get 'btnNextStep'";
              }
            }
          } else {
            error = "Could not get 'tvMuscleGroupsError'";
        }

        // Only the first failure is logged; returning false makes onCreate finish the activity.
        if (error != null)
        {
            Log.e(getClass().getName(), error);

            return false;
        }

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.screen_workout_manual_step_2);

        getSupportActionBar().hide();

        // Order matters: the plan must be loaded before initContext checks it and before initViews
        // reads its equipment. Short-circuiting stops at the first failure, and the return keeps
        // the segment setup below from using list fields that were never assigned.
        if (!loadWorkoutExtra(getIntent()) || !initContext() || !initViews())
        {
            Log.e(getClass().getName(), "Error during setup");

            finish();
            return;
        }

        segmentedGroup = ((SegmentedGroup) findViewById(R.id.segmented2));
        // The listener fires only on later changes, so visibility for the segment checked at start
        // is set separately below.
        segmentedGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
          @Override
          public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch(checkedId) {
              case R.id.button21:
                muscleGroupsList.setVisibility(View.VISIBLE);
                muscleList.setVisibility(View.GONE);
                styleList.setVisibility(View.GONE);
                movementList.setVisibility(View.GONE);
                break;
              case R.id.button22:
                muscleGroupsList.setVisibility(View.GONE);
                muscleList.setVisibility(View.VISIBLE);
                styleList.setVisibility(View.GONE);
                movementList.setVisibility(View.GONE);
                break;
              case R.id.button23:
                muscleGroupsList.setVisibility(View.GONE);
                muscleList.setVisibility(View.GONE);
                styleList.setVisibility(View.VISIBLE);
                movementList.setVisibility(View.GONE);
                break;
              case R.id.button24:
                muscleGroupsList.setVisibility(View.GONE);
                muscleList.setVisibility(View.GONE);
                styleList.setVisibility(View.GONE);
                movementList.setVisibility(View.VISIBLE);
                break;
            }
          }
        });

        RadioButton button21 = (RadioButton) findViewById(R.id.button21);
        RadioButton button22 = (RadioButton) findViewById(R.id.button22);
        RadioButton button23 = (RadioButton) findViewById(R.id.button23);

        // Mirrors the listener for the segment the layout starts with checked; when none of the
        // first three is checked, the movement list is shown whether or not button24 is checked.
        if(button21.isChecked()) {
          muscleGroupsList.setVisibility(View.VISIBLE);
          muscleList.setVisibility(View.GONE);
          styleList.setVisibility(View.GONE);
          movementList.setVisibility(View.GONE);

        } else if(button22.isChecked()) {
          muscleGroupsList.setVisibility(View.GONE);
          muscleList.setVisibility(View.VISIBLE);
          styleList.setVisibility(View.GONE);
          movementList.setVisibility(View.GONE);

        } else if(button23.isChecked()) {
          muscleGroupsList.setVisibility(View.GONE);
          muscleList.setVisibility(View.GONE);
          styleList.setVisibility(View.VISIBLE);
          movementList.setVisibility(View.GONE);

        } else {
          muscleGroupsList.setVisibility(View.GONE);
          muscleList.setVisibility(View.GONE);
          styleList.setVisibility(View.GONE);
          movementList.setVisibility(View.VISIBLE);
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

        // gymster is still null when loadWorkoutExtra failed, because initContext never ran before
        // onCreate finished the activity.
        if (gymster != null) gymster.recordUsage(context);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // Usage is recorded on each pause and resume, as well as in initContext and onDestroy.
        gymster.recordUsage(context);
    }

    @Override
    public void onResume()
    {
        super.onResume();

        gymster.recordUsage(context);
    }
}
