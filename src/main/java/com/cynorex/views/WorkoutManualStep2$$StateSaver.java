/*
 * Copies WorkoutManualStep2's workout field into a Bundle under the key "workout" on save, and
 * reads it back into that field on restore. The Evernote state library's InjectionHelper handles
 * both, storing the Plan as a Serializable.
 */
package com.cynorex.views;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;
import com.cynorex.model.Plan;

import java.util.HashMap;

public class WorkoutManualStep2$$StateSaver<T extends WorkoutManualStep2> extends Injector.Object<T> {

    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();

    private static final InjectionHelper HELPER = new InjectionHelper("com.cynorex.views.WorkoutManualStep2$$StateSaver", BUNDLERS);

    @Override
    public void restore(T target, Bundle state) {
        target.workout = (Plan) HELPER.getSerializable(state, "workout");
    }

    @Override
    public void save(T target, Bundle outState) {
        HELPER.putSerializable(outState, "workout", target.workout);
    }

}
