package com.cynorex.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.evernote.android.state.State;
import com.cynorex.Gymster;
import com.cynorex.R;
import com.cynorex.model.ExerciseRecord;

/**
 * Recipe Macros Activity
 * ======================
 * Displays macros for a recipe
 */

public class RecipeMacros extends BaseGymsterActivity {
    /** Information needed about the Recipe to show the content */
    @State ExerciseRecord recipe;
    /** Activity context */
    private Context context = null;
    /** Application object */
    private Gymster app = null;
    /** Recipe creator's profile image */
    private ImageView creatorImage = null;
    /** Action bar */
    private android.support.v7.app.ActionBar actionBar = null;
    /** UI container */
    private TextView contentView = null;

    /**
     * Creates the Intent that starts the Recipe Macros Activity
     * @param pFromContext the Context of the creator
     * @param pRecipe the Recipe object to show
     */
    public static Intent createIntent(Context pFromContext, ExerciseRecord pRecipe) {
        Intent intent = new Intent(pFromContext, RecipeMacros.class);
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
        // A missing extra stops setup before validateRecipe runs.
        if (recipe == null) {
            Log.e(getClass().getSimpleName(), "currentRecipeItem intent extra not set");
            return false;
        }
        return true;
    } // loadRecipe

    /**
     * Makes sure a recipe is available to show
     * @return true if the recipe was successfully loaded
     */
    private boolean validateRecipe() {
        // get context, app, ...:
        context = this;
        app = (Gymster) context.getApplicationContext();
        // This method also assigns context and app, which setupViews needs, so it must run before
        // setupViews even when the recipe is set.
        if (recipe == null) {
            // With a null recipe the user sees a toast and the activity finishes.
            Toast.makeText(context, "There was a problem displaying the recipe",
                    Toast.LENGTH_LONG).show();
            finish();
            return false;
        }

        return true;
    } // validateRecipe

    /**
     * Initialize all the UI elements relative to the content
     * @return true if the operations went well
     */
    private boolean setupViews() {
        // content container:
        contentView = (TextView) findViewById(R.id.tv_content);
        if (contentView == null) {
            Log.e(getClass().getName(), "Could not get 'tvMacros'");
            return false;
        }
        // apply content:
        contentView.setText(recipe.getMacros());
        // use custom font if necessary:
        app.applyTypeface(contentView, app.getTypeface(""));

        // set screen image:
        creatorImage = (ImageView) findViewById(R.id.iv_recipe_creator_profile);
        if (creatorImage == null) {
            Log.e(getClass().getName(), "Could not get 'ivImage'");
            return false;
        }
        // getMacrosImage() is used as a drawable resource id; a non-drawable id makes getDrawable
        // throw Resources.NotFoundException.
        creatorImage.setImageDrawable(getResources().getDrawable(recipe.getMacrosImage()));
        // return success:

        return true;
    } // setupViews


    @Override
    protected void onCreate(Bundle pSavedState) {
        super.onCreate(pSavedState);
        // The layout must be set before setupViews looks up tv_content and the profile image.
        setContentView(R.layout.screen_macro_recipe);

        // get recipe from Intent extra:
        if (! loadRecipe(getIntent())) {
            Log.e(getClass().getName(), "Error during setup");
            finish();
            return;
        }

        // validate recipe and fetch context:
        if (! validateRecipe()) {
            Log.e(getClass().getName(), "Error during setup");
            finish();
            return;
        }

        // setup UI elements related to recipe's content:
        if (! setupViews()) {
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
