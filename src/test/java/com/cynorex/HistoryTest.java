/*
 * Robolectric tests of the History tab on Home, the day view it opens and the purchase gates.
 * saveSet writes sets straight to the database with chosen times, then Home is built and paged to
 * the history tab. Tests for free users skip installPaidApp, so isPremium is false and the gates
 * must open the store page built in setUp.
 */
package com.cynorex;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.cynorex.core.DatabaseHelper;
import com.cynorex.model.Exercise;
import com.cynorex.model.UserProfile;
import com.cynorex.views.ExerciseRecord;
import com.cynorex.views.Home;
import com.cynorex.views.WorkoutStep3;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Job 10 (History tab, premium), job 11 (upgrade for free users) and the DATE_FORMAT setting as
 * the history screens show it.
 */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    private String storePage;

    @Before
    public void setUp() {
        TestSupport.registerSounds();
        // The same address that showPurchasePrompt builds from the paid package name.
        storePage = "http://play.google.com/store/apps/details?id="
                + TestSupport.app().getString(R.string.app_package_name_paid);
    }

    /** Saves a set of the exercise logged at the given local time (the stored epoch seconds). */
    static void saveSet(String exercise, int year, int month, int day, int hour) {
        // clear() drops the current time's seconds and milliseconds. The month is reduced by one
        // because Calendar months start at 0, and the minute is always 30. Example: (2024, 3, 7,
        // 10) is 7 March 2024 at 10:30 local time.
        Calendar time = Calendar.getInstance();
        time.clear();
        time.set(year, month - 1, day, hour, 30);
        DatabaseHelper db = TestSupport.app().getStorage();
        UserProfile set = new UserProfile();
        set.setExerciseName(exercise);
        set.setWeight(40);
        set.setUnit("kgs");
        set.setReps(10);
        set.setType("weights");
        // The set is saved twice: the first call's return value becomes its id, then the timestamp
        // is set and the set is saved again with that id.
        set.setId(String.valueOf(db.saveWorkoutSet(set)));
        set.setTimestamp(String.valueOf(time.getTimeInMillis() / 1000L));
        db.saveWorkoutSet(set);
    }

    static Home openHistoryTab() {
        Home home = Robolectric.buildActivity(Home.class).setup().get();
        ((ViewPager) home.findViewById(R.id.vp_main)).setCurrentItem(2);
        ShadowLooper.idleMainLooper();
        return home;
    }

    static String dateRow(ListView list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.tv_history_date)).getText().toString();
    }

    @Test
    public void historyListsDatesAndOpensTheDaysExercises() {
        TestSupport.installPaidApp();
        saveSet("Pull-up", 2024, 3, 5, 9);
        saveSet("Barbell Curl", 2024, 3, 5, 18);
        saveSet("Plank", 2024, 3, 7, 10);

        Home home = openHistoryTab();
        assertEquals(View.GONE, home.findViewById(R.id.btn_upgrade).getVisibility());
        ListView dates = home.findViewById(R.id.lv_history);
        assertEquals(View.VISIBLE, dates.getVisibility());
        assertEquals(2, dates.getAdapter().getCount());
        // Two sets on 5 March collapse into one date row, and the later date comes first. The rows
        // use day-first order, the DATE_FORMAT default.
        assertEquals("07.03.24", dateRow(dates, 0));
        assertEquals("05.03.24", dateRow(dates, 1));

        shadowOf(dates).performItemClick(1);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(WorkoutStep3.class.getName(), next.getComponent().getClassName());
        // Position 1 is 5 March, which opens WorkoutStep3 in mode 3 with that day's two exercises.
        assertEquals(3, next.getIntExtra("WORKOUT_MODE", 0));
        WorkoutStep3 day = Robolectric.buildActivity(WorkoutStep3.class, next).setup().get();
        RecyclerView exercises = day.findViewById(R.id.lv_exercises_list);
        RecyclerView.Adapter adapter = exercises.getAdapter();
        assertEquals(2, adapter.getItemCount());
        ArrayList<String> names = new ArrayList<String>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Rows are created and bound by hand because no layout pass runs to bind them.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(exercises, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            names.add(((TextView) holder.itemView.findViewById(R.id.tv_exercise_name)).getText().toString());
        }
        // Barbell Curl comes first even though Pull-up was logged earlier that day.
        assertEquals("[Barbell Curl, Pull-up]", names.toString());
    }

    @Test
    public void freeUserHistoryOffersTheUpgrade() {
        saveSet("Plank", 2024, 3, 7, 10);
        Home home = openHistoryTab();
        // Without the paid package the date list is hidden and only the upgrade button shows.
        assertEquals(View.GONE, home.findViewById(R.id.lv_history).getVisibility());
        View upgrade = home.findViewById(R.id.btn_upgrade);
        assertEquals(View.VISIBLE, upgrade.getVisibility());

        upgrade.performClick();
        Intent store = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(storePage, store.getDataString());
    }

    @Test
    public void freeUserRecordingShowsThePurchasePromptAndSavesNothing() {
        Exercise bench = TestSupport.app().findExerciseByName("Barbell Bench Press");
        Intent intent = new Intent(TestSupport.app(), ExerciseRecord.class).putExtra("currentExercise", bench);
        ExerciseRecord screen = Robolectric.buildActivity(ExerciseRecord.class, intent).setup().get();
        ExerciseJobsTest.type(screen, R.id.et_weight, "60");
        ExerciseJobsTest.type(screen, R.id.et_repetitions, "5");
        screen.findViewById(R.id.btn_record_workout).performClick();
        ShadowLooper.idleMainLooper();

        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        // Nothing was stored, and the history list never got an adapter.
        assertTrue(TestSupport.app().getStorage().getAllWorkoutSets().isEmpty());
        assertNull(((ListView) screen.findViewById(R.id.lv_workout_history)).getAdapter());

        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent store = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(storePage, store.getDataString());

        // The photos item is gated the same way: a prompt, no photos screen.
        assertTrue(shadowOf(screen).clickMenuItem(2));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() != prompt);
        // null because the store intent was already taken at the check above, so this proves the
        // photos item started nothing.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void dateFormatSettingOrdersDayAndMonth() {
        TestSupport.installPaidApp();
        saveSet("Plank", 2024, 3, 7, 10);
        Exercise plank = TestSupport.app().findExerciseByName("Plank");
        // Each row holds a DATE_FORMAT value, the history date row and the record screen's
        // timestamp row. Value 2 swaps only the day and month, e.g. 07.03.24 becomes 03.07.24.
        String[][] expected = {{"1", "07.03.24", "07/03/2024 10:30"}, {"2", "03.07.24", "03/07/2024 10:30"}};
        for (String[] c : expected) {
            TestSupport.app().getSharedPreferences("PREFERENCES", 0).edit()
                    .putInt("DATE_FORMAT", Integer.parseInt(c[0])).commit();
            // Home and the record screen are rebuilt each round, so both read the preference that
            // was just written.
            assertEquals(c[1], dateRow((ListView) openHistoryTab().findViewById(R.id.lv_history), 0));
            ExerciseRecord screen = ExerciseJobsTest.openRecord(plank);
            assertEquals(c[2], ExerciseJobsTest.rowText((ListView) screen.findViewById(R.id.lv_workout_history), 0,
                    R.id.tv_workout_timestamp));
        }
    }
}
