/*
 * Shows one image per position from a list of drawable resource ids, reusing inflated views
 * through a ViewHolder kept in the view's tag. The context must be an Activity, because getView
 * casts it to inflate the item layout.
 */
package com.cynorex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.cynorex.R;

import java.util.ArrayList;

public class RecipeImageAdapter extends BaseAdapter {
    private ViewHolder holder = null;
    private Context context = null;
    private Resources resources = null;
    private ArrayList<Integer> imageIds = null;

    public RecipeImageAdapter(Context context, ArrayList<Integer> imageIds) {
        this.context = context;
        this.resources = this.context.getResources();
        this.imageIds = imageIds;
    }

    @Override
    public int getCount() {
        return imageIds.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the Integer resource id at that position, not a drawable.
        return imageIds.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            LayoutInflater layoutInflater = ((Activity) this.context).getLayoutInflater();
            convertView = layoutInflater.inflate(R.layout.gv_recipe_images_item, parent, false);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_recipe_image);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // Each id must name an existing drawable, otherwise getDrawable throws
        // Resources.NotFoundException.
        holder.image.setImageDrawable(resources.getDrawable(imageIds.get(position)));

        return convertView;
    }

    static class ViewHolder {
        ImageView image = null;
    }
}
