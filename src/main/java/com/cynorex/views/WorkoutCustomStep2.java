/*
 * Lets the user choose a gym and shows that gym's equipment in a grid, then hands the equipment to
 * WorkoutCustomStep3 together with the customWorkoutID from the starting intent. populateGyms
 * builds the gym list from the application's gyms, the stored presets and a final add-new entry,
 * and the selection is remembered as a list index under PREFERED_GYM in shared preferences.
 * Choosing a gym refills the exercises list that EquipmentAdapter shows; choosing the add-new
 * entry, or having no gym at all, opens PresetAddEdit instead. onResume rebuilds the list so gyms
 * created there appear on return.
 */
package com.cynorex.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v7.widget.ListPopupWindow;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.evernote.android.state.State;
import com.cynorex.Gymster;
import com.cynorex.R;
import com.cynorex.adapter.EquipmentAdapter;
import com.cynorex.adapter.PresetAdapter;
import com.cynorex.core.DatabaseHelper;
import com.cynorex.model.Plan;
import com.cynorex.model.Routine;
import com.cynorex.model.Workout2;

import java.util.ArrayList;

public class WorkoutCustomStep2 extends BaseGymsterActivity
{
    private Context context = null;
    /**
     * Static and replaced by the localized string in onCreate; the add-new entry is recognized by
     * comparing names with it.
     */
    private static String addNewGymLabel = "Add new gym...";

    @State
    Plan currentWorkout;

    private Gymster gymster = null;
    private DatabaseHelper database = null;
    private Resources resources = null;

    private SharedPreferences preferences = null;
    private SharedPreferences.Editor preferencesEditor = null;

    private TextView presetLabel = null;
    private Button presetButton = null;
    private GridView equipmentGrid = null;
    private ImageButton nextStepButton = null;
    /**
     * Filled by populateGyms; after that call its last element is the add-new entry, so its size
     * is the real gym count plus one.
     */
    private ArrayList<Routine> gyms = new ArrayList<>();
    private PresetAdapter gymListAdapter = null;
    private ListPopupWindow gymPopup = null;

    private EquipmentAdapter equipmentAdapter = null;
    private ArrayList<Workout2> exercises = new ArrayList<>();
    private String customWorkoutId;

    private boolean initDependencies()
    {
        this.context = this;
        // May be null when the extra is missing; it is passed on unchanged to WorkoutCustomStep3.
        this.customWorkoutId = getIntent().getStringExtra("customWorkoutID");
        this.gymster = (Gymster) this.context.getApplicationContext();
        if ( this.gymster == null ) {
            Log.e(getClass().getName(), "Could not get 'application'");
            return false;
        }

        this.database = this.gymster.getStorage();
        if ( this.database == null ) {
            Log.e(getClass().getName(), "Could not get 'database'");
            return false;
        }

        this.resources = getResources();
        if ( this.resources == null ) {
            Log.e(getClass().getName(), "Could not get 'resources'");
            return false;
        }

        this.preferences = this.context.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
        if ( this.preferences == null ) {
            Log.e(getClass().getName(), "Could not get 'sharedPreferences'");
            return false;
        }

        this.preferencesEditor = this.preferences.edit();
        if ( this.preferencesEditor == null ) {
            Log.e(getClass().getName(), "Could not get 'editor'");
            return false;
        }

        // Each setup starts a fresh Plan; its equipment is filled only when the next button is
        // pressed.
        this.currentWorkout = new Plan();
        this.gymster.recordUsage(this.context);
        return true;
    }

