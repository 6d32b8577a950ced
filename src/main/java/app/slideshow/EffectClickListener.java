/*
 * Single-choice handler for the transition-effect dialog that saves both the tapped row index and
 * its name from effectNames as soon as a row is tapped.
 */
package app.slideshow;

import android.content.DialogInterface;

import com.draritro.batterychargingslideshow.AppSession;

public final class EffectClickListener implements DialogInterface.OnClickListener {

    public final String key;

    public final String[] effectNames;

    public EffectClickListener(String key, String[] effectNames) {
        this.key = key;
        this.effectNames = effectNames;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is the tapped row. The index and the name are committed in two separate edits,
        // index first.
        AppSession.preferences.edit()
                .putInt(key, which)
                .commit();
        AppSession.preferences.edit()
                .putString("currentEffectName", effectNames[which])
                .commit();
    }

}
