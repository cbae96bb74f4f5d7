/*
 * Stores and reads the app's local SQLite data in "gymster.db": logged workout sets, saved
 * presets, custom workouts with their exercise links, and catalogue tables for muscle groups,
 * equipment and exercises. Each save method fills a ContentValues row and then either updates the
 * row matching an existing ROWID or name, or inserts a new one. Each read method runs one query
 * and copies every cursor row into a model object or a map keyed by column name. The schema is
 * built and migrated by a single routine that onCreate and onUpgrade both call. Presets rebuild
 * their equipment objects through the application object passed to the constructor.
 */
package com.cynorex.core;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.cynorex.Gymster;
import com.cynorex.model.Exercise;
import com.cynorex.model.Routine;
import com.cynorex.model.Workout2;
import com.cynorex.model.UserProfile;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Application object passed in at construction; the preset readers call its
     * findEquipmentByName to turn stored equipment names back into Workout2 objects.
     */
    private Gymster gymster = null;

    /**
     * Projection for workout_sets reads; getWorkoutSetsByFilter and getAllWorkoutSets read the
     * cursor by position (0 is ROWID, 10 is set_length), so reordering or inserting entries here
     * shifts every field those methods fill.
     */
    public static final String[] workoutSetColumns = new String[]{
            "ROWID",
            "set_name",
            "set_exercise_name",
            "set_notes",
            "set_weight",
            "set_weight_unit",
            "set_reps",
            "set_timestamp",
            "set_type",
            "set_level",
            "set_length"
    };

    /**
     * Projection for exercise reads; getExercises and getExercise map cursor positions 0 to 12 to
     * keys in exactly this order, so the array and those index reads must change together.
     */
    public static final String[] exerciseColumns = new String[]{
            "ROWID",
            "name",
            "description",
            "thumbnail",
            "tutorial",
            "muscle_groups",
            "equipment",
            "type",
            "video_embed",
            "sketchfab_embed",
            "muscle_group_primary",
            "muscle_group_secondary",
            "muscle_map_image"
    };

    public static final String[] customWorkoutColumns = new String[]{
            "ROWID",
            "version",
            "name",
            "type"
    };

    /**
     * Because SQLiteOpenHelper takes a Context, the app object serves as that Context. Version 7
     * is the schema version stored in the database file; the framework calls onCreate for a new
     * file and onUpgrade when the stored version is lower.
     */
    public DatabaseHelper(Gymster app) {
        super(app, "gymster.db", null, 7);
        gymster = app;
    }

    /**
     * Builds or migrates the schema. Every step uses CREATE TABLE IF NOT EXISTS or a separately
     * caught ALTER, so running it again on a database that already has a table or column leaves
     * that structure as it is. Steps are chosen by newVersion alone, not oldVersion, so an upgrade
     * reruns every step up to newVersion, including the destructive one for version 6.
     */
    private void upgradeSchema(SQLiteDatabase db, int oldVersion, int newVersion) {
        // These base tables are created on every call, before the version check, so even a
        // same-version call makes sure each one exists. Several are created without columns that
        // later steps add with ALTER TABLE.
        db.execSQL("CREATE TABLE IF NOT EXISTS `workouts` (`workout_name` varchar(255) NOT NULL, `workout_timestamp` bigint(20) NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `workout_exercises` (`workout_id` bigint(20) NOT NULL, `exercise_id` bigint(20) NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `custom_workouts` (`workout_name` varchar(255) NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `custom_workout_exercises` (`custom_workout_id` bigint(20) NOT NULL, `exercise_id` bigint(20) NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `workout_sets` (`set_name` varchar(255) NOT NULL, `set_exercise_name` varchar(255) NOT NULL, `set_notes` varchar(255) NOT NULL, `set_weight` varchar(255) NOT NULL, `set_weight_unit` varchar(255) NOT NULL, `set_reps` bigint(20) NOT NULL, `set_timestamp` varchar(255) NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `presets` (`preset_name` varchar(255) NOT NULL, `preset_equipment_names` longtext NOT NULL, `preset_timestamp` varchar(255) NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `musclegroups` (`name` varchar(255) NOT NULL,`type` varchar(255) NOT NULL,`version` varchar(255) NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `equipment` (`name` varchar(255) NOT NULL,`icon_checked` TEXT NULL,`icon_unchecked` TEXT NULL,`muscle_groups` TEXT NULL,`version` varchar(255) NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `exercises` (`name` varchar(255) NOT NULL,`description` TEXT NULL,`thumbnail` TEXT NULL,`tutorial` TEXT NULL,`muscle_groups` TEXT NULL,`equipment` TEXT NULL,`version` varchar(255) NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `recipes_groups` (`name` varchar(255) NOT NULL,`version` varchar(255) NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `recipes` (`name` varchar(255) NOT NULL,`thumbnail` TEXT NULL,`serves` INT(10) NULL,`difficulty` INT(10) NULL,`instructions` TEXT NULL,`ingredients` TEXT NULL,`photos` TEXT NULL,`recipe_group` INT(10) NULL,`version` varchar(255) NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `mealplans_groups` (`name` varchar(255) NOT NULL,`version` varchar(255) NOT NULL)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `mealplans` (`name` varchar(255) NOT NULL,`thumbnail` TEXT NULL,`serves` INT(10) NULL,`difficulty` INT(10) NULL,`instructions` TEXT NULL,`ingredients` TEXT NULL,`photos` TEXT NULL,`recipe_group` INT(10) NULL,`version` varchar(255) NOT NULL)");
        // Nothing beyond the base tables runs unless the version goes up; for example, onCreate
        // passes 0 and 7, so it continues.
        if (newVersion <= oldVersion) return;
        // These repeat base-table statements, so on any database that has been through the block
        // above they change nothing.
        if (newVersion >= 2) {
            db.execSQL("CREATE TABLE IF NOT EXISTS `musclegroups` (`name` varchar(255) NOT NULL,`type` varchar(255) NOT NULL,`version` varchar(255) NOT NULL)");
            db.execSQL("CREATE TABLE IF NOT EXISTS `equipment` (`name` varchar(255) NOT NULL,`icon_checked` TEXT NULL,`icon_unchecked` TEXT NULL,`muscle_groups` TEXT NULL,`version` varchar(255) NOT NULL)");
            db.execSQL("CREATE TABLE IF NOT EXISTS `recipes_groups` (`name` varchar(255) NOT NULL,`version` varchar(255) NOT NULL)");
            db.execSQL("CREATE TABLE IF NOT EXISTS `recipes` (`name` varchar(255) NOT NULL,`thumbnail` TEXT NULL,`serves` INT(10) NULL,`difficulty` INT(10) NULL,`instructions` TEXT NULL,`ingredients` TEXT NULL,`photos` TEXT NULL,`recipe_group` INT(10) NULL,`version` varchar(255) NOT NULL)");
        }
        if (newVersion >= 3) {
            try {
                // The outer try only matters for the versions table statement, because each ALTER
                // below already catches its own exception.
                db.execSQL("CREATE TABLE IF NOT EXISTS `versions` (`version` int(20) NOT NULL, `name` varchar(255) NOT NULL, `type` varchar(255) NOT NULL)");
                try {
                    // Each ALTER has its own try, because SQLite rejects ADD COLUMN for a column
                    // that already exists, and one rejection must not skip the columns after it.
                    // These columns let workout_sets and exercises hold the extra fields that the
                    // save and read methods use.
                    db.execSQL("ALTER TABLE `exercises`ADD COLUMN `type` varchar(255)");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    db.execSQL("ALTER TABLE `workout_sets`ADD COLUMN `set_type` varchar(255)");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    db.execSQL("ALTER TABLE `workout_sets`ADD COLUMN `set_level` varchar(255)");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    db.execSQL("ALTER TABLE `workout_sets`ADD COLUMN `set_length` varchar(255)");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Adds the embed columns that exerciseColumns positions 8 and 9 read.
        if (newVersion >= 4) {
            try {
                db.execSQL("ALTER TABLE `exercises`ADD COLUMN `video_embed` TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE `exercises`ADD COLUMN `sketchfab_embed` TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Adds the three columns at exerciseColumns positions 10 to 12; without them, the queries
        // that use exerciseColumns would fail on a database upgraded from an older version.
        if (newVersion >= 5) {
            try {
                db.execSQL("ALTER TABLE `exercises`ADD COLUMN `muscle_group_primary` TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE `exercises`ADD COLUMN `muscle_group_secondary` TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }
            try {
                db.execSQL("ALTER TABLE `exercises`ADD COLUMN `muscle_map_image` TEXT");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (newVersion >= 6) {
            try {
                // Empties musclegroups every time an upgrade reaches a version of 6 or more, for
                // example 6 to 7 as well as 5 to 6. The rows are expected to be written again
                // through saveMuscleGroup.
                db.execSQL("DELETE FROM `musclegroups`;");
                // On tables created by the base statement, type already exists, so this ALTER
                // throws and the catch moves on; the DELETE above has already run by then.
                db.execSQL("ALTER TABLE `musclegroups`ADD COLUMN `type` varchar(255)");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Saves a preset and returns its ROWID. An existing id gives an update that returns that id
     * parsed as a long, whether or not a row matched. Without an id, a new row is inserted and the
     * result of insert is returned, which is -1 if the insert fails.
     */
    public long savePreset(Routine preset) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("preset_name", preset.getName());

        // Equipment names, joined with "@:@"
        String equipmentNamesString = "";
        // Example: equipment named "Bench", "", "Bar" gives "Bench@:@Bar". An empty name is
        // skipped and the separator is only added between names, so the readers get no blank
        // entries. A name that itself contains "@:@" would be split into pieces when it is read
        // back.
        for (Workout2 equipment : preset.getEquipment()) {
            String equipmentName = equipment.getName();
            if (equipmentName.equals("")) continue;
            if (!equipmentNamesString.equals("")) equipmentNamesString += "@:@";
            equipmentNamesString += equipmentName;
        }
        values.put("preset_equipment_names", equipmentNamesString);

        // Stored as Unix seconds in text form, refreshed on both update and insert.
        values.put("preset_timestamp", String.valueOf(System.currentTimeMillis() / 1000L));

        // Updating row with ROWID
        String id = preset.getId();
        // A non-numeric id still reaches update, but Long.parseLong then throws
        // NumberFormatException.
        if (id != null && !id.equals("")) {
            db.update("presets", values, "ROWID = ?", new String[]{id});
            return Long.parseLong(id);
        }

        // Inserting Row
        return db.insert("presets", null, values);
    }

    /**
     * Saves one workout set and returns its ROWID, following the same update-or-insert rule as
     * savePreset. An update keeps the caller's timestamp, but a new row always has the caller's
     * timestamp replaced by the current Unix seconds before the insert.
     */
    public long saveWorkoutSet(UserProfile set) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("set_name", set.getName());
        values.put("set_exercise_name", set.getExerciseName());
        values.put("set_notes", set.getNotes());
        // set_weight has TEXT affinity, so the number is stored as text; the readers convert it
        // back with getDouble.
        values.put("set_weight", set.getWeight());
        values.put("set_weight_unit", set.getUnit());
        values.put("set_reps", set.getReps());
        values.put("set_timestamp", set.getTimestamp());
        values.put("set_type", set.getType());
        values.put("set_level", set.getLevel());
        values.put("set_length", set.getLength());

        // Updating row with ROWID
        String id = set.getId();
        // The early return for an update is what keeps the caller's set_timestamp; only the insert
        // path below overwrites it.
        if (id != null && !id.equals("")) {
            db.update("workout_sets", values, "ROWID = ?", new String[]{id});
            return Long.parseLong(id);
        }

        // Timestamp
        values.put("set_timestamp", String.valueOf(System.currentTimeMillis() / 1000L));

        // Inserting Row
        return db.insert("workout_sets", null, values);
    }

    /**
     * Creates or renames a custom workout and returns its ROWID; the update path returns the given
     * id parsed, and the insert path returns the new ROWID or -1.
     */
    public long saveCustomWorkout(String id, String workoutName) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("workout_name", workoutName);

        // Updating row with ROWID
        if (id != null && !id.equals("")) {
            db.update("custom_workouts", values, "ROWID = ?", new String[]{id});
            return Long.parseLong(id);
        }

        // Inserting Row
        return db.insert("custom_workouts", null, values);
    }

    /**
     * Links one exercise to one custom workout and returns the link's ROWID. The ids arrive as
     * strings, but the bigint columns have INTEGER affinity, so numeric text such as "12" is
     * stored as the integer 12.
     */
    public long saveCustomWorkoutExercise(String id, String workoutId, String exerciseId) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();

        values.put("custom_workout_id", workoutId);
        values.put("exercise_id", exerciseId);

        // Updating row with ROWID
        if (id != null && !id.equals("")) {
            db.update("custom_workout_exercises", values, "ROWID = ?", new String[]{id});
            return Long.parseLong(id);
        }

        // Inserting Row
        return db.insert("custom_workout_exercises", null, values);
    }


    /**
     * Returns the sets logged for the exercise's name, newest timestamp first. Only the name of
     * the Exercise is used, and a null or empty name gives every set, the same as
     * getAllWorkoutSets.
     */
    public ArrayList<UserProfile> getWorkoutSetsByFilter(Exercise exercise) {
        ArrayList<UserProfile> listWorkoutSets = new ArrayList<UserProfile>();
        SQLiteDatabase db = this.getWritableDatabase();

        String exerciseName = exercise.getName();
        String whereClause = "";
        String[] whereArgs = null;

        // An empty whereClause with null args makes query add no WHERE clause at all.
        if (exerciseName != null && !exerciseName.equals("")) {
            whereClause = "set_exercise_name = ?";
            whereArgs = new String[]{exerciseName};
        }

        // set_timestamp has TEXT affinity, so the DESC order compares strings; this matches
        // numeric order only while all stored timestamps have the same number of digits, since
        // "99" sorts above "100".
        Cursor cursor = db.query("workout_sets", workoutSetColumns, whereClause, whereArgs, null, null, "set_timestamp DESC", null);

        // looping through all rows and adding to list
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    UserProfile ws = new UserProfile();
                    // ROWID is read with getInt and turned back into the string id that
                    // saveWorkoutSet expects for its update path.
                    ws.setId(String.valueOf(cursor.getInt(0)));
                    ws.setName(cursor.getString(1));
                    ws.setExerciseName(cursor.getString(2));
                    ws.setNotes(cursor.getString(3));
                    // getDouble converts the stored text; SQLite turns text that is not a number
                    // into 0.0.
                    ws.setWeight(cursor.getDouble(4));
                    ws.setUnit(cursor.getString(5));
                    ws.setReps(cursor.getInt(6));
                    ws.setTimestamp(cursor.getString(7));
                    ws.setType(cursor.getString(8));
                    // getInt on a text level follows the same rule, so non-numeric text becomes 0.
                    ws.setLevel(cursor.getInt(9));
                    ws.setLength(cursor.getString(10));

                    // Adding workout set to list
                    listWorkoutSets.add(ws);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return listWorkoutSets;
    }

    /**
     * Returns every custom workout as a map keyed by its ROWID string, each value holding "ROWID"
     * and "workout_name". The LinkedHashMap keeps the query's ascending ROWID order when the
     * result is iterated.
     */
    public LinkedHashMap<String, LinkedHashMap<String, String>> getCustomWorkouts() {
        LinkedHashMap<String, LinkedHashMap<String, String>> lstReturn = new LinkedHashMap<String, LinkedHashMap<String, String>>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query("custom_workouts", new String[]{"ROWID", "workout_name"}, null, null, null, null, "ROWID ASC", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    String id = String.valueOf(cursor.getInt(0));
                    LinkedHashMap<String, String> props = new LinkedHashMap<String, String>();
                    props.put("ROWID", id);
                    props.put("workout_name", cursor.getString(1));
                    // ROWIDs are unique, so each row adds a new key rather than replacing an
                    // earlier one.
                    lstReturn.put(id, props);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return lstReturn;
    }

    /**
     * Deletes only the custom_workouts row; its rows in custom_workout_exercises stay until
     * deleteCustomWorkoutExercises is called with the same id.
     */
    public void deleteCustomWorkout(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("custom_workouts", "ROWID = ?", new String[]{id});
    }

    /**
     * Inserts or updates a muscle group by name, ignoring case. Example: with "Chest" stored,
     * saving "CHEST" takes the update branch and rewrites that row's name to "CHEST", so no second
     * row is added.
     */
    public void saveMuscleGroup(String name, Float version, String type) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("version", version);
        values.put("type", type);

        // getMuscleGroup lowercases the name in the same way, so this existence check and the
        // update's WHERE clause select the same rows.
        if (getMuscleGroup(name) != null) {
            db.update("musclegroups", values, "lower(name) = ?", new String[]{name.toLowerCase()});
            return;
        }

        // Inserting Row
        db.insert("musclegroups", null, values);
    }

    /**
     * Inserts or updates equipment by its exact, case-sensitive name. With an empty name,
     * getEquipment returns the first row of a non-empty table, so the update branch is taken, and
     * it then changes only rows whose name is "".
     */
    public void saveEquipment(String name, String icon_checked, String icon_unchecked, String muscle_groups, Float version) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("icon_unchecked", icon_unchecked);
        values.put("icon_checked", icon_checked);
        values.put("muscle_groups", muscle_groups);
        values.put("version", version);

        // Every matching row is updated, so duplicate names all receive the same values.
        if (getEquipment(name) != null) {
            db.update("equipment", values, "name = ?", new String[]{name});
            return;
        }

        // Inserting Row
        db.insert("equipment", null, values);
    }

    /**
     * Inserts or updates an exercise by exact name, writing all twelve data columns. The columns
     * added in later schema versions must exist, which is why upgradeSchema adds them before this
     * can run on an older database.
     */
    public void saveExercise(String name, String description, String thumbnail, String tutorial, String muscle_groups, String equipment, float version, String type, String video_embed, String sketchfab_embed, String muscle_group_primary, String muscle_group_secondary, String muscle_map_image) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", name);
        values.put("description", description);
        values.put("thumbnail", thumbnail);
        values.put("tutorial", tutorial);
        values.put("muscle_groups", muscle_groups);
        values.put("equipment", equipment);
        values.put("version", version);
        values.put("type", type);
        values.put("video_embed", video_embed);
        values.put("sketchfab_embed", sketchfab_embed);
        values.put("muscle_group_primary", muscle_group_primary);
        values.put("muscle_group_secondary", muscle_group_secondary);
        values.put("muscle_map_image", muscle_map_image);

        // The check runs a second query on the same helper before the write; the helper returns
        // the same database connection, so the two do not conflict.
        if (getExercise(name) != null) {
            db.update("exercises", values, "name = ?", new String[]{name});
            return;
        }

        // Inserting Row
        db.insert("exercises", null, values);
    }

    /**
     * Returns every logged set, newest first, using the same text-ordered timestamp sort and the
     * same positional mapping as getWorkoutSetsByFilter.
     */
    public ArrayList<UserProfile> getAllWorkoutSets() {
        ArrayList<UserProfile> listWorkoutSets = new ArrayList<UserProfile>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query("workout_sets", workoutSetColumns, null, null, null, null, "set_timestamp DESC", null);

        // looping through all rows and adding to list
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    UserProfile ws = new UserProfile();
                    ws.setId(String.valueOf(cursor.getInt(0)));
                    ws.setName(cursor.getString(1));
                    ws.setExerciseName(cursor.getString(2));
                    ws.setNotes(cursor.getString(3));
                    ws.setWeight(cursor.getDouble(4));
                    ws.setUnit(cursor.getString(5));
                    ws.setReps(cursor.getInt(6));
                    ws.setTimestamp(cursor.getString(7));
                    ws.setType(cursor.getString(8));
                    ws.setLevel(cursor.getInt(9));
                    ws.setLength(cursor.getString(10));

                    // Adding workout set to list
                    listWorkoutSets.add(ws);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return listWorkoutSets;
    }

    /**
     * Removes all exercise links of one custom workout, matching the stored integer against the id
     * string through column affinity.
     */
    public void deleteCustomWorkoutExercises(String workoutId) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("custom_workout_exercises", "custom_workout_id = ?", new String[]{workoutId});
    }

    /**
     * Returns all presets in ROWID order, with each stored name string expanded back into a list
     * of equipment objects.
     */
    public ArrayList<Routine> getPresets() {
        ArrayList<Routine> listPresets = new ArrayList<Routine>();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.query("presets", new String[]{"ROWID", "preset_name", "preset_equipment_names", "preset_timestamp"}, null, null, null, null, "ROWID ASC", null);

        // looping through all rows and adding to list
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    Routine preset = new Routine();
                    preset.setId(String.valueOf(cursor.getInt(0)));
                    preset.setName(cursor.getString(1));

                    // Format equipment names
                    ArrayList<Workout2> equipment = new ArrayList<Workout2>();
                    // split takes a regex, but "@:@" has no special characters, so it splits
                    // literally. An empty stored string yields one empty element, which is
                    // skipped, so such a preset has no equipment.
                    String[] arrStrEquipmentNames = cursor.getString(2).split("@:@");
                    for (String equipmentName : arrStrEquipmentNames) {
                        if (equipmentName.isEmpty()) continue;
                        // The list keeps the order of the names in the stored string, which is the
                        // order savePreset wrote them in; each element is whatever
                        // findEquipmentByName returns for that name.
                        equipment.add(gymster.findEquipmentByName(equipmentName));
                    }

                    preset.setEquipment(equipment);
                    preset.setTimestamp(cursor.getString(3));

                    // Adding preset to list
                    listPresets.add(preset);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return listPresets;
    }

    /**
     * Returns the exercise links of one workout keyed by link ROWID, or every link when workoutId
     * is null or empty. Values are the stored ids as strings, for example "12".
     */
    public LinkedHashMap<String, LinkedHashMap<String, String>> getCustomWorkoutExercises(String workoutId) {
        LinkedHashMap<String, LinkedHashMap<String, String>> lstReturn = new LinkedHashMap<String, LinkedHashMap<String, String>>();
        SQLiteDatabase db = this.getWritableDatabase();
        String whereClause = "";
        String[] whereArgs = null;

        // Without this filter the query returns links from every workout, so callers that need one
        // workout must pass a non-empty id.
        if (workoutId != null && !workoutId.equals("")) {
            whereClause = "custom_workout_id = ?";
            whereArgs = new String[]{workoutId};
        }

        Cursor cursor = db.query("custom_workout_exercises", new String[]{"ROWID", "custom_workout_id", "exercise_id"}, whereClause, whereArgs, null, null, "ROWID ASC", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    String id = String.valueOf(cursor.getInt(0));
                    LinkedHashMap<String, String> props = new LinkedHashMap<String, String>();
                    props.put("ROWID", id);
                    props.put("custom_workout_id", cursor.getString(1));
                    props.put("exercise_id", cursor.getString(2));
                    lstReturn.put(id, props);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return lstReturn;
    }

    /**
     * Returns every muscle group as a map with keys "id" (Integer), "name" and "type", in ROWID
     * order, or an empty list if the table is empty.
     */
    public ArrayList<HashMap<String, Object>> getMuscleGroups() {
        ArrayList<HashMap<String, Object>> lstReturn = new ArrayList<HashMap<String, Object>>();
        // Only the read methods for catalogue tables open the database as readable; the others use
        // getWritableDatabase even for queries.
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("musclegroups", new String[]{"ROWID", "name", "type"}, null, null, null, null, "ROWID ASC", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    HashMap<String, Object> props = new HashMap<String, Object>();
                    props.put("id", cursor.getInt(0));
                    props.put("name", cursor.getString(1));
                    props.put("type", cursor.getString(2));
                    lstReturn.add(props);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return lstReturn;
    }

    /**
     * Deletes the preset row with this ROWID; an id that matches no row deletes nothing.
     */
    public void deletePreset(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete("presets", "ROWID = ?", new String[]{id});
    }

    /**
     * Loads one preset by ROWID, or returns null if no row matches. With a null or empty id there
     * is no filter, so the first preset in ROWID order is returned.
     */
    public Routine getPreset(String id) {
        SQLiteDatabase db = this.getWritableDatabase();
        Routine preset = null;
        String whereClause = "";
        String[] whereArgs = null;

        if (id != null && !id.equals("")) {
            whereClause = "ROWID = ?";
            whereArgs = new String[]{id};
        }

        Cursor cursor = db.query("presets", new String[]{"ROWID", "preset_name", "preset_equipment_names", "preset_timestamp"}, whereClause, whereArgs, null, null, "ROWID ASC", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                preset = new Routine();
                preset.setId(String.valueOf(cursor.getInt(0)));
                preset.setName(cursor.getString(1));

                // Format equipment names
                ArrayList<Workout2> equipment = new ArrayList<Workout2>();
                // Same split rule as getPresets, including the skipped "" element for an empty
                // string.
                String[] arrStrEquipmentNames = cursor.getString(2).split("@:@");
                for (String equipmentName : arrStrEquipmentNames) {
                    if (equipmentName.isEmpty()) continue;
                    equipment.add(gymster.findEquipmentByName(equipmentName));
                }

                preset.setEquipment(equipment);
                preset.setTimestamp(cursor.getString(3));
            }
            cursor.close();
        }

        return preset;
    }

    /**
     * Returns all equipment rows as maps with keys "id", "name", "icon_checked", "icon_unchecked"
     * and "muscle_groups", in ROWID order.
     */
    public ArrayList<HashMap<String, Object>> getEquipmentList() {
        ArrayList<HashMap<String, Object>> lstReturn = new ArrayList<HashMap<String, Object>>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("equipment", new String[]{"ROWID", "name", "icon_checked", "icon_unchecked", "muscle_groups"}, null, null, null, null, "ROWID ASC", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    HashMap<String, Object> props = new HashMap<String, Object>();
                    props.put("id", cursor.getInt(0));
                    props.put("name", cursor.getString(1));
                    props.put("icon_checked", cursor.getString(2));
                    props.put("icon_unchecked", cursor.getString(3));
                    props.put("muscle_groups", cursor.getString(4));
                    lstReturn.add(props);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return lstReturn;
    }


    /**
     * Returns every exercise as a map keyed by column name, with "id" in place of ROWID; values
     * come from the exerciseColumns positions in order.
     */
    public ArrayList<HashMap<String, Object>> getExercises() {
        ArrayList<HashMap<String, Object>> lstReturn = new ArrayList<HashMap<String, Object>>();
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.query("exercises", exerciseColumns, null, null, null, null, "ROWID ASC", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    HashMap<String, Object> props = new HashMap<String, Object>();
                    props.put("id", cursor.getInt(0));
                    props.put("name", cursor.getString(1));
                    props.put("description", cursor.getString(2));
                    props.put("thumbnail", cursor.getString(3));
                    props.put("tutorial", cursor.getString(4));
                    props.put("muscle_groups", cursor.getString(5));
                    props.put("equipment", cursor.getString(6));

                    props.put("type", cursor.getString(7));
                    props.put("video_embed", cursor.getString(8));
                    props.put("sketchfab_embed", cursor.getString(9));
                    props.put("muscle_group_primary", cursor.getString(10));
                    props.put("muscle_group_secondary", cursor.getString(11));
                    props.put("muscle_map_image", cursor.getString(12));

                    lstReturn.add(props);
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return lstReturn;
    }

    /**
     * Finds a muscle group by name, ignoring case, or returns null. The loop builds a new map for
     * each matching row, so if more than one row matches, the last one in ROWID order is returned.
     * A null or empty name removes the filter, giving the last row of the table.
     */
    public HashMap<String, Object> getMuscleGroup(String name) {
        SQLiteDatabase db = this.getReadableDatabase();
        HashMap<String, Object> props = null;
        String whereClause = "";
        String[] whereArgs = null;

        if (name != null && !name.isEmpty()) {
            whereClause = "lower(name) = ?";
            whereArgs = new String[]{name.toLowerCase()};
        }

        Cursor cursor = db.query("musclegroups", new String[]{"ROWID", "name", "type"}, whereClause, whereArgs, null, null, "ROWID ASC", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                // Each pass replaces props instead of adding to it, which is why only the final
                // row survives.
                do {
                    props = new HashMap<String, Object>();
                    props.put("id", cursor.getInt(0));
                    props.put("name", cursor.getString(1));
                    props.put("type", cursor.getString(2));
                } while (cursor.moveToNext());
            }
            cursor.close();
        }

        return props;
    }

    /**
     * Finds equipment by exact name and returns only the first matching row in ROWID order, or
     * null if none match.
     */
    public HashMap<String, Object> getEquipment(String name) {
        SQLiteDatabase db = this.getReadableDatabase();
        HashMap<String, Object> props = null;
        String whereClause = "";
        String[] whereArgs = null;

        // A null or empty name leaves the query unfiltered, so the first row of a non-empty table
        // is returned.
        if (name != null && !name.isEmpty()) {
            whereClause = "name = ?";
            whereArgs = new String[]{name};
        }

        Cursor cursor = db.query("equipment", new String[]{"ROWID", "name", "icon_checked", "icon_unchecked", "muscle_groups"}, whereClause, whereArgs, null, null, "ROWID ASC", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                props = new HashMap<String, Object>();
                props.put("id", cursor.getInt(0));
                props.put("name", cursor.getString(1));
                props.put("icon_checked", cursor.getString(2));
                props.put("icon_unchecked", cursor.getString(3));
                props.put("muscle_groups", cursor.getString(4));
            }
            cursor.close();
        }

        return props;
    }


    /**
     * Finds an exercise by exact name and returns the first match by ROWID as a map with the same
     * keys as getExercises, or null. saveExercise relies on that null to decide whether to insert.
     */
    public HashMap<String, Object> getExercise(String name) {
        SQLiteDatabase db = this.getReadableDatabase();
        HashMap<String, Object> props = null;
        String whereClause = "";
        String[] whereArgs = null;

        if (name != null && !name.isEmpty()) {
            whereClause = "name = ?";
            whereArgs = new String[]{name};
        }

        Cursor cursor = db.query("exercises", exerciseColumns, whereClause, whereArgs, null, null, "ROWID ASC", null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                props = new HashMap<String, Object>();
                props.put("id", cursor.getInt(0));
                props.put("name", cursor.getString(1));
                props.put("description", cursor.getString(2));
                props.put("thumbnail", cursor.getString(3));
                props.put("tutorial", cursor.getString(4));
                props.put("muscle_groups", cursor.getString(5));
                props.put("equipment", cursor.getString(6));

                props.put("type", cursor.getString(7));
                props.put("video_embed", cursor.getString(8));
                props.put("sketchfab_embed", cursor.getString(9));
                props.put("muscle_group_primary", cursor.getString(10));
                props.put("muscle_group_secondary", cursor.getString(11));
                props.put("muscle_map_image", cursor.getString(12));
            }
            cursor.close();
        }

        return props;
    }

    /**
     * Deletes every row of the named table; a null where clause matches all rows, while the table
     * and its columns remain.
     */
    public void deleteFromTable(String table) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(table, null, null);
    }

    /**
     * A new database runs the full migration from 0 to 7. This 7 must match the version in the
     * constructor, or a newly created file would miss any step added for a higher version.
     */
    @Override
    public void onCreate(SQLiteDatabase db) {
        upgradeSchema(db, 0, 7);
    }

    /**
     * Called by the framework when the file's stored version is lower than the constructor's; the
     * shared routine then reruns every step up to newVersion.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        upgradeSchema(db, oldVersion, newVersion);
    }
}
