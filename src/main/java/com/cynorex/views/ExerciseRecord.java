/*
 * Screen for logging sets of one exercise. onCreate reads the Exercise from the launching intent,
 * gets the app, database, resources and preferences, then wires the views, and calls finish() as
 * soon as any step fails. The exercise type decides whether the weights row or the cardio row is
 * shown, and the record button reads whichever inputs were bound. Every save goes through the
 * database, then the workoutSets list is refilled in place and historyAdapter is notified. Premium
 * status gates recording, set editing, the history list and the photos menu, and the lifecycle
 * callbacks report usage to the app.
 */
package com.cynorex.views;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Vibrator;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.evernote.android.state.State;
import com.cynorex.Gymster;
import com.cynorex.R;
import com.cynorex.adapter.WorkoutSetAdapter;
import com.cynorex.core.DatabaseHelper;
import com.cynorex.core.DrawableIds;
import com.cynorex.model.Exercise;
import com.cynorex.model.UserProfile;

import java.util.ArrayList;

/**
 * The edit dialogs inflate their layouts with a null root because an AlertDialog has no parent
 * view to pass in.
 */
@SuppressLint("InflateParams")
public class ExerciseRecord extends BaseGymsterActivity {
	// Containers
	LinearLayout screenLayout;

	// Views
	TextView nameView;

	LinearLayout weightsContainer;
	EditText weightEditText;
	Spinner weightUnitsSpinner;
	WeightUnitAdapter weightUnitAdapter;
	EditText repetitionsEditText;

	LinearLayout cardioContainer;
	EditText levelEditText;
	EditText lengthEditText;

	Button recordButton;
	private Button btnViewGraph;
	Button expandHistoryButton;
	MenuItem descriptionMenuItem;
    private ImageView tutorialImage;

    ListView historyList;

	// Variables
	@State
	Exercise exercise;
	/**
	 * Holds the sets shown in the history list. initViews replaces it with the database result
	 * only for premium users; after that it is only cleared and refilled in place.
	 */
	ArrayList<UserProfile> workoutSets = new ArrayList<UserProfile>();

	// Devices
	Vibrator vibrator;

	// Adapters
	WorkoutSetAdapter historyAdapter;

	// Services
	Gymster app;
	DatabaseHelper database;
	Resources resources;
	SharedPreferences sharedPreferences;

	// Context
	Context context;

	// Static Methods
	public static Intent newIntent(Context packageContext, Exercise e) {
		// The extra goes under "currentExercise", the key loadExercise reads back, so the two must
		// stay the same.
		Intent i = new Intent(packageContext, ExerciseRecord.class);
		i.putExtra("currentExercise", e);
		return i;
	}

