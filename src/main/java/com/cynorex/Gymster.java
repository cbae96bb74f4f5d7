/*
 * Application object shared by every screen. It lazily opens one DatabaseHelper. On the first
 * catalogue request it reads assets/catalogue.json into memory and copies its muscle groups,
 * equipment and exercises into the database. Those three are then rebuilt from database rows,
 * while gyms, recipes and meal plans are read straight from the JSON. Every catalogue getter calls
 * getCatalogue first, so any of them may be the first call and the database is always filled
 * before it is read. Premium state is whether the paid package is installed; ad time, date format
 * and the news feed address live in the PREFERENCES shared preferences.
 */
package com.cynorex;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cynorex.core.DatabaseHelper;
import com.cynorex.core.DrawableIds;
import com.cynorex.model.DayLog;
import com.cynorex.model.Exercise;
import com.cynorex.model.ExerciseRecord;
import com.cynorex.model.ExerciseSet;
import com.cynorex.model.MediaItem;
import com.cynorex.model.Routine;
import com.cynorex.model.SetGroup;
import com.cynorex.model.Workout2;
import com.cynorex.rss.RssItem;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Scanner;

/**
 * The application: storage, the catalogue (assets/catalogue.json, loaded into the database on
 * first use), premium state, ad state and usage time, fonts, the pager's fragments and the news
 * items.
 */
public class Gymster extends Application {

    /**
     * Time of the last recordUsage call in milliseconds; 0 means the next call starts a new count.
     */
    public long lastTimestamp = 0L;

    private DatabaseHelper storage = null;
    /**
     * Parsed catalogue JSON; once set, getCatalogue neither rereads the asset nor writes the
     * database again.
     */
    private JSONObject catalogue = null;
    /**
     * Caches built on first use and then returned as the same list objects, so a caller that
     * changes one changes what every later caller sees.
     */
    private ArrayList<MediaItem> muscleGroups = null;
    private ArrayList<Exercise> exercises = null;
    private ArrayList<Routine> gyms = null;
    /**
     * Insertion order matters: getFragment picks pages by the order they were put in.
     */
    private LinkedHashMap<String, Fragment> fragments = new LinkedHashMap<String, Fragment>();
    /**
     * Only ever appended to here; a title lookup returns the earliest matching item.
     */
    private ArrayList<RssItem> newsItems = new ArrayList<RssItem>();
    private AdRequest adRequest = null;
    private InterstitialAd interstitialAd = null;

    /**
     * Creates the DatabaseHelper on the first call and returns that same instance afterwards.
     */
    public DatabaseHelper getStorage() {
        if (storage == null) storage = new DatabaseHelper(this);
        return storage;
    }

