/*
 * Shows meal plan groups in an expandable list that the user can reorder and open. onCreateView
 * inflates the layout. setupVariables then fills the application, setup and resources fields, and
 * setupViews wires the sort button, the list, its adapter and the upgrade button; a failed step
 * finishes the host activity. The mealplans list is shared by the fragment and the adapter.
 * updateList refills it from the application in the current sortOrder, and the child-click handler
 * reads it by position to open the chosen plan's detail screen. showSortDialog changes sortOrder
 * and calls updateList.
 */
package com.cynorex.fragments;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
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
import com.cynorex.core.AppSetup;
import com.cynorex.model.ExerciseSet;
import com.cynorex.model.SetGroup;
import com.cynorex.views.MealplansDetails;

import java.util.ArrayList;

public class Mealplans extends Fragment {
	// Global variables
	private Activity activity = null;
	private Context context = null;
	private Gymster application = null;
	private AppSetup setup = null;
	private Resources resources = null;
	private View view = null;
	private RelativeLayout rootLayout = null;
	private ExpandableListView mealplansList = null;
	private Button upgradeButton = null;
	Button sortButton;
	private ArrayList<SetGroup> mealplans = new ArrayList<SetGroup>();
	
	private RecipeExpandableAdapter adapter = null;
	
	String sortOrder = "Alphabetical";
	
	/**
	 * Logs and returns false as soon as a needed object is missing, so setupViews never runs
	 * without them. context is the activity itself, not its application context, because the
	 * AlertDialog.Builder in showSortDialog needs an activity to show a dialog.
	 */
	private boolean setupVariables() {
		this.activity = getActivity();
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
		this.rootLayout = (RelativeLayout) this.view.findViewById(R.id.rl_fragment_mealplans);
		
		if (this.rootLayout == null) {
			Log.e(getActivity().getClass().getName(), "Could not get 'rlFragmentMealplans'");
			
			return false;
		}
		
		application.applyTypeface(rootLayout, application.getTypeface(""));
				
		this.sortButton = (Button) this.view.findViewById(R.id.btn_order);
		sortButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {				
				showSortDialog();
				
			}
		});
		
		this.mealplansList = (ExpandableListView) this.view.findViewById(R.id.elv_mealplans);
		
		if (this.mealplansList == null) {
			Log.e(getActivity().getClass().getName(), "Could not get 'elvMealplans'");
			
			return false;
		}
		
		/*
		 * Allows users to navigate to a detailed mealplan Show MealPlansDetails
		 * class
		 */
		this.mealplansList.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition,
					long id) {
				
				// Both positions index straight into mealplans and each group's meal plans, so this list has to
				// stay in step with what the adapter displays.
				SetGroup mealplanGroup = mealplans.get(groupPosition);
				
				ExerciseSet mealplan = mealplanGroup.getMealplans().get(childPosition);
				
				if (mealplan != null) {
					Intent intent = MealplansDetails.createIntent(context, mealplan);
		
					
					if (intent != null)
						startActivity(intent);
				}
				
				// Returning false reports the click as not consumed, so the list's own child-click
				// handling still runs after the detail screen is started.
				return false;
			}						
		});
		
		// The adapter is handed the mealplans list object itself. That is why updateList clears
		// and refills this same list; assigning a new list would leave the adapter showing the old
		// contents.
		this.adapter = new RecipeExpandableAdapter(this.activity, mealplans);
		
		this.mealplansList.setAdapter(this.adapter);
		
		this.upgradeButton = (Button) this.view.findViewById(R.id.btn_upgrade);
		
		if (this.upgradeButton == null) {
			Log.e(getActivity().getClass().getName(), "Could not get 'btnUpgrade'");
			
			return false;
		}
		
		this.upgradeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the Play Store details page for the package whose name is held in the
				// app_package_name_paid string resource.
				String url = "http://play.google.com/store/apps/details?id=" + Mealplans.this.resources.getString(R.string.app_package_name_paid);
				Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
				
				startActivity(i);
			}						
		});
		
		this.application.isPremium();
		this.mealplansList.setVisibility(View.VISIBLE);
		this.upgradeButton.setVisibility(View.GONE);
				
		// Must come after the adapter is created, since updateList calls notifyDataSetChanged on
		// it. The first fill uses the default Alphabetical order and sets the sort button caption
		// to match.
		this.updateList();
		
		return true;
	}
	
	/**
	 * For example, with sortOrder "Protein" the caption reads "Sort by: Protein". mealplans is
	 * then replaced by the groups the application returns for that key, and the adapter is told to
	 * redraw.
	 */
	private void updateList() 
	{
		this.sortButton.setText("Sort by: "+sortOrder);
		this.mealplans.clear();		
		this.mealplans.addAll(this.application.sortMealplanGroups(sortOrder));
		this.adapter.notifyDataSetChanged();
	}

	private void showSortDialog() 
	{
		final CharSequence[] options = {"Alphabetical", "Calories", "Carbohydrates", "Protein", "Fat", "Sugar","Fiber", "Time", "Price" };
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setTitle("ORDER MEALPLANS");
		builder.setItems(options, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// `which` is the index of the chosen entry, and its label text is passed as the
				// sort key, so each label must be a key sortMealplanGroups understands.
				sortOrder=options[which].toString();
				updateList();
				
			}
		});
		builder.show();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.view = inflater.inflate(R.layout.fragment_mealplans, container, false);
		
		// setupViews runs only when setupVariables succeeded, because it uses the application
		// field. On failure the host activity is finished, but the inflated view is still
		// returned.
		if (setupVariables() && setupViews()) {

		} else {
			Log.e(getActivity().getClass().getName(), "Error during setup");
			
			getActivity().finish();
		};
		
		return this.view;
	}
}
