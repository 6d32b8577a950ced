/*
 * Cancel handler for the settings choice dialogs: it writes back value, the index stored when the
 * dialog opened, then closes the dialog, undoing any picks committed since.
 */
package app.slideshow;

import android.content.DialogInterface;

import com.draritro.batterychargingslideshow.AppSession;

public final class SavePreferenceDismissListener implements DialogInterface.OnClickListener {

    public final String key;

    /**
     * Captured when the dialog is built; which is ignored, so the clicked button never changes
     * what is restored.
     */
    public final int value;

    public final int mode;

    public SavePreferenceDismissListener(String key, int value, int mode) {
        this.mode=mode;
        this.key = key;
        this.value = value;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // mode does not change behaviour: every value writes value under key and then dismisses.
        switch (mode) {
            case 0: {
                AppSession.preferences.edit()
                        .putInt(key, value)
                        .commit();
                dialog.dismiss();
                break;
            }
            case 1: {
                AppSession.preferences.edit()
                        .putInt(key, value)
                        .commit();
                dialog.dismiss();
                break;
            }
            default: {
                AppSession.preferences.edit()
                        .putInt(key, value)
                        .commit();
                dialog.dismiss();
            }
        }
    }
  
}
