package com.cynorex.views;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.evernote.android.state.State;
import com.cynorex.Gymster;
import com.cynorex.R;
import com.cynorex.adapter.RecipeImageAdapter;
import com.cynorex.model.ExerciseRecord;

import java.util.ArrayList;

/**
 * Recipe image gallery Activity
 * =============================
 * Image gallery that contains the images of one recipe
 */
public class RecipeImages extends BaseGymsterActivity {

    /** Information needed about the recipe to show the content */
    @State ExerciseRecord recipe;
    /** Activity context */
    private Context context = null;
    /** Application object */
    private Gymster app = null;
    /** Action bar */
    private android.support.v7.app.ActionBar actionBar = null;
    /** UI container */
    private ImageView previewView = null;
    /** UI container */
    private TextView titleView = null;
    private ImageView zoomedImage = null;
    private GridView imageGrid = null;
    private RecipeImageAdapter imageAdapter = null;
    /**
     * Starts empty; setupViews replaces it with the recipe's list, which the adapter and the click
     * handler then share.
     */
    private ArrayList<Integer> imageResIds = new ArrayList<Integer>();

    /**
     * Creates the Intent that starts the Recipe Images Activity
     * @param pFromContext the Context of the creator
     * @param pRecipe the Recipe object to show
     */
    public static Intent createIntent(Context pFromContext, ExerciseRecord pRecipe) {
        // The recipe travels under "currentRecipeItem", the key loadRecipe reads back.
        Intent intent = new Intent(pFromContext, RecipeImages.class);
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
        // A missing extra ends setup and onCreate finishes the activity.
        if (recipe == null) {
            Log.e(getClass().getSimpleName(), "currentRecipeItem intent extra not set");
            return false;
        }
        return true;
    } // loadRecipe

    /**
     * Initializes all the services relative to UI & user input handling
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
        // return success:
        return true;
    } // setupActionBar

    /**
     * Initializes all the UI elements commonly used in this Activity
     * @return true if all the elements were successfully initialized
     */
    private boolean setupViews() {
        app.applyTypeface(titleView, app.getTypeface(""));

        zoomedImage = (ImageView) findViewById(R.id.iv_image_zoomed);
        if (zoomedImage == null) {
            Log.e(getClass().getName(), "Could not get 'ivImageZoomed'");
            return false;
        }
        // The zoomed view starts hidden and becomes visible only when a grid item is tapped.
        zoomedImage.setVisibility(View.GONE);

        // initialize gridview class variables:
        imageGrid = (GridView) findViewById(R.id.gv_images);
        if (imageGrid == null) {
            Log.e(getClass().getName(), "Could not get 'gvImages'");
            return false;
        }
        imageGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> pParentView, View pChildView, int pPosition, long pId) {
                // get selected image resId:
                Integer selectedImageResId = imageResIds.get(pPosition);
                // Grid positions index imageResIds directly because the adapter was built from
                // this same list.
                zoomedImage.setImageDrawable(context.getResources().getDrawable(selectedImageResId));
                zoomedImage.setVisibility(View.VISIBLE);
            } // onItemClick
        });
        // The listener reads imageResIds at click time, so assigning the list after registering
        // the listener still gives both the same data.
        imageResIds = recipe.getPhotos();
        imageAdapter = new RecipeImageAdapter(context, imageResIds);
        imageGrid.setAdapter(imageAdapter);
        // return success:
        return true;
    } // setupViews

    @Override
    protected void onCreate(Bundle pSavedState) {
        super.onCreate(pSavedState);
        // setupActionBar must run before setupViews, which uses the context and app it assigns.
        setContentView(R.layout.screen_recipe_images);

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
        if (!setupViews()) {
            Log.e(getClass().getName(), "Error during setup");
            finish();
            return;
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem pItem) {
        switch(pItem.getItemId()) {
            // Up closes this gallery and returns to the screen that opened it.
            case android.R.id.home: finish(); return true;
        }
        return super.onOptionsItemSelected(pItem);
    }

}
