package com.cynorex.views;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evernote.android.state.State;
import com.cynorex.Gymster;
import com.cynorex.R;
import com.cynorex.model.ExerciseRecord;

/**
 * Shows the details of a recipe and links to its images, creator,
 * ingredients, instructions and macros
 */

@SuppressLint("InflateParams")
public class RecipeDetails extends BaseGymsterActivity {
    /** Information needed about the recipe to show the content */
    @State ExerciseRecord recipe;
    /** Application object */
    private Gymster app = null;
    /** Activity context */
    private Context context = null;
    /** Action bar */
    private android.support.v7.app.ActionBar actionBar = null;
    /** Resources */
    private Resources resources = null;
    /** Layout inflater */
    private LayoutInflater layoutInflater = null;

    /**
     * Creates the Intent that starts the Recipe Details Activity
     * @param pFromContext the Context of the creator
     * @param pRecipe the recipe object to show
     */
    public static Intent createIntent(Context pFromContext, ExerciseRecord pRecipe) {
        // The Intent opens this screen with the recipe attached under "currentRecipeItem", the key
        // loadRecipe reads back.
        final Intent intent = new Intent(pFromContext, RecipeDetails.class);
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
        // Without the extra there is nothing to show, so setup stops and onCreate finishes the
        // activity.
        if (recipe == null) {
            Log.e(getClass().getSimpleName(), "currentRecipeItem intent extra not set");
            return false;
        }
        return true;
    }

    /**
     * Initializes all the services, invisible stuff
     * @return true if all services are non-null
     */
    private boolean initServices() {
        // use activity as context:
        context = this;
        // get app object:
        app = (Gymster) context.getApplicationContext();
        if (app == null) {
            Log.e(getClass().getName(), "Could not get 'application'");
            return false;
        }
        // initialize action bar:
        actionBar = getSupportActionBar();
        if (actionBar == null) {
            Log.e(getClass().getName(), "Could not get 'actionBar'");
            return false;
        }
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        // get resources:
        resources = getResources();
        if (resources == null) {
            Log.e(getClass().getName(), "Could not get 'resources'");
            return false;
        }
        // get layoutInflater:
        layoutInflater = (LayoutInflater) context.getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        if (layoutInflater == null) {
            Log.e(getClass().getName(), "Could not get 'layoutInflater'");
            return false;
        }
        // record usage:
        if (recipe != null) {
            app.recordUsage(context);
        } else {
            // initServices runs after loadRecipe, so usage is recorded only once a recipe is
            // present; otherwise setup fails here.
            Log.e(getClass().getName(), "Could not get 'recipe'");
            return false;
        }
        return true;
    } // initServices

