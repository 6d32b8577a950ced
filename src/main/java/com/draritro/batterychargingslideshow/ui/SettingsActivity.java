package com.draritro.batterychargingslideshow.ui;

import android.os.Bundle;
import android.view.MenuItem;

import d.l0_2;
import d.q_2;

import app.slideshow.BaseActivity;
import app.slideshow.SettingsFragment;

/**
 * Settings screen. It hosts SettingsFragment in the activity's content area.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        l0_2 actionBar = (l0_2) getDelegate();
        actionBar.E();
        actionBar.o.K0(true);

        SettingsFragment settingsFragment = new SettingsFragment();

        q_2 activity = (q_2) getParent();

        // Replacing android.R.id.content makes the fragment fill the whole activity.
        getFragmentManager().
                beginTransaction().
                replace(android.R.id.content, settingsFragment).
                commit();
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's home arrow acts like Back; the event is still passed on to super.
        if (item.getItemId() == android.R.id.home)
            onBackPressed();

        return super.onOptionsItemSelected(item);
    }
}
