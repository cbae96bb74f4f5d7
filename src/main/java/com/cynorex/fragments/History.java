/*
 * Lists saved workouts grouped by day for premium users, and shows an upgrade link to other users.
 * onCreateView inflates the layout. initDependencies then fetches the application object, its
 * storage and its resources, and initViews binds the list, the empty image and the upgrade button;
 * if either step fails, the activity is finished. For premium users, initViews reads the workout
 * sets from the database and formats each timestamp into a date string. It fills the dates list
 * and the workoutsByDate map, which the adapter and the item click listener read together.
 * onResume calls initViews again, so the grouping is rebuilt from the database each time the
 * fragment resumes.
 */
package com.cynorex.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cynorex.Gymster;
import com.cynorex.R;
import com.cynorex.core.DatabaseHelper;
import com.cynorex.model.UserProfile;
import com.cynorex.views.WorkoutStep3;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Shows the saved workouts grouped by date.
 *
 */

public class History extends Fragment
{
    // Master object for entire app
    private Activity activity = null;
    /**
     * Application context, not the activity. It is used for resources, the date pattern and
     * building the workout intent.
     */
    private Context context = null;
    /**
     * Supplies storage, premium state and the date pattern.
     */
    private Gymster app = null;
    /**
     * Storage from app.getStorage(). initViews reads every workout set from it.
     */
    private DatabaseHelper database = null;
    private Resources resources = null;

    // Whole fragment view
    private View view = null;

    // UI elements for this view
    private ListView historyList = null;
    /**
     * Shown in place of the list only for a premium user with no saved workout sets.
     */
    private ImageView emptyView = null;
    /**
     * Visible only for non-premium users. It opens the paid app's store page.
     */
    private Button upgradeButton = null;

    // View objects
    private HistoryAdapter adapter = null;

    // Unique dates we display
    private ArrayList<String> dates = null;

    // All workouts by date
    private HashMap<String, ArrayList<UserProfile>> workoutsByDate = null;

    /**
     * Initialize all dependencies we need throughout this
     * activity.
     *
     * @return True if we had no issues in initializing,
     * otherwise false
     */
    private boolean initDependencies()
    {
        // getActivity() is used without a check, so this must run while the fragment is attached,
        // as it is from onCreateView.
        this.activity = this.getActivity();
        this.context = this.activity.getApplicationContext();
        // The application context is cast to Gymster, so the app must declare that class as its
        // Application.
        this.app = (Gymster) this.context.getApplicationContext();

        // Check for possible errors
        if (this.app == null)
        {
            Log.e
            (
                    this
                            .getActivity()
                            .getClass()
                            .
                                    getName(),
                    "Could not get 'application'"
            );
            // Returning false skips the remaining lookups, and onCreateView then finishes the
            // activity.
            return false;
        }
        this.database = this.app.getStorage();

        if (this.database == null)
        {
            Log.e
            (
                    this
                            .getActivity()
                            .getClass()
                            .
                                    getName(),
                    "Could not get 'database'"
            );
            return false;
        }
        this.resources = this.context.getResources();
        if (this.resources == null)
        {
            Log.e
            (
                    this
                            .getActivity()
                            .getClass()
                            .
                                    getName(),
                    "Could not get 'resources'"
            );
            return false;
        }
        return true;
    }