    /** Main layout */
    private LinearLayout screenLayout = null;
    /** Recipe's title */
    private TextView titleView = null;
    /** Recipe's name */
    private TextView nameView = null;
    /** Representative image */
    private ImageView imageView = null;
    /** recipe's creator Image */
    private ImageView creatorImage = null;
    /** macro bar Image */
    private ImageView macroBarImage = null;
    /** Recipe's description */
    private TextView descriptionView = null;
    /** Number of servings */
    private TextView servesView;
    /** Recipe's author */
    private TextView recipeByView;
    /** Recipe's difficulty */
    private TextView difficultyView;
    /** Preparation time */
    private TextView preparationTimeView;
    /** Opens the ingredients */
    private Button ingredientsButton;
    /** Opens the instructions */
    private Button instructionsButton;
    /** Opens the macros */
    private Button macrosButton;
    /**
     * Show the selected Recipe object
     * @return true if the Recipe object was successfully shown
     */
    private boolean bindViews() {

        // get a reference to the main layout:
        screenLayout = (LinearLayout) findViewById(R.id.ll_screen_recipe_details);
        // Every lookup needs setContentView to have run first; any missing view returns false and
        // onCreate finishes the activity.
        if (screenLayout == null) {
            Log.e(getClass().getName(), "Could not get 'llScreenRecipeDetails'");
            return false;
        }

        // name:
        nameView = (TextView) findViewById(R.id.tv_recipe_full_name);
        if (nameView == null) {
            Log.e(getClass().getName(), "Could not get 'tvRecipeName'");
            return false;
        }
        nameView.setText(recipe.getFullName());

        // image:
        imageView = (ImageView) findViewById(R.id.iv_recipe_image);
        if (imageView == null) {
            Log.e(getClass().getName(), "Could not get 'ivRecipeImage'");
            return false;
        }
        // getImage() is used as a drawable resource id; an id that is not a drawable makes
        // getDrawable throw Resources.NotFoundException.
        imageView.setImageDrawable(getResources().getDrawable(recipe.getImage()));
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View pView) {
                openRecipeImages();
            }
        });

        // creator profile image:
        creatorImage = (ImageView) findViewById(R.id.iv_recipe_creator);
        if (creatorImage == null) {
            Log.e(getClass().getName(), "Could not get 'ivRecipeCreator'");
            return false;
        }
        // getCreatorImage() is likewise used as a drawable resource id.
        creatorImage.setImageDrawable(getResources().getDrawable(recipe.getCreatorImage()));
        creatorImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View pView) {
                openRecipeCreator();
            }
        });

        // macro bar image:
        macroBarImage = (ImageView) findViewById(R.id.iv_macro_bar);
        if (macroBarImage == null) {
            Log.e(getClass().getName(), "Could not get 'ivMacroBar'");
            return false;
        }
        macroBarImage.setImageDrawable(getResources().getDrawable(recipe.getMacroBar()));
        macroBarImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View pView) {
                openMacros();
            }
        });

        // serves:
        servesView = (TextView) findViewById(R.id.tv_recipe_serves);
        if (servesView == null) {
            Log.e(getClass().getName(), "Could not get 'tvRecipeServes'");
            return false;
        }
        // Zero servings hides the label with INVISIBLE, so it keeps its space in the layout;
        // getServes() of 4 shows "Serves 4".
        if (0 == recipe.getServes()){
            servesView.setVisibility(TextView.INVISIBLE);
        } else { // show number of servings
            servesView.setText("Serves " + recipe.getServes());
            servesView.setVisibility(TextView.VISIBLE);
        }

         //recipe by
        recipeByView = (TextView) findViewById(R.id.tv_recipe_by);
        if (recipeByView == null) {
            Log.e(getClass().getName(), "Could not get 'tvRecipeBy'");
            return false;
        }
        // A zero value hides the label but keeps its space, as for servings.
        if (0 == recipe.getShowAuthor()){
            recipeByView.setVisibility(TextView.INVISIBLE);
        } else { // show author
            recipeByView.setText("Recipe by "+ recipe.getAuthor());
            recipeByView.setVisibility(TextView.VISIBLE);
        }

        //difficulty
        difficultyView = (TextView) findViewById(R.id.tv_recipe_price);
        if (difficultyView == null) {
            Log.e(getClass().getName(), "Could not get 'tvRecipeDifficulty'");
            return false;
        }
        // Only 0 to 3 are handled: 0 hides the label and 1, 2, 3 show Easy, Medium, Hard; any
        // other value leaves text and visibility as the layout sets them.
        switch(recipe.getDifficulty()) {
            case 0: difficultyView.setVisibility(TextView.INVISIBLE);
                break;
            case 1:
                difficultyView.setVisibility(TextView.VISIBLE);
                difficultyView.setText("Easy");
                break;
            case 2:
                difficultyView.setVisibility(TextView.VISIBLE);
                difficultyView.setText("Medium");
                break;
            case 3:
                difficultyView.setVisibility(TextView.VISIBLE);
                difficultyView.setText("Hard");
                break;
        }

        //preparationTimeView
        preparationTimeView = (TextView) findViewById(R.id.tv_recipe_preparation_time);
        if (preparationTimeView == null) {
            Log.e(getClass().getName(), "Could not get 'tvRecipePreparationTime'");
            return false;
        }
        // Zero hides the label but keeps its space; a value of 25 shows "25 Mins".
        if (0 == recipe.getPreparationTime()){
            preparationTimeView.setVisibility(TextView.INVISIBLE);
        } else {
            String preparationTime = recipe.getPreparationTime() + " Mins" ;
            preparationTimeView.setText(preparationTime);
            preparationTimeView.setVisibility(TextView.VISIBLE);
        }

        //ingredientsButton:
        ingredientsButton = (Button) findViewById(R.id.btn_ingredients);
        if (ingredientsButton == null) {
            Log.e(getClass().getName(), "Could not get 'btnIngredients'");
            return false;
        }
        ingredientsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View pView) {
                // A new MediaPlayer plays the click sound on every tap, and the next screen opens
                // right after.
                MediaPlayer click = MediaPlayer.create(getApplicationContext(),
                        R.raw.multimedia_button_click_010);
                click.setOnCompletionListener(MediaPlayer::release);
                click.start();
                openIngredients();
            }
        });

        //instructionsButton:
        instructionsButton = (Button) findViewById(R.id.btn_instructions);
        if (instructionsButton == null) {
            Log.e(getClass().getName(), "Could not get 'btnInstructions'");
            return false;
        }
        instructionsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View pView) {
                MediaPlayer click = MediaPlayer.create(getApplicationContext(),
                        R.raw.multimedia_button_click_010);
                click.setOnCompletionListener(MediaPlayer::release);
                click.start();
                openInstructions();
            }
        });

        //macrosButton:
        macrosButton = (Button) findViewById(R.id.btn_macros);
        if (macrosButton == null) {
            Log.e(getClass().getName(), "Could not get 'btnMacros'");
            return false;
        }
        macrosButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View pView) {
                MediaPlayer click = MediaPlayer.create(getApplicationContext(),
                        R.raw.multimedia_button_click_010);
                click.setOnCompletionListener(MediaPlayer::release);
                click.start();
                openMacros();
            }
        });

        return true;
    } // bindViews

    /**
     * Each open method passes the same recipe on and uses the context set in initServices, so they
     * work only after setup succeeded.
     */
    private void openRecipeImages() {
        startActivity(RecipeImages.createIntent(context, recipe));
    }

    private void openRecipeCreator() {
        startActivity(RecipeCreator.createIntent(context, recipe));
    }

    private void openIngredients(){
        startActivity(RecipeIngredients.createIntent(context, recipe));
    }

    private void openInstructions(){
        startActivity(RecipeInstructions.createIntent(context, recipe));
    }

    private void openMacros(){
        startActivity(RecipeMacros.createIntent(context, recipe));
    }

    final int initialState = 1;

    @Override
    protected void onCreate(Bundle pSavedState) {
        super.onCreate(pSavedState);

        // hide status bar:
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN);
        getSupportActionBar().hide();

        // The layout must be set before bindViews looks up its views, and loadRecipe must run
        // before initServices and bindViews, which both read the recipe.
        setContentView(R.layout.screen_recipe_details);

        // get recipe from Intent extra:
        if (! loadRecipe(getIntent())) {
            // The first failing step finishes the activity and the rest of onCreate is skipped.
            Log.e(getClass().getName(), "Error during setup");
            finish();
            return; // ignore rest of onCreate()
        }

        // init all of Activity's services:
        if (! initServices()) {
            Log.e(getClass().getName(), "Error during setup");
            finish();
            return;
        }

        // init all of Activity's UI elements:
        if (! bindViews()) {
            Log.e(getClass().getName(), "Error during setup");
            finish();
            return;
        }

    } // onCreate

    /**
     * Returning true shows the inflated menu.
     */
    @SuppressLint("NewApi")
    @Override
    public boolean onCreateOptionsMenu(Menu pMenu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, pMenu);
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Usage is recorded on creation, resume, pause and destroy.
        if (app != null) app.recordUsage(context);
    }

     @Override
    public boolean onOptionsItemSelected(MenuItem pItem) {
        switch(pItem.getItemId()) {
            // The Up button closes this screen and returns to the one below it in the back stack
            // instead of starting a new parent.
            case android.R.id.home: finish(); return true;
        }
        return super.onOptionsItemSelected(pItem);
    }

    @Override
    public void onPause() {
        super.onPause();
        app.recordUsage(context);
    }

    @Override
    public void onResume() {
        // The status bar is hidden again on every resume because the fullscreen flag can be
        // cleared while the activity is off screen.
        super.onResume();
        // hide status bar:
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_FULLSCREEN);
        app.recordUsage(context);
    }

} // RecipeDetails
