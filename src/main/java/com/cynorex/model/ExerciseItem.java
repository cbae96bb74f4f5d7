/*
 * List row for one exercise in a FlexibleAdapter list: the adapter makes an ExerciseViewHolder
 * through createViewHolder, then bindViewHolder fills it with the exercise's drawable, name and
 * favourite colours. filter decides whether the row passes the adapter's text filter, and
 * bindViewHolder highlights that same filter text in the name. Row clicks go to the listener given
 * at construction, and rows compare equal by key, ignoring case.
 */
package com.cynorex.model;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynorex.R;
import com.tubb.smrv.SwipeHorizontalMenuLayout;

import java.util.List;

public class ExerciseItem extends eu.davidea.flexibleadapter.items.AbstractFlexibleItem
        implements eu.davidea.flexibleadapter.items.IFilterable<String> {

    private Exercise exercise;
    private Context context;
    private eu.davidea.flexibleadapter.FlexibleAdapter.OnItemClickListener listener;
    private String key;

    public ExerciseItem(Context context, String key, Exercise exercise, eu.davidea.flexibleadapter.FlexibleAdapter.OnItemClickListener listener) {
        this.exercise = exercise;
        this.context = context;
        this.listener = listener;
        this.key = key;
    }

    public String getKey(){ return this.key; }

    @Override
    public void bindViewHolder(eu.davidea.flexibleadapter.FlexibleAdapter adapter, RecyclerView.ViewHolder holder, int position, List payloads) {
        // The cast holds for holders built by createViewHolder, which only ever makes an
        // ExerciseViewHolder.
        bindViewHolder(adapter, (ExerciseViewHolder) holder, position, payloads);
    }

    public void bindViewHolder(eu.davidea.flexibleadapter.FlexibleAdapter<eu.davidea.flexibleadapter.items.IFlexible> adapter, final ExerciseViewHolder holder, int position, List<Object> payloads){

        String fileName = exercise.getImageFile();

        Log.d("ExecisesAdapter", "thumbFilename: " + fileName);


        // A null or empty file name hides the image instead of showing the placeholder.
        if (fileName != null && !fileName.isEmpty()) {

            // Looks up a drawable whose resource name equals the file name; getIdentifier returns
            // 0 when none exists, so a file name of squat resolves only if a squat drawable is
            // packaged.
            int resourceID = context.getResources().getIdentifier(fileName, "drawable",
                    context.getPackageName());

            Log.d("ExercisesAdapter", "resourceID: " + resourceID);

            // The placeholder is loaded first and replaced only when the lookup found a positive
            // id.
            Drawable imageDrawable = android.support.v4.content.ContextCompat.getDrawable(context,
                    R.drawable.photo_coming_soon_v3);

            if (resourceID > 0) {
                imageDrawable = android.support.v4.content.ContextCompat.getDrawable(context, resourceID);
            }


            holder.image.setImageDrawable(imageDrawable);
            // Set explicitly because RecyclerView reuses holders, and a reused one may still be
            // hidden from an earlier row.
            holder.image.setVisibility(View.VISIBLE);


        } else {
            holder.image.setVisibility(View.GONE);
        }

        if (adapter.hasFilter()) {

            Context context = holder.itemView.getContext();
            String constraint = adapter.getFilter(String.class);
            // Highlight text based on the constraint
            eu.davidea.flexibleadapter.utils.FlexibleUtils.highlightText(holder.name, exercise.getName(), constraint,
                    android.support.v4.content.ContextCompat.getColor(context, R.color.colorAccent));

        } else {
            // Text not highlighted
            holder.name.setText(exercise.getName());
        }

        // Each bind installs a new listener that replaces the previous one; the button only closes
        // an open swipe menu.
        holder.swapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (holder.swipeMenu.isMenuOpen()) {
                    holder.swipeMenu.smoothCloseMenu();
                }
            }
        });


        // Both branches set background and text colour, so a reused holder never keeps a favourite
        // row's colours.
        if (exercise.isFavourite()) {
            holder.container.setBackgroundColor(android.support.v4.content.ContextCompat.getColor(context, R.color.gymsterBlue));
            holder.name.setTextColor(Color.WHITE);
        } else {
            holder.container.setBackgroundColor(Color.TRANSPARENT);
            holder.name.setTextColor(Color.BLACK);
        }

    }

    // Matches when the exercise name contains the given condition
    public boolean filter(String condition) {

        // A row whose exercise has no name never passes the filter.
        if (exercise.getName() == null){
            return false;
        }

        // Only the name is lowercased and trimmed, so the condition must already be lowercase: a
        // name of " Bench Press " matches "press" but not "Press".
        return exercise.getName().toLowerCase().trim().contains(condition);
    }

    /**
     * An inner class, so it reads the listener of the ExerciseItem that created it.
     */
    public class ExerciseViewHolder extends eu.davidea.viewholders.ExpandableViewHolder {

        private LinearLayout container;
        private ImageView image;
        private TextView name;
        private TextView swapButton;
        private SwipeHorizontalMenuLayout swipeMenu;


        public ExerciseViewHolder(View view, eu.davidea.flexibleadapter.FlexibleAdapter adapter) {
            super(view, adapter);

            container  = (LinearLayout) view.findViewById(R.id.rl_exercise_container);
            image = (ImageView) view.findViewById(R.id.iv_exercise_image);
            name = (TextView) view.findViewById(R.id.tv_exercise_name);
            swapButton = (TextView)view.findViewById(R.id.btnSwap);
            swipeMenu = (SwipeHorizontalMenuLayout) view.findViewById(R.id.sml);
        }


        @Override
        public void onClick(View v) {
            // The listener hears the click first with the adapter position, then the base class
            // handles it; with no listener only the base class runs.
            if (listener != null)
                listener.onItemClick(v, getAdapterPosition());
            super.onClick(v);
        }

    }

    @Override
    public int getLayoutRes() {
        return R.layout.lv_exercise_item;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, eu.davidea.flexibleadapter.FlexibleAdapter adapter) {
        return new ExerciseViewHolder(view, adapter);
    }

    public Exercise getExercise(){ return this.exercise; }

    @Override
    public boolean equals(Object object) {
        boolean equal = false;
        if (object instanceof ExerciseItem) {
            ExerciseItem exItem = (ExerciseItem) object;
            // Keys are compared ignoring case, so "Squat" equals "squat"; this item's key must not
            // be null.
            equal = getKey().equalsIgnoreCase(exItem.getKey());
        }
        return equal;
    }

}
