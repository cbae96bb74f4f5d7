/*
 * Renders UserProfile entries as workout-set rows. Each row gets a set number counted down from
 * the list size, a details line whose content depends on the entry's type, and a formatted
 * timestamp. The date pattern is fetched from the application once in the constructor and reused
 * for every row.
 */
package com.cynorex.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynorex.Gymster;
import com.cynorex.R;
import com.cynorex.model.Exercise;
import com.cynorex.model.UserProfile;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class WorkoutSetAdapter extends BaseAdapter {

    private ViewHolder holder = null;
    private Context context = null;
    private Gymster app = null;
    private ArrayList<UserProfile> workoutSets = null;
    private String dateFormat = "";

    public WorkoutSetAdapter(Context context, ArrayList<UserProfile> workoutSets) {
        this.context = context;
        this.app = ((Gymster) this.context.getApplicationContext());
        this.workoutSets = workoutSets;
        this.dateFormat = app.getDatePattern(this.context, "/", "yyyy");
    }

    @Override
    public int getCount() {
        return this.workoutSets.size();
    }

    @Override
    public Object getItem(int position) {
        return this.workoutSets.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
            convertView = layoutInflater.inflate(R.layout.lv_workout_sets_item, parent, false);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.ll_workout_container);
            holder.sets = (TextView) convertView.findViewById(R.id.tv_workout_sets);
            holder.details = (TextView) convertView.findViewById(R.id.tv_workout_details);
            holder.timestamp = (TextView) convertView.findViewById(R.id.tv_workout_timestamp);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        UserProfile workoutSet = this.workoutSets.get(position);

        // Sets are numbered downwards: with 5 entries, position 0 shows "Set 5 - " and position 4
        // shows "Set 1 - ".
        holder.sets.setText("Set " + (this.workoutSets.size() - position) + " - ");

        String type = workoutSet.getType();
        String details = "";

        // A null or empty type is treated like weights; types other than weights or cardio leave
        // the details empty.
        if (type == null || type.isEmpty() || type.equalsIgnoreCase(Exercise.TYPE_WEIGHTS)) {
            int reps = workoutSet.getReps();
            double weight = workoutSet.getWeight();
            String units = workoutSet.getUnit();

            // Weight appears only with a non-empty unit; weight 20.0, unit "kg" and 8 reps give
            // "20.0kg - 8 reps", 1 rep alone gives "1 rep", and weight 0 with 0 reps gives an
            // empty string.
            if (weight > 0 && units != null && !units.equals("")) {
                details += weight + units;

                if (reps > 0) {
                    details += " - ";
                }
            }

            if (reps > 0) {
                details += reps + " rep";
                if (reps > 1) details += "s";
            }
        } else if (type.equalsIgnoreCase(Exercise.TYPE_CARDIO)) {
            String exercise = workoutSet.getExerciseName();
            int level = workoutSet.getLevel();

            // Cardio text needs an exercise name: "Rowing" at level 3 reads "Rowing at level 3",
            // and without a name the details stay empty.
            if (exercise != null && !exercise.isEmpty()) {
                details = exercise + " at level " + level;
            }
        }

        holder.details.setText(details);

        // Timestamp is stored as seconds since the epoch
        String epoch = workoutSet.getTimestamp();

        // Cleared first so a reused row does not keep the previous set's time when this set has
        // none.
        holder.timestamp.setText("");
        // The timestamp must be non-null and, when non-empty, a decimal integer, or
        // Integer.valueOf throws NumberFormatException.
        if (!epoch.equals("")) {
            String timestamp = "";
            Calendar calendar = Calendar.getInstance(Locale.getDefault());
            // Multiplying by the long 1000L widens the value before the product is formed, so
            // "86400" becomes 86400000 ms without int overflow.
            calendar.setTimeInMillis(Integer.valueOf(epoch) * 1000L);
            // The hh field in Android's DateFormat is the 12-hour hour, appended after a space to
            // the stored date pattern.
            timestamp = DateFormat.format(this.dateFormat + " hh:mm", calendar).toString();
            if (timestamp != null && !timestamp.equals("")) holder.timestamp.setText(timestamp);
        }

        return convertView;
    }

    static class ViewHolder {
        RelativeLayout container = null;
        TextView sets = null;
        TextView details = null;
        TextView timestamp = null;
    }

}
