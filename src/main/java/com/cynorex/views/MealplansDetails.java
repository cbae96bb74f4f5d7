/*
 * Shows one meal plan, passed in as an ExerciseSet intent extra, on its own screen with an Up
 * button. onCreate sets the layout, then runs three setup steps in order: loading the extra,
 * gathering the application, action bar, resources and inflater, then finding the views. If any
 * step fails, it logs and finishes the activity. The mealplan field is also kept across recreation
 * through its @State annotation. onResume, onPause and onDestroy each report usage to the
 * application object.
 */
package com.cynorex.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evernote.android.state.State;
import com.cynorex.Gymster;
import com.cynorex.R;
import com.cynorex.model.ExerciseSet;

/**
 * Screen to display the details for a particular meal plan
 * 
 */
@SuppressLint("InflateParams")
public class MealplansDetails extends BaseGymsterActivity
{
    // <editor-fold defaultstate="collapsed" desc="Properties">
    @State ExerciseSet mealplan = null;
    final int layoutMode = 1;
    private Gymster gymster = null;
    private Context context = null;
    private android.support.v7.app.ActionBar actionBar = null;
    private Resources resources = null;
	private LayoutInflater layoutInflater = null;
    private LinearLayout screenLayout = null;
    private TextView titleText = null;
    private ImageView headerImage = null;
    private ImageView footerImage = null;
    private ImageView macrosImage = null;
    // </editor-fold>

    public static Intent createIntent(Context context, ExerciseSet exerciseSet)
    {
        // The extra key "currentRecipeItem" must match the key read in loadMealplanFromIntent. The
        // item travels as a Serializable, so ExerciseSet has to stay serializable.
        Intent intent = new Intent(context, MealplansDetails.class);
        intent.putExtra("currentRecipeItem", exerciseSet);
        return intent;
    }

    /**
     * Reads the ExerciseSet that createIntent stored. A missing or null extra logs and returns
     * false, which makes onCreate skip the later steps and finish the screen.
     */
    private boolean loadMealplanFromIntent(Intent intent)
    {
        this.mealplan = (ExerciseSet) intent.getSerializableExtra("currentRecipeItem");
        if (this.mealplan == null)
        {
            Log.e(this.getClass().getSimpleName(), "currentRecipeItem intent extra not set");
            return false;
        }
        return true;
    }

    /**
     * Fills the shared fields in a fixed order and stops at the first null, returning false so
     * onCreate finishes the activity. The action bar options need the action bar fetched just
     * before them. The mealplan check only passes because loadMealplanFromIntent runs first in
     * onCreate. Usage is recorded only after every check has passed.
     */
    private boolean initDependencies()
    {
        // Context
        this.context = MealplansDetails.this;

        // Gymster
        this.gymster = (Gymster) this.context.getApplicationContext();
        // The cast throws ClassCastException if the application object is not a Gymster, so this
        // check covers only a null application.
        if (this.gymster == null)
        {
            Log.e(this.getClass().getName(), "Could not get 'application'");
            return false;
        }

        // ActionBar
        this.actionBar = this.getSupportActionBar();
        if (this.actionBar == null)
        {
            Log.e(this.getClass().getName(), "Could not get 'actionBar'");
            return false;
        }

        // ActionBar options
        this.actionBar.setDisplayHomeAsUpEnabled(true);
        this.actionBar.setDisplayShowHomeEnabled(true);

        // Resources
        this.resources = this.getResources();
        if (this.resources == null)
        {
            Log.e(this.getClass().getName(), "Could not get 'resources'");
            return false;
        }

        // LayoutInflater
        this.layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (this.layoutInflater == null)
        {
            Log.e(this.getClass().getName(), "Could not get 'layoutInflater'");
            return false;
        }
        
        // Exercise set
        if (this.mealplan == null)
        {
            Log.e(this.getClass().getName(), "Could not get 'recipe'");
            return false;
        }

        // Record usage
        this.gymster.recordUsage(this.context);
        
        return true;
    }

    /**
     * Looks up views in the layout set by setContentView in onCreate, so it must run after that
     * call. A missing view logs and returns false.
     */
    private boolean initViews()
    {
        // LinearLayout
        this.screenLayout = (LinearLayout) this.findViewById(R.id.ll_screen_mealplans_details);
        if (this.screenLayout == null)
        {
            Log.e(this.getClass().getName(), "Could not get 'llScreenRecipeDetails'");
            return false;
        }
        
        this.macrosImage = (ImageView) this.findViewById(R.id.iv_macros);
        if (this.macrosImage == null)
        {
            Log.e(this.getClass().getName(), "Could not get 'ivMacros'");
            return false;
        }

        return true;
    }

    // <editor-fold defaultstate="collapsed" desc="Implemented methods">
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.screen_mealplans_details);

        // Initialize dependencies and views
        if (this.loadMealplanFromIntent(this.getIntent()) == false
                || this.initDependencies() == false
                || this.initViews() == false)
        {
            Log.e(this.getClass().getName(), "Error during setup");
            this.finish();
        }
    }

    @Override
    @SuppressLint("NewApi")
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // gymster is still null when setup stopped before initDependencies assigned it, for
        // example when the intent carried no extra.
        if (gymster != null) gymster.recordUsage(this.context);
    }
    
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // android.R.id.home is the Up button enabled in initDependencies. Returning true marks the
        // tap handled, so the base class does not also act on it.
        if (id == android.R.id.home) {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    
    @Override
    public void onPause()
    {
        super.onPause();
        // Relies on gymster having been set by initDependencies.
        gymster.recordUsage(this.context);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Records usage each time the screen comes back to the foreground, as it also does on
        // pause and destroy.
        gymster.recordUsage(this.context);
    }
    // </editor-fold>
}
