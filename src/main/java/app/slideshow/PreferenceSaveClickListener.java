/*
 * Single-choice handler for the settings dialogs that commits the tapped row index under key on
 * every tap, so the choice is saved before OK is pressed.
 */
package app.slideshow;

import android.content.DialogInterface;

import com.draritro.batterychargingslideshow.AppSession;

public final class PreferenceSaveClickListener implements DialogInterface.OnClickListener {

    public final int mode;

    public final String key;

    public PreferenceSaveClickListener(String key, int mode) {
        this.mode=mode;
        this.key = key;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Every mode stores which under key the same way; SettingsFragment passes 0 for image
        // order, 1 for wave position and 2 for slide duration.
        switch (mode) {
            case 0: {
                AppSession.preferences.edit()
                        .putInt(key, which)
                        .commit();
                break;
            }
            case 1: {
                AppSession.preferences.edit()
                        .putInt(key, which)
                        .commit();
                break;
            }
            default: {
                AppSession.preferences.edit()
                        .putInt(key, which)
                        .commit();
            }
        }
    }

}
