/*
 * Copies the recipe field of a RecipeDetails activity into a Bundle under the key "recipe" and
 * reads it back, so the shown recipe survives activity recreation.
 */
package com.cynorex.views;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;
import com.cynorex.model.ExerciseRecord;

import java.util.HashMap;

public class RecipeDetails$$StateSaver<T extends RecipeDetails> extends Injector.Object<T> {

    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final InjectionHelper HELPER;

    static {
        HELPER = new InjectionHelper("com.cynorex.views.RecipeDetails$$StateSaver", BUNDLERS);
    }

    @Override
    @SuppressWarnings("all")
    public void restore(T target, Bundle state) {
        // The key must match the one save writes, and the cast to ExerciseRecord relies on save
        // having stored that field's value.
        target.recipe = (ExerciseRecord) HELPER.getSerializable(state, "recipe");
    }

    @Override
    @SuppressWarnings("all")
    public void save(T target, Bundle state) {
        HELPER.putSerializable(state, "recipe", target.recipe);
    }
}
