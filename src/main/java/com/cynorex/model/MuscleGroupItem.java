package com.cynorex.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.cynorex.R;

import java.util.ArrayList;
import java.util.List;

/**
 * List header for one muscle group. Its exercises are the sub-items, and its image shows whether
 * it is collapsed or expanded.
 */
public class MuscleGroupItem extends eu.davidea.flexibleadapter.items.AbstractFlexibleItem
        implements eu.davidea.flexibleadapter.items.IExpandable, eu.davidea.flexibleadapter.items.IHeader {

    private MediaItem muscleGroup;
    private List<ExerciseItem> subItems;
    private boolean expanded = false;
    private final Context context;

    public MuscleGroupItem(Context context, MediaItem muscleGroup) {
        this.muscleGroup = muscleGroup;
        this.context = context;
    }

    /**
     * Looks up a drawable by resource name in this app's package. Returns null when the lookup
     * throws a RuntimeException, so callers must have a fallback.
     */
    public Drawable loadDrawable(final String filename){
        try {
            int resourceID = context.getResources().getIdentifier(filename, "drawable",
                    context.getPackageName());
            return android.support.v4.content.res.ResourcesCompat.getDrawable(context.getResources(), resourceID, null);

        } catch (RuntimeException e) {
            return null;
        }
    }

    public MediaItem getMuscleGroup(){ return this.muscleGroup; }

    public void addSubItem(ExerciseItem item){
        // Created on first add, so getSubItems() returns null until a sub-item exists.
        if (this.subItems == null) this.subItems = new ArrayList<ExerciseItem>();
        this.subItems.add(item);
    }

    public void bindViewHolder(eu.davidea.flexibleadapter.FlexibleAdapter<eu.davidea.flexibleadapter.items.IFlexible> adapter, MuscleGroupViewHolder holder, int position, List<Object> payloads){

        // The muscle group name doubles as the drawable resource name; if it fails, a second
        // lookup is tried.
        Drawable imageDrawable = loadDrawable(muscleGroup.getName());

        if (imageDrawable == null){
            imageDrawable = loadDrawable("");
        }

        // The selected variant is the name plus "selected", e.g. chest gives chestselected;
        // otherwise the plain "selected" drawable is used.
        Drawable imageSelectedDrawable = loadDrawable(muscleGroup.getName()+"selected");

        if (imageSelectedDrawable == null){
            imageSelectedDrawable = loadDrawable("selected");
        }

        // The selected image marks the expanded state.
        if (isExpanded()) {
            holder.image.setImageDrawable(imageSelectedDrawable);
        } else {
            holder.image.setImageDrawable(imageDrawable);
        }
    }


    public class MuscleGroupViewHolder extends eu.davidea.viewholders.ExpandableViewHolder {

        private ImageView image = null;

        public MuscleGroupViewHolder(View view, eu.davidea.flexibleadapter.FlexibleAdapter adapter) {
            super(view, adapter);
            image = (ImageView) view.findViewById(R.id.muscleImage);
        }

    }

    @Override
    public void bindViewHolder(eu.davidea.flexibleadapter.FlexibleAdapter adapter, RecyclerView.ViewHolder holder, int position, List payloads) {
        bindViewHolder(adapter, (MuscleGroupViewHolder) holder, position, payloads);
    }

    @Override
    public void setExpanded(boolean expand) {
        this.expanded = expand;
    }

    @Override
    public int getLayoutRes() {
        return R.layout.lv_muscle_group_item_with_image_view;
    }

    @Override
    public RecyclerView.ViewHolder createViewHolder(View view, eu.davidea.flexibleadapter.FlexibleAdapter adapter) {
        return new MuscleGroupViewHolder(view, adapter);
    }

    @Override
    public boolean isExpanded() {
        return this.expanded;
    }

    @Override
    public int getExpansionLevel() {
        return 0;
    }

    @Override
    public List<ExerciseItem> getSubItems() {
        return this.subItems;
    }

    /**
     * Equal when muscle group names match, ignoring case; both names must be non-null.
     */
    @Override
    public boolean equals(Object object) {
        boolean equal = false;
        if (object instanceof MuscleGroupItem) {
            MuscleGroupItem mgItem = (MuscleGroupItem) object;
            equal = getMuscleGroup().getName().equalsIgnoreCase(mgItem.getMuscleGroup().getName());
        }
        return equal;
    }

}
