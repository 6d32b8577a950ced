/*
 * Dialog button handler that closes the dialog it is attached to; the settings choice dialogs use
 * it for their OK button.
 */
package app.slideshow;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {

    public final int button;

    public DismissClickListener(int button) {
        this.button=button;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Every button value leads to dismiss, including the 0 to 3 that the settings dialogs
        // pass, so the dialog closes the same way for each.
        switch (button) {
            case 0: case 1: case 2: {
                dialog.dismiss();
                break;
            }
            default: {
                dialog.dismiss();
            }
        }
    }

}
