/*
 * Saves the host activity's exercise field into a Bundle as a Serializable under the key
 * "exercise" and restores it from that key with a cast back to Exercise. The field cannot be
 * private, because save and restore read and assign it directly from this package.
 */
package com.cynorex.views;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;
import com.cynorex.model.Exercise;

import java.util.HashMap;

public class ExerciseVideoEmbed$$StateSaver<T extends ExerciseVideoEmbed> extends Injector.Object<T> {
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final InjectionHelper HELPER = new InjectionHelper("com.cynorex.views.ExerciseVideoEmbed$$StateSaver", BUNDLERS);

    @Override
    public void restore(T host, Bundle state) {
        host.exercise = (Exercise)HELPER.getSerializable(state, "exercise");
    }

    @Override
    public void save(T host, Bundle state) {
        HELPER.putSerializable(state, "exercise", host.exercise);
    }
}
