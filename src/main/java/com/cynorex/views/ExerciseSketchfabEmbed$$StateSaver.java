/*
 * Saves and restores ExerciseSketchfabEmbed's exercise field through a Bundle. save writes it as a
 * Serializable under the "exercise" key, and restore reads that key back and casts it to Exercise.
 * HELPER is built once, in the static block, from the class name and the empty BUNDLERS map.
 */
package com.cynorex.views;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;
import com.cynorex.model.Exercise;

import java.util.HashMap;

public class ExerciseSketchfabEmbed$$StateSaver<T extends ExerciseSketchfabEmbed> extends Injector.Object<T> {

    private static final InjectionHelper HELPER;
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();

    static {
        HELPER = new InjectionHelper("com.cynorex.views.ExerciseSketchfabEmbed$$StateSaver", BUNDLERS);
    }

    @Override
    public void restore(T target, Bundle state) {
        target.exercise = (Exercise) HELPER.getSerializable(state, "exercise");
    }

    @Override
    public void save(T target, Bundle state) {
        HELPER.putSerializable(state, "exercise", target.exercise);
    }
}
