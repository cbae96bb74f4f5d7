/*
 * Saves and restores the activity's workout plan across state saves: save writes
 * WorkoutManualStep1.workout into the Bundle as a Serializable under the key "currentWorkout", and
 * restore reads that same key back and casts it to Plan, so the two methods must keep using one
 * key.
 */
package com.cynorex.views;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;
import com.cynorex.model.Plan;

import java.util.HashMap;

public class WorkoutManualStep1$$StateSaver<T extends WorkoutManualStep1> extends Injector.Object<T> {

  private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
  private static final InjectionHelper HELPER = new InjectionHelper("com.cynorex.views.WorkoutManualStep1$$StateSaver", BUNDLERS);

  @Override
  public void save(T injectTarget, Bundle bundle) {
    HELPER.putSerializable(bundle, "currentWorkout", injectTarget.workout);
  }

  @Override
  public void restore(T injectTarget, Bundle bundle) {
    injectTarget.workout = (Plan) HELPER.getSerializable(bundle, "currentWorkout");
  }
}
