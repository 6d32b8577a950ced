/*
 * Hosts SettingsFragment in an activity with an Up arrow in the action bar.
 */
package com.draritro.batterychargingslideshow.ui;

import android.os.Bundle;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;

import app.slideshow.SettingsFragment;

public class SettingsActivity extends AppCompatActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        SettingsFragment settingsFragment = new SettingsFragment();


        // No layout is set; through the platform fragment manager, the fragment fills
        // android.R.id.content, the activity's root content view.
        getFragmentManager().
                beginTransaction().
                replace(android.R.id.content, settingsFragment).
                commit();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // Up goes back as the Back key would, and the item is still passed to the superclass.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();

        return super.onOptionsItemSelected(item);
    }
}
