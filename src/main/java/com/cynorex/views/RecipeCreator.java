/*
 * Shows the creator of a recipe, passed as a serialized ExerciseRecord intent extra, by loading
 * the creator's profile picture into an image view. onCreate sets the layout, then loads the
 * extra, sets up the action bar with an Up button, and finds the views. The first step that fails
 * logs and finishes the activity. The recipe field also survives recreation through its @State
 * annotation.
 */
package com.cynorex.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evernote.android.state.State;
import com.cynorex.Gymster;
import com.cynorex.R;
import com.cynorex.adapter.RecipeImageAdapter;
import com.cynorex.model.ExerciseRecord;

import java.util.ArrayList;

/**
 * Screen to display the creator of a particular recipe
 * 
 */
public class RecipeCreator extends BaseGymsterActivity
{
    // <editor-fold defaultstate="collapsed" desc="Properties">
    // State
    @State ExerciseRecord recipe = null;

    private Context context = null;
    private Gymster gymster = null;
    
    private ImageView profileImage = null;
    private ImageView headerImage = null;
    private android.support.v7.app.ActionBar actionBar = null;
    private TextView titleText = null;
    private ImageView thumbnailImage = null;
    private TextView descriptionText = null;
    private ImageView iconImage = null;
    private LinearLayout screenLayout = null;
    private GridView ingredientGrid = null;
    private RecipeImageAdapter ingredientAdapter = null;
    private ArrayList<Integer> selectedIcons = new ArrayList<Integer>();
    
    // </editor-fold>

    public static Intent createIntent(Context context, ExerciseRecord recipeItem)
    {
        Intent intent = new Intent(context, RecipeCreator.class);
        // Uses the same extra key as MealplansDetails but carries an ExerciseRecord. Each screen
        // reads only its own intent, so the shared key does not clash.
        intent.putExtra("currentRecipeItem", recipeItem);
        return intent;
    }

    /**
     * A missing extra returns false, which makes onCreate skip the later steps and finish.
     */
    private boolean loadRecipeFromIntent(Intent intent)
    {
        this.recipe = (ExerciseRecord) intent.getSerializableExtra("currentRecipeItem");
        if (this.recipe == null)
        {
            Log.e(this.getClass().getSimpleName(), "currentRecipeItem intent extra not set");
            return false;
        }
        return true;
    }

    /**
     * Returns false only when there is no action bar. When one is found, Up is enabled and its tap
     * is handled in onOptionsItemSelected.
     */
    private boolean initDependencies()
    {
        // Context
        this.context = RecipeCreator.this;

        // Gymster
        this.gymster = (Gymster) this.context.getApplicationContext();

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

        return true;
    }

    /**
     * Must run after loadRecipeFromIntent, since it reads recipe to pick the profile drawable.
     */
    private boolean initViews()
    {
        // LinearLayout
        this.screenLayout = (LinearLayout) this.findViewById(R.id.ll_screen_recipe_creator);
        if (this.screenLayout == null)
        {
            Log.e(this.getClass().getName(), "Could not get 'llScreenRecipeDetails'");
            return false;
        }

        // ImageView
        this.profileImage = (ImageView) this.findViewById(R.id.iv_recipe_creator_profile);
        if (this.profileImage == null)
        {
            Log.e(this.getClass().getName(), "Could not get 'ivImage'");
            return false;
        }
        // getCreatorProfile is used as a drawable resource ID. It must hold a valid drawable ID, or
        // getDrawable throws Resources.NotFoundException.
        int currentImage = recipe.getCreatorProfile();
        profileImage.setImageDrawable(this.getResources().getDrawable(currentImage));

        return true;
    }

    // <editor-fold defaultstate="collapsed" desc="Implemented methods">
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.screen_recipe_creator);

        // Initialize dependencies and views
        if (this.loadRecipeFromIntent(this.getIntent()) == false
                || this.initDependencies() == false
                || this.initViews() == false)
        {
            Log.e(this.getClass().getName(), "Error during setup");
            this.finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        // android.R.id.home is the Up button enabled in initDependencies. Finishing returns to the
        // previous screen, and returning true marks the tap handled.
        if (id == android.R.id.home)
        {
            this.finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
    // </editor-fold>
}
