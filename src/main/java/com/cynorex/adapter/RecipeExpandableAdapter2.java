/*
 * Drives a two-level expandable list: each DayLog is a group, and the entries of its getRecipes
 * list are that group's children, cast to ExerciseRecord. Group rows show a single image. Child
 * rows show an image and a name. Both images come from resource ids resolved through the
 * activity's Resources. Ids are taken straight from positions, with child ids counted within each
 * group.
 */
package com.cynorex.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynorex.Gymster;
import com.cynorex.R;
import com.cynorex.model.DayLog;
import com.cynorex.model.ExerciseRecord;

import java.util.ArrayList;

public class RecipeExpandableAdapter2 extends BaseExpandableListAdapter {

    private Activity activity = null;
    private GroupViewHolder groupHolder = null;
    private ChildViewHolder childHolder = null;
    private Gymster app = null;
    private Resources resources = null;
    private LayoutInflater inflater = null;

    private ArrayList<DayLog> groups = null;

    /**
     * The activity's inflater and resources are fetched once here and reused by both view methods.
     */
    public RecipeExpandableAdapter2(Activity activity, ArrayList<DayLog> groups) {
        this.activity = activity;
        this.app = ((Gymster) this.activity.getApplicationContext());
        this.inflater = this.activity.getLayoutInflater();
        this.resources = this.activity.getResources();

        this.groups = groups;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Every entry of getRecipes must be an ExerciseRecord, because getChildView casts this
        // result.
        return groups.get(groupPosition).getRecipes().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Child ids are positions within one group, so every non-empty group has a child with id
        // 0.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Child rows use their own layout and holder class, separate from the group rows.
            childHolder = new ChildViewHolder();
            convertView = this.inflater.inflate(R.layout.elv_recipe_item, parent, false);

            childHolder.image = (ImageView) convertView.findViewById(R.id.iv_recipe_image);
            childHolder.name = (TextView) convertView.findViewById(R.id.tv_recipe_name);

            convertView.setTag(childHolder);
        } else {
            childHolder = (ChildViewHolder) convertView.getTag();
        }

        ExerciseRecord recipe = (ExerciseRecord) getChild(groupPosition, childPosition);

        // getImage() must return an existing drawable id, or getDrawable throws.
        childHolder.image.setImageDrawable(resources.getDrawable(recipe.getImage()));
        childHolder.name.setText(recipe.getName());

        return convertView;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return groups.get(groupPosition).getRecipes().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            groupHolder = new GroupViewHolder();
            convertView = inflater.inflate(R.layout.elv_recipe_group_item, parent, false);

            groupHolder.image = (ImageView) convertView.findViewById(R.id.iv_recipe_group_name);

            convertView.setTag(groupHolder);
        } else {
            groupHolder = (GroupViewHolder) convertView.getTag();
        }

        DayLog recipeGroup = (DayLog) getGroup(groupPosition);

        // Group rows show only this image; DayLog.getImage must likewise give a resource id that
        // Resources.getDrawable can find.
        groupHolder.image.setImageDrawable(resources.getDrawable(recipeGroup.getImage()));

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Every child row can be selected, so the list reports clicks on children.
        return true;
    }

    static class GroupViewHolder {
        ImageView image;
    }

    static class ChildViewHolder {
        ImageView image;
        TextView name;
    }

}
