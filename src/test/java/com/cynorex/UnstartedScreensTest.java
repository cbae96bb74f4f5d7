/*
 * Builds activities straight from Robolectric, because no app screen navigates to them, and checks
 * what each one renders. embed() starts a screen with a Serializable item and returns the HTML
 * that was handed to its WebView. Screens built with an empty Intent must already be finishing
 * after create(). Fragments are attached to bare host activities. Items for the extras come from
 * the exercises, recipes and meal plans already loaded by the Gymster application.
 */
package com.cynorex;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynorex.fragments.FragmentOne;
import com.cynorex.fragments.FragmentTwo;
import com.cynorex.fragments.Mealplans;
import com.cynorex.model.Exercise;
import com.cynorex.model.ExerciseRecord;
import com.cynorex.model.ExerciseSet;
import com.cynorex.views.ExerciseDetails;
import com.cynorex.views.ExerciseGraph;
import com.cynorex.views.ExercisePhotos;
import com.cynorex.views.ExerciseSketchfabEmbed;
import com.cynorex.views.ExerciseVideoEmbed;
import com.cynorex.views.MealplansDetails;
import com.cynorex.views.PresetAddEdit;
import com.cynorex.views.RSSDisplay;
import com.cynorex.views.RecipeDetails;
import com.cynorex.views.RecipeVideoEmbed;
import com.cynorex.views.WorkoutManualStep2;
import com.cynorex.views.WorkoutRandomStep2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Screens nothing in the app starts: the video and 3-D embeds, meal plans, FragmentOne/Two; and
 * screens opened without the item they show.
 */
@RunWith(RobolectricTestRunner.class)
public class UnstartedScreensTest {

    /** Starts the screen with the extra and returns the page its WebView loaded. */
    private static String embed(Class<? extends Activity> screen, String extra, java.io.Serializable item, int webViewId) {
        Intent intent = new Intent(TestSupport.app(), screen).putExtra(extra, item);
        // setup() runs the lifecycle through resume, so the screen has already handed its page to
        // the WebView when it is read below.
        Activity activity = Robolectric.buildActivity(screen, intent).setup().get();
        assertFalse(activity.isFinishing());
        // getLastLoadData holds the HTML string the screen passed to WebView.loadData, so the
        // assertions inspect generated markup and nothing is fetched.
        return shadowOf((android.webkit.WebView) activity.findViewById(webViewId)).getLastLoadData().data;
    }

    @Test
    public void embedsLoadTheirVideoOrModel() {
        Gymster app = TestSupport.app();
        Exercise exercise = app.getExercises().get(0);
        // The id is the text after the eight-character "watch?v=" marker: for a URL ending in
        // "watch?v=abc123", indexOf finds the marker, +8 skips past it, and substring leaves
        // "abc123".
        String id = exercise.getTutorialUrl().substring(exercise.getTutorialUrl().indexOf("watch?v=") + 8);
        // The same id appears twice because YouTube's embed player loops only when the video is
        // also given as its own one-item playlist.
        assertTrue(embed(ExerciseVideoEmbed.class, "currentExercise", exercise, R.id.wv_embed)
                .contains("src=\"https://www.youtube.com/embed/" + id + "?rel=0&loop=1&playlist=" + id + "\""));
        assertTrue(embed(ExerciseSketchfabEmbed.class, "currentExercise", exercise, R.id.cwv_embed)
                .contains("<iframe src=\"" + exercise.getTutorialFile() + "\""));

        // Takes the first recipe of the first category in alphabetical order, so that recipe's
        // video must be a watch URL like the one above.
        ExerciseRecord recipe = app.sortFoodCategories("Alphabetical").get(0).getRecipes().get(0);
        String video = recipe.getVideo().substring(recipe.getVideo().indexOf("watch?v=") + 8);
        assertTrue(embed(RecipeVideoEmbed.class, "currentRecipeItem", recipe, R.id.wv_embed)
                .contains("src=\"https://www.youtube.com/embed/" + video + "?rel=0&loop=1&playlist=" + video + "\""));

        // Leaving a video and coming back resumes the page that was paused.
        Activity left = Robolectric.buildActivity(ExerciseVideoEmbed.class, new Intent(app, ExerciseVideoEmbed.class)
                .putExtra("currentExercise", exercise)).setup().pause().resume().get();
        // The controller pauses and then resumes the activity; the shadow flag shows that the
        // resume was passed on to the WebView.
        assertTrue(shadowOf((WebView) left.findViewById(R.id.wv_embed)).wasOnResumeCalled());
        left = Robolectric.buildActivity(RecipeVideoEmbed.class, new Intent(app, RecipeVideoEmbed.class)
                .putExtra("currentRecipeItem", recipe)).setup().pause().resume().get();
        assertTrue(shadowOf((WebView) left.findViewById(R.id.wv_embed)).wasOnResumeCalled());
    }

