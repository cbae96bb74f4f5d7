/*
 * Runs the first step of building a workout by hand: the user picks a gym, its equipment is shown
 * in a grid, and the next button copies that equipment into a Plan and opens step 2.
 * refreshGymList fills the shared gyms list from the app's gyms, then the database presets, then a
 * trailing add-new-gym entry. showGymEquipment copies the chosen gym's equipment into
 * gymEquipment, which the grid's adapter reads. The chosen gym is remembered as a list index in
 * shared preferences. initCore must run before setupViews, because setupViews reads the app,
 * database and preferences that initCore sets.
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

public class WorkoutManualStep1 extends BaseGymsterActivity {

    /**
     * Static and replaced in onCreate by the string resource, so every instance shares one value;
     * it marks the trailing entry that opens the gym editor instead of selecting a gym.
     */
    private static String newGymLabel = "Add new gym...";
    private Context                      context           = null;
    private Gymster                      app               = null;
    private DatabaseHelper               database          = null;
    private Resources                    resources         = null;
    private SharedPreferences            preferences       = null;
    private SharedPreferences.Editor     preferencesEditor = null;
    private TextView                     presetsLabel      = null;
    private Button                       presetsButton     = null;
    private GridView                     equipmentGrid     = null;
    private ImageButton                  nextStepButton    = null;
    /**
     * Always ends with the add-new-gym entry after refreshGymList, so size 1 means there are no
     * real gyms; for example, one app gym and two presets give four entries, with the add entry at
     * index 3.
     */
    private ArrayList<Routine>           gyms              = new ArrayList<Routine>();
    private PresetAdapter                gymListAdapter    = null;
    private ListPopupWindow                           gymPopup         = null;
    private EquipmentAdapter             equipmentAdapter  = null;
    /**
     * The same list object is handed to equipmentAdapter, so it is only cleared and refilled in
     * place, never replaced.
     */
    private ArrayList<Workout2>        gymEquipment = new ArrayList<Workout2>();

    /**
     * Filled by the next-step button and passed to step 2; the StateSaver keeps it across state
     * saves under "currentWorkout".
     */
    @State Plan workout;

    /**
     * Copies the gym's equipment into the adapter's list and notifies the adapter so the grid
     * redraws; it runs for the default gym on each refresh and for each gym picked from the popup.
     */
    private void showGymEquipment(Routine gym) {
        gymEquipment.clear();

        ArrayList<Workout2> equipment = gym.getEquipment();
        // A gym with no equipment shows an empty grid.
        if (equipment != null) {
            for (Workout2 e : equipment) {
                gymEquipment.add(e);
            }
        }

        equipmentAdapter.notifyDataSetChanged();
    }

    /**
     * Gathers the app, database, resources and preferences this screen uses, returning false at
     * the first one that is null so that onCreate finishes the activity.
     */
    private boolean initCore() {
        context = this;

        app = (Gymster) context.getApplicationContext();
        if (app == null) {
            Log.e(this.getClass().getName(), "Could not get 'application'");
            return false;
        }

        database = app.getStorage();
        if (database == null) {
            Log.e(this.getClass().getName(), "Could not get 'database'");
            return false;
        }

        resources = getResources();
        if (resources == null) {
            Log.e(this.getClass().getName(), "Could not get 'resources'");
            return false;
        }

        preferences = context.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
        if (preferences == null) {
            Log.e(this.getClass().getName(), "Could not get 'sharedPreferences'");
            return false;
        }

        preferencesEditor = preferences.edit();
        if (preferencesEditor == null) {
            Log.e(this.getClass().getName(), "Could not get 'editor'");
            return false;
        }

        // Each run of initCore starts from an empty plan; the next button fills it.
        workout = new Plan();

        app.recordUsage(context);

        return true;
    }

    /**
     * Finds the views, wires the grid and the next button, then builds the gym list; it returns
     * false only when a view is missing, which makes onCreate finish.
     */
    private boolean setupViews() {
        presetsButton = (Button) findViewById(R.id.btn_presets);
        if (presetsButton == null) {
            Log.e(this.getClass().getName(), "Could not get 'btnPresets'");
            return false;
        }

        presetsLabel = (TextView) findViewById(R.id.btn_presets2);
        if (presetsLabel == null) {
            Log.e(this.getClass().getName(), "Could not get 'btnPresets'");
            return false;
        }

        equipmentGrid = (GridView) findViewById(R.id.gv_preset_equipment);
        if (equipmentGrid == null) {
            Log.e(this.getClass().getName(), "Could not get 'gvPresetEquipment'");
            return false;
        }

        // The adapter shares gymEquipment, so showGymEquipment changes what the grid shows.
        equipmentAdapter = new EquipmentAdapter(this, gymEquipment, false);
        equipmentGrid.setAdapter(equipmentAdapter);
        equipmentGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap anywhere in a cell flips that cell's checkbox.
                CheckBox cb = (CheckBox) view.findViewById(R.id.cb_preset_equipment_item);
                cb.toggle();
            }

        });

        nextStepButton = (ImageButton) findViewById(R.id.btn_next_step);
        if (nextStepButton == null) {
            Log.e(this.getClass().getName(), "Could not get 'btnNextStep'");
            return false;
        }

        nextStepButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                //1 because 'add new Gym option' cannot be ignored
                if (gyms.size() > 1) {
                    // The plan's equipment is reset first so repeated taps do not add the same
                    // items again.
                    workout.setEquipment(new ArrayList<Workout2>());

                    MediaPlayer click = MediaPlayer.create(getApplicationContext(), R.raw.multimedia_button_click_010);
                    // Each tap creates a new player, and the completion listener releases it once
                    // the click sound ends.
                    click.setOnCompletionListener(MediaPlayer::release);
                    click.start();

                    // Every item the grid's adapter holds is added, whatever the checkboxes show.
                    int size = equipmentGrid.getCount();
                    for (int i = 0; i < size; i++) {
                        workout.addEquipment((Workout2) equipmentGrid.getItemAtPosition(i));
                    }

                    // If createIntent returns null, nothing starts and the plan keeps the items
                    // just added.
                    Intent step2 = WorkoutManualStep2.createIntent(context, workout);
                    if (step2 == null) {
                        return;
                    }
                    startActivity(step2);
                } else {
                    Toast.makeText(getApplicationContext(), "You must create a GYM to continue!", Toast.LENGTH_LONG).show();
                }
            }

        });

        refreshGymList();

        // With no app gyms and no presets, only the add entry is left, so the gym editor opens at
        // once.
        if (gyms.size() == 1 && gyms.get(0).getName().equals(newGymLabel)) {
            Intent addNewGymIntent = new Intent(context, PresetAddEdit.class);
            if (addNewGymIntent == null) {
                return true;
            }
            addNewGymIntent.putExtra("MODE", 1);
            addNewGymIntent.setFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT);
            startActivity(addNewGymIntent);
        }

        return true;
    }

    /**
     * Rebuilds gyms and the preset listeners, then shows the default gym's equipment; it runs from
     * setupViews and again on every onResume, so on first start it runs twice. It always returns
     * true.
     */
    private boolean refreshGymList() {
        gyms.clear();

        for (Routine routine : app.getGyms()) {
            gyms.add(routine);
        }

        for (Routine routine : database.getPresets()) {
            gyms.add(routine);
        }
        // Added last, so its index is always gyms.size() - 1, which the popup click handlers rely
        // on.
        gyms.add(new Routine(newGymLabel, null));

        // Defaults to 0, which is the first app gym, else the first preset, else the add entry
        // when the list holds nothing else.
        int defaultGymIndex = preferences.getInt("PREFERED_GYM", 0);

        Routine defaultGym = gyms.get(defaultGymIndex);
        // The tag holds the gym's id and the text holds its name; both are set again when a gym is
        // picked.
        presetsButton.setTag(defaultGym.getId());
        presetsButton.setText(defaultGym.getName());
        presetsButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // A new adapter and popup are built on each tap over the current gyms list, and
                // gymPopup keeps the last one so that onResume can dismiss it.
                gymListAdapter = new PresetAdapter((Activity) context, context, gyms);

                gymPopup = new ListPopupWindow(context);
                gymPopup.setWidth(ListPopupWindow.MATCH_PARENT);
                gymPopup.setHeight(ListPopupWindow.WRAP_CONTENT);
                gymPopup.setAnchorView(presetsButton);
                gymPopup.setModal(true);
                gymPopup.setAdapter(gymListAdapter);
                gymPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Routine gym = gyms.get(position);
                        gymPopup.dismiss();

                        // Only the trailing add entry opens the gym editor; picking it leaves the
                        // stored choice and the shown equipment unchanged.
                        if (position == gyms.size() - 1 && gym.getName().equals(newGymLabel)) {
                            Intent addNewGymIntent = new Intent(context, PresetAddEdit.class);

                            if (addNewGymIntent == null) {
                                return;
                            }
                            addNewGymIntent.putExtra("MODE", 1);

                            startActivity(addNewGymIntent);
                        } else {
                            showGymEquipment(gym);

                            // The position is stored, not the gym id, so adding or removing
                            // earlier entries changes which gym it points to.
                            preferencesEditor.putInt("PREFERED_GYM", position);
                            // commit writes the preference synchronously before the button is
                            // updated.
                            preferencesEditor.commit();
                            presetsButton.setTag(gym.getId());
                            presetsButton.setText(gym.getName());
                        }
                    }

                });

                gymPopup.show();
            }

        });

        // This opens the same list, anchored on presetsButton.
        presetsLabel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Same popup and handlers as the presets button, so a change to one handler must
                // be copied to the other.
                gymListAdapter = new PresetAdapter((Activity) context, context, gyms);

                gymPopup = new ListPopupWindow(context);
                gymPopup.setWidth(ListPopupWindow.MATCH_PARENT);
                gymPopup.setHeight(ListPopupWindow.WRAP_CONTENT);
                gymPopup.setAnchorView(presetsButton);
                gymPopup.setModal(true);
                gymPopup.setAdapter(gymListAdapter);
                gymPopup.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Routine gym = gyms.get(position);
                        gymPopup.dismiss();

                        if (position == gyms.size() - 1 && gym.getName().equals(newGymLabel)) {
                            Intent addNewGymIntent = new Intent(context, PresetAddEdit.class);

                            if (addNewGymIntent == null) {
                                return;
                            }
                            addNewGymIntent.putExtra("MODE", 1);

                            startActivity(addNewGymIntent);
                        } else {
                            showGymEquipment(gym);

                            preferencesEditor.putInt("PREFERED_GYM", position);
                            preferencesEditor.commit();
                            presetsButton.setTag(gym.getId());
                            presetsButton.setText(gym.getName());
                        }
                    }

                });

                gymPopup.show();
            }

        });

        showGymEquipment(defaultGym);

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_workout_manual_step_1);

        // Set before setupViews, because refreshGymList names the trailing entry with it and both
        // click checks compare against it.
        newGymLabel = getString(R.string.add_new_gym);

        getSupportActionBar().hide();

        // The short-circuit order matters: setupViews runs only if initCore succeeded, since it
        // reads the fields initCore sets.
        if (!initCore() || !setupViews()) {
            Log.e(this.getClass().getName(), "Error during setup");
            finish();
            return;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // recordUsage is called with this activity at creation, pause, resume and destroy.
        app.recordUsage(context);
    }

    @Override
    public void onPause() {
        super.onPause();
        app.recordUsage(context);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilding on every resume shows any gyms or presets that changed while another screen
        // was in front.
        refreshGymList();

        // A popup still showing was built before the rebuild, so it is closed and the next tap
        // opens a fresh one.
        if (gymPopup != null && gymPopup.isShowing()) {
            gymPopup.dismiss();
        }

        app.recordUsage(context);
    }

}