    /**
     * Binds the views and, depending on app.isPremium(), either builds the per-day workout
     * grouping or shows the upgrade button. It returns false at the first view the layout does not
     * contain. It runs from both onCreateView and onResume, so each call sets a fresh adapter and
     * fresh listeners.
     */
    private boolean initViews()
    {
        this.historyList = (ListView) this.view.findViewById(R.id.lv_history);
        if (this.historyList == null)
        {
            Log.e
            (
                    this.getActivity().getClass().getName(),
                    "Could not get 'lvHistory'"
            );
            return false;
        }

        this.emptyView = (ImageView) this.view.findViewById(R.id
                .iv_history_empty);

        if (this.emptyView == null)
        {
            Log.e
            (
                    this.
                            getActivity().
                            getClass().
                            getName(),
                    "Could not get 'ivHistoryEmpty'"
            );
            return false;
        }

        this.upgradeButton = (Button) this.view.findViewById(R.id.btn_upgrade);

        if (this.upgradeButton == null) {

            Log.e
            (
                    this.getActivity().getClass().getName(),
                    "Could not get 'btnUpgrade'"
            );
            return false;
        }

        // The listener reads the resources field at click time, so it relies on initDependencies
        // having set that field.
        this.upgradeButton.setOnClickListener
        (
                new View.OnClickListener()
                {
                    @Override
                    public void onClick(View v)
                    {
                        // Opens the Play Store details page for the package named by the
                        // app_package_name_paid string, through ACTION_VIEW.
                        startActivity
                        (
                                new Intent
                                        (
                                                Intent.ACTION_VIEW,
                                                Uri.parse("http://play" +
                                                        ".google" +
                                                        ".com/store/apps" +
                                                        "/details?id=" +
                                                        resources.getString
                                                                (
                                                                        R
                                                                                .string
                                                                                        .app_package_name_paid
                                                                )
                                                )
                                        )
                        );
                    }
                }
        );

        // Premium users get the history. Others get only the upgrade button, as handled by the
        // else branch.
        if (this.app.isPremium())
        {
            this.upgradeButton.setVisibility(View.GONE);

            // This is populated as data is loaded
            Calendar cal = Calendar.getInstance
            (
                    Locale.getDefault()
            );

            // Recreated on each initViews call, so a resume does not add dates on top of earlier
            // ones. The single Calendar above is reused for every entry, with only its time reset.
            this.dates = new ArrayList<String>();
            this.workoutsByDate = new HashMap<String, ArrayList<UserProfile>>();

            // An empty result shows the empty image instead of the list. The adapter is still set
            // below, with no dates.
            if (!database.getAllWorkoutSets().isEmpty())
            {
                this.historyList.setVisibility(View.VISIBLE);
                this.emptyView.setVisibility(View.GONE);

                // Entries keep the order the database returns them in, and dates takes the order
                // in which each day is first seen.
                for (UserProfile entry : this.database.getAllWorkoutSets())
                {
                    String dateString = entry.getTimestamp();
                    // Entries with an empty timestamp are left out of every group.
                    if (!dateString.equals(""))
                    {
                        // The timestamp is treated as seconds, parsed as an int and multiplied by
                        // a long to give milliseconds: "1500000000" becomes 1500000000000L. A
                        // value that is not a decimal int makes Integer.valueOf throw
                        // NumberFormatException.
                        cal.setTimeInMillis
                                (
                                        Integer.valueOf(dateString) * 1000L
                                );

                        // Now organize these by our date format
                        String dateFormat =
                                this.app.getDatePattern
                                        (
                                                this.context,
                                                ".",
                                                "yy"
                                        );

                        // Entries are grouped by the formatted string, so two timestamps share a
                        // group exactly when this pattern prints them the same. The pattern and
                        // the formatter are rebuilt for each entry.
                        SimpleDateFormat sdf =
                                new SimpleDateFormat
                                        (
                                                dateFormat,
                                                Locale.getDefault()
                                        );

                        String formattedDate = sdf.format(cal.getTime());

                        // Each formatted date appears once in dates. contains is a linear scan
                        // over the list.
                        if (!this.dates.contains(formattedDate))
                        {
                            this.dates.add(formattedDate);
                        }

                        // A list is created the first time a date is seen, and later entries with
                        // that date are appended to it.
                        if (
                                !this.workoutsByDate.containsKey
                                        (
                                                formattedDate
                                        )
                                )
                        {
                            this.workoutsByDate.put
                                    (
                                            formattedDate,
                                            new ArrayList<UserProfile>()
                                    );
                        }

                        this.
                                workoutsByDate.
                                get
                                        (
                                                formattedDate
                                        ).
                                add
                                        (
                                                entry
                                        );
                    }
                }
            }
            else
            {
                this.historyList.setVisibility(View.GONE);
                this.emptyView.setVisibility(View.VISIBLE);
            }

            // The adapter holds this same dates list, so the adapter rows and the click listener
            // index one list by position.
            this.adapter = new HistoryAdapter(this.dates);

            this.historyList.setAdapter(this.adapter);

            this.
                    historyList.
                    setOnItemClickListener
                            (
                                    new AdapterView.OnItemClickListener()
                                    {
                                        @Override
                                        public void onItemClick
                                                (
                                                        AdapterView<?> parent,
                                                        View view,
                                                        int position,
                                                        long id
                                                )
                                        {
                                            // position maps directly into dates because the
                                            // adapter rows come from the same list.
                                            String date =
                                                    dates.get(position);

                                            // Returns every workout grouped under that date, in
                                            // the order in which the entries were read.
                                            ArrayList<UserProfile> workouts =
                                                    workoutsByDate.get
                                                            (
                                                                    date
                                                            );

                                            // Gets the application context, null as its second
                                            // argument, and the day's workouts.
                                            Intent intent =
                                                    WorkoutStep3.
                                                            createWorkoutIntent
                                                                    (
                                                                            context,
                                                                            null,
                                                                            workouts
                                                                    );

                                            // Nothing is started when no intent is returned.
                                            // Otherwise the WORKOUT_MODE extra is set to 3 first.
                                            if (intent != null)
                                            {
                                                intent.putExtra
                                                        (
                                                                "WORKOUT_MODE",
                                                                3
                                                        );
                                                startActivity(intent);
                                            }
                                        }
                                    }
                            );
        }
        else
        {
            // Non-premium branch: only the upgrade button is visible. dates, workoutsByDate and
            // the adapter are not set up here.
            this.historyList.setVisibility(View.GONE);
            this.upgradeButton.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.GONE);
        }
        return true;
    }

    @Override
    public View onCreateView
            (
                    LayoutInflater inflater,
                    ViewGroup container,
                    Bundle savedInstanceState
            )
    {
        // Stored before the init calls because initViews looks up its children in this view.
        this.view = inflater.inflate(R.layout.fragment_history,
                container, false);

        // && short-circuits, so initViews is skipped when initDependencies fails.
        boolean success = initDependencies() && initViews();
        if (!success)
        {
            Log.e
            (
                    this.getActivity().getClass().getName(),
                    "Error during setup"
            );
            // The activity is finished, but the inflated view is still returned.
            this.getActivity().finish();
        }
        return this.view;
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Rebuilds the whole screen, including a database read. On first display this runs right
        // after onCreateView, so initViews runs twice.
        this.initViews();
    }

    /**
     * Holds our dates to display, and is used to
     * render child views
     */
    private class HistoryAdapter extends BaseAdapter
    {
        // Each view in the list, used to render each element
        private HistoryViewHolder holder = null;
        // Holds all dates we display
        private ArrayList<String> dates = new ArrayList<String>();

        /**
         * Keeps the caller's list reference itself, so the rows follow that list.
         */
        public HistoryAdapter(ArrayList<String> datesArg)
        {
            this.dates = datesArg;
        }

        /**
         * Throws IndexOutOfBoundsException for a position outside dates.
         */
        public String getDate(int position)
        {
            return this.dates.get(position);
        }

        @Override
        public int getCount()
        {
            return this.dates.size();
        }

        @Override
        public Object getItem(int position)
        {
            return getDate(position);
        }

        @Override
        public long getItemId(int position)
        {
            // Every row reports id 0, so rows are identified by position only.
            return 0;
        }

        @Override
        public View getView
                (
                        int position,
                        View convertView,
                        ViewGroup parent)
        {
            // A row is inflated only when the ListView has no view to recycle. The holder is
            // stored as the tag so that recycled rows skip findViewById.
            if (convertView == null)
            {
                this.holder = new HistoryViewHolder();

                // parent is passed so the layout's params apply. attachToRoot is false because the
                // ListView attaches the row itself.
                convertView = History.this.getActivity().getLayoutInflater()
                        .inflate
                                (
                                        R.layout.lv_fragment_history_item,
                                        parent,
                                        false
                                );


                holder.dateView = (TextView) convertView.findViewById
                        (
                                R.id.tv_history_date
                        );

                convertView.setTag(this.holder);
            }
            else
            {
                // Recycled row: its tag is the holder made when it was first inflated.
                this.holder = (HistoryViewHolder) convertView.getTag();
            }

            String date = this.dates.get(position);

            holder.dateView.setText
                    (
                            date
                    );

            return convertView;
        }

        /**
         * Caches the date TextView of one row.
         */
        class HistoryViewHolder
        {
            TextView dateView;
        }
    }
}
