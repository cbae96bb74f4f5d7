/*
 * Lets the user name a gym preset and tick equipment in a grid, then save it, delete it, or skip
 * straight to the next workout step. onCreate hides the action bar and runs initDependencies,
 * which gathers the application, database, preferences and equipment list. It then runs initViews,
 * which wires the buttons and fills the grid according to the intent extras. Ticks are stored on
 * the Workout2 items themselves through setSelected, so the grid listener, the save handler and
 * the skip path all read one list. presetId decides between create and edit behaviour for saving,
 * deleting and the button layout.
 */
package com.cynorex.views;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cynorex.Gymster;
import com.cynorex.R;
import com.cynorex.adapter.EquipmentAdapter;
import com.cynorex.core.DatabaseHelper;
import com.cynorex.model.Plan;
import com.cynorex.model.Routine;
import com.cynorex.model.Workout2;

import java.util.ArrayList;

/**
 * Creates or edits a gym preset, which is a Routine holding a name and the chosen equipment. The
 * screen reads these intent extras: "MODE" (1 creates, 2 edits the preset named by "ID") and
 * "PARENT", which picks the next screen when the user skips.
 */
public class PresetAddEdit extends BaseGymsterActivity
{
    // <editor-fold defaultstate="collapsed" desc="Properties">
    private Gymster gymster = null;
    private Context context = null;
    private DatabaseHelper database = null;
    private Resources resources = null;
    private SharedPreferences preferences = null;
    private SharedPreferences.Editor preferencesEditor = null;
    private RelativeLayout screenLayout = null;
    private TextView skipButton	= null;
	private EditText nameInput = null;
    private GridView equipmentGrid = null;
    private Button actionButton = null;
    private Button saveButton = null;
    private Button deleteButton = null;
    /**
     * Equipment from the application. Each item's selected flag holds whether it is ticked on this
     * screen.
     */
    private ArrayList<Workout2> equipmentItems = null;
    /**
     * The preset loaded in edit mode. It stays null when creating, or when no preset comes back
     * for presetId.
     */
    private Routine gymPreset = null;
    /**
     * Built only by MODE 1 or by a found preset in MODE 2, otherwise null. The skip handler checks
     * for null before using it.
     */
    private EquipmentAdapter equipmentAdapter = null;
    /**
     * Empty means a new preset. A non-empty value names the preset being edited; it is written
     * into the saved Routine and used for deletion.
     */
    private String presetId = "";
    /**
     * Only the value 1 routes skip to WorkoutCustomStep3. Any other value goes to
     * WorkoutManualStep2, including this default of 2 and the 0 read from extras that lack a
     * PARENT key.
     */
    private int parentScreen = 2;
    // </editor-fold>

    private boolean initDependencies()
    {
        // Context
        this.context = PresetAddEdit.this;

        // Application
        this.gymster = (Gymster) this.context.getApplicationContext();
        if (this.gymster == null)
        {
            Log.e(this.getClass().getName(), "Could not get 'application'");
            return false;
        }

        // Database
        this.database = this.gymster.getStorage();
        if (this.database == null)
        {
            Log.e(this.getClass().getName(), "Could not get 'database'");
            return false;
        }

        // Resources
        this.resources = this.getResources();
        if (this.resources == null)
        {
            Log.e(this.getClass().getName(), "Could not get 'resources'");
            return false;
        }

        // Shared Preferences
        this.preferences = this.context.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
        if (this.preferences == null)
        {
            Log.e(this.getClass().getName(), "Could not get 'sharedPreferences'");
            return false;
        }

        // Preferences editor
        this.preferencesEditor = this.preferences.edit();
        if (this.preferencesEditor == null)
        {
            Log.e(this.getClass().getName(), "Could not get 'editor'");
            return false;
        }

        // Equipment		
        this.equipmentItems = this.gymster.getEquipmentList();
        this.gymster.recordUsage(this.context);

        return true;
    }

