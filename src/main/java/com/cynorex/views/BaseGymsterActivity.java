/*
 * Base activity that hooks StateSaver into the lifecycle: annotated fields are restored from the
 * bundle after the platform's own restore, and written after the platform's own save.
 */
package com.cynorex.views;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.evernote.android.state.StateSaver;

/**
 * Base of the app's screens: saves and restores each screen's @State fields.
 */
public class BaseGymsterActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StateSaver.restoreInstanceState(this, savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        StateSaver.saveInstanceState(this, outState);
    }
}
