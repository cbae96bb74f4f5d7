/*
 * Saves ExpandedHistory's exercise field into a Bundle as a Serializable under "currentExercise"
 * and casts it back on restore. The key only has to match between save and restore here; this
 * Bundle is separate from the intent extras that use the same name.
 */
package com.cynorex.views;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;
import com.cynorex.model.Exercise;

import java.util.HashMap;

public class ExpandedHistory$$StateSaver<T extends ExpandedHistory> extends Injector.Object<T> {
    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<>();
    private static final InjectionHelper HELPER = new InjectionHelper("com.cynorex.views.ExpandedHistory$$StateSaver", BUNDLERS);

    @Override
    public void restore(T host, Bundle state) {
        host.exercise = (Exercise)HELPER.getSerializable(state, "currentExercise");
    }

    @Override
    public void save(T host, Bundle state) {
        HELPER.putSerializable(state, "currentExercise", host.exercise);
    }
}
