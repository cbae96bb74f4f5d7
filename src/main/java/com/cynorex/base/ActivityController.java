/*
 * Holds the app object given at construction; the activity and action fields start null and
 * nothing here assigns them.
 */
package com.cynorex.base;

import android.app.Activity;

import com.cynorex.Gymster;

public class ActivityController {

    private Gymster app = null;
    private Activity activity = null;
    private BaseAction action = null;

    public ActivityController(Gymster app) {
        this.app = app;
    }

}
