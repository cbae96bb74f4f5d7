/*
 * Lets the user pick a gym entry and carries its equipment into a random workout plan before
 * opening the exercise list. onCreate runs readIntentExtras, initServices and initViews in that
 * order and stops at the first that fails, logging and finishing the activity. Later steps rely on
 * fields set earlier: refreshGyms needs the preferences, the database and the buttons. refreshGyms
 * builds one list from the application's gyms, the database presets and a final "add new gym"
 * entry, then selects the stored preferred position and fills the equipment grid. The next-step
 * button copies the grid's items into the plan and starts WorkoutStep3 in mode 2.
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
import android.widget.LinearLayout;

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

public class WorkoutRandomStep2 extends BaseGymsterActivity   {
    // Data
    @State
    Plan currentWorkout;
    /**
     * This activity itself, set in initServices; the listeners use it to build adapters, popups
     * and intents.
     */
    private Context context = null;
    private Gymster gymster = null;
    private DatabaseHelper database = null;
    private Resources resources = null;

    // Views
    private SharedPreferences preferences = null;
    /**
     * Kept from initServices so the popup listeners can store the chosen position under
     * PREFERED_GYM.
     */
    private SharedPreferences.Editor preferencesEditor = null;
    private Button presetsButton = null;
    /**
     * Opens the same gym popup as presetsButton, anchored to presetsButton and updating
     * presetsButton.
     */
    private Button presetsButton2 = null;
    private GridView equipmentGrid = null;
    private ImageButton nextStepButton = null;
    // Templates
    private ArrayList<Routine> gyms = new ArrayList<Routine>();
    /**
     * Rebuilt on every tap of either presets button, over the current gyms list.
     */
    private PresetAdapter gymListAdapter = null;
    /**
     * The last popup opened; onResume dismisses it if it is still showing.
     */
    private ListPopupWindow popupWindow = null;
    private EquipmentAdapter equipmentAdapter = null;
    /**
     * The list the equipment adapter was built on. showGymEquipment changes it in place and then
     * notifies the adapter, so assigning a new list object here would leave the grid showing the
     * old one.
     */
    private ArrayList<Workout2> equipment = new ArrayList<Workout2>();
    /**
     * Static and shared by every instance. onCreate replaces it with the localized string before
     * initViews runs, and the popup listeners compare the last entry's name against it to
     * recognise the add entry.
     */
    private static String addNewGymLabel = "Add new gym...";

    /**
     * Puts the plan under "currentWorkout", the key readIntentExtras reads back.
     */
    public static Intent newIntent(Context context, Plan newWorkOut) {
        Intent intent = new Intent(context, WorkoutRandomStep2.class);
        intent.putExtra("currentWorkout", newWorkOut);
        return intent;
    }


    /**
     * Shows the equipment of the chosen gym in the grid. A gym with no equipment list, such as the
     * "add new gym" entry, leaves the grid empty.
     */
    private void showGymEquipment(Routine gym) {
        equipment.clear();
        ArrayList<Workout2> equipment_list = gym.getEquipment();

        if (equipment_list != null) {
            for (Workout2 piece : equipment_list) {
                equipment.add(piece);
            }
        }
        equipmentAdapter.notifyDataSetChanged();
    }

    /**
     * Returns false when the plan extra is missing, which makes onCreate log an error and finish
     * before any service or view is set up.
     */
    private boolean readIntentExtras(Intent intent) {

        currentWorkout = (Plan) intent.getSerializableExtra("currentWorkout");
        if (currentWorkout == null) {
            Log.e(getClass().getSimpleName(), "currentWorkout intent extra not set");
            return false;
        }
        return true;
    }

    /**
     * The do/while(false) block acts as a breakable sequence: the first null lookup sets its
     * message and breaks, the remaining steps are skipped, and only that one message is logged.
     * succeeded becomes true only when every lookup passed and usage was recorded.
     */
    private boolean initServices() {
        boolean succeeded = false;
        String errorTag = getClass().getName();
        String errorMessage = "";

        do {
            this.context = this;
            this.gymster = (Gymster) context.getApplicationContext();

            if (gymster == null) {
                errorMessage = "Could not get 'application'";
                break;
            }

            database = (gymster.getStorage());
            if (database == null) {
                errorMessage = "Could not get 'database'";
                break;
            }

            this.resources = getResources();
            if (resources == null) {
                errorMessage = "Could not get 'resources'";
                break;
            }
            // This file holds PREFERED_GYM, which refreshGyms reads and the popup handlers write
            // when a gym is picked.
            this.preferences = context.getSharedPreferences("PREFERENCES", MODE_PRIVATE);
            if (preferences == null) {
                // Errors from the preference lookups are logged under this fixed tag instead of
                // the class name.
                errorTag = "WorkoutManualStep1";
                errorMessage = "Could not get 'sharedPreferences'";
                break;
            }

            this.preferencesEditor = preferences.edit();
            if (preferencesEditor == null) {
                errorTag = "WorkoutManualStep1";
                errorMessage = "Could not get 'editor'";
                break;
            }
            // Usage is recorded only after every lookup has succeeded.
            gymster.recordUsage(context);

            succeeded = true;
        } while (false);
        if (!succeeded) {
            Log.e(errorTag, errorMessage);
        }

        return succeeded;
    }

    /**
     * Looks up the buttons and the grid in order and stops at the first one that is missing; the
     * next-step handler and refreshGyms are set up only when all are found. refreshGyms must come
     * last because it fills presetsButton and calls showGymEquipment, which needs
     * equipmentAdapter.
     */
    private boolean initViews() {
        boolean succeeded = false;
        String errorMessage = "";
        this.presetsButton = (Button) findViewById(R.id.btn_presets);

        do {
            if (presetsButton == null) {
                errorMessage = "Could not get 'btnPresets'";
                break;
            }
            this.presetsButton2 = (Button) findViewById(R.id.btn_presets2);
            if (presetsButton2 == null) {
                errorMessage = "Could not get 'btnPresets'";
                break;
            }
            this.equipmentGrid = (GridView) findViewById(R.id.gv_preset_equipment);

            if (equipmentGrid == null) {
                errorMessage = "Could not get 'gvPresetEquipment'";
                break;
            }
            // The adapter shares the equipment list, so later changes to that list reach the grid
            // through notifyDataSetChanged.
            this.equipmentAdapter = new EquipmentAdapter(this, equipment, false);
            equipmentGrid.setAdapter(this.equipmentAdapter);
            equipmentGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Toggle the selection.
                    CheckBox checkbox = (CheckBox) view.findViewById(R.id.cb_preset_equipment_item);
                    // Only the row's checkbox changes; nothing here records the choice, and the
                    // next-step handler does not read it.
                    checkbox.toggle();
                }
            });
            nextStepButton = (ImageButton) findViewById(R.id.btn_next_step);

            if (nextStepButton != null) {
                nextStepButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A new player is made on each tap and frees itself through the completion
                        // listener once the click sound has played.
                        MediaPlayer mp = MediaPlayer.create(getApplicationContext(), R.raw.multimedia_button_click_010);
                        mp.setOnCompletionListener(MediaPlayer::release);
                        mp.start();
                        // Starts from a new list so repeated taps replace the plan's equipment
                        // instead of adding to them.
                        currentWorkout.setEquipment(new ArrayList<Workout2>());
                        // getCount is the number of items the grid's adapter exposes, so every
                        // piece of the shown gym's equipment is copied into the plan, checked or
                        // not. For example, a gym with 4 pieces gives the plan 4 pieces.
                        int equipmentListSize = equipmentGrid.getCount();

                        for (int i = 0; i < equipmentListSize; i++) {
                            Workout2 item = (Workout2) equipmentGrid.getItemAtPosition(i);
                            currentWorkout.addEquipment(item);
                        }

                        // No sets are passed; WorkoutStep3 builds its list from the plan's
                        // equipment in this mode.
                        Intent next = WorkoutStep3.createWorkoutIntent(context, currentWorkout, null);
                        if (next != null) {
                            // Mode 2 makes WorkoutStep3 shuffle the matching exercises and keep at
                            // most the plan's exercise count.
                            next.putExtra("WORKOUT_MODE", 2);
                            startActivity(next);
                        }
                    }
                });
            } else {
                errorMessage = "Could not get 'btnRandomiseWorkout'";
                break;
            }
            // succeeded is set before refreshGyms runs; refreshGyms always returns true, and its
            // result is not used here.
            succeeded = true;

            refreshGyms();

        } while (false);

            if (!succeeded) {
                Log.e(getClass().getName(), errorMessage);
            }

            return succeeded;
    }

    /**
     * Rebuilds the gym list, restores the preferred gym on presetsButton, installs the popup
     * handlers on both buttons and shows that gym's equipment, then returns true. It runs from
     * initViews and again from every onResume, so on first launch it runs twice and the handlers
     * are replaced each time.
     */
    private boolean refreshGyms() {
        // Cleared and refilled in place, so positions follow the order of the loops below:
        // application gyms first, then presets, then the add entry.
        gyms.clear();
        for (Routine gym : gymster.getGyms()) {
            gyms.add(gym);
        }

        for (Routine gym : database.getPresets()) {
            gyms.add(gym);
        }
        // The entry has no equipment and takes its name from addNewGymLabel, so onCreate must set
        // that label before this runs.
        gyms.add(new Routine(addNewGymLabel, null));

        // PREFERED_GYM is a position in this combined list, not a gym id. It points at a
        // different gym if groups or presets are added or removed before it. An index at or above
        // gyms.size() makes get throw.
        int preferedGym = preferences.getInt("PREFERED_GYM", 0);
        // For example, with 2 application gyms and 3 presets the list has 6 entries at positions 0
        // to 5. A stored 4 shows the second preset, and a stored 5 shows the add entry with an
        // empty grid.
        Routine gym = gyms.get(preferedGym);
        presetsButton.setTag(gym.getId());
        presetsButton.setText(gym.getName());

        // Each tap creates a new adapter and a new popup over the current gyms list and replaces
        // the fields.
        this.presetsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Create the popup window to show a list of gym options.
                gymListAdapter = new PresetAdapter((Activity) context, context, gyms);

                popupWindow = new ListPopupWindow(context);
                popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
                popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                popupWindow.setAnchorView(presetsButton);
                // The popup is modal, so it takes touches until it is dismissed.
                popupWindow.setModal(true);
                popupWindow.setAdapter(gymListAdapter);
                popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Routine gym = gyms.get(position);
                        popupWindow.dismiss();
                        // Both tests must pass: the entry is at the last position and its name
                        // equals addNewGymLabel. A preset that shares the label's name at position
                        // 2 of 6 is treated as a normal gym.
                        if (position == (gyms.size() - 1) && gym.getName().equals(addNewGymLabel)) {
                            Intent next = new Intent(context, PresetAddEdit.class);
                            if (next != null) {
                                // Opens the preset editor with MODE 1. On return, onResume
                                // rebuilds the list so that a newly added preset appears.
                                next.putExtra("MODE", 1);
                                startActivity(next);
                            }
                        } else {
                            // Update the displayed equipment.
                            showGymEquipment(gym);

                            // Remember this gym for next time.

                            preferencesEditor.putInt("PREFERED_GYM", position);
                            // commit writes synchronously, so the stored position is saved before
                            // the handler returns.
                            preferencesEditor.commit();

                            // Update the dropdown's text.
                            presetsButton.setTag(gym.getId());
                            presetsButton.setText(gym.getName());
                        }

                    }
                });

                // Show the popup window.
                popupWindow.show();
            }
        });
        // Mirrors the presetsButton handler. The popup is still anchored to presetsButton, and the
        // choice updates presetsButton's tag and text, not this button's.
        this.presetsButton2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Create the popup window to show a list of gym options.
                gymListAdapter = new PresetAdapter((Activity) context, context, gyms);
                popupWindow = new ListPopupWindow(context);
                popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
                popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
                popupWindow.setAnchorView(presetsButton);
                popupWindow.setModal(true);
                popupWindow.setAdapter(gymListAdapter);
                popupWindow.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        Routine gym = gyms.get(position);
                        popupWindow.dismiss();
                        if (position == (gyms.size() - 1) && gym.getName().equals(addNewGymLabel)) {
                            //open a intent to add new gym
                            Intent next = new Intent(context, PresetAddEdit.class);
                            if (next != null) {
                                next.putExtra("MODE", 1);
                                startActivity(next);
                            }
                        } else {
                            // Update the displayed equipment.
                            showGymEquipment(gym);
                            // Remember this gym for next time.
                            preferencesEditor.putInt("PREFERED_GYM", position);
                            preferencesEditor.commit();
                            presetsButton.setTag(gym.getId());
                            presetsButton.setText(gym.getName());
                        }
                    }
                });
                // Show the popup window.
                popupWindow.show();
            }
        });
        showGymEquipment(gym);
        return true;
    }
    /**
     * Sets the layout and the label before setup, because initViews looks up views in that layout
     * and refreshGyms uses the label. The three setup calls are joined with &&, so a later step
     * never runs after an earlier one fails.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.screen_workout_random_step_2);
        this.getSupportActionBar().hide();
        // The assignment writes the static field, so every instance sees the localized label.
        this.addNewGymLabel = getString(R.string.add_new_gym);
        if (readIntentExtras(getIntent()) && initServices() && initViews())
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

        // gymster stays null when setup stopped before initServices assigned it, for example when
        // the plan extra was missing; the check skips recording usage in that case.
        if (this.gymster != null) this.gymster.recordUsage(this.context);
    }

    @Override
    public void onPause() {
        super.onPause();

        this.gymster.recordUsage(this.context);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The list is rebuilt on each resume, so presets added in the preset editor appear and the
        // preferred gym is applied again.
        refreshGyms();

        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                // Any popup opened before the rebuild is closed, so the next tap opens one built
                // after refreshGyms.
                popupWindow.dismiss();
            }
        }

        this.gymster.recordUsage(this.context);
    }
}
