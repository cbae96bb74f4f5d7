package com.cynorex.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.TextView;

import com.evernote.android.state.State;
import com.cynorex.Gymster;
import com.cynorex.R;
import com.cynorex.model.ExerciseRecord;

/**
 * Recipe Ingredients Activity
 * ===========================
 * Displays the ingredients of a recipe as text
 */
public class RecipeIngredients extends BaseGymsterActivity {
    /** Information needed about the recipe to show the content */
    @State ExerciseRecord recipe;
    /** Activity context */
    private Context context = null;
    /** Application object */
    private Gymster app = null;
    /** Action bar */
    private android.support.v7.app.ActionBar actionBar = null;
    /** UI container */
    private TextView contentView = null;

    /**
     * Creates the Intent that starts the Recipe Ingredient Activity
     * @param pFromContext the Context of the creator
     * @param pRecipe the Recipe object to show
     */
    public static Intent createIntent(Context pFromContext, ExerciseRecord pRecipe) {
        Intent intent = new Intent(pFromContext, RecipeIngredients.class);
        // The key must match the one loadRecipe reads.
        intent.putExtra("currentRecipeItem", pRecipe);
        return intent;
    }

    /**
     * Load recipe object from the bundle
     * @param pIntent the Intent used to start the Activity
     * @return true if the recipe was successfully loaded
     */
    private boolean loadRecipe(Intent pIntent) {
        // retrieve recipe object from Intent extra:
        recipe = (ExerciseRecord) pIntent.getSerializableExtra("currentRecipeItem");
        // Without a recipe there is no text to show, so setup stops here.
        if (recipe == null) {
            Log.e(getClass().getSimpleName(), "currentRecipeItem intent extra not set");
            return false;
        }
        return true;
    } // loadRecipe

    /**
     * Initializes all the services relative to UI handling
     * @return true if all UI operations were initialized
     */
    private boolean setupActionBar() {
        // use activity as context:
        this.context = this;
        // get app object:
        this.app = (Gymster) context.getApplicationContext();
        // initialize action bar:
        this.actionBar = getSupportActionBar();
        if (actionBar == null) {
            Log.e(getClass().getName(), "Could not get 'actionBar'");
            return false;
        }
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        // return success:
        return true;
    } // setupActionBar

    /**
     * Initialize all the UI elements relative to the content
     * @return true if the operations went well
     */
    private boolean setupContent() {
        // content container:
        this.contentView = (TextView) findViewById(R.id.tv_content);
        // The view id comes from screen_scrollable_text, the layout shared with
        // RecipeInstructions.
        if (this.contentView == null) {
            Log.e(getClass().getName(), "Could not get 'tvIngredients'");
            return false;
        }
        // apply content:
        this.contentView.setText(recipe.getIngredients());
        // use custom font if necessary:
        app.applyTypeface(contentView, app.getTypeface(""));
        // return success:
        return true;
    } // setupContent


    @Override
    protected void onCreate(Bundle pSavedState) {
        super.onCreate(pSavedState);
        // setupActionBar must run before setupContent, which needs the app object for the
        // typeface.
        setContentView(R.layout.screen_scrollable_text);

        // get recipe from Intent extra:
        if (! loadRecipe(getIntent())) {
            Log.e(getClass().getName(), "Error during setup");
            finish();
            return;
        }

        // setup ActionBar:
        if (! setupActionBar()) {
            Log.e(getClass().getName(), "Error during setup");
            finish();
            return;
        }

        // setup UI elements related to recipe's content:
        if (! setupContent()) {
            Log.e(getClass().getName(), "Error during setup");
            finish();
            return;
        }

    } // onCreate

    @Override
    public boolean onOptionsItemSelected(MenuItem pItem) {
        switch(pItem.getItemId()) {
            // Up closes this screen and returns to the recipe details below it.
            case android.R.id.home: finish(); return true;
        }
        return super.onOptionsItemSelected(pItem);
    }

}
