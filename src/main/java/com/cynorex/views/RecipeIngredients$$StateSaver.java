/*
 * Persists a RecipeIngredients activity's recipe in a Bundle under the key "recipe" on save and
 * assigns it back on restore, so the ingredient text can be shown again after recreation.
 */
package com.cynorex.views;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;
import com.cynorex.model.ExerciseRecord;

import java.util.HashMap;

public class RecipeIngredients$$StateSaver<T extends RecipeIngredients> extends Injector.Object<T> {

    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final InjectionHelper HELPER;

    static {
        HELPER = new InjectionHelper("com.cynorex.views.RecipeIngredients$$StateSaver", BUNDLERS);
    }

    @Override
    @SuppressWarnings("all")
    public void restore(T target, Bundle state) {
        // Writing the package-private recipe field directly only compiles because this class sits
        // in the same package as RecipeIngredients.
        target.recipe = (ExerciseRecord) HELPER.getSerializable(state, "recipe");
    }

    @Override
    @SuppressWarnings("all")
    public void save(T target, Bundle state) {
        HELPER.putSerializable(state, "recipe", target.recipe);
    }
}
