/*
 * Tests the Recipes tab and the sort logic behind it. The first test picks the Calories sort in
 * Home's dialog and checks that each group of the expandable list is ordered. It then opens the
 * first recipe and each of its sub-pages from RecipeDetails, using open to follow an intent and
 * build the started screen, and text to read that screen's tv_content. The second test loads
 * catalogue.json from the assets and indexes recipes and meal plans by name. It then checks that
 * every label, passed to sortFoodCategories and sortMealplanGroups, orders each group by the
 * matching JSON value. setUp points the news feed at a local address, since Home builds its news
 * page too.
 */
package com.cynorex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.Button;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynorex.model.DayLog;
import com.cynorex.model.ExerciseRecord;
import com.cynorex.model.ExerciseSet;
import com.cynorex.model.SetGroup;
import com.cynorex.views.Home;
import com.cynorex.views.RecipeCreator;
import com.cynorex.views.RecipeDetails;
import com.cynorex.views.RecipeImages;
import com.cynorex.views.RecipeIngredients;
import com.cynorex.views.RecipeInstructions;
import com.cynorex.views.RecipeMacros;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The Recipes tab: sorting, a recipe and its sub-pages; the sort keys of recipes and meal plans. */
@RunWith(RobolectricTestRunner.class)
public class RecipesTest {

    /**
     * Each label is both the sort argument and, after the mapping below, the catalogue field it
     * sorts by.
     */
    private static final String[] LABELS = {"Alphabetical", "Calories", "Carbohydrates", "Protein", "Fat",
            "Sugar", "Fiber", "Time", "Price"};

