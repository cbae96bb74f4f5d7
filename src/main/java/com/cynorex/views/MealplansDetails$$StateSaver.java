/*
 * Copies the @State field mealplan of a MealplansDetails into an Android Bundle and back, as a
 * Java-serialized ExerciseSet under the key "mealplan". save and restore use the same key, so
 * restore reads back the value that save wrote.
 */
package com.cynorex.views;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;
import com.cynorex.model.ExerciseSet;

import java.util.HashMap;

public class MealplansDetails$$StateSaver<T extends MealplansDetails> extends Injector.Object<T> {
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final InjectionHelper HELPER = new InjectionHelper("com.cynorex.views.MealplansDetails$$StateSaver", BUNDLERS);

    @Override
    public void restore(T target, Bundle state) {
        target.mealplan = (ExerciseSet) HELPER.getSerializable(state, "mealplan");
    }

    @Override
    public void save(T target, Bundle state) {
        HELPER.putSerializable(state, "mealplan", target.mealplan);
    }
}
