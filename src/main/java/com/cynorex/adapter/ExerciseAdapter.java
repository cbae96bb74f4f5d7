/*
 * Binds Exercise objects into swipeable RecyclerView rows showing a thumbnail and a name, and
 * forwards row taps and swap-button presses to an ExerciseActionListener. The thumbnail is looked
 * up by drawable name, with a placeholder image when no resource matches. Text filtering runs
 * through ExerciseFilter, which swaps the exercises field for the matching subset and triggers a
 * refresh. The mode given to the constructor decides whether rows can be swiped.
 */
package com.cynorex.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cynorex.Gymster;
import com.cynorex.R;
import com.cynorex.model.Exercise;
import com.tubb.smrv.SwipeHorizontalMenuLayout;

import java.util.ArrayList;
import java.util.List;

public class ExerciseAdapter extends RecyclerView.Adapter<ExerciseAdapter.ExerciseViewHolder> implements Filterable {

    /**
     * Package-visible so ExerciseFilter can replace it with filtered results; every count and bind
     * reads this list.
     */
    List<Exercise> exercises;
    private ExerciseFilter filter;
    private final ExerciseActionListener actionListener;
    private final Context context;
    private final Gymster gymster;
    /**
     * Only the value 2 enables swiping; any other value disables it on each bind.
     */
    private int mode = 1;

    public ExerciseAdapter(Context context, ArrayList<Exercise> exercises, ExerciseActionListener actionListener, int mode) {
        this.exercises = exercises;
        this.actionListener = actionListener;
        this.context = context;
        this.gymster = (Gymster) this.context.getApplicationContext();
        this.mode = mode;
    }

    @Override
    public int getItemCount() {
        return exercises.size();
    }

    @Override
    public ExerciseViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View rowView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lv_exercise_item, viewGroup, false);
        return new ExerciseViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(final ExerciseViewHolder holder, int position) {
        holder.exercise = exercises.get(position);
        String thumbFilename = holder.exercise.getImageFile();
        Log.d("ExecisesAdapter", "thumbFilename: " + thumbFilename);

        // A null or empty file name hides the image view entirely rather than showing the
        // placeholder.
        if (thumbFilename == null || thumbFilename.isEmpty()) {
            holder.exerciseImage.setVisibility(View.GONE);
        } else {
            final int resourceID = this.context.getResources().getIdentifier(thumbFilename,
                    "drawable", this.context.getPackageName());
            Log.d("ExercisesAdapter", "resourceID: " + resourceID);

            Drawable placeholder = ContextCompat.getDrawable(this.context, R.drawable.photo_coming_soon_v3);
            // getIdentifier returns 0 when no drawable has that name, so a file name with no
            // matching resource shows photo_coming_soon_v3.
            Drawable image = (resourceID > 0) ? ContextCompat.getDrawable(this.context, resourceID) : placeholder;
            holder.exerciseImage.setImageDrawable(image);
            holder.exerciseImage.setVisibility(View.VISIBLE);
        }

        holder.nameView.setText(holder.exercise.getName());
        gymster.applyTypeface(holder.container, gymster.getTypeface(""));
        // Listeners are reattached on every bind and read holder.exercise at click time, so a
        // recycled row reports the exercise it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    actionListener.onExerciseClicked(holder.exercise);
                }
            }
        });
        holder.swapButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes an open swipe menu before notifying, so the row is not left open after
                // the swap.
                if (holder.swipeLayout.isMenuOpen()) {
                    holder.swipeLayout.smoothCloseMenu();
                }
                if (actionListener != null) {
                    actionListener.onExerciseSwapped(holder.exercise);
                }
            }
        });
        if(mode == 2) {
            holder.swipeLayout.setSwipeEnable(true);
        }else{
            holder.swipeLayout.setSwipeEnable(false);
        }
    }

    @Override
    public Filter getFilter() {
        // Created once and bound to the list held at the first call, so later queries search that
        // full list rather than the last filtered subset.
        if (filter == null) {
            filter = new ExerciseFilter(exercises, this);
        }
        return filter;
    }

    class ExerciseViewHolder extends RecyclerView.ViewHolder {

        /**
         * Refers to the same view as the inherited itemView field.
         */
        final View itemView;
        TextView nameView, swapButton;
        ImageView exerciseImage;
        Exercise exercise;
        LinearLayout container;
        SwipeHorizontalMenuLayout swipeLayout;

        ExerciseViewHolder(final View itemView) {
            super(itemView);
            this.itemView = itemView;
            container = (LinearLayout) itemView.findViewById(R.id.rl_exercise_container);
            exerciseImage = (ImageView) itemView.findViewById(R.id.iv_exercise_image);
            nameView = (TextView) itemView.findViewById(R.id.tv_exercise_name);
            swapButton = (TextView) itemView.findViewById(R.id.btnSwap);
            swipeLayout = (SwipeHorizontalMenuLayout) itemView.findViewById(R.id.sml);
        }
    }

    public interface ExerciseActionListener {
        void onExerciseClicked(Exercise exercise);

        void onExerciseSwapped(Exercise exercise);
    }
}
