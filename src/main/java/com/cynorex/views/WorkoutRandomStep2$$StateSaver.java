/*
 * Copies the activity's @State field currentWorkout into a Bundle when state is saved and reads it
 * back on restore, storing the Plan as a Serializable under the key "currentWorkout" and casting
 * it back to Plan.
 */
package com.cynorex.views;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;
import com.cynorex.model.Plan;

import java.util.HashMap;

public class WorkoutRandomStep2$$StateSaver<T extends com.cynorex.views.WorkoutRandomStep2>
    extends Injector.Object<T> {

  private final static HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private final static InjectionHelper HELPER = new InjectionHelper("com.cynorex.views.WorkoutRandomStep2$$StateSaver", BUNDLERS);

  @Override public void restore(T target, Bundle state) {
    target.currentWorkout = (Plan) HELPER.getSerializable(state, "currentWorkout");
  }

  @Override public void save(T target, Bundle state) {
    HELPER.putSerializable(state, "currentWorkout", target.currentWorkout);
  }
}
