/*
 * Lists Routine presets by name, each row with an edit button. The button is shown only for
 * routines that have a non-empty id. Tapping it starts PresetAddEdit with MODE 2 and the routine
 * id read from the button's tag, adding PARENT 1 when the hosting activity is WorkoutCustomStep2.
 * Rows are reused through a ViewHolder kept in each view's tag.
 */
package com.cynorex.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cynorex.Gymster;
import com.cynorex.R;
import com.cynorex.model.Routine;
import com.cynorex.views.PresetAddEdit;
import com.cynorex.views.WorkoutCustomStep2;

import java.util.ArrayList;

public class PresetAdapter extends BaseAdapter {

    private ViewHolder holder = null;
    private Activity activity = null;
    private Context context = null;
    private Gymster app = null;
    private ArrayList<Routine> presets = new ArrayList<Routine>();

    /**
     * The activity starts the editor and decides the PARENT extra; the context inflates rows and
     * must itself be an Activity, because getView casts it.
     */
    public PresetAdapter(Activity activity, Context context, ArrayList<Routine> presets) {
        this.activity = activity;
        this.context = context;
        this.app = ((Gymster) this.context.getApplicationContext());
        this.presets = presets;
    }

    @Override
    public int getCount() {
        return presets.size();
    }

    @Override
    public Object getItem(int position) {
        return this.presets.get(position);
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
            convertView = layoutInflater.inflate(R.layout.sp_presets_item, parent, false);
            holder.container = (RelativeLayout) convertView.findViewById(R.id.rl_preset_container);
            holder.name = (TextView) convertView.findViewById(R.id.tv_preset_name);
            holder.editButton = (ImageButton) convertView.findViewById(R.id.ib_preset_edit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Routine routine = presets.get(position);

        holder.name.setText(routine.getName());

        final String id = routine.getId();
        // The tag holds this row's routine id, and the click handler reads it back from the tapped
        // view when building the intent.
        holder.editButton.setTag(id);

        // Presets without an id cannot be edited
        if (id == null || id.equals("")) {
            holder.editButton.setVisibility(View.INVISIBLE);
        } else {
            holder.editButton.setVisibility(View.VISIBLE);
            // A new listener replaces the previous one each time a visible button is bound, so a
            // reused row does not open the routine of an earlier row.
            holder.editButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PresetAddEdit.class);

                    if (intent != null) {
                        // PresetAddEdit receives MODE and ID, and PARENT from the custom flow. ID is the routine id as a string.
                        intent.putExtra("MODE", 2);
                        intent.putExtra("ID", view.getTag().toString());
                        // PARENT is added only when the host activity is WorkoutCustomStep2; from
                        // any other host the extra is absent.
                        if (activity instanceof WorkoutCustomStep2) {
                            intent.putExtra("PARENT", 1);
                        }
                        activity.startActivity(intent);
                    }
                }
            });
        }

        return convertView;
    }

    static class ViewHolder {
        RelativeLayout container = null;
        TextView name = null;
        ImageButton editButton = null;
    }

}
