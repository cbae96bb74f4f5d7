/*
 * Saves and restores the three @State fields of WorkoutStep3 through a Bundle as Serializable
 * values, each under its own key, and casts them back to their field types on restore. save and
 * restore must use the same keys. The sets list is stored as "currentWorkoutSets", a bundle key
 * kept apart from the intent extra that first carries the list.
 */
package com.cynorex.views;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;
import com.cynorex.model.ExerciseCategory;
import com.cynorex.model.Plan;
import com.cynorex.model.UserProfile;

import java.util.ArrayList;
import java.util.HashMap;

public class WorkoutStep3$$StateSaver<T extends com.cynorex.views.WorkoutStep3>
    extends Injector.Object<T> {

  private final static HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private final static InjectionHelper HELPER = new InjectionHelper("com.cynorex.views.WorkoutStep3$$StateSaver", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    target.customWorkout = (ExerciseCategory) HELPER.getSerializable(state, "customWorkout");
    target.currentWorkout = (Plan) HELPER.getSerializable(state, "currentWorkout");
    // The cast to ArrayList<UserProfile> is unchecked, so a list holding other element types fails
    // only when an element is read.
    target.workoutSets = (ArrayList<UserProfile>) HELPER.getSerializable(state, "currentWorkoutSets");
  }

  @Override public void save(T target, Bundle state) {
    HELPER.putSerializable(state, "customWorkout", target.customWorkout);
    HELPER.putSerializable(state, "currentWorkout", target.currentWorkout);
    HELPER.putSerializable(state, "currentWorkoutSets", target.workoutSets);
  }
}
