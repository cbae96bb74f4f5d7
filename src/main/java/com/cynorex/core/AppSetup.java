/*
 * Keeps the Context given by its constructor in a private field.
 */
package com.cynorex.core;

import android.content.Context;

/**
 * Set-up object the start screens create; it holds their context.
 */
public class AppSetup {

    private Context context;

    public AppSetup(Context context) {
        this.context = context;
    }
}
