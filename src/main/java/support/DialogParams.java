/*
 * Holds every part that DialogBuilder can show. Fields left at their defaults add nothing, except
 * checkedItem: its default of 0 checks the first row whenever items are set.
 */
package support;

import android.content.Context;
import android.content.DialogInterface;

/**
 * What a DialogBuilder shows: callers fill these fields, and show() applies them.
 */
public final class DialogParams {
    public final Context context;
    public CharSequence title;
    public CharSequence message;
    public int iconId;
    public CharSequence positiveButtonText;
    public DialogInterface.OnClickListener positiveButtonListener;
    public CharSequence negativeButtonText;
    public DialogInterface.OnClickListener negativeButtonListener;
    public CharSequence[] items;
    public int checkedItem;
    public DialogInterface.OnClickListener itemsListener;

    public DialogParams(Context context) {
        this.context = context;
    }
}