    /**
     * Returns false at the first missing view, after which onCreate finishes the screen. The MODE
     * switch must run before the layout step at the end, because it is what sets presetId.
     */
    private boolean initViews()
    {
        // Skip button
        this.skipButton	= (TextView) this.findViewById(R.id.btnSkip);
        this.skipButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                // Skip marks every item as selected and passes the whole list to the next step. No
                // preset is saved on this path.
                // The adapter is null when no preset was made or found (see the MODE switch below).
                if (equipmentAdapter != null) {
                    equipmentAdapter.setAllChecked(true);
                    equipmentAdapter.notifyDataSetChanged();
                }
                Intent intent = null;
                // The Plan receives the whole equipmentItems list, not only the ticked items, so
                // the next step sees every piece of equipment.
                Plan plan = new Plan();
                plan.setEquipment(equipmentItems);
    
                if (parentScreen == 1)
                {
                     intent = WorkoutCustomStep3.createIntent(context, plan);
                     if (intent != null)
                     {
                         startActivity(intent);
                     }
                }
                else
                {
                     intent = WorkoutManualStep2.createIntent(context, plan);
                     if (intent != null)
                     {
                         startActivity(intent);
                     }
                }

                // Finishing here removes this screen from the back stack, so Back from the next
                // step does not return to it.
                finish();
            }
        });
		
        // RelativeLayout
        this.screenLayout = (RelativeLayout) this.findViewById(R.id.rl_screen_preset_add_edit);
        if (this.screenLayout == null)
        {
            Log.e(this.getClass().getName(), "Could not get 'rlScreenPresetAddEdit'");
            return false;
        }

        // EditText
        this.nameInput = (EditText) this.findViewById(R.id.et_name);
        if (this.nameInput == null)
        {
            Log.e(this.getClass().getName(), "Could not get 'etName'");
            return false;
        }

        // GridView
        this.equipmentGrid = (GridView) this.findViewById(R.id.gv_preset_equipment);
        if (this.equipmentGrid == null)
        {
            Log.e(this.getClass().getName(), "Could not get 'gvPresetEquipment'");
            return false;
        }

        // With no extras, neither mode runs. The adapter stays null, so the grid is empty.
        // presetId stays empty, so saving creates a new preset and delete is hidden.
        Bundle extras = this.getIntent().getExtras();
        if (extras != null)
        {
            this.parentScreen = extras.getInt("PARENT");
            // getInt returns 0 for a missing key, so a missing or unknown MODE matches neither
            // case and leaves the adapter null.
            switch (extras.getInt("MODE"))
            {
                // Creating a gym preset
            case 1 :
                // Unselect any selected items
                for (Workout2 workout2 : this.equipmentItems)
                {
                    // Clears any ticks left on the items, so a new preset starts with nothing
                    // selected.
                    workout2.setSelected(false);
                }
                this.equipmentAdapter = new EquipmentAdapter(this, this.equipmentItems, true);
                break;

                // Editing a gym preset
            case 2 :
                // getString returns null when ID is missing. The checks below and in the handlers
                // treat null the same as an empty string.
                this.presetId = extras.getString("ID");
                // Existing preset was passed
                if (this.presetId != null && this.presetId.equals("") == false)
                {
                    // Fetch selected gym preset
                    this.gymPreset = this.database.getPreset(this.presetId);
                    // When getPreset gives null, the adapter stays null but presetId remains set.
                    // The screen then still shows the delete button, and saving writes that ID.
                    if (this.gymPreset != null)
                    {
                        this.nameInput.setText(this.gymPreset.getName());
                        // Iterate through equipment items
                        for (Workout2 workout2 : this.equipmentItems)
                        {
                            workout2.setSelected(false);
                            // Iterate through preset equipment items
                            for (Workout2 presetWorkout2 : this.gymPreset.getEquipment())
                            {
                                if (workout2.getName().equals(presetWorkout2.getName()))
                                {
                                    workout2.setSelected(true);
                                }
                            }
                        }
                        this.equipmentAdapter = new EquipmentAdapter(this, this.equipmentItems, true);
                    }
                }
                break;
            }
        }

        // EquipmentAdapter
        this.equipmentGrid.setAdapter(this.equipmentAdapter);
        this.equipmentGrid.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            /**
             * Called when user clicks an equipment item
             */
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id)
            {
				// Play button sound
				MediaPlayer mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.zapsplat_multimedia_click_003_19369);
				// Each click creates a new player and releases it when the sound finishes, so no
				// player is held after playback.
				mediaPlayer.setOnCompletionListener(MediaPlayer::release);
				mediaPlayer.start();
				// Get the clicked item
                Workout2 equipmentItem = equipmentItems.get(position);
                // Get the CheckBox
                CheckBox checkBox = (CheckBox) view.findViewById(R.id.cb_preset_equipment_item);
                // Toggle the CheckBox
                checkBox.toggle();
                // Set the equipment item selection
                equipmentItem.setSelected(checkBox.isChecked());
                // Refresh the adapter
                equipmentAdapter.notifyDataSetChanged();
            }
        });

        // Button
        this.saveButton = (Button) this.findViewById(R.id.btn_save);
        if (this.saveButton == null)
        {
            Log.e(this.getClass().getName(), "Could not get 'btnSave'");
            return false;
        }

        this.saveButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Get name
                String name = nameInput.getText().toString();
				MediaPlayer mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.multimedia_button_click_010);
				mediaPlayer.setOnCompletionListener(MediaPlayer::release);
				mediaPlayer.start();
                // trim rejects a blank or whitespace-only name, but the untrimmed text is what
                // gets saved; for example "  Home " is stored with its spaces.
                if (name.trim().equals(""))
                {
                    Toast.makeText(PresetAddEdit.this.context, "Please enter a gym name", Toast.LENGTH_LONG).show();
                }
                else
                {
                    // Fetch selected equipment
                    ArrayList<Workout2> selectedEquipment = new ArrayList<>();
                    // Iterate equipment items
                    for (Workout2 workout2 : equipmentItems)
                    {
                        if (workout2.isSelected())
                        {
                            // Add selected item to selectedEquipment
                            selectedEquipment.add(workout2);
                        }
                    }

                    // With no ticked item, a toast is shown, nothing is saved and the screen stays
                    // open.
                    if (selectedEquipment.size() > 0)
                    {
                        // Create/edit preset item
                        Routine preset = new Routine();
                        // Set ID of item to edit
                        if (presetId != null && presetId.equals("") == false)
                        {
                            // Only an edit carries the existing ID into the saved Routine. A new
                            // preset is saved without an id.
                            preset.setId(presetId);
                        }
                        preset.setName(name);
                        preset.setEquipment(selectedEquipment);
                        // Save the preset gym
                        database.savePreset(preset);
                        // Closes the screen right after saving, for a new preset and an edited one
                        // alike.
                        finish();
                    }
                    else
                    {
                        Toast.makeText(PresetAddEdit.this.context, "Please select at least 1 piece of equipment", Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
	
        // delete button
        this.deleteButton = (Button) this.findViewById(R.id.btn_delete);
        if (this.deleteButton == null)
        {
            Log.e(this.getClass().getName(), "Could not get 'btnDelete'");
            return false;
        }

        this.deleteButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
				MediaPlayer mediaPlayer = MediaPlayer.create(getApplicationContext(), R.raw.multimedia_button_click_010);
				mediaPlayer.setOnCompletionListener(MediaPlayer::release);
				mediaPlayer.start();
                // Only an edited preset, one with a presetId, can be deleted. The user must
                // confirm in the dialog before anything is removed.
                if (presetId != null && presetId.equals("") == false)
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(context);
                    builder.setMessage("Delete this gym preset");
                    builder.setPositiveButton("Yes", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            // presetId is read again when Yes is tapped, because the dialog
                            // callback runs later than the original click.
                            if (presetId != null && presetId.equals("") == false)
                            {
                                database.deletePreset(presetId);

                                // Reset the user's preference for gym
                                preferencesEditor.putInt("PREFERED_GYM", 0);
                                preferencesEditor.commit();
                                dialog.dismiss();
                                finish();
                            }
                            else
                            {
                                Toast.makeText(context, "There was a problem deleting the preset gym, please restart the app and try again", Toast.LENGTH_LONG).show();
                            }
                        }
                    });
                    builder.setNegativeButton("No", new DialogInterface.OnClickListener()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();

                }
                else
                {
                    Toast.makeText(context, "There was a problem deleting the preset gym, please restart the app and try again", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Adjust layout options
        if (this.presetId == null || this.presetId.equals(""))
        {
            this.saveButton.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 2f));
            this.deleteButton.setVisibility(View.GONE);
        }
        else
        {
            this.saveButton.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
            this.deleteButton.setVisibility(View.VISIBLE);
        }

        return true;
    }

    // <editor-fold defaultstate="collapsed" desc="Implemented methods">
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.screen_preset_add_edit);
        // The action bar is hidden, so this screen is left through its buttons or Back rather than
        // an Up arrow.
        this.getSupportActionBar().hide();

        // Initialize dependencies and views
        if (this.initDependencies() == false
                || this.initViews() == false)
        {
            Log.e(this.getClass().getName(), "Error during setup");
            this.finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Usage is reported on destroy as on pause and resume. All three rely on gymster being set
        // in initDependencies.
        this.gymster.recordUsage(this.context);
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
        this.gymster.recordUsage(this.context);
    }
    // </editor-fold>
}
