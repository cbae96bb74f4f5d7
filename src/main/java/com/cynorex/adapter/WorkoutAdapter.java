/*
 * Shows ExerciseCategory names in RecyclerView rows inflated from a layout chosen by the caller,
 * each row with edit and trash icons. A tap on the row goes to an AdapterView.OnItemClickListener,
 * and taps on the icons go to an ItemSelectionListener. Both listeners are optional and can be set
 * at any time, since each is read only when the click happens.
 */
package com.cynorex.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynorex.R;
import com.cynorex.model.ExerciseCategory;

import java.util.List;

public class WorkoutAdapter extends RecyclerView.Adapter<WorkoutAdapter.WorkoutViewHolder> {

    private List<ExerciseCategory> workouts;
    private AdapterView.OnItemClickListener itemClickListener;
    private ItemSelectionListener listener;
    /**
     * The layout must contain tvWorkoutName, ivEdit and ivTrash, because binding sets text and
     * click listeners on all three.
     */
    private int layoutId;

    public WorkoutAdapter(List<ExerciseCategory> list, int layoutId) {
        this.workouts = list;
        this.layoutId = layoutId;
    }

    @Override
    public int getItemCount() {
        return workouts.size();
    }

    @Override
    public WorkoutViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View rowView = LayoutInflater.from(viewGroup.getContext()).inflate(layoutId, viewGroup, false);
        return new WorkoutViewHolder(rowView);
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.itemClickListener = listener;
    }

    @Override
    public void onBindViewHolder(final WorkoutViewHolder holder, int position) {
        ExerciseCategory workout = workouts.get(position);
        holder.nameView.setText(workout.getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (itemClickListener != null) {
                    // No AdapterView is involved, so parent is null and id is -1; the position is
                    // read at click time, so it stays correct after items move.
                    itemClickListener.onItemClick(null, v, holder.getAdapterPosition(), -1);
                }
            }
        });

        holder.editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // Passes the adapter position at click time rather than the position used to
                    // bind, so callers should index their own list with it.
                    listener.onEditClicked(holder.getAdapterPosition());
                }
            }
        });
        holder.trashButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onDeleteClicked(holder.getAdapterPosition());
                }
            }
        });
    }

    public void setListener(ItemSelectionListener listener) {
        this.listener = listener;
    }

    public static class WorkoutViewHolder extends RecyclerView.ViewHolder {

        TextView nameView;
        ImageView editButton, trashButton;

        public WorkoutViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(R.id.tvWorkoutName);
            editButton = (ImageView) itemView.findViewById(R.id.ivEdit);
            trashButton = (ImageView) itemView.findViewById(R.id.ivTrash);
        }
    }
}