	/**
	 * Opens a dialog prefilled from the given set. On save it writes the edits back into that same
	 * UserProfile, stores it and reloads the history. A null set does nothing.
	 */
	private void showWeightEditDialog(final UserProfile workoutSet) {
		if (workoutSet != null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			final View v = inflater.inflate(
					R.layout.dialog_workout_set_weights_edit, null);

			final EditText weightInput = (EditText) v
					.findViewById(R.id.et_weight);

			final Spinner unitsSpinner = (Spinner) v
					.findViewById(R.id.sp_weight_units);

			final EditText repsInput = (EditText) v
					.findViewById(R.id.et_repetitions);

			// The unit order, lbs then kgs, matches the selections 0 and 1 below. If the stored
			// unit matches neither string, the spinner keeps its first item, lbs.
			ArrayList<String> units = new ArrayList<String>();
			units.add(resources.getString(R.string.lbs));
			units.add(resources.getString(R.string.kgs));

			ArrayAdapter<String> unitsAdapter = new ArrayAdapter<String>(
					context, android.R.layout.simple_spinner_dropdown_item,
					units);
			unitsSpinner.setAdapter(unitsAdapter);

			String weight = String.valueOf(workoutSet.getWeight());
			String weightUnits = workoutSet.getUnit();
			String repetitions = String.valueOf(workoutSet.getReps());

			weightInput.setText(weight);
			// Moves the cursor to the end of the prefilled text, so typing appends to it.
			weightInput.setSelection(weightInput.getText().length());

			if (weightUnits.equals(resources.getString(R.string.lbs))) {
				unitsSpinner.setSelection(0);
			} else if (weightUnits.equals(resources.getString(R.string.kgs))) {
				unitsSpinner.setSelection(1);
			}

			repsInput.setText(repetitions);
			repsInput.setSelection(repsInput.getText().length());

			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setView(v);
			builder.setPositiveButton(resources.getString(R.string.save),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							String weight = weightInput.getText().toString();
							String weightUnits = unitsSpinner
									.getSelectedItem().toString();
							String repetitions = repsInput.getText().toString();

							// A blank weight or reps field keeps the old value, but the unit is
							// always overwritten from the spinner. Text that is not a number makes
							// Double.valueOf or Integer.valueOf throw NumberFormatException.
							if (!(weight.equals(""))) {
								workoutSet.setWeight(Double.valueOf(weight));
							}
							workoutSet.setUnit(weightUnits);
							if (!(repetitions.equals(""))) {
								workoutSet.setReps(Integer.valueOf(repetitions));
							}

							database.saveWorkoutSet(workoutSet);

							// Reloads every set for the exercise from the database and notifies
							// the adapter, so the edited row shows its saved values.
							workoutSets.clear();
							workoutSets.addAll(database
									.getWorkoutSetsByFilter(exercise));
							historyAdapter.notifyDataSetChanged();

							dialog.dismiss();
						}
					});
			builder.setNegativeButton(resources.getString(R.string.cancel),
					null);
			builder.show();
		}
	}

	/**
	 * Same flow as the weights dialog, but for level and length. A null set does nothing.
	 */
	private void showCardioEditDialog(final UserProfile workoutSet) {
		if (workoutSet != null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(LAYOUT_INFLATER_SERVICE);
			final View v = inflater.inflate(
					R.layout.dialog_workout_set_cardio_edit, null);

			final EditText levelInput = (EditText) v
					.findViewById(R.id.et_level);

			final EditText lengthInput = (EditText) v
					.findViewById(R.id.et_length);

			// Cardio level is kept in the set's level field and length in its length
			// field.
			String level = String.valueOf(workoutSet.getLevel());
			String length = workoutSet.getLength();

			levelInput.setText(level);
			lengthInput.setText(length);

			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setView(v);
			builder.setPositiveButton(resources.getString(R.string.save),
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							String level = levelInput.getText().toString();
							String length = lengthInput.getText().toString();

							// A blank level or length keeps the old value. A non-empty level must
							// parse as an integer, or Integer.valueOf throws.
							if (!(level.isEmpty())) {
								workoutSet.setLevel(Integer
										.valueOf(level));
							}
							if (!(length.isEmpty())) {
								workoutSet.setLength(length);
							}

							database.saveWorkoutSet(workoutSet);

							workoutSets.clear();
							workoutSets.addAll(database
									.getWorkoutSetsByFilter(exercise));
							historyAdapter.notifyDataSetChanged();

							dialog.dismiss();
						}
					});
			builder.setNegativeButton(resources.getString(R.string.cancel),
					null);
			builder.show();
		}
	}

	// Private Methods
	private boolean loadExercise(Intent intent) {
		exercise = (Exercise) intent.getSerializableExtra("currentExercise");
		// A missing extra returns false, which makes onCreate finish the activity before any other
		// setup runs.
		if (exercise == null) {
			Log.e("ExerciseRecord", "currentExercise intent extra not set");
			return false;
		}
		return true;
	}

	/**
	 * Checks each lookup in order, and the first missing one stops setup with false. The exercise
	 * check relies on loadExercise having run first. Usage is recorded only after every check
	 * passes.
	 */
	private boolean initServices() {
		context = this;

		app = (Gymster) context.getApplicationContext();
		if (app == null) {
			Log.e(getClass().getName(), "Could not get 'application'");
			return false;
		}

		database = app.getStorage();
		if (database == null) {
			Log.e(getClass().getName(), "Could not get 'database'");
			return false;
		}

		resources = this.getResources();
		if (resources == null) {
			Log.e(getClass().getName(), "Could not get 'resources'");
			return false;
		}

		// The same "PREFERENCES" file supplies DEFAULT_UNITS for the weight spinner in
		// initWeightViews.
		sharedPreferences = context.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
		if (sharedPreferences == null) {
			Log.e(getClass().getName(), "Could not get 'sharedPreferences'");
			return false;
		}

		if (exercise == null) {
			Log.e(getClass().getName(), "Could not get 'currentExercise'");
			return false;
		}

		app.recordUsage(context);

		return true;
	}

	/**
	 * Binds the views, shows the weights or cardio inputs and attaches the click handlers. It
	 * needs exercise, app, database, resources and sharedPreferences from the earlier steps. A
	 * missing view or tutorial file makes it return false, and onCreate then finishes the screen.
	 */
	private boolean initViews() {
		screenLayout = (LinearLayout) findViewById(R.id.ll_screen_exercise_record);
		if (screenLayout == null) {
			Log.e(getClass().getName(),
					"Could not get 'llScreenExerciseRecord'");
			return false;
		}

        tutorialImage = (ImageView) findViewById(R.id.cwv_image);

		nameView = (TextView) findViewById(R.id.tv_name);
		if (nameView == null) {
			Log.e(getClass().getName(), "Could not get 'tvName'");
			return false;
		}
		nameView.setText(exercise.getName());

		weightsContainer = (LinearLayout) findViewById(R.id.ll_workout_type_weights_container);
		if (weightsContainer == null) {
			Log.e(getClass().getName(),
					"Could not get 'llWorkoutTypeWeightsContainer'");
			return false;
		}

		cardioContainer = (LinearLayout) findViewById(R.id.ll_workout_type_cardio_container);
		if (cardioContainer == null) {
			Log.e(getClass().getName(),
					"Could not get 'llWorkoutTypeCardioContainer'");
			return false;
		}

		// Every type other than cardio uses the weights inputs
		if (exercise.getType().equalsIgnoreCase(Exercise.TYPE_WEIGHTS)
				|| !(exercise.getType().equalsIgnoreCase(Exercise.TYPE_CARDIO))) {
			initWeightViews();
		} else {
			initCardioViews();
		}

		btnViewGraph = (Button) findViewById(R.id.btn_view_graph);
		btnViewGraph.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap creates a new MediaPlayer for the click sound, and the completion
				// listener releases it once playback ends.
				MediaPlayer mp = MediaPlayer.create(getApplicationContext(),
						R.raw.multimedia_button_click_010);
				mp.setOnCompletionListener(MediaPlayer::release);
				mp.start();

				Intent graphIntent = new Intent(ExerciseRecord.this,
						ExerciseGraph.class);

				// The graph screen receives the exercise under the same "currentExercise" key.
				graphIntent.putExtra("currentExercise", exercise);
				startActivity(graphIntent);
			}
		});

		expandHistoryButton = (Button) findViewById(R.id.btn_expand_history);
		if (expandHistoryButton == null) {
			Log.e(getClass().getName(), "Could not get 'btnExapndedHistory'");
			return false;
		}
		expandHistoryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MediaPlayer mp = MediaPlayer.create(getApplicationContext(),
						R.raw.multimedia_button_click_010);
				mp.setOnCompletionListener(MediaPlayer::release);
				mp.start();

				openExpandedHistory();
			}
		});

		recordButton = (Button) findViewById(R.id.btn_record_workout);
		if (recordButton == null) {
			Log.e(getClass().getName(), "Could not get 'btnRecordWorkout'");
			return false;
		}
		recordButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				MediaPlayer mp = MediaPlayer.create(getApplicationContext(),
						R.raw.multimedia_button_click_010);
				mp.setOnCompletionListener(MediaPlayer::release);
				mp.start();

				// Vibrates for 50 ms on every tap, including taps from non-premium users, who then
				// get the purchase prompt instead of a saved set.
				vibrator.vibrate(50);
				if (app.isPremium()) {
					// Builds a new set from whichever input views were bound. For a weights
					// exercise the level and length fields are null and skipped, and for a cardio
					// exercise the weight, unit and reps fields are skipped. Blank fields are left
					// unset.
					UserProfile w = new UserProfile();
					w.setExerciseName(nameView.getText().toString());

					if (weightEditText != null) {
						String weight = weightEditText.getText().toString();
						if (!(weight.equals(""))) {
							w.setWeight(Double.parseDouble(weight));
						}
					}

					if (weightUnitsSpinner != null) {
						w.setUnit(weightUnitsSpinner.getSelectedItem()
								.toString());
					}

					if (repetitionsEditText != null) {
						String repetitions = repetitionsEditText.getText()
								.toString();
						if (!(repetitions.equals(""))) {
							w.setReps(Integer.parseInt(repetitions));
						}
					}

					if (levelEditText != null) {
						String level = levelEditText.getText().toString();
						if (!(level.isEmpty())) {
							w.setLevel(Integer.parseInt(level));
						}
					}

					if (lengthEditText != null) {
						String length = lengthEditText.getText().toString();
						if (!(length.isEmpty())) {
							w.setLength(length);
						}
					}

					// The exercise type is stored in type, and the long-press edit uses it to
					// pick the weights or cardio dialog.
					w.setType(exercise.getType());

					// After the save, the history is reloaded from the database in place, the same
					// way the edit dialogs do it.
					database.saveWorkoutSet(w);

					workoutSets.clear();
					workoutSets.addAll(database
							.getWorkoutSetsByFilter(exercise));
					historyAdapter.notifyDataSetChanged();
				} else {
					app.showPurchasePrompt(context);
				}
			}
		});

		historyList = (ListView) findViewById(R.id.lv_workout_history);
		if (historyList == null) {
			Log.e(getClass().getName(), "Could not get 'lvWorkoutHistory'");
			return false;
		}
		// historyAdapter is created only in this branch, so it stays null for users who are not
		// premium at setup. The record handler reaches it only after its own premium check.
		if (app.isPremium()) {
			historyList
					.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

						@Override
						public boolean onItemLongClick(AdapterView<?> parent,
								View view, int position, long id) {

							// The position indexes workoutSets directly, so this relies on the
							// adapter showing the sets in list order.
							final UserProfile workoutSet = workoutSets
									.get(position);

							String[] options = { "Edit" };
							AlertDialog.Builder builder = new AlertDialog.Builder(
									context);
							builder.setItems(options,
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											dialog.dismiss();

											// Option 0, Edit, is the only choice. A set with no
											// stored type falls back to the weights dialog, and a
											// type that is neither weights nor cardio opens no
											// dialog.
											switch (which) {
											case 0:
												// edit workout set details

												String workoutSetType = workoutSet
														.getType();
												if (workoutSetType != null && !(workoutSetType.isEmpty())) {

													if (workoutSetType
															.equalsIgnoreCase(Exercise.TYPE_WEIGHTS)) {
														showWeightEditDialog(workoutSet);

													} else if (workoutSetType
															.equalsIgnoreCase(Exercise.TYPE_CARDIO)) {
														showCardioEditDialog(workoutSet);

													}

												} else {
													showWeightEditDialog(workoutSet);
												}
												break;

											default:
												break;
											}
										}
									});
							builder.create().show();

							// Returning false reports the long press as not consumed.
							return false;
						}
					});

			workoutSets = database.getWorkoutSetsByFilter(exercise);
			historyAdapter = new WorkoutSetAdapter(context, workoutSets);
			historyList.setAdapter(historyAdapter);
		}

		// A missing tutorial name shows a toast and returns false, so onCreate finishes the
		// screen. Otherwise the name is resolved to a drawable id, and Glide loads that drawable
		// into tutorialImage.
		String tutorialFile = exercise.getVideoFile();
		if (tutorialFile != null && !tutorialFile.isEmpty()) {
            Glide.with(this).load(DrawableIds.getDrawableId(this, tutorialFile)).into(tutorialImage);
		} else {
			Toast.makeText(context, "No tutorial file found", Toast.LENGTH_LONG)
					.show();
            return false;
		}
		return true;
	}
	
	/**
	 * Binds the weight inputs and picks the default unit from DEFAULT_UNITS. 1, which is also the
	 * value when nothing is stored, selects lbs at index 0, and 2 selects kgs at index 1. Any
	 * other value keeps the spinner's first item.
	 */
	private boolean initWeightViews(){
		weightEditText = (EditText) findViewById(R.id.et_weight);
		if (weightEditText == null) {
			Log.e(getClass().getName(), "Could not get 'etWeight'");
			return false;
		}
		weightUnitsSpinner = (Spinner) findViewById(R.id.sp_weight_units);
		if (weightUnitsSpinner == null) {
			Log.e(getClass().getName(), "Could not get 'spWeightUnits'");
			return false;
		}

		ArrayList<String> units = new ArrayList<String>();
		units.add(resources.getString(R.string.lbs));
		units.add(resources.getString(R.string.kgs));

        weightUnitAdapter = new WeightUnitAdapter(units);
		weightUnitsSpinner.setAdapter(weightUnitAdapter);

		int defaultUnits = sharedPreferences.getInt("DEFAULT_UNITS", 1);
		switch (defaultUnits) {
		case 1:
			weightUnitsSpinner.setSelection(0);
			break;
		case 2:
			weightUnitsSpinner.setSelection(1);
			break;
		default:
			break;
		}

		repetitionsEditText = (EditText) findViewById(R.id.et_repetitions);
		if (repetitionsEditText == null) {
			Log.e(getClass().getName(), "Could not get 'etRepetitions'");
			return false;
		}
		// Only the weights row is shown, so the cardio fields stay unbound and null.
		weightsContainer.setVisibility(View.VISIBLE);
		cardioContainer.setVisibility(View.GONE);

		return true;
	}
	
	/**
	 * Binds the level and length inputs and shows only the cardio row. The weight, unit and reps
	 * fields stay null, and the record handler skips them on that basis.
	 */
	private boolean initCardioViews(){
		levelEditText = (EditText)findViewById(R.id.et_level);
		if (levelEditText == null) {
			Log.e(getClass().getName(), "Could not get 'etLevel'");
			return false;
		}
		
		lengthEditText = (EditText)findViewById(R.id.et_length);
		if (lengthEditText == null) {
			Log.e(getClass().getName(), "Could not get 'etLength'");
			return false;
		}
		
		cardioContainer.setVisibility(View.VISIBLE);
		weightsContainer.setVisibility(View.GONE);

		return true;
	}

	private void openExpandedHistory() {
		startActivity(ExpandedHistory.createIntent(context, exercise));
	}

	// Lifecycle Methods
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// setContentView must run before initViews so findViewById can find the views. The &&
		// chain stops at the first failing step, so no later step runs with missing state.
		super.onCreate(savedInstanceState);

		setContentView(R.layout.screen_exercise_record);

		// The vibrator is fetched before setup because the record button uses it on every tap.
		vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
		if (!loadExercise(getIntent()) || !initServices() || !initViews()) {
			Log.e(getClass().getName(), "Error during setup");
			finish();
		}
		
	}

	@Override
	@SuppressLint("NewApi")
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_main, menu);

		// Adds Description, always shown in the action bar, and Photos after the menu_main items.
		// Their ids come from the constants that onOptionsItemSelected switches on.
		descriptionMenuItem = menu.add(Menu.NONE, descriptionMenuId, 1, "Description");
		descriptionMenuItem.setIcon(R.drawable.ic_action_view_as_list);
		descriptionMenuItem
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		menu.add(Menu.NONE, photosMenuId, 2, "Photos");

		return true;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// app and context stay null when setup stopped before initServices, so the guard skips
		// recordUsage in that case.
		if (app != null && context != null) {
			app.recordUsage(context);
		}
	}

	/**
	 * These are final fields with constant values, which lets them serve as case labels in
	 * onOptionsItemSelected.
	 */
	final int descriptionMenuId = 1;
	final int photosMenuId = 2;

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case descriptionMenuId:
			startActivity(ExerciseDetails.createIntent(context, exercise));
			return true;
		case photosMenuId:
			// Photos are premium-only. Both branches return true, so the item never falls through
			// to the superclass.
			if (!app.isPremium()) {
				app.showPurchasePrompt(context);
				return true;
			} else {
				startActivity(ExercisePhotos.createIntent(context, exercise));
				return true;
			}
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		if (app != null && context != null) {
			app.recordUsage(context);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		if (app != null && context != null) {
			app.recordUsage(context);
		}
	}

	// Inner Classes
	private class WeightUnitAdapter extends BaseAdapter {
		// Viewholder pattern :
		private ViewHolder holder = null;
		// Local Data
		private ArrayList<String> units = new ArrayList<String>();

		/**
		 * Keeps the caller's list itself in place of the empty list from the field initializer.
		 */
		public WeightUnitAdapter(ArrayList<String> units) {
			this.units = units;
		}

		public String getUnit(int position) {
			return units.get(position);
		}

		@Override
		public int getCount() {
			return units.size();
		}

		@Override
		public Object getItem(int position) {
			return getUnit(position);
		}

		@Override
		public long getItemId(int position) {
			// Every row reports id 0. The spinner here is read through its position and
			// getSelectedItem.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses convertView when one is passed and takes its ViewHolder from the tag.
			// Otherwise it inflates a new row and caches the row's TextView, so findViewById runs
			// once per row view.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = getLayoutInflater().inflate(
					R.layout.lv_weight_unit_item, parent, false);
				holder.nameView = (TextView) convertView
					.findViewById(R.id.tv_weight_unit_name);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			String unit = units.get(position);
			holder.nameView.setText(unit);

			return convertView;
		}

		class ViewHolder {
			TextView nameView;
		}
	}
}
