/*
 * Exposes a list of MuscleGroupItem entries through FlexibleAdapter, handing the items and the
 * listeners object unchanged to the superclass constructor and adding no behaviour of its own.
 */
package com.cynorex.adapter;

import android.content.Context;

import com.cynorex.Gymster;
import com.cynorex.model.MediaItem;
import com.cynorex.model.MuscleGroupItem;

import eu.davidea.flexibleadapter.FlexibleAdapter;

import java.util.ArrayList;

public class ExerciseAdapter2 extends FlexibleAdapter<MuscleGroupItem> {
    private Context context = null;
    private Gymster app = null;
    private ArrayList<MediaItem> styles = new ArrayList<MediaItem>();

    public ExerciseAdapter2(ArrayList<MuscleGroupItem> items, Object listeners) {
        super(items, listeners);
    }
}
