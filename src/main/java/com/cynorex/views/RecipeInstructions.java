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
 * Recipe Instructions Activity
 * ============================
 * Displays textual instructions for a recipe
 */
public class RecipeInstructions extends BaseGymsterActivity {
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
     * Creates the Intent that starts the Recipe Instructions Activity
     * @param pFromContext the Context of the creator
     * @param pRecipe the Recipe object to show
     */
    public static Intent createIntent(Context pFromContext, ExerciseRecord pRecipe) {
        Intent intent = new Intent(pFromContext, RecipeInstructions.class);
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
        // retrieve Recipe object from Intent extra:
        recipe = (ExerciseRecord) pIntent.getSerializableExtra("currentRecipeItem");
        // A missing extra stops setup, and onCreate then finishes the activity.
        if (recipe == null) {
            Log.e(getClass().getSimpleName(), "currentRecipeItem intent extra not set");
            return false;
        }
        return true;
    }
    /**
     * Initializes the context, the app object and the action bar
     * @return true if all UI operations were initialized
     */
    private boolean setupActionBar() {
        // use activity as context:
        context = this;
        // get app object:
        app = (Gymster) context.getApplicationContext();
        // initialize action bar:
        actionBar = getSupportActionBar();
        if (actionBar == null) {
            Log.e(getClass().getName(), "Could not get 'actionBar'");
            return false;
        }
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        return true;
    }
    /**
     * Initialize all the UI elements relative to the content
     * @return true if the operations went well
     */
    private boolean setupContent() {
        // content container:
        contentView = (TextView) findViewById(R.id.tv_content);
        // tv_content comes from screen_scrollable_text, which RecipeIngredients uses as well.
        if (contentView == null) {
            Log.e(getClass().getName(), "Could not get 'tvInstructions'");
            return false;
        }
        // apply content:
        contentView.setText(recipe.getInstructions());
        // use custom font if necessary:
        app.applyTypeface(contentView, app.getTypeface(""));
        return true;
    }

    @Override
    protected void onCreate(Bundle pSavedState) {
        super.onCreate(pSavedState);

        // setupActionBar must run before setupContent because setupContent calls into the app
        // object it assigns.
        setContentView(R.layout.screen_scrollable_text);

        // get recipe from Intent extra:
        if (! loadRecipe(getIntent())) {
            Log.e(getClass().getName(), "Error during setup");
            finish();
            return;
        }

        // setup ActionBar:
        if (!setupActionBar()) {
            Log.e(getClass().getName(), "Error during setup");
            finish();
            return;
        }
        // setup Views:
        if (!setupContent()) {
            Log.e(getClass().getName(), "Error during setup");
            finish();
            return;
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem pItem) {
        switch(pItem.getItemId()) {
            // Up closes this screen and returns to the one below it.
            case android.R.id.home: finish(); return true;
        }
        return super.onOptionsItemSelected(pItem);
    }

}