    @Test
    public void screensOpenedWithoutTheirItemFinishAndClose() {
        // Each of these screens expects its item in the Intent; given an empty Intent, create()
        // alone must leave each one finishing.
        for (Class<? extends Activity> screen : Arrays.asList(ExerciseDetails.class, ExercisePhotos.class,
                ExerciseGraph.class, RSSDisplay.class, RecipeDetails.class, MealplansDetails.class,
                WorkoutManualStep2.class, WorkoutRandomStep2.class)) {
            ActivityController<? extends Activity> controller = Robolectric.buildActivity(screen, new Intent()).create();
            // The simple name is the failure message, so a failing assertion names the screen that
            // stayed open.
            assertTrue(screen.getSimpleName(), controller.get().isFinishing());
            // Runs the rest of the lifecycle so each screen is torn down before the next one is
            // built.
            controller.destroy();
        }
        // Without a MODE the gym screen has no grid, and Skip still moves on.
        PresetAddEdit gym = Robolectric.buildActivity(PresetAddEdit.class, new Intent()).setup().get();
        gym.findViewById(R.id.btnSkip).performClick();
        // Only the target class is compared; the extras Skip sends are not checked here.
        assertEquals(WorkoutManualStep2.class.getName(), shadowOf(gym).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void mealplansHostedInAnActivityShowGroupsAndOpenDetails() {
        // A plain support FragmentActivity hosts Mealplans, since no app screen embeds it.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow attaches the fragment synchronously, so its list view can be found on the next
        // line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new Mealplans()).commitNow();
        ExpandableListView list = host.findViewById(R.id.elv_mealplans);
        ExpandableListAdapter adapter = list.getExpandableListAdapter();
        // One group per meal-plan group, in the same count as the application's alphabetical sort.
        assertEquals(TestSupport.app().sortMealplanGroups("Alphabetical").size(), adapter.getGroupCount());
        assertTrue(adapter.getChildrenCount(0) > 0);

        list.expandGroup(0);
        // With group 0 expanded, flat position 0 is its header and position 1 its first child, so
        // this click selects child (0, 0).
        list.performItemClick(null, 1, 0);
        Intent intent = shadowOf(host).getNextStartedActivity();
        // The plan sent as "currentRecipeItem" is matched to the clicked child by name only.
        assertEquals(((ExerciseSet) adapter.getChild(0, 0)).getName(),
                ((ExerciseSet) intent.getSerializableExtra("currentRecipeItem")).getName());
        MealplansDetails details = Robolectric.buildActivity(MealplansDetails.class, intent).setup().get();
        assertFalse(details.isFinishing());
        // The details screen must stay open and give the macros image a drawable when it receives
        // a real plan.
        assertNotNull(((ImageView) details.findViewById(R.id.iv_macros)).getDrawable());
    }

    @Test
    public void placeholderFragmentsInflateTheirLayouts() {
        // FragmentOne and FragmentTwo are framework android.app.Fragment classes, so a plain
        // Activity and its getFragmentManager host them, unlike the support Mealplans above.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        android.app.Fragment one = new FragmentOne();
        android.app.Fragment two = new FragmentTwo();
        host.getFragmentManager().beginTransaction().add(android.R.id.content, one).add(android.R.id.content, two).commit();
        // commit() only schedules the transaction; running it here makes getView non-null for the
        // assertions.
        host.getFragmentManager().executePendingTransactions();
        assertEquals("Fragment One", text(one.getView()));
        assertEquals("Fragment Two", text(two.getView()));
    }

    private static String text(View root) {
        // Expects the fragment's root to be a ViewGroup whose first child is a TextView; any other
        // layout shape throws ClassCastException.
        return ((TextView) ((android.view.ViewGroup) root).getChildAt(0)).getText().toString();
    }
}
