/*
 * Filters an exercise list by case-insensitive substring match on the name and pushes the result
 * into an ExerciseAdapter, which then refreshes.
 */
package com.cynorex.adapter;

import android.widget.Filter;

import com.cynorex.model.Exercise;

import java.util.ArrayList;
import java.util.List;

public class ExerciseFilter extends Filter {

    private ExerciseAdapter adapter;
    /**
     * The full list searched on every query; publishing results never replaces it.
     */
    private List<Exercise> exercises;

    ExerciseFilter(List<Exercise> exercises, ExerciseAdapter adapter) {
        this.adapter = adapter;
        this.exercises = exercises;
    }

    @Override
    protected FilterResults performFiltering(CharSequence charSequence) {
        FilterResults results = new Filter.FilterResults();
        if (charSequence != null && charSequence.length() > 0) {
            charSequence = charSequence.toString().toUpperCase();
            ArrayList<Exercise> filteredList = new ArrayList<>();
            for (int i = 0; i < exercises.size(); i++) {
                if (exercises.get(i).getName().toUpperCase().contains(charSequence)) {
                    filteredList.add(exercises.get(i));
                }
            }
            results.count = filteredList.size();
            results.values = filteredList;
        } else {
            results.count = exercises.size();
            results.values = exercises;
        }
        return results;
    }

    @Override
    protected void publishResults(CharSequence charSequence, FilterResults filterResults) {
        if (adapter != null) {
            // Runs on the UI thread; the cast expects an ArrayList, which holds for both branches
            // when the full list was passed in as one.
            adapter.exercises = (ArrayList<Exercise>) filterResults.values;
            adapter.notifyDataSetChanged();
        }
    }
}
