/*
 * Cancel handler for the effect dialog: it writes back the index and name that were stored when
 * the dialog opened, then closes it.
 */
package app.slideshow;

import android.content.DialogInterface;

import com.draritro.batterychargingslideshow.AppSession;

public final class EffectDismissListener implements DialogInterface.OnClickListener {

    public final String key;

    /**
     * The index read from preferences when the dialog was built; writing it back undoes any row
     * taps made since.
     */
    public final int index;

    public final String[] effectNames;


    public EffectDismissListener(String key, int index, String[] effectNames) {

        this.key = key;
        this.index = index;
        this.effectNames = effectNames;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // which is ignored here; index alone selects both the stored int and the name taken from
        // effectNames.
        AppSession.preferences.edit()
                .putInt(key, index)
                .commit();
        AppSession.preferences.edit()
                .putString("currentEffectName", effectNames[index])
                .commit();

        dialog.dismiss();
    }

}
