/*
 * Shows muscle-group MediaItems as image rows. The constructor keeps only "style" entries in the
 * adapter's own list and adds an "all" entry when none exists, and notifyDataSetChanged repeats
 * that check before each rebind. Each row's drawable is picked by the item's name and its selected
 * flag. The selection helpers read and write the flags on the same item objects the caller passed
 * in.
 */
package com.cynorex.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cynorex.Gymster;
import com.cynorex.R;
import com.cynorex.model.MediaItem;

import java.util.ArrayList;

public class MuscleGroupAdapter2 extends BaseAdapter {

    private ViewHolder holder = null;
    private Context context = null;
    private Gymster app = null;
    private LayoutInflater inflater = null;
    private ArrayList<MediaItem> groups = new ArrayList<MediaItem>();

    public MuscleGroupAdapter2(Context context, ArrayList<MediaItem> groups) {
        this.context = context;
        this.app = ((Gymster) this.context.getApplicationContext());
        this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Copies only entries whose type is exactly "style" into this adapter's own list, but the
        // items themselves stay shared with the caller, so selection changes made here show up in
        // the caller's objects. Every item must have a non-null type.
        for (MediaItem item : groups) {
            if (item.getType().equals("style")) {
                this.groups.add(item);
            }
        }

        // Make sure the "all" entry is always present
        if (!hasGroup("all")) this.groups.add(new MediaItem("all", "style"));
    }

    /**
     * Compares names ignoring case, so an existing "All" entry stops another "all" from being
     * added; every name in the list must be non-null.
     */
    private boolean hasGroup(String match) {
        for (MediaItem item : groups) {
            if (item.getName().equalsIgnoreCase(match)) return true;
        }

        return false;
    }

    /**
     * Returns null when no drawable of that name exists: getIdentifier then gives 0, and
     * ResourcesCompat.getDrawable throws Resources.NotFoundException, which is caught here.
     */
    public Drawable loadDrawable(String strDrawableName) {
        try {
            int resId = context.getResources().getIdentifier(strDrawableName, "drawable", context.getPackageName());
            return ResourcesCompat.getDrawable(context.getResources(), resId, null);
        } catch (RuntimeException e) {
            return null;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = this.inflater.inflate(R.layout.lv_muscle_group_item_with_image_view, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.muscleImage);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        MediaItem item = this.groups.get(position);

        Drawable active = loadDrawable(item.getName());
        if (active == null) active = loadDrawable("");

        // For a group named "chest" this looks for "chestselected" first and falls back to the
        // shared "selected" drawable.
        Drawable selected = loadDrawable(item.getName() + "selected");
        if (selected == null) selected = loadDrawable("selected");

        if (item.isSelected()) {
            holder.image.setImageDrawable(selected);
        } else {
            holder.image.setImageDrawable(active);
        }

        return convertView;
    }

    public MediaItem getGroup(int position) {
        return this.groups.get(position);
    }

    public ArrayList<MediaItem> getSelectedGroups() {
        ArrayList<MediaItem> selected = new ArrayList<MediaItem>();

        for (MediaItem item : this.groups) {
            if (item.isSelected()) {
                selected.add(item);
            }
        }

        return selected;
    }

    public void setAllSelected(boolean status) {
        for (MediaItem item : this.groups) {
            item.setSelected(status);
        }
    }

    public String getGroupName(int position) {
        return this.groups.get(position).getName();
    }

    public int getCount() {
        return this.groups.size();
    }

    /**
     * Returns the group's name, not the MediaItem; getGroup gives the item itself.
     */
    public Object getItem(int position) {
        return getGroupName(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    /**
     * Re-adds the "all" entry if it is missing before the views rebind, keeping the rule the
     * constructor sets up.
     */
    public void notifyDataSetChanged() {
        if (!hasGroup("all")) this.groups.add(new MediaItem("all", "style"));
        super.notifyDataSetChanged();
    }

    class ViewHolder {
        private ImageView image = null;
    }

}
