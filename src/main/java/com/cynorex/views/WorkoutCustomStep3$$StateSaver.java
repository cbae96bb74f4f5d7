/*
 * Saves and restores the activity's workout field in a Bundle under the key "workout" as a
 * Serializable Plan. Through the helper, save writes the field into the state and restore reads it
 * back and casts it to Plan.
 */
package com.cynorex.views;

import android.os.Bundle;

import com.evernote.android.state.Bundler;
import com.evernote.android.state.InjectionHelper;
import com.evernote.android.state.Injector;
import com.cynorex.model.Plan;

import java.util.HashMap;

public class WorkoutCustomStep3$$StateSaver<T extends WorkoutCustomStep3> extends Injector.Object<T> {

    private static final HashMap<String, Bundler<?>> BUNDLERS = new HashMap<String, Bundler<?>>();
    private static final InjectionHelper HELPER = new InjectionHelper("com.cynorex.views.WorkoutCustomStep3$$StateSaver", BUNDLERS);

    /**
     * The key read here must match the one written in save, or the workout comes back null.
     */
    @Override
    public void restore(T target, Bundle state) {
        target.workout = (Plan) HELPER.getSerializable(state, "workout");
    }

    @Override
    public void save(T target, Bundle state) {
        HELPER.putSerializable(state, "workout", target.workout);
    }
}
