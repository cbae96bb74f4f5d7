/*
 * Copies the exercise field of an ExercisePhotos into a saved-state Bundle under the key
 * "exercise", and reads it back on restore, storing it as a Serializable through the android-state
 * helper.
 */
package com.cynorex.views;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;
import com.cynorex.model.Exercise;

import java.util.HashMap;

public class ExercisePhotos$$StateSaver<T extends ExercisePhotos> extends Injector.Object<T> {
  private static final HashMap<String, Bundler<?>> BUNDLERS
      = new HashMap<String, Bundler<?>>();

  private static final InjectionHelper HELPER
      = new InjectionHelper("com.cynorex.views.ExercisePhotos$$StateSaver", BUNDLERS);

  @Override
  public void restore(T target, Bundle state) {
    // The cast relies on the entry having been written by save below under the same key.
    target.exercise = (Exercise) HELPER.getSerializable(state, "exercise");
  }

  @Override
  public void save(T target, Bundle state) {
    HELPER.putSerializable(state, "exercise", target.exercise);
  }
}
