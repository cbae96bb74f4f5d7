/*
 * Copies the @State field recipe of a RecipeCreator into an Android Bundle and back, as a
 * Java-serialized ExerciseRecord under the key "recipe". save and restore use the same key, so
 * restore reads the value save wrote.
 */
package com.cynorex.views;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;
import com.cynorex.model.ExerciseRecord;

import java.util.HashMap;

public class RecipeCreator$$StateSaver<T extends RecipeCreator> extends Injector.Object<T> {
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final InjectionHelper HELPER = new InjectionHelper("com.cynorex.views.RecipeCreator$$StateSaver", BUNDLERS);

    @Override
    public void restore(T target, Bundle state) {
        target.recipe = (ExerciseRecord) HELPER.getSerializable(state, "recipe");
    }

    @Override
    public void save(T target, Bundle state) {
        HELPER.putSerializable(state, "recipe", target.recipe);
    }
}
