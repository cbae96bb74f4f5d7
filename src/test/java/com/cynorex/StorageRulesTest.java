/*
 * Tests DatabaseHelper through the application's storage: workout sets, stored as UserProfile
 * rows, and the muscle group, equipment and exercise catalogue tables. set builds a fully filled
 * row, named builds an Exercise used as a name filter, and fields joins every column with '|' so a
 * whole row compares as one string. The first test covers insert, update by id, timestamps and
 * ordering. The second checks which repeated saves update a row and which add a new one, and how
 * that depends on letter case.
 */
package com.cynorex;

import com.cynorex.core.DatabaseHelper;
import com.cynorex.model.Exercise;
import com.cynorex.model.UserProfile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.HashMap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The DatabaseHelper rules the set and catalogue jobs rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class StorageRulesTest {

    private final DatabaseHelper db = TestSupport.app().getStorage();

    private static UserProfile set(String exercise, double weight, int reps) {
        UserProfile set = new UserProfile();
        set.setName("set-name");
        set.setExerciseName(exercise);
        set.setNotes("notes");
        set.setWeight(weight);
        set.setUnit("lbs");
        set.setReps(reps);
        set.setType("weights");
        set.setLevel(3);
        set.setLength("15");
        return set;
    }

    private static Exercise named(String name) {
        Exercise exercise = new Exercise();
        exercise.setName(name);
        return exercise;
    }

    private static String fields(UserProfile s) {
        // The field order fixes the expected strings below, and weight prints as a double, for
        // example 110 as "110.0".
        return s.getId() + "|" + s.getName() + "|" + s.getExerciseName() + "|" + s.getNotes() + "|" + s.getWeight() + "|"
                + s.getUnit() + "|" + s.getReps() + "|" + s.getTimestamp() + "|" + s.getType() + "|"
                + s.getLevel() + "|" + s.getLength();
    }

    @Test
    public void workoutSetsInsertUpdateFilterAndOrder() {
        // Taken in seconds, the unit of the stored timestamp, to serve as a lower bound for it.
        long before = System.currentTimeMillis() / 1000L;
        // A set without an id is inserted, and the new row id is returned.
        long id = db.saveWorkoutSet(set("Squat", 100.5, 5));
        assertTrue(id > 0);
        UserProfile saved = db.getWorkoutSetsByFilter(named("Squat")).get(0);
        String stamp = saved.getTimestamp();
        // A new row is stamped with the current time in seconds, stored as a string.
        assertTrue(Long.parseLong(stamp) >= before);
        assertEquals(id + "|set-name|Squat|notes|100.5|lbs|5|" + stamp + "|weights|3|15", fields(saved));

        // Update by ROWID: the same row changes, the given timestamp is kept.
        saved.setWeight(110);
        saved.setReps(4);
        saved.setTimestamp("1700000000");
        // Saving a set that has an id updates that row and returns the same id. The timestamp
        // given is stored as it stands.
        assertEquals(id, db.saveWorkoutSet(saved));
        ArrayList<UserProfile> all = db.getAllWorkoutSets();
        assertEquals(1, all.size());
        assertEquals(id + "|set-name|Squat|notes|110.0|lbs|4|1700000000|weights|3|15", fields(all.get(0)));

        // Filter by exercise name, newest first.
        for (String stampOf : new String[]{"1710000000", "1705000000"}) {
            UserProfile more = set("Squat", 90, 8);
            more.setId(String.valueOf(db.saveWorkoutSet(more)));
            more.setTimestamp(stampOf);
            db.saveWorkoutSet(more);
        }
        db.saveWorkoutSet(set("Row", 50, 10));
        ArrayList<UserProfile> squats = db.getWorkoutSetsByFilter(named("Squat"));
        // The filter returns only the three Squat rows, largest timestamp first, and leaves out
        // the Row set.
        assertEquals(3, squats.size());
        assertEquals("1710000000", squats.get(0).getTimestamp());
        assertEquals("1705000000", squats.get(1).getTimestamp());
        assertEquals("1700000000", squats.get(2).getTimestamp());
        assertEquals(1, db.getWorkoutSetsByFilter(named("Row")).size());
        all = db.getAllWorkoutSets();
        assertEquals(4, all.size());
        // The Row set was saved last and carries the current time as its stamp, and it comes first
        // in the full list.
        assertEquals("Row", all.get(0).getExerciseName());
    }

    @Test
    public void catalogueSavesUpdateByName() {
        // Counts are taken first because the catalogue may already hold rows.
        int groups = db.getMuscleGroups().size();
        db.saveMuscleGroup("Forearms", 1f, "body");
        // A name that differs only in case updates the existing group, so only one row is added
        // and the second save's name and type win.
        db.saveMuscleGroup("forearms", 2f, "muscle");
        assertEquals(groups + 1, db.getMuscleGroups().size());
        // The all-caps lookup still finds the lowercase row.
        HashMap<String, Object> group = db.getMuscleGroup("FOREARMS");
        assertEquals("forearms", group.get("name"));
        assertEquals("muscle", group.get("type"));

        int equipment = db.getEquipmentList().size();
        db.saveEquipment("Trap Bar", "on", "off", "legs", 1f);
        // The same exact name updates the equipment row with the second save's values.
        db.saveEquipment("Trap Bar", "on2", "off2", "legs,back", 2f);
        assertEquals(equipment + 1, db.getEquipmentList().size());
        HashMap<String, Object> bar = db.getEquipment("Trap Bar");
        assertEquals("on2|off2|legs,back", bar.get("icon_checked") + "|" + bar.get("icon_unchecked") + "|" + bar.get("muscle_groups"));
        // A lowercase name adds a new equipment row, so equipment names match case-sensitively,
        // unlike muscle groups.
        db.saveEquipment("trap bar", "on", "off", "legs", 1f);
        assertEquals(equipment + 2, db.getEquipmentList().size());

        int exercises = db.getExercises().size();
        db.saveExercise("Shrug", "d", "t", "tu", "mg", "eq", 1f, "weights", "v", "s", "p", "x", "m");
        // The same name updates the exercise, and every text column takes the second save's value,
        // "cardio" included.
        db.saveExercise("Shrug", "d2", "t2", "tu2", "mg2", "eq2", 2f, "cardio", "v2", "s2", "p2", "x2", "m2");
        assertEquals(exercises + 1, db.getExercises().size());
        HashMap<String, Object> e = db.getExercise("Shrug");
        String[] keys = {"name", "description", "thumbnail", "tutorial", "muscle_groups", "equipment", "type",
                "video_embed", "sketchfab_embed", "muscle_group_primary", "muscle_group_secondary", "muscle_map_image"};
        StringBuilder read = new StringBuilder();
        for (String key : keys) read.append(e.get(key)).append('|');
        assertEquals("Shrug|d2|t2|tu2|mg2|eq2|cardio|v2|s2|p2|x2|m2|", read.toString());
        // A lowercase name adds a new exercise row, as with equipment.
        db.saveExercise("shrug", "d", "t", "tu", "mg", "eq", 1f, "weights", "v", "s", "p", "x", "m");
        assertEquals(exercises + 2, db.getExercises().size());
    }
}
