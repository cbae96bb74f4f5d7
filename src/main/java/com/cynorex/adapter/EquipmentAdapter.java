/*
 * Binds a list of Workout2 entries to item views showing an icon, a name and a checkbox, reusing
 * inflated views through a ViewHolder kept in each view's tag. Icons are looked up by resource
 * name each time a row is bound. The entry's selected flag decides between the checked and
 * unchecked look only when selection mode is on. setAllChecked changes the flags in the shared
 * list in place, and rows show the change only after the adapter is told to rebind.
 */
package com.cynorex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynorex.R;
import com.cynorex.model.Workout2;

import java.util.ArrayList;

public class EquipmentAdapter extends BaseAdapter {
    Context context;
    ArrayList<Workout2> equipments;
    boolean selectionMode = false;
    /**
     * Shared by every getView call and reassigned on each one, so it only refers to the holder of
     * the view currently being bound.
     */
    ViewHolder holder;

    public EquipmentAdapter(Context context, ArrayList<Workout2> equipments, boolean selectionMode) {
        this.context = context;
        this.equipments = equipments;
        this.selectionMode = selectionMode;
    }

    /**
     * Resolves the name to a drawable resource id in the app's own package and decodes a new
     * Bitmap on every call, so each bind decodes its images again.
     */
    private Bitmap loadBitmap(String name) {
        Resources resources = this.context.getResources();
        return BitmapFactory.decodeResource(resources, resources.getIdentifier(name, "drawable", this.context.getPackageName()));
    }

    /**
     * Changes only the selected flags in the shared list; existing rows keep their look until
     * notifyDataSetChanged makes the list rebind them.
     */
    public void setAllChecked(boolean status) {
        for (int i = 0; i < equipments.size(); i++) {
            equipments.get(i).setSelected(status);
        }
    }

    @Override
    public int getCount() {
        return equipments.size();
    }

    @Override
    public Object getItem(int position) {
        return equipments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            holder = new ViewHolder();
            // The context given to the constructor must be an Activity, otherwise this cast throws
            // ClassCastException.
            LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
            convertView = layoutInflater.inflate(R.layout.gv_preset_equipment_item, parent, false);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.rl_preset_equipment_item_container);
            holder.image = (ImageView) convertView.findViewById(R.id.iv_preset_equipment_item);
            holder.name = (TextView) convertView.findViewById(R.id.tv_preset_equipment_item);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_preset_equipment_item);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Workout2 equipment = this.equipments.get(position);
        if (equipment != null) {
            holder.image.setImageBitmap(loadBitmap(equipment.getCheckedIcon()));
            holder.name.setText(equipment.getName());
            // The equipment name is stored as the checkbox's tag, so code holding only the
            // checkbox can read which entry it shows.
            holder.checkBox.setTag(equipment.getName());

            // Outside selection mode every row looks checked and uses the normal image, whatever
            // isSelected returns.
            if (selectionMode && !equipment.isSelected()) {
                holder.checkBox.setChecked(false);
                holder.image.setImageBitmap(loadBitmap(equipment.getUncheckedIcon()));
            } else {
                holder.checkBox.setChecked(true);
                holder.image.setImageBitmap(loadBitmap(equipment.getCheckedIcon()));
            }
        }

        return convertView;
    }

    static class ViewHolder {
        RelativeLayout container;
        ImageView image;
        TextView name;
        CheckBox checkBox;
    }
}
