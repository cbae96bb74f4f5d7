/*
 * Hosts the Settings fragment in the R.id.Content container of a screen whose action bar is
 * hidden.
 */
package com.cynorex.views;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;

import com.cynorex.R;
import com.cynorex.fragments.Settings;

public class SettingsActivity extends AppCompatActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView( R.layout.activity_test );
        getSupportActionBar().hide();

        // Inflate Preferences
        Fragment fragment = new Settings();
        // Because the transaction is added to the back stack, the first back press removes the
        // fragment and leaves the container empty; a second one closes the activity.
        getSupportFragmentManager()
                .beginTransaction()
                .replace( R.id.Content, fragment, fragment.getClass().getName() )
                .addToBackStack( fragment.toString() )
                .commit();
    }

}