    private boolean initViews()
    {
        this.presetButton = (Button) findViewById(R.id.btn_presets);
        if ( this.presetButton == null ) {
            Log.e(getClass().getName(), "Could not get 'btnPresets'");
            return false;
        }
        this.presetLabel = (TextView) findViewById(R.id.btn_presets2);
        if ( this.presetLabel == null ) {
            Log.e(getClass().getName(), "Could not get 'btnPresets'");
            return false;
        }
        this.equipmentGrid = (GridView) findViewById(R.id.gv_preset_equipment);
        if ( this.equipmentGrid == null ) {
            Log.e(getClass().getName(), "Could not get 'gvPresetEquipment'");
            return false;
        }
        this.equipmentAdapter = new EquipmentAdapter(this, this.exercises, false);
        this.equipmentGrid.setAdapter(this.equipmentAdapter);
        this.equipmentGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, View view, final int dataIndex,
                                    long l)
            {
                // Tapping only toggles the row's checkbox; the next button below adds every grid
                // item and reads none of these checkboxes.
                CheckBox exerciseSelectedView = (CheckBox) view.findViewById(R.id.cb_preset_equipment_item);
                exerciseSelectedView.toggle();
            }
        });
        this.nextStepButton = (ImageButton) findViewById(R.id.btn_next_step);
        if ( this.nextStepButton == null ) {
            Log.e(getClass().getName(), "Could not get 'btnNextStep'");
            return false;
        }
        this.nextStepButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // With only the add-new entry present, a size of 1, there is no real gym to
                // continue with.
                if ( gyms.size() <= 1 ) {
                    Toast
                            .makeText(getApplicationContext(), "You must create a GYM to continue!", Toast.LENGTH_LONG)
                            .show();
                    return;
                }
                // The equipment list is reset before the loop so it holds exactly the grid's
                // items, in grid order.
                currentWorkout.setEquipment(new ArrayList<Workout2>());
                MediaPlayer click = MediaPlayer.create(getApplicationContext(),
                                   R.raw.multimedia_button_click_010 );
                // The player frees itself when the click sound ends.
                click.setOnCompletionListener(MediaPlayer::release);
                click.start();
                int equipmentCount = equipmentGrid.getCount();
                for (int count = 0; count < equipmentCount; count++) {
                    currentWorkout.addEquipment((Workout2) equipmentGrid.getItemAtPosition(count));
                }
                // This screen is finished before step 3 starts, so leaving step 3 does not return
                // here.
                finish();
                Intent intent = WorkoutCustomStep3.createIntent(context, currentWorkout, customWorkoutId);
                if ( intent != null ) {
                    startActivity(intent);
                }
            }
        });
        // populateGyms must run before the check below, since it fills gyms and selects the
        // preferred gym.
        populateGyms();
        if ( gyms.size() == 1 && gyms.get(0)
                .getName()
                .equals(addNewGymLabel) )
        {
            // Only the add-new entry exists, so this screen closes and PresetAddEdit opens
            // directly with the same MODE and PARENT extras as the popup's add-new choice.
            finish();
            Intent intent = new Intent(context, PresetAddEdit.class);
            if ( intent != null ) {
                intent.putExtra("MODE", 1);
                intent.putExtra("PARENT", 1);
                intent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
                startActivity(intent);
            }
        }
        return true;
    }

    /**
     * Rebuilds gyms in a fixed order, app gyms, then presets, then the add-new entry, because
     * PREFERED_GYM is stored as an index into it. With two app gyms and one preset, indexes 0 and
     * 1 are app gyms, 2 is the preset and 3 is add-new, and the default 0 picks the first app gym.
     * A stored index at or past gyms.size() makes get throw IndexOutOfBoundsException. Each call
     * also replaces the click listeners on presetButton and presetLabel.
     */
    private boolean populateGyms()
    {
        this.gyms.clear();
        for (Routine gymGroup : this.gymster.getGyms()) {
            this.gyms.add(gymGroup);
        }
        for (Routine gym : this.database.getPresets()) {
            this.gyms.add(gym);
        }
        this.gyms.add(new Routine(this.addNewGymLabel, null));
        int preferedGymIndex = this.preferences.getInt("PREFERED_GYM", 0);
        Routine gym = this.gyms.get(preferedGymIndex);
        // The tag holds the selected gym's id and is set again whenever the selection changes.
        this.presetButton.setTag(gym.getId());
        this.presetButton.setText(gym.getName());
        this.presetButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // The adapter and popup are built anew on each tap and kept in fields so onResume
                // can dismiss a popup left open.
                gymListAdapter = new PresetAdapter((Activity) context, context, gyms);
                gymPopup = new ListPopupWindow(context);
                gymPopup.setWidth(ListPopupWindow.MATCH_PARENT);
                gymPopup.setHeight(ListPopupWindow.WRAP_CONTENT);
                gymPopup.setAnchorView(presetButton);
                gymPopup.setModal(true);
                gymPopup.setAdapter(gymListAdapter);
                gymPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int dataIndex, long l)
                    {
                        Routine gym = gyms.get(dataIndex);
                        gymPopup.dismiss();
                        // The add-new entry is recognized by both its last position and its label;
                        // it is never stored as the preference.
                        if ( dataIndex == gyms.size() - 1
                             && gym.getName().equals(addNewGymLabel) )
                        {
                            // This screen stays open underneath, and onResume rebuilds gyms when
                            // the user comes back.
                            Intent intent = new Intent(context, PresetAddEdit.class);
                            if ( intent != null ) {
                                intent.putExtra("MODE", 1);
                                intent.putExtra("PARENT", 1);
                                startActivity(intent);
                            }
                        } else {
                            loadExercises(gym);
                            // The list position is stored, not the gym id, so it points at the
                            // same gym only while the order built by populateGyms stays the same.
                            preferencesEditor.putInt("PREFERED_GYM", dataIndex);
                            preferencesEditor.commit();
                            presetButton.setTag(gym.getId());
                            presetButton.setText(gym.getName());
                        }
                    }
                });
                gymPopup.show();
            }
        });
        this.presetLabel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                // Same popup as the preset button.
                gymListAdapter = new PresetAdapter((Activity) context, context, gyms);
                gymPopup = new ListPopupWindow(context);
                gymPopup.setWidth(ListPopupWindow.MATCH_PARENT);
                gymPopup.setHeight(ListPopupWindow.WRAP_CONTENT);
                // Anchored to presetButton, not to the label that was tapped.
                gymPopup.setAnchorView(presetButton);
                gymPopup.setModal(true);
                gymPopup.setAdapter(gymListAdapter);
                gymPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> adapterView, View view, int dataIndex, long l)
                    {
                        Routine gym = gyms.get(dataIndex);
                        gymPopup.dismiss();
                        if ( dataIndex == gyms.size() - 1
                             && gym.getName().equals(addNewGymLabel) )
                        {
                            Intent intent = new Intent(context, PresetAddEdit.class);
                            if ( intent != null ) {
                                intent.putExtra("MODE", 1);
                                intent.putExtra("PARENT", 1);
                                startActivity(intent);
                            }
                        } else {
                            loadExercises(gym);
                            preferencesEditor.putInt("PREFERED_GYM", dataIndex);
                            preferencesEditor.commit();
                            presetButton.setTag(gym.getId());
                            presetButton.setText(gym.getName());
                        }
                    }
                });
                gymPopup.show();
            }
        });
        // Shows the equipment of the preferred gym picked above.
        loadExercises(gym);
        return true;
    }

    private void loadExercises(Routine gym)
    {
        // The adapter holds this same list, so it is refilled in place. A gym with null equipment,
        // such as the add-new entry, leaves the grid empty.
        this.exercises.clear();
        ArrayList<Workout2> gymExercises = gym.getEquipment();
        if ( gymExercises != null ) {
            for (Workout2 workout : gymExercises) {
                this.exercises.add(workout);
            }
        }
        equipmentAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_workout_manual_step_1);
        // The label must be set before initViews, because populateGyms adds the add-new entry with
        // it and the checks compare against it.
        addNewGymLabel = getString(R.string.add_new_gym);
        // Setup actionBar
        getSupportActionBar().hide();
        // Setup failure closes the screen; nothing else in onCreate follows.
        if (!(initDependencies() && initViews())) {
            Log.e(getClass().getName(), "Error during setup");
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onPause()
    {
        super.onPause();
        this.gymster.recordUsage(this.context);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Runs on the first start too, right after onCreate, so gyms and the grid are built twice
        // then; afterwards it picks up gyms added in PresetAddEdit and reapplies the stored
        // preference.
        populateGyms();
        if ( this.gymPopup != null
             && this.gymPopup.isShowing() )
        {
            // An open popup is closed once the list beneath it has been rebuilt.
            this.gymPopup.dismiss();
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
