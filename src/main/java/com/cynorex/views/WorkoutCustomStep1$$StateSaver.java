/*
 * Saves and restores the currentWorkout field of WorkoutCustomStep1 through a Bundle for the
 * Evernote android-state library, storing the Plan as a Serializable under the key
 * "currentWorkout". The BUNDLERS map stays empty, so no custom bundler takes part.
 */
package com.cynorex.views;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;
import com.cynorex.model.Plan;

import java.util.HashMap;

public class WorkoutCustomStep1$$StateSaver<T extends WorkoutCustomStep1> extends Injector.Object<T>{
  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
  private static final InjectionHelper HELPER = new InjectionHelper("com.cynorex.views.WorkoutCustomStep1$$StateSaver",
          BUNDLERS);

  @Override
  public void restore(T target, Bundle source) {
    target.currentWorkout = (Plan) HELPER.getSerializable(source, "currentWorkout");
  }

  @Override
  public void save(T source, Bundle target) {
    HELPER.putSerializable(target, "currentWorkout", source.currentWorkout);
  }
}
