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
    public void restore(T state, Bundle bundle) {
        state.recipe = (ExerciseRecord) HELPER.getSerializable(bundle, "recipe");
    }

    @Override
    public void save(T state, Bundle bundle) {
        HELPER.putSerializable(bundle, "recipe", state.recipe);
    }
}