    @Before
    public void setUp() {
        TestSupport.registerSounds();
        // The neighbouring news page loads its feed; keep it on this machine (nothing listens).
        TestSupport.app().getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE).edit()
                .putString("NEWS_FEED_URL", "127.0.0.1:9/feed").commit();
    }

    @Test
    public void sortOpenRecipeAndItsPages() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        home.findViewById(R.id.action_recipes).performClick();
        ShadowLooper.idleMainLooper();
        Button sort = home.findViewById(R.id.btn_order);
        sort.performClick();
        // The latest alert dialog is the one the sort button just showed.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Sort Recipes", shadowOf(dialog).getTitle().toString());
        // Item 1 is Calories, as the button's new text confirms.
        shadowOf(dialog).clickOnItem(1);
        ShadowLooper.idleMainLooper();
        assertEquals("Sort by: Calories", sort.getText().toString());

        ExpandableListView list = home.findViewById(R.id.elv_recipes);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // The four groups come from the bundled catalogue.
        assertEquals(4, adapter.getGroupCount());
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            // Starting c at 1 compares each child with the one before it. Ties pass, so the order
            // only has to be non-decreasing.
            for (int c = 1; c < adapter.getChildrenCount(g); c++) {
                assertTrue(((ExerciseRecord) adapter.getChild(g, c - 1)).getCalories()
                        <= ((ExerciseRecord) adapter.getChild(g, c)).getCalories());
            }
        }

        list.expandGroup(0);
        // With group 0 expanded, flat position 0 is its header and position 1 is its first child.
        // A null view is enough for the click listener.
        list.performItemClick(null, 1, 0);
        Intent intent = shadowOf(home).getNextStartedActivity();
        ExerciseRecord recipe = (ExerciseRecord) intent.getSerializableExtra("currentRecipeItem");
        // The recipe from the extra is matched to the first child by name.
        assertEquals(((ExerciseRecord) adapter.getChild(0, 0)).getName(), recipe.getName());

        RecipeDetails details = Robolectric.buildActivity(RecipeDetails.class, intent).setup().get();
        assertFalse(details.isFinishing());
        assertEquals(recipe.getFullName(), ((TextView) details.findViewById(R.id.tv_recipe_full_name)).getText().toString());

        // The grid shows one cell per photo, and the recipe must have at least one photo.
        GridView images = open(details, R.id.iv_recipe_image, RecipeImages.class).findViewById(R.id.gv_images);
        assertEquals(recipe.getPhotos().size(), images.getAdapter().getCount());
        assertTrue(images.getAdapter().getCount() > 0);
        ImageView profile = open(details, R.id.iv_recipe_creator, RecipeCreator.class).findViewById(R.id.iv_recipe_creator_profile);
        assertNotNull(profile.getDrawable());
        // The macro bar and the macros button both open RecipeMacros and must show the same text.
        assertEquals(recipe.getMacros(), text(open(details, R.id.iv_macro_bar, RecipeMacros.class)));
        assertEquals(recipe.getIngredients(), text(open(details, R.id.btn_ingredients, RecipeIngredients.class)));
        assertEquals(recipe.getInstructions(), text(open(details, R.id.btn_instructions, RecipeInstructions.class)));
        Activity macros = open(details, R.id.btn_macros, RecipeMacros.class);
        assertEquals(recipe.getMacros(), text(macros));
        // The macros screen also shows the creator's profile image.
        assertNotNull(((ImageView) macros.findViewById(R.id.iv_recipe_creator_profile)).getDrawable());
    }

    /** Taps the view, checks the screen it starts and starts it; the screen must stay open. */
    private static Activity open(Activity from, int viewId, Class<? extends Activity> screen) {
        from.findViewById(viewId).performClick();
        // Popping the intent here means a later call reads only the intent its own tap started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        Activity opened = Robolectric.buildActivity(screen, intent).setup().get();
        assertFalse(opened.isFinishing());
        return opened;
    }

    private static String text(Activity screen) {
        String content = ((TextView) screen.findViewById(R.id.tv_content)).getText().toString();
        // An empty text fails here, so two empty strings can't pass the comparison with the
        // recipe.
        assertFalse(content.isEmpty());
        return content;
    }

    @Test
    public void eachSortLabelOrdersRecipesAndMealplansByItsValue() throws Exception {
        Gymster app = TestSupport.app();
        InputStream in = app.getAssets().open("catalogue.json");
        // The "\\A" delimiter makes next() return the whole stream as one token.
        JSONObject catalogue = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
        in.close();
        HashMap<String, JSONObject> byName = new HashMap<>();
        // Each entry names a top-level array and the array inside each of its groups. Both lists
        // feed one map, where a later item with the same name replaces the earlier one.
        for (String list : new String[] {"recipeGroups:recipes", "mealplanGroups:mealplans"}) {
            JSONArray groups = catalogue.getJSONArray(list.split(":")[0]);
            for (int g = 0; g < groups.length(); g++) {
                JSONArray items = groups.getJSONObject(g).getJSONArray(list.split(":")[1]);
                // The JSON object for each item is stored under its name, so the sorted items can
                // look up their values.
                for (int i = 0; i < items.length(); i++) byName.put(items.getJSONObject(i).getString("name"), items.getJSONObject(i));
            }
        }
        for (String label : LABELS) {
            // "Time" maps to "minutes", and every other label is lowercased, for example
            // "Carbohydrates" to "carbohydrates".
            String key = label.equals("Time") ? "minutes" : label.toLowerCase();
            // Only the order inside each group is checked; the order of the groups is not.
            for (DayLog group : app.sortFoodCategories(label)) {
                List<ExerciseRecord> recipes = group.getRecipes();
                for (int i = 1; i < recipes.size(); i++) {
                    assertInOrder(label, key, byName, recipes.get(i - 1).getName(), recipes.get(i).getName());
                }
            }
            for (SetGroup group : app.sortMealplanGroups(label)) {
                List<ExerciseSet> plans = group.getMealplans();
                for (int i = 1; i < plans.size(); i++) {
                    assertInOrder(label, key, byName, plans.get(i - 1).getName(), plans.get(i).getName());
                }
            }
        }
    }

    private static void assertInOrder(String label, String key, HashMap<String, JSONObject> byName, String a, String b)
            throws Exception {
        // Alphabetical compares names ignoring case. Every other label compares the JSON values as
        // doubles, and ties pass, for example 250 before 250.
        boolean inOrder = label.equals("Alphabetical") ? a.compareToIgnoreCase(b) <= 0
                : byName.get(a).getDouble(key) <= byName.get(b).getDouble(key);
        // The failure message names the label and the two items out of order.
        assertTrue(label + ": " + a + " before " + b, inOrder);
    }
}