    /**
     * AD_TIME, DATE_FORMAT and NEWS_FEED_URL all live in this private file; the tests write
     * DATE_FORMAT under the same name.
     */
    private SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("PREFERENCES", Context.MODE_PRIVATE);
    }

    /**
     * Warms the catalogue when Home starts; every getter also loads it on first use.
     */
    public void initialize(Context context, boolean exercises, boolean recipes, boolean mealplans) {
        // Exercises need the database rows, while recipes and meal plans are built from the JSON
        // itself, so for them only the catalogue is loaded.
        if (exercises) getExercises();
        if (recipes || mealplans) getCatalogue();
    }

    // Premium: the paid app is installed.
    public boolean isPremium() {
        // getPackageInfo throws NameNotFoundException when the paid package is absent, so its
        // result is ignored and only whether it succeeds matters.
        try {
            getPackageManager().getPackageInfo(getString(R.string.app_package_name_paid), 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * The positive button opens the paid app's store page with ACTION_VIEW, and cancel only
     * dismisses. The context has to be one that can show a dialog, such as an Activity.
     */
    public void showPurchasePrompt(final Context context) {
        new AlertDialog.Builder(context)
                .setTitle("Upgrade")
                .setMessage("This feature needs the full version of the app.")
                .setPositiveButton("Upgrade", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(
                                "http://play.google.com/store/apps/details?id=" + getString(R.string.app_package_name_paid))));
                    }
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }

    // Usage time: the time the app was in use since the last interstitial, summed between calls.
    public void recordUsage(Context context) {
        // Adds the gap since the previous call to AD_TIME. The first call, with lastTimestamp 0,
        // only starts the count. A clock that did not move forward adds nothing but still resets
        // the mark. Example: a previous call at 1,000,000 ms and now 1,060,000 ms adds 60,000 ms.
        long now = System.currentTimeMillis();
        if (lastTimestamp > 0L && now > lastTimestamp) {
            saveAdTime(context, getAdTime(context) + now - lastTimestamp);
        }
        lastTimestamp = now;
    }

    public long getAdTime(Context context) {
        return getPreferences(context).getLong("AD_TIME", 0L);
    }

    public void saveAdTime(Context context, long time) {
        // commit writes synchronously, so a getAdTime right after sees the new value.
        getPreferences(context).edit().putLong("AD_TIME", time).commit();
    }

    public long getAdIntervalMillis() {
        // 5 × 60 × 1000 = 300,000 ms.
        return 5 * 60 * 1000L;
    }

    public String getBannerAdId() {
        return "gymster-banner";
    }

    public String getInterstitialAdId() {
        return "gymster-interstitial";
    }

    public void setAdRequest(AdRequest adRequest) {
        this.adRequest = adRequest;
    }

    public AdRequest getAdRequest() {
        return adRequest;
    }

    public void setInterstitialAd(InterstitialAd interstitialAd) {
        this.interstitialAd = interstitialAd;
    }

    public InterstitialAd getInterstitialAd() {
        return interstitialAd;
    }

    // Fonts: an empty name is the default typeface.
    public Typeface getTypeface(String name) {
        // Typeface.create looks the family up by name with NORMAL style; a null name would fail at
        // isEmpty.
        return name.isEmpty() ? Typeface.DEFAULT : Typeface.create(name, Typeface.NORMAL);
    }

    /**
     * Walks the view tree depth-first. TextViews, which include Buttons and EditTexts, get the
     * typeface; ViewGroups are descended through applyTypefaceRecursive; any other view is left as
     * it is.
     */
    public void applyTypeface(View view, Typeface typeface) {
        if (view instanceof TextView) {
            ((TextView) view).setTypeface(typeface);
        } else if (view instanceof ViewGroup) {
            applyTypefaceRecursive((ViewGroup) view, typeface);
        }
    }

    public void applyTypefaceRecursive(ViewGroup group, Typeface typeface) {
        for (int i = 0; i < group.getChildCount(); i++) {
            applyTypeface(group.getChildAt(i), typeface);
        }
    }

    /**
     * The date pattern of the DATE_FORMAT setting: 1 (UK) day first, 2 (USA) month first.
     */
    public String getDatePattern(Context context, String separator, String yearPattern) {
        // An unset value (default 1) or any stored value other than 2 gives day first. Example:
        // separator "." and yearPattern "yy" give "dd.MM.yy", so 7 March 2024 shows as 07.03.24.
        if (getPreferences(context).getInt("DATE_FORMAT", 1) == 2) {
            return "MM" + separator + "dd" + separator + yearPattern;
        }
        return "dd" + separator + "MM" + separator + yearPattern;
    }

    // The pager's pages.
    public void setFragments(LinkedHashMap<String, Fragment> fragments) {
        // Keeps the caller's map by reference, so later changes to it show here.
        this.fragments = fragments;
    }

    public LinkedHashMap<String, Fragment> getFragments() {
        return fragments;
    }

    public Fragment getFragment(int position) {
        // Copies the values in insertion order and indexes into the copy, so each call walks the
        // whole map; a position outside 0..size-1 throws IndexOutOfBoundsException.
        return new ArrayList<Fragment>(fragments.values()).get(position);
    }

    // Addresses without a scheme; the news feed's can be set in the preferences.
    public String getTwitterUrl() {
        return getString(R.string.twitter_url);
    }

    public String getFacebookUrl() {
        return getString(R.string.facebook_url);
    }

    public String getInstagramUrl() {
        return getString(R.string.instagram_url);
    }

    public String getYoutubeUrl() {
        return getString(R.string.youtube_url);
    }

    public String getNewsFeedUrl() {
        // A stored NEWS_FEED_URL overrides the default from resources.
        return getPreferences(this).getString("NEWS_FEED_URL", getString(R.string.news_feed_url));
    }

    // News items, filled by RssFeedHandler.
    public void addNewsItem(RssItem item) {
        newsItems.add(item);
    }

    public RssItem findNewsItemByTitle(String title) {
        // Linear search for an exactly equal title, returning the first match or null when there
        // is none.
        for (RssItem item : newsItems) {
            if (item.getTitle().equals(title)) return item;
        }
        return null;
    }

    public ArrayList<RssItem> getNewsItems() {
        return newsItems;
    }

    // The catalogue.
    private JSONObject getCatalogue() {
        if (catalogue == null) {
            try {
                // The \\A delimiter matches only at the start of input, so next() returns the
                // whole file as one token. An empty file makes next() throw, which surfaces as the
                // IllegalStateException below.
                InputStream in = getAssets().open("catalogue.json");
                catalogue = new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next());
                in.close();
                // Runs once per parse, so once per process, because the null guard above skips it
                // afterwards.
                saveCatalogue();
            } catch (Exception e) {
                // Any read, parse or database failure is rethrown unchecked, so the getters that
                // call this declare no exceptions.
                throw new IllegalStateException("Could not load the catalogue", e);
            }
        }
        return catalogue;
    }

    /**
     * Joins names with commas and no spaces. For example, ["Chest","Triceps"] gives
     * "Chest,Triceps" and an empty array gives "". toMuscleGroups and getExercises split on the
     * same comma.
     */
    private static String join(JSONArray names) throws JSONException {
        StringBuilder joined = new StringBuilder();
        for (int i = 0; i < names.length(); i++) {
            if (i > 0) joined.append(",");
            joined.append(names.getString(i));
        }
        return joined.toString();
    }

    private void saveCatalogue() throws JSONException {
        DatabaseHelper db = getStorage();
        JSONArray list = catalogue.getJSONArray("muscleGroups");
        for (int i = 0; i < list.length(); i++) {
            JSONObject group = list.getJSONObject(i);
            // Every row gets weight 1f; list-valued fields are stored as the joined strings.
            db.saveMuscleGroup(group.getString("name"), 1f, group.getString("type"));
        }
        list = catalogue.getJSONArray("equipment");
        for (int i = 0; i < list.length(); i++) {
            JSONObject piece = list.getJSONObject(i);
            db.saveEquipment(piece.getString("name"), piece.getString("iconChecked"), piece.getString("iconUnchecked"),
                    join(piece.getJSONArray("muscleGroups")), 1f);
        }
        list = catalogue.getJSONArray("exercises");
        for (int i = 0; i < list.length(); i++) {
            JSONObject e = list.getJSONObject(i);
            db.saveExercise(e.getString("name"), e.getString("description"), e.getString("thumbnail"), e.getString("tutorial"),
                    join(e.getJSONArray("muscleGroups")), join(e.getJSONArray("equipment")), 1f, e.getString("type"),
                    e.getString("videoEmbed"), e.getString("sketchfabEmbed"), e.getString("primary"), e.getString("secondary"),
                    e.getString("muscleMap"));
        }
    }

    /**
     * Turns a comma-joined string back into MediaItems. Empty pieces are skipped, so "" yields an
     * empty list. Each name takes the type of a muscle group matched case-insensitively, the last
     * one if several match; with no match, the name itself becomes the type. Example: "chest,Legs"
     * with a group Chest of type muscle and no Legs group gives (chest, muscle) and (Legs, Legs).
     */
    private ArrayList<MediaItem> toMuscleGroups(String names) {
        ArrayList<MediaItem> items = new ArrayList<MediaItem>();
        for (String name : names.split(",")) {
            if (name.isEmpty()) continue;
            String type = name;
            for (MediaItem group : getMuscleGroups()) {
                if (group.getName().equalsIgnoreCase(name)) type = group.getType();
            }
            items.add(new MediaItem(name, type));
        }
        return items;
    }

    private Workout2 toEquipment(HashMap<String, Object> props) {
        // Reads the snake_case column keys of a database row, not the camelCase keys of the JSON.
        return new Workout2((String) props.get("name"), (String) props.get("icon_checked"), (String) props.get("icon_unchecked"),
                toMuscleGroups((String) props.get("muscle_groups")));
    }

    /**
     * The muscle groups: name, and kind (body, muscle, style or movements) in type.
     */
    public ArrayList<MediaItem> getMuscleGroups() {
        // getCatalogue runs first so that a first call fills the database before reading it.
        if (muscleGroups == null) {
            getCatalogue();
            muscleGroups = new ArrayList<MediaItem>();
            for (HashMap<String, Object> group : getStorage().getMuscleGroups()) {
                muscleGroups.add(new MediaItem((String) group.get("name"), (String) group.get("type")));
            }
        }
        return muscleGroups;
    }

    /**
     * The equipment, new objects each call so a screen's selection stays its own.
     */
    public ArrayList<Workout2> getEquipmentList() {
        getCatalogue();
        ArrayList<Workout2> equipment = new ArrayList<Workout2>();
        for (HashMap<String, Object> props : getStorage().getEquipmentList()) {
            equipment.add(toEquipment(props));
        }
        return equipment;
    }

    public Workout2 findEquipmentByName(String name) {
        getCatalogue();
        // An empty name returns null without a query, and a name with no row also gives null.
        HashMap<String, Object> props = name.isEmpty() ? null : getStorage().getEquipment(name);
        return props == null ? null : toEquipment(props);
    }

    /**
     * The built-in gyms.
     */
    public ArrayList<Routine> getGyms() {
        // Built once from the JSON gyms array. Each equipment name is resolved through the
        // database, so an empty or unknown name puts null into that gym's list.
        if (gyms == null) {
            try {
                gyms = new ArrayList<Routine>();
                JSONArray list = getCatalogue().getJSONArray("gyms");
                for (int i = 0; i < list.length(); i++) {
                    JSONObject gym = list.getJSONObject(i);
                    ArrayList<Workout2> equipment = new ArrayList<Workout2>();
                    JSONArray names = gym.getJSONArray("equipment");
                    for (int j = 0; j < names.length(); j++) {
                        equipment.add(findEquipmentByName(names.getString(j)));
                    }
                    gyms.add(new Routine(gym.getString("name"), equipment));
                }
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        return gyms;
    }

    /**
     * The exercises, the same objects on every call (screens keep their selection on them).
     */
    public ArrayList<Exercise> getExercises() {
        if (exercises == null) {
            getCatalogue();
            exercises = new ArrayList<Exercise>();
            for (HashMap<String, Object> props : getStorage().getExercises()) {
                Exercise exercise = new Exercise();
                // Row values are cast straight to their types: an Integer id and String text
                // columns are expected.
                exercise.setId((Integer) props.get("id"));
                exercise.setName((String) props.get("name"));
                exercise.setDescription((String) props.get("description"));
                exercise.setImageUrl((String) props.get("thumbnail"));
                exercise.setVideoUrl((String) props.get("tutorial"));
                exercise.setMuscleGroups(toMuscleGroups((String) props.get("muscle_groups")));
                ArrayList<Workout2> equipment = new ArrayList<Workout2>();
                // Equipment names are resolved one by one; empty pieces, from "" or doubled
                // commas, are skipped.
                for (String name : ((String) props.get("equipment")).split(",")) {
                    if (!name.isEmpty()) equipment.add(findEquipmentByName(name));
                }
                exercise.setEquipment(equipment);
                exercise.setType((String) props.get("type"));
                exercise.setTutorialUrl((String) props.get("video_embed"));
                exercise.setTutorialFile((String) props.get("sketchfab_embed"));
                exercise.setPrimaryMuscle((String) props.get("muscle_group_primary"));
                exercise.setSecondaryMuscle((String) props.get("muscle_group_secondary"));
                exercise.setMuscleMap((String) props.get("muscle_map_image"));
                exercises.add(exercise);
            }
        }
        return exercises;
    }

    public Exercise findExerciseByName(String name) {
        for (Exercise exercise : getExercises()) {
            if (exercise.getName().equals(name)) return exercise;
        }
        return null;
    }

    /**
     * Matches on the decimal text of the id, so "12" finds id 12 but "012" does not.
     */
    public Exercise findExerciseById(String id) {
        for (Exercise exercise : getExercises()) {
            if (String.valueOf(exercise.getId()).equals(id)) return exercise;
        }
        return null;
    }

    /**
     * Turns a drawable resource name stored in the JSON into its id through DrawableIds.
     */
    private int drawableId(JSONObject item, String key) throws JSONException {
        return DrawableIds.getDrawableId(this, item.getString(key));
    }

    /**
     * The items of each group of the catalogue list, ordered by a sort label of the Recipes and
     * Mealplans dialogs: Alphabetical by name, the others ascending by their value.
     */
    private ArrayList<ArrayList<JSONObject>> sortedGroups(String listKey, String itemsKey, String order) throws JSONException {
        // Maps a dialog label to a JSON key: Alphabetical becomes name, Time becomes minutes, and
        // any other label is lowercased, e.g. Calories becomes calories.
        final String key = order.equals("Alphabetical") ? "name" : order.equals("Time") ? "minutes" : order.toLowerCase();
        ArrayList<ArrayList<JSONObject>> sorted = new ArrayList<ArrayList<JSONObject>>();
        JSONArray list = getCatalogue().getJSONArray(listKey);
        for (int i = 0; i < list.length(); i++) {
            // Each inner list holds the group object at index 0, followed by its children. Only
            // the children are sorted: sorting the subList view reorders the backing list in place
            // and leaves index 0 where it is.
            ArrayList<JSONObject> items = new ArrayList<JSONObject>();
            items.add(list.getJSONObject(i));
            JSONArray children = list.getJSONObject(i).getJSONArray(itemsKey);
            for (int j = 0; j < children.length(); j++) items.add(children.getJSONObject(j));
            Collections.sort(items.subList(1, items.size()), new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject a, JSONObject b) {
                    // Names compare case-insensitively. Other keys compare as doubles, with a
                    // missing value counting as 0, so minutes 30, 15 and none sort as none, 15,
                    // 30.
                    if (key.equals("name")) return a.optString(key).compareToIgnoreCase(b.optString(key));
                    return Double.compare(a.optDouble(key, 0), b.optDouble(key, 0));
                }
            });
            // Groups keep their catalogue order; only items within a group move.
            sorted.add(items);
        }
        return sorted;
    }

    /**
     * The recipes: a DayLog per group (its image first) of recipes (model.ExerciseRecord).
     */
    public ArrayList<DayLog> sortFoodCategories(String order) {
        ArrayList<DayLog> recipeGroups = new ArrayList<DayLog>();
        try {
            for (ArrayList<JSONObject> items : sortedGroups("recipeGroups", "recipes", order)) {
                // Index 0 is the group itself and supplies only its image.
                DayLog group = new DayLog(drawableId(items.get(0), "image"));
                for (JSONObject r : items.subList(1, items.size())) {
                    ArrayList<Integer> photos = new ArrayList<Integer>();
                    JSONArray names = r.getJSONArray("photos");
                    for (int i = 0; i < names.length(); i++) photos.add(DrawableIds.getDrawableId(this, names.getString(i)));
                    String author = r.optString("author");
                    // A missing required key (getString or getInt) throws JSONException, which is
                    // rethrown below as IllegalStateException. video and author are optional and
                    // default to empty. The argument after difficulty is 1 when an author is given
                    // and 0 otherwise.
                    group.addRecipe(new ExerciseRecord(r.getString("name"), r.getString("fullName"), r.optString("video"),
                            drawableId(r, "image"), drawableId(r, "creatorImage"), drawableId(r, "creatorProfile"), r.getInt("price"),
                            drawableId(r, "macroBar"), drawableId(r, "macrosImage"), r.getInt("serves"), r.getInt("difficulty"),
                            author.isEmpty() ? 0 : 1, r.getInt("minutes"), r.getInt("sugar"), r.getInt("fiber"),
                            r.getInt("carbohydrates"), r.getInt("protein"), r.getInt("calories"), r.getInt("fat"),
                            r.getString("instructions"), r.getString("ingredients"), r.getString("macros"), author, photos));
                }
                recipeGroups.add(group);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return recipeGroups;
    }

    /**
     * The meal plans: a SetGroup per group (its image first) of meal plans (ExerciseSet: name
     * and image).
     */
    public ArrayList<SetGroup> sortMealplanGroups(String order) {
        ArrayList<SetGroup> mealplanGroups = new ArrayList<SetGroup>();
        try {
            for (ArrayList<JSONObject> items : sortedGroups("mealplanGroups", "mealplans", order)) {
                // Same layout as the recipes: index 0 gives the group image, and the rest become
                // named meal plans.
                SetGroup group = new SetGroup(drawableId(items.get(0), "image"));
                for (JSONObject m : items.subList(1, items.size())) {
                    ExerciseSet mealplan = new ExerciseSet();
                    mealplan.setName(m.getString("name"));
                    mealplan.setImage(drawableId(m, "image"));
                    group.addMealplan(mealplan);
                }
                mealplanGroups.add(group);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return mealplanGroups;
    }
}
