/*
 * Shows recipe categories in an expandable list that the user can sort and open, with a click
 * sound on the sort button and on each recipe. onCreateView inflates the layout. If setupVariables
 * succeeds, it calls setupViews, which looks up the sort button and both expandable lists and
 * attaches the recipe adapter. The recipes list is shared with RecipeExpandableAdapter2.
 * updateList refills it from the application's sortFoodCategories in the current sortOrder, and
 * the child-click handler reads it by position to open RecipeDetails.
 */
package com.cynorex.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.RelativeLayout;

import com.cynorex.Gymster;
import com.cynorex.R;
import com.cynorex.adapter.RecipeExpandableAdapter;
import com.cynorex.adapter.RecipeExpandableAdapter2;
import com.cynorex.core.AppSetup;
import com.cynorex.model.DayLog;
import com.cynorex.model.ExerciseRecord;
import com.cynorex.model.SetGroup;
import com.cynorex.views.RecipeDetails;

import java.util.ArrayList;

public class Recipes extends Fragment {
	// Global variables
	private Activity activity = null;
	private Context context = null;
	private Gymster application = null;
	private AppSetup setup = null;
	private Resources resources = null;
	private View view = null;
	private RelativeLayout rootLayout = null;
	private ExpandableListView recipesList = null;
	private ExpandableListView mealplansList = null;
	private Button upgradeButton = null;
	private ArrayList<SetGroup> mealplans = new ArrayList<SetGroup>();

	private ArrayList<DayLog> recipes = new ArrayList<DayLog>();
	private RecipeExpandableAdapter2 recipeAdapter = null;
	private RecipeExpandableAdapter mealplanAdapter = null;
	Button sortButton;
	String sortOrder = "Alphabetical";

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		activity = getActivity();
	}

	private boolean setupVariables() {
		this.activity = getActivity();
		// context is the activity, so the AlertDialog built in showSortDialog has a window to
		// attach to. The application is then taken from it.
		this.context = getActivity();

		this.application = (Gymster) context.getApplicationContext();

		if (this.application == null) {
			Log.e(getActivity().getClass().getName(), "Could not get 'application'");

			return false;
		}

		this.setup = new AppSetup(this.context);

		if (this.setup == null) {
			Log.e(getActivity().getClass().getName(), "Could not get 'setup'");

			return false;
		}

		this.resources = this.context.getResources();

		if (this.resources == null) {
			Log.e(getActivity().getClass().getName(), "Could not get 'resources'");

			return false;
		}

		return true;
	}

	private boolean setupViews() {
		this.rootLayout = (RelativeLayout) this.view.findViewById(R.id.rl_fragment_recipes);

		if (this.rootLayout == null) {
			Log.e(getActivity().getClass().getName(), "Could not get 'rlFragmentRecipes'");

			return false;
		}

		this.sortButton = (Button) this.view.findViewById(R.id.btn_order);
		sortButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A fresh MediaPlayer is created for each click and released in its completion
				// listener, so each sound frees its player when it ends. The dialog opens without
				// waiting for the sound.
				MediaPlayer click = MediaPlayer.create(getActivity().getApplicationContext(), R.raw.multimedia_button_click_010);
				click.setOnCompletionListener(MediaPlayer::release);
				click.start();
				showSortDialog();

			}
		});

		this.recipesList = (ExpandableListView) this.view.findViewById(R.id.elv_recipes);

		if (this.recipesList == null) {
			Log.e(getActivity().getClass().getName(), "Could not get 'elvRecipes'");

			return false;
		}

		this.mealplansList = (ExpandableListView) this.view.findViewById(R.id.elv_mealplans);

		if (this.mealplansList == null) {
			Log.e(getActivity().getClass().getName(), "Could not get 'elvRecipes'");

			return false;
		}

		/*
		 * Allows users to navigate to a detailed recipe Show RecipeDetails
		 * class
		 */
		this.recipesList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {
				MediaPlayer click = MediaPlayer.create(getActivity().getApplicationContext(), R.raw.multimedia_button_click_010);
				click.setOnCompletionListener(MediaPlayer::release);
				click.start();
				// groupPosition indexes recipes and childPosition indexes that group's recipes, so
				// both must match the adapter's contents.
				DayLog dl = recipes.get(groupPosition);

				ExerciseRecord recipe = dl.getRecipes().get(childPosition);

				if (recipe != null) {
					Intent intent = RecipeDetails.createIntent(context, recipe);

					if (intent != null)
						startActivity(intent);
				}

				// false leaves the click unconsumed, so default child handling continues after
				// RecipeDetails is started.
				return false;
			}
		});

		// The adapter keeps the recipes list object, so updateList must change that list in place
		// for new contents to show.
		this.recipeAdapter = new RecipeExpandableAdapter2(this.activity, recipes);

		this.recipesList.setAdapter(this.recipeAdapter);

		this.application.isPremium();
		this.recipesList.setVisibility(View.VISIBLE);

		// Runs after the adapter exists because updateList notifies it; the first fill uses
		// Alphabetical.
		this.updateList();

		return true;
	}

	/**
	 * For example, choosing Fat sets the caption to "Sort by: Fat", swaps in the categories
	 * sortFoodCategories returns for "Fat", and asks the adapter to redraw.
	 */
	private void updateList() {
		this.sortButton.setText("Sort by: " + sortOrder);
		this.recipes.clear();
		this.recipes.addAll(this.application.sortFoodCategories(sortOrder));
		this.recipeAdapter.notifyDataSetChanged();
	}

	private void showSortDialog() {
		final CharSequence[] options = { "Alphabetical", "Calories", "Carbohydrates", "Protein", "Fat", "Sugar",
				"Fiber", "Time", "Price" };
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("Sort Recipes");
		builder.setItems(options, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// The chosen label is kept in sortOrder, which updateList uses both for the
				// caption and as the sort key, so later refreshes reuse it.
				sortOrder = options[which].toString();
				updateList();

			}
		});
		builder.show();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.view = inflater.inflate(R.layout.fragment_recipes, container, false);

		this.view = inflater.inflate(R.layout.fragment_recipes, container, false);

		// setupViews depends on the application field, so it runs only after setupVariables
		// returns true. Otherwise the activity is finished, though the view is still returned.
		if (setupVariables() && setupViews()) {

		} else {
			Log.e(getActivity().getClass().getName(), "Error during setup");

			getActivity().finish();
		}
		;

		return this.view;
	}

}
